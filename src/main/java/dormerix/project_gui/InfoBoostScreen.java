/*
 * Modal dialog describing one powerup: the constructor loads a layout and shows the powerup's icon
 * plus its translated name, info and description texts. Content depends on the unlock percent for
 * the current adventure level. At 100 or more it shows the current level, uses toward the next
 * upgrade and a fill bar; below 100 it shows the unlock percent and hides the bar images. Closing
 * plays a sound, clears the next screen, animates this dialog out and its parent in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class InfoBoostScreen extends UIScreen
{
	// IDS
	protected static final int		ID_BUTTON_BOOST	= 64;
	protected static final int		ID_BUTTON_CLOSE	= 300;
	protected static final int ID_BUTTON_BG = 63;

	protected static final int		ID_ST_BOOST_HEADER	= 59;
	protected static final int		ID_ST_BOOST_INFO	= 60;
	protected static final int		ID_ST_BOOST_DESCRIPTION	= 69;
	protected static final int		ID_ST_BOOST_LEVEL	= 70;
	protected static final int		ID_ST_INFO	= 71;
	protected static final int		ID_IMG_FILLBAR	= 20;
	protected static final int		ID_ST_BOOST_NEXTLEVEL	= 61;

	/**
	 * Powerup type shown; it builds the translation keys, e.g. "TID_POWERUP" + id + "_INFO".
	 */
	int	m_nBoostID										= -1;

	public InfoBoostScreen(int boost_id, boolean feed)
	{
		super();
		loadFromFile("/boost_info_view.lrs");
		// boost_id must be a valid index into SelectPowerupScreen's normal-texture table.
		CGTexture button = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[boost_id]);
		((UIImage) findByID(ID_BUTTON_BOOST)).setTexture(button);
		m_nBoostID = boost_id;
		m_nModalScreen = 1;
		bDrawParent = true;
		
		UIStaticText text = (UIStaticText) findByID(ID_ST_BOOST_HEADER);
		// Screens 320 pixels high or less get larger font sizes than taller ones; the same split
		// repeats for each text below.
		if (ApplicationData.screenHeight <= 320) {
			text.setFontSize(40f);
		} else {
			text.setFontSize(32f);
		}
		text.setAlignment(3);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP" + m_nBoostID));
		
		text = (UIStaticText) findByID(ID_ST_BOOST_LEVEL);
		if (ApplicationData.screenHeight <= 320) {
			text.setFontSize(36f);
		} else {
			text.setFontSize(30f);
		}
		text.setAlignment(3);
		
		// The unlock percent is computed from the adventure level, and 100 or more counts as
		// unlocked.
		if(PowerUpManager.GetPowerupUnlockPercent(boost_id, CGUserCareer.GetAdventureLevel())>=100)
		{		
			text = (UIStaticText) findByID(ID_ST_BOOST_NEXTLEVEL);
			if (ApplicationData.screenHeight <= 320) {
				text.setFontSize(36f);
			} else {
				text.setFontSize(30f);
			}
			text.setAlignment(3);
			
			int counter = PowerUpManager.GetPowerup(boost_id).GetCounterOfUseToNextLevel();
			int max = PowerUpManager.GetPowerup(boost_id).GetReqOfUseToNextLevel();
			
			// With max 0 the upgrade line is empty; otherwise counter 3 and max 10 give the
			// translated label followed by ": 3/10 ".
			text.setText(max > 0 ? ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TO_UPGRADE") +ApplicationData.defaultFont.encodeDynamicString(": " + counter + "/" + max + " ") : "");
			
			text = (UIStaticText) findByID(ID_ST_BOOST_LEVEL);
			// The level is shown one-based, so stored level 0 displays as 1.
			text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LEVEL") + ApplicationData.defaultFont.encodeDynamicString(": " + (PowerUpManager.GetPowerup(boost_id).GetCurrentLevel() + 1)));

			System.out.println("Powerup was used " + PowerUpManager.GetPowerup(boost_id).GetCounterOfUse() + "  time(s).");
			
			text = (UIStaticText) findByID(ID_ST_INFO);
			if (ApplicationData.screenHeight <= 320) {
				text.setFontSize(36f);
			} else {
				text.setFontSize(30f);
			}
			text.setAlignment(3);
			text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UPGRADE_INFO"));
			
			UIImage img=(UIImage)findByID(ID_IMG_FILLBAR);
			// Third padding value = 1 - uses / 20: 5 uses give 0.75, 20 give 0, and more than 20
			// give a negative value.
			img.setPadding(0	, 0	, 1-(PowerUpManager.GetPowerup(boost_id).GetCounterOfUse()/20f)	, 0);		
		}
		else
		{
			// When locked, the level text shows the percent, e.g. ": 40 %", and both bar images
			// are hidden.
			text.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_UNLOCK") +ApplicationData.defaultFont.encodeDynamicString(": " + PowerUpManager.GetPowerupUnlockPercent(boost_id,
					CGUserCareer.GetAdventureLevel()) + " %"));
			((UIImage) findByID(ID_IMG_FILLBAR)).setVisible(false);
			((UIImage) findByID(21)).setVisible(false);
		}
		
		// Powerup types 4 and above get a different slot background texture.
		if (m_nBoostID >= 4) {
			UIImage bg = (UIImage) findByID(ID_BUTTON_BG);
			bg.setTexture(TextureManager.AddTexture("/menu/b_boost_slot_bg_gr.png"));

		}
		text = (UIStaticText) findByID(ID_ST_BOOST_INFO);
		if (ApplicationData.screenHeight <= 320) {
			text.setFontSize(36f);
		} else {
			text.setFontSize(30f);
		}
		text.setAlignment(3);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP" + m_nBoostID + "_INFO"));
		
		text = (UIStaticText) findByID(ID_ST_BOOST_DESCRIPTION);
		if (ApplicationData.screenHeight <= 320) {
			text.setFontSize(36f);
		} else {
			text.setFontSize(30f);
		}
		text.setAlignment(3);
		// The unlock test is repeated so that a locked powerup's description says how to unlock
		// it.
		if(PowerUpManager.GetPowerupUnlockPercent(boost_id, CGUserCareer.GetAdventureLevel())>=100)
			text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP" + m_nBoostID + "_DESC"));
		else
			text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UNLOCK_POWERUP_IN_CAREER_MODE"));
	}

	@Override
	public void drawBackground()
	{
		// Fills the whole screen with one fixed color before the dialog is drawn.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}

	@Override
	public boolean onTouchUpAction(int ID)
	{
		switch (ID)
		{
			case ID_BUTTON_CLOSE:
				CGSoundSystem.Play(3, false);
				onBack();
				return true;
		}
		return false;
	}

	@Override
	public void onBack()
	{
		// Returns by animation rather than by switching the current screen, so it relies on the
		// opener having set a parent.
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
		getParent().StartAnimationIn();
	}

}
