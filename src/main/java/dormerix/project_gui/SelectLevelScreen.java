/*
 * Shows the twelve levels of the current galaxy as buttons, greys out stars and locks levels the
 * career has not reached, and on a tap stores the chosen level and moves to a tutorial or power-up
 * screen. The layout groups each level under a base ID 10, 20 ... 120, with base+1..+3 as star
 * images, base+4 as the label and base+5 as the lock icon. loadProperLRS skins the buttons for the
 * galaxy, then UpdateInfo writes CGUserCareer progress into them. Both depend on
 * CGEngine.m_nCurrentGalaxy being set beforehand.
 */
package dormerix.project_gui;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;

//-------------------------------------------------------------------------------------------------------------
//! Ekran wyboru poziomu
public class SelectLevelScreen extends UIScreen
{
	// ID elementów ekranu
	protected static final int ID_BUTTON_FIRST			= 10;
	protected static final int ID_BUTTON_BACK			= 300;
	
	// szare gwiazdki (dla lvl-ow nieprzejdztych)
	private CGTexture grayStarTexture		= new CGTexture();
	
	public SelectLevelScreen()
	{
		loadProperLRS();
		
		// Level buttons sit at IDs 10, 20 ... 120, so i*10 steps over the star, label and lock IDs
		// between them.
		for (int i = 0; i < 12; i++) findByID(ID_BUTTON_FIRST + i * 10).SetChangeSizeOnSelect(0.9f);
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(0.9f);
		
		// Entering level selection marks no game as running or paused.
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = false;
		
		m_nModalScreen = 1;						// wylacza przychodzenie
		// This screen is drawn without its parent behind it.
		bDrawParent = false;
		
		// Replaces the default-constructed texture before UpdateInfo uses it.
		grayStarTexture = TextureManager.CreateFilteredTexture("/menu/level_star_empty.png");
		
		UpdateInfo();		// aktualizacja napisow oraz ilosc gwiazdek na kazdym levelu
	}
	
	public void UpdateInfo()
	{
		// Career levels are stored flat, twelve per galaxy, so level i of galaxy 2 is entry 24+i.
		int nGalaxySpace = CGEngine.m_nCurrentGalaxy * 12;
		
		// ustalanie ladowalnosci poziomow
		for (int i=0; i<12 ; i++)
		{
			int nFirstIdLvl = ID_BUTTON_FIRST+i*10;
			// A level is unlocked once the career's adventure level reaches its flat index. For
			// example, in galaxy 1 with adventure level 14, i=0..2 (indexes 12..14) are active and
			// the rest are locked.
			findByID(nFirstIdLvl).setActive((CGUserCareer.GetAdventureLevel() >= nGalaxySpace + i));
			
			if (findByID(nFirstIdLvl).getActive())
			{
				((UIImage)(findByID(nFirstIdLvl+5))).setVisible(false);		// ikonka lock-a
				
				((UIStaticText)(findByID(nFirstIdLvl+4))).setAlignment(3);
				((UIStaticText)(findByID(nFirstIdLvl+4))).setFontSize(35);
				((UIStaticText)(findByID(nFirstIdLvl+4))).setText(ApplicationData.defaultFont.encodeDynamicString((CGEngine.m_nCurrentGalaxy+1) + "-" + (i+1)));
				
				// tekstury dla leveli nieprzejdztych
				if (CGUserCareer.arrLevelStats[nGalaxySpace+i].m_nStars == 0)
				{
					// pokazywanie pustych gwiazdek
					((UIImage)(findByID(nFirstIdLvl+1))).setTexture(grayStarTexture);
					((UIImage)(findByID(nFirstIdLvl+2))).setTexture(grayStarTexture);
					((UIImage)(findByID(nFirstIdLvl+3))).setTexture(grayStarTexture);
				}
				// This chain stands apart from the zero-star test above. With n stars, stars 1..n
				// are made visible and the others get the grey texture, e.g. 2 stars greys only
				// star 3.
				if (CGUserCareer.arrLevelStats[nGalaxySpace+i].m_nStars == 1)
				{
					// pokazywanie pustych gwiazdek
					findByID(nFirstIdLvl+1).setVisible(true);
					((UIImage)(findByID(nFirstIdLvl+2))).setTexture(grayStarTexture);
					((UIImage)(findByID(nFirstIdLvl+3))).setTexture(grayStarTexture);
				}
				else
					if (CGUserCareer.arrLevelStats[nGalaxySpace+i].m_nStars == 2)
					{
						// pokazywanie pustych gwiazdek
						findByID(nFirstIdLvl+1).setVisible(true);
						findByID(nFirstIdLvl + 2).setVisible(true);
						((UIImage)(findByID(nFirstIdLvl+3))).setTexture(grayStarTexture);
					}
					else
						if (CGUserCareer.arrLevelStats[nGalaxySpace+i].m_nStars == 3)
						{
							// pokazywanie wszystkich gwiazdek
							findByID(nFirstIdLvl+1).setVisible(true);
							findByID(nFirstIdLvl + 2).setVisible(true);
							findByID(nFirstIdLvl + 3).setVisible(true);
						}
			}
			else {
				// ustawianie tekstur dla zablokowanych leveli
				((UIImage)(findByID(nFirstIdLvl+1))).setTexture(grayStarTexture);
				((UIImage)(findByID(nFirstIdLvl+2))).setTexture(grayStarTexture);
				((UIImage)(findByID(nFirstIdLvl+3))).setTexture(grayStarTexture);
			}
		}
	}
		
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

