/*
 * Shows one tutorial page on the game_mode_opis.lrs layout: a title, the shared gameplay
 * background, one cherry bomb mode image and one translated description text, with both texts
 * sized by screen height. Back closes with no next screen chosen and records nothing. OK sets
 * entry 3 of CGUserCareer.tutorialStateModes, clears the active power-up and queues a
 * LoadingScreen before the out-animation.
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

public class TutorialCherryBombScreen extends UIScreen
{
    protected static final int ID_BUTTON_OK = 0x65;
	
	protected static final int ID_IMAGE_BG = 2;
	
	protected final static int ID_IMAGE_ICON1 = 4;
	protected final static int ID_STATIC_TEXT  = 200;
	protected final static int ID_STATIC_TEXT1 = 201;
	
	public TutorialCherryBombScreen()
	{
		loadFromFile("/game_mode_opis.lrs");
		
		UIStaticText staticTextLabel = (UIStaticText) findByID(ID_STATIC_TEXT);
		
		//****************************************************
		//	LABEL
	    //****************************************************
		if (ApplicationData.screenHeight <= 320)
		{
			// A screenHeight of 320 or less gets 35; any taller screen gets 30.
			staticTextLabel.setFontSize(35);
		}
		else
		{
			staticTextLabel.setFontSize(30);
		}
		
		staticTextLabel.setAlignment(3);
		staticTextLabel.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUTORIAL"));
		
		//
		//	Background
		//
		UIImage bkImage = (UIImage) findByID(ID_IMAGE_BG);
		bkImage.setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png"));
		
		// bkImage is reused for the icon image; the background keeps the texture already given to
		// it, so only the local reference changes.
		bkImage = (UIImage) findByID(ID_IMAGE_ICON1);
		bkImage.setTexture(TextureManager.AddTexture("/menu/cherry_bomb_mode.png"));
		
	    //****************************************************
		//	TEXT
	    //****************************************************
		UIStaticText staticText = (UIStaticText) findByID(ID_STATIC_TEXT1);
		
		if (ApplicationData.screenHeight <= 320)
		{
			staticText.setFontSize(35);
		}
		else
		{
			staticText.setFontSize(30);
		}
		
		staticText.setAlignment(6);
		staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_CHERRYBOMB"));

	}

	
	public void drawBackground()
	{
		//Draw background
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0L);
	}

	
	public void onBack()
	{
		CGSoundSystem.Play(3, false);
		
		UIScreen.SetNextScreen(null);
		
		readyForClose = true;
			
		StartAnimationOut();
	}

	
	public boolean onTouchUpAction(int action)
	{
		// Only the OK action is handled; any other code returns false without side effects.
		if (action == ID_BUTTON_OK)
		{
			//Turn on flag for this info in savegame array
			CGUserCareer.tutorialStateModes[3] = 1;
			
			CGSoundSystem.Play(2, false);
				
			// After the flag is recorded, the steps run in order: sound, detaching from the
			// parent, clearing the power-up with -1, -1, then queueing LoadingScreen before
			// readyForClose and the out-animation.
			setParent(null);
			
			//Remove activation of powerups 
			PowerUpManager.SetCurrentActivePowerupType(-1, -1);
			
			UIScreen.SetNextScreen(new LoadingScreen());
			
			this.readyForClose = true;
			
			this.StartAnimationOut();
			
			return true;
		}
		return false;
	}
}
