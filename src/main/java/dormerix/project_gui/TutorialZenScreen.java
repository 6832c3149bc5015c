/*
 * Shows a one-page tutorial: it loads a layout, fills its two text fields with translated strings
 * and sets the background and icon textures. Confirming sets tutorial state slot 2 to 1, clears
 * the active power-up and moves on to a LoadingScreen. Going back closes the screen with no next
 * screen queued.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class TutorialZenScreen extends UIScreen {
	protected static final int ID_STATIC_TEXT	=	200;
	protected static final int ID_STATIC_TEXT1	=	201;
	
	protected static final int ID_IMAGE_BG		=	2;
	protected static final int ID_IMAGE_ICON1		=	4;
	
	protected static final int ID_BUTTON_OK		=	101;
	
	
	
	/**
	 * Both text fields use size 35 when screenHeight is 320 or less and 30 otherwise. For example,
	 * a 320-pixel-tall screen gets 35 and a 480-pixel one gets 30.
	 */
	public TutorialZenScreen()
	{
		loadFromFile("/game_mode_opis.lrs");
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(ApplicationData.screenHeight <= 320 ? 35.f : 30.f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUTORIAL"));
		
		((UIImage)findByID(ID_IMAGE_BG)).setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png"));
		
		((UIImage)findByID(ID_IMAGE_ICON1)).setTexture(TextureManager.AddTexture("/menu/zen_mode.png"));
		
		((UIStaticText)findByID(ID_STATIC_TEXT1)).setFontSize(ApplicationData.screenHeight <= 320 ? 35.f : 30.f);
		((UIStaticText)findByID(ID_STATIC_TEXT1)).setAlignment(6);
		((UIStaticText)findByID(ID_STATIC_TEXT1)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUT_ZEN"));
	}
	
	public void drawBackground()
	{		
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0L);
	}	
	
	public void onBack()
	{
		CGSoundSystem.Play(3, false);
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int nID)
	{
		switch(nID)	
		{
			case ID_BUTTON_OK:
			{
				// Records tutorialStateModes slot 2 as 1 before anything else happens, so the flag
				// is stored even though the screen then closes.
				CGUserCareer.tutorialStateModes[2] = 1;
				CGSoundSystem.Play(2, false);
				
				setParent(null);
				// The screen detaches from its parent and resets the active power-up with -1, -1
				// before the loading screen is queued. Only the OK button returns true.
				PowerUpManager.SetCurrentActivePowerupType(-1, -1);
				UIScreen.SetNextScreen(new LoadingScreen());
				readyForClose = true;
				StartAnimationOut();
			}
			return true;
		}
		
		return false;
	}
}
