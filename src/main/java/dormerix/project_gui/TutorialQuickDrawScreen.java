/*
 * Shows a single page describing the quick draw mode over the game background, with a mode icon
 * and localized texts. OK records the tutorial for mode slot 4 as done, detaches from the parent,
 * clears the active powerup and opens a LoadingScreen. Back closes with the same out animation but
 * records nothing.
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

public class TutorialQuickDrawScreen extends UIScreen
{
	protected static final int ID_IMAGE_BG			= 2;
	protected static final int ID_STATIC_TEXT		= 200;
	protected static final int ID_BUTTON_OK			= 101;
	protected static final int ID_IMAGE_ICON1		= 4;
	protected static final int ID_STATIC_TEXT1		= 201;
	
	public TutorialQuickDrawScreen()
	{
		loadFromFile("/game_mode_opis.lrs");
		
		
		// The first text control holds the tutorial header here, and the second one the mode
		// description.
		UIStaticText t = (UIStaticText)findByID(ID_STATIC_TEXT);
		if (ApplicationData.screenHeight<=320) t.setFontSize(35); else t.setFontSize(30);
		t.setAlignment(3);
		t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUTORIAL"));
		
		UIImage i = (UIImage)findByID(ID_IMAGE_BG);
		i.setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png"));
		
		i = (UIImage)findByID(ID_IMAGE_ICON1);
		i.setTexture(TextureManager.AddTexture("/menu/quick_draw_mode.png"));
		
		t = (UIStaticText)findByID(ID_STATIC_TEXT1);
		if (ApplicationData.screenHeight<=320) t.setFontSize(35); else t.setFontSize(30);
		t.setAlignment(6);
		t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUT_QUICKDRAW"));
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
		switch (nID)
		{
			case ID_BUTTON_OK:
			{				
				// Slot 4 is marked only on this path, so leaving with back keeps the tutorial
				// unmarked.
				CGUserCareer.tutorialStateModes[4] = 1;
				
				CGSoundSystem.Play(2, false);
				
				setParent(null);
				
				// Both -1 arguments reset the powerup selection before the mode loads.
				PowerUpManager.SetCurrentActivePowerupType(-1, -1);
				
				UIScreen.SetNextScreen(new LoadingScreen());
				readyForClose = true;
				StartAnimationOut();
			} return true;
			
		}
		
		return false;
	}
}
