/*
 * Lets the player fill two boost sockets from the boost buttons before a level starts, then hands
 * off to the loading screen. Choices live in the static boostTable, one entry per socket, holding
 * a boost index or -1 when empty. The bSocket flags track which sockets are filled, and onUpdate
 * re-clears any unfilled entry every frame. Play is enabled only while both entries are set, and
 * tapping a filled socket returns its boost to the list.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectBoostScreen extends UIScreen {
	protected static final int ID_BUTTON_BACK = 	300;
	
	protected static final int ID_ST_HEADER 		= 60;
	protected static final int ID_ST_TITLE_BOOST 	= 63;
		
	protected static final int ID_BUTTON_SOCKET1 = 200;
	protected static final int ID_BUTTON_SOCKET2 = 201;

	protected static final int ID_BUTTON_BOOST1 = 501;
	protected static final int ID_BUTTON_BOOST2 = 502;
	protected static final int ID_BUTTON_BOOST3 = 503;
	protected static final int ID_BUTTON_BOOST4 = 504;
	
	protected static final int ID_BUTTON_SHOP  = 301;
	protected static final int ID_BUTTON_PLAY = 110;
	
	protected static final int ID_BUTTON_INFO1 = 601;
	protected static final int ID_BUTTON_INFO2 = 602;
	protected static final int ID_BUTTON_INFO3 = 603;
	protected static final int ID_BUTTON_INFO4 = 604;
	
	/**
	 * Socket icons indexed by boost number and filled by createBoostsTextures; boost taps read
	 * this array directly, so it must be loaded first.
	 */
	public static CGTexture[] m_Textures = null;
	public static CGTexture[] m_Textures2 = null;
	
	/**
	 * Socket 0 and socket 1 choices as boost indexes (button ID minus 501), with -1 meaning empty.
	 * Being static, the values outlive this screen instance.
	 */
	public static int[] boostTable = new int[]{-1, -1};
	
	private UIButton buttonSocket1;
	private UIButton buttonSocket2;
	
	/**
	 * True while the matching socket holds a boost; boost taps fill socket 1 first, then socket 2.
	 */
	private boolean bSocket1Ready = false;
	private boolean bSocket2Ready = false;
	
	int nStartLevel;
	
	/**
	 * Empty-slot image put back on a socket button when its boost is removed.
	 */
	private CGTexture socketBackground = null;
	
	
	public SelectBoostScreen() 
	{	
		// The layout must load first, because setAvailableBoosts and initializeObjects look up its
		// elements by ID.
		loadFromFile("/skill_selection.lrs");
		setAvailableBoosts();
		
		int nS = CGUserCareer.arrLevelStats[nStartLevel].m_nStars;

		
		m_nModalScreen = 1;			// wylacza przychodzenie
		
		initializeObjects();
	}
	
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onUpdate(int frameTime) {
		super.onUpdate(frameTime);	
		
		// Keeps an unfilled socket's entry at -1 every frame, so the Play test below never sees a
		// stale choice.
		if (!bSocket1Ready) {
			boostTable[0] = -1;
		}
		
		if (!bSocket2Ready) {
			boostTable[1] = -1;
		}
		
		UIButton btn = (UIButton)(findByID(ID_BUTTON_PLAY));
		// Both sockets must be filled, e.g. {2, 0} enables Play and {2, -1} disables it.
		btn.setActive((boostTable[0] != -1) && (boostTable[1] != -1));
	}
	
	public boolean onTouchUpAction(int nID) {
		if (nID == ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(3, false);
			onBack();		
			return true;
		}	
		else if (nID == ID_BUTTON_PLAY)
		{
			CGSoundSystem.Play(2, false);
			// Detaching the parent means the loading screen does not come back here.
			setParent(null);
			UIScreen.SetNextScreen(new LoadingScreen());
			
			readyForClose = true;
			StartAnimationOut();
			return true;
		}
		else if ( (nID == ID_BUTTON_INFO1) ||
				  (nID == ID_BUTTON_INFO2) ||
				  (nID == ID_BUTTON_INFO3) ||
				  (nID == ID_BUTTON_INFO4) ||
				  (nID == 605))
		{
			CGSoundSystem.Play(2, false);
			
			// nID-600 maps info buttons 601..605 to 1..5; this screen becomes the parent so the
			// info screen can return to it.
			UIScreen.SetNextScreen(new InfoBoostScreen(nID-600, false));
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartAnimationOut();
			return true;
		}
		else if ( (nID == ID_BUTTON_BOOST1) ||
				  (nID == ID_BUTTON_BOOST2) ||
				  (nID == ID_BUTTON_BOOST3) ||
				  (nID == ID_BUTTON_BOOST4) ||
				  (nID == 505))
		{
			CGSoundSystem.Play(2, false);
			if (!bSocket1Ready) {
				// The boost index is nID-501, e.g. button 503 gives index 2: the socket shows
				// m_Textures[2], button 503 is greyed out so it can't be picked twice, and
				// boostTable[0] becomes 2.
				buttonSocket1.changeNormalTextures(m_Textures[nID-ID_BUTTON_BOOST1]);
				UIButton button = (UIButton) findByID(nID);
				button.setActive(false);
				
				boostTable[0] = nID - ID_BUTTON_BOOST1;
				bSocket1Ready = true;
				return true;
			} else if (!bSocket2Ready) {
				buttonSocket2.changeNormalTextures(m_Textures[nID-ID_BUTTON_BOOST1]);
				UIButton button = (UIButton) findByID(nID);
				button.setActive(false);
				
				boostTable[1] = nID - ID_BUTTON_BOOST1;
				bSocket2Ready = true;
				return true;
			}
			// Both sockets are already full, so the tap is not consumed.
			return false;
		}
		else if (nID == ID_BUTTON_SOCKET1 && bSocket1Ready) {
			CGSoundSystem.Play(3, false);
			buttonSocket1.changeNormalTextures(socketBackground);
			

			// Re-enables the boost button that filled this socket before the entry is cleared,
			// e.g. stored index 2 maps back to button 503.
			UIButton button = (UIButton) findByID(ID_BUTTON_BOOST1 + boostTable[0]);
			button.setActive(true);
			
			boostTable[0] = -1;
			bSocket1Ready = false;
			return true;
		} else if (nID == ID_BUTTON_SOCKET2 && bSocket2Ready) {
			CGSoundSystem.Play(3, false);
			buttonSocket2.changeNormalTextures(socketBackground);
			

			UIButton button = (UIButton) findByID(ID_BUTTON_BOOST1 + boostTable[1]);
			button.setActive(true);
			
			boostTable[1] = -1;
			bSocket2Ready = false;
			return true;
		}
		
		return false;
	}
	
	public void onBack() {
		// No next screen is queued, so closing just leaves this screen.
		UIScreen.SetNextScreen(null);
		
		readyForClose = true;
		StartAnimationOut();
	}
	
	// clears both boost slots and enables all boost buttons
	private void setAvailableBoosts() {
		// Resets the shared static table, so choices from an earlier visit don't carry over.
		for (int i=0; i<boostTable.length; i++) boostTable[i] = -1;
		
		findByID(ID_BUTTON_BOOST1).setActive(true);
		findByID(ID_BUTTON_BOOST2).setActive(true);
		findByID(ID_BUTTON_BOOST3).setActive(true);
		findByID(ID_BUTTON_BOOST4).setActive(true);
		
		// Each info button is shown only if its boost button is active; since all four were just
		// activated, all four become visible here.
		findByID(ID_BUTTON_INFO1).setVisible(findByID(ID_BUTTON_BOOST1).getActive());
		findByID(ID_BUTTON_INFO2).setVisible(findByID(ID_BUTTON_BOOST2).getActive());
		findByID(ID_BUTTON_INFO3).setVisible(findByID(ID_BUTTON_BOOST3).getActive());
		findByID(ID_BUTTON_INFO4).setVisible(findByID(ID_BUTTON_BOOST4).getActive());
	}
	
	// inicjalizuje elementy ekranu
	private void initializeObjects() {
		// Cached because socket textures are swapped on every fill and clear.
		buttonSocket1 = (UIButton)findByID(ID_BUTTON_SOCKET1);
		buttonSocket2 = (UIButton)findByID(ID_BUTTON_SOCKET2);
		
		// The header shows galaxy and level one-based, e.g. galaxy 0, level 4 reads 1-5.
		String strLevelNumber = 	
			ApplicationData.defaultFont.encodeDynamicString((CGEngine.m_nCurrentGalaxy+1) + "-" + (CGEngine.m_nCurrentLevel+1));
		// naglowek - numer poziomu
		
		((UIStaticText)(findByID(ID_ST_HEADER))).SetClipping(false);
		((UIStaticText)(findByID(ID_ST_HEADER))).setFontSize(32);
		((UIStaticText)(findByID(ID_ST_HEADER))).setAlignment(3);
		((UIStaticText)(findByID(ID_ST_HEADER))).setText(strLevelNumber);
		
		// podpisy wzgledem boostow
		((UIStaticText)(findByID(ID_ST_TITLE_BOOST))).SetClipping(false);
		((UIStaticText)(findByID(ID_ST_TITLE_BOOST))).setFontSize(30);
		((UIStaticText)(findByID(ID_ST_TITLE_BOOST))).setAlignment(3);
		((UIStaticText)(findByID(ID_ST_TITLE_BOOST))).setText(
			ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SELECT_POWERUPS"));
		
		socketBackground = TextureManager.CreateFilteredTexture("/menu/b_boost_slot.png");
	}
	
	/**
	 * Static loader for six socket icons (b_boost_1..6) and six matching _i variants. Call it
	 * before the screen takes a boost tap, because m_Textures stays null until then.
	 */
	public static void createBoostsTextures() {
		m_Textures = new CGTexture[6];
		for (int i=0; i<m_Textures.length; i++) {
			m_Textures[i] = TextureManager.CreateFilteredTexture("/menu/b_boost_" + (i+1) + ".png");
		}

		m_Textures2 = new CGTexture[6];
		for (int i=0; i<m_Textures2.length; i++) {
			m_Textures2[i] = TextureManager.CreateFilteredTexture("/menu/b_boost_" + (i+1) + "_i.png");
		}
	}
}