	public void onBack() {
		CGSoundSystem.Play(3, false);
		
		// Fallback parent, so the entry animation below always has a screen to target when none
		// was set.
		if (getParent() == null) // awaryjnie
			setParent(new SelectWorldScreen());
		
		// No new screen is queued; control goes back to the parent, which animates in below.
		UIScreen.SetNextScreen(null);
		
		readyForClose = true;
		StartAnimationOut();		// rozpoczecie animacji wyjscia z pozornego ekranu
		getParent().StartAnimationIn();			// rozpoczecie animacji przejscia do nowego ekranu
	}

	public boolean onTouchUpAction(int nID) {
		// Any ID that is not one of the twelve level bases is either Back or left unhandled.
		if (	nID != ID_BUTTON_FIRST 		&&
				nID != ID_BUTTON_FIRST+10	&&
				nID != ID_BUTTON_FIRST+20	&&
				nID != ID_BUTTON_FIRST+30	&&
				nID != ID_BUTTON_FIRST+40	&&
				nID != ID_BUTTON_FIRST+50	&&
				nID != ID_BUTTON_FIRST+60	&&
				nID != ID_BUTTON_FIRST+70	&&
				nID != ID_BUTTON_FIRST+80	&&
				nID != ID_BUTTON_FIRST+90	&&
				nID != ID_BUTTON_FIRST+100	&&
				nID != ID_BUTTON_FIRST+110)
		{
			if (nID == ID_BUTTON_BACK)
			{
				onBack();
				
				return true;
			}
			return false;
		}
				
		// Level buttons sit at 10..120, so nID/10-1 gives the level within the galaxy, e.g. button
		// 70 selects level 6.
		CGSoundSystem.Play(2, false);
		// wybor jaki poioz teraz ma sie zaladowac
		
		CGEngine.m_nCurrentLevel = (nID/10)-1;
		Log.i("STARS", "nStartLevel in SelectLevelScreen: " + CGEngine.m_nCurrentLevel);
	
		// The first-run slice tutorial comes first, then the level-mode tutorial while
		// tutorialStateModes[0] is 0, otherwise power-up selection. Each next screen gets this one
		// as its parent.
		if (CGUserCareer.showTutorial) 
		{
			UIScreen.SetNextScreen(new TutorialSliceScreen());
			UIScreen.GetNextScreen().setParent(this);
		}
		else if (CGUserCareer.tutorialStateModes[0] == 0)
		{
			UIScreen.SetNextScreen(new TutorialLifeScreen());
			UIScreen.GetNextScreen().setParent(this);
		}
		else {
			UIScreen.SetNextScreen(new SelectPowerupScreen());
			UIScreen.GetNextScreen().setParent(this);
		}
		
		readyForClose = true;
		StartAnimationOut();		// rozpoczecie animacji wyjscia z pozornego ekranu
		

		return true;
	}

	
	/**
	 * Loads the layout and, for galaxies 0..4, sets the world icon at element 500 and the normal,
	 * _s and _i textures of all twelve level buttons. Any other galaxy keeps the layout's own
	 * textures.
	 */
	private void loadProperLRS() {
		// zaladowanie lrs, ustawienie malego logo oraz tekstur dla buttonow
		loadFromFile("/level_select_view.lrs");
		
		if (CGEngine.m_nCurrentGalaxy == 0) {
			CGTexture bmp_world_1 = TextureManager.AddTexture("/menu/ico_world_1.png");
			CGTexture bmp_lvl_1 = TextureManager.AddTexture("/menu/b_lvl_1.png");
			CGTexture bmp_lvl_1_s = TextureManager.AddTexture("/menu/b_lvl_1_s.png");
			CGTexture bmp_lvl_1_i = TextureManager.AddTexture("/menu/b_lvl_1_i.png");
			
			((UIImage) findByID(500)).setTexture(bmp_world_1);
			// i*10 covers IDs 10..120, the twelve level buttons.
			for (int i=1; i<=12; i++) 
				((UIButton)findByID(i*10)).setTextures(bmp_lvl_1, bmp_lvl_1_s, bmp_lvl_1_i);
		} else if (CGEngine.m_nCurrentGalaxy == 1) {
			CGTexture bmp_world_2 = TextureManager.AddTexture("/menu/ico_world_2.png");
			CGTexture bmp_lvl_2 = TextureManager.AddTexture("/menu/b_lvl_2.png");
			CGTexture bmp_lvl_2_s = TextureManager.AddTexture("/menu/b_lvl_2_s.png");
			CGTexture bmp_lvl_2_i = TextureManager.AddTexture("/menu/b_lvl_2_i.png");
			
			((UIImage) findByID(500)).setTexture(bmp_world_2);
			for (int i=1; i<=12; i++) 
				((UIButton)findByID(i*10)).setTextures(bmp_lvl_2, bmp_lvl_2_s, bmp_lvl_2_i);
		} else if (CGEngine.m_nCurrentGalaxy == 2) {
			CGTexture bmp_world_3 = TextureManager.AddTexture("/menu/ico_world_3.png");
			CGTexture bmp_lvl_3 = TextureManager.AddTexture("/menu/b_lvl_3.png");
			CGTexture bmp_lvl_3_s = TextureManager.AddTexture("/menu/b_lvl_3_s.png");
			CGTexture bmp_lvl_3_i = TextureManager.AddTexture("/menu/b_lvl_3_i.png");
			
			((UIImage) findByID(500)).setTexture(bmp_world_3);
			for (int i=1; i<=12; i++) 
				((UIButton)findByID(i*10)).setTextures(bmp_lvl_3, bmp_lvl_3_s, bmp_lvl_3_i);
		} else if (CGEngine.m_nCurrentGalaxy == 3) {
			CGTexture bmp_world_4 = TextureManager.AddTexture("/menu/ico_world_4.png");
			CGTexture bmp_lvl_4 = TextureManager.AddTexture("/menu/b_lvl_4.png");
			CGTexture bmp_lvl_4_s = TextureManager.AddTexture("/menu/b_lvl_4_s.png");
			CGTexture bmp_lvl_4_i = TextureManager.AddTexture("/menu/b_lvl_4_i.png");
			
			((UIImage) findByID(500)).setTexture(bmp_world_4);
			for (int i=1; i<=12; i++) 
				((UIButton)findByID(i*10)).setTextures(bmp_lvl_4, bmp_lvl_4_s, bmp_lvl_4_i);
		} else if (CGEngine.m_nCurrentGalaxy == 4) {
			CGTexture bmp_world_5 = TextureManager.AddTexture("/menu/ico_world_5.png");
			CGTexture bmp_lvl_5 = TextureManager.AddTexture("/menu/b_lvl_5.png");
			CGTexture bmp_lvl_5_s = TextureManager.AddTexture("/menu/b_lvl_5_s.png");
			CGTexture bmp_lvl_5_i = TextureManager.AddTexture("/menu/b_lvl_5_i.png");
			
			((UIImage) findByID(500)).setTexture(bmp_world_5);
			for (int i=1; i<=12; i++) 
				((UIButton)findByID(i*10)).setTextures(bmp_lvl_5, bmp_lvl_5_s, bmp_lvl_5_i);
		}
	}
}
