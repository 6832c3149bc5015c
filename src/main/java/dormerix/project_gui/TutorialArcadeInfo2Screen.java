/*
 * Builds a single tutorial page from the layout resource tut_arcade_2_view.lrs. The constructor
 * fills a title, a background and three icon images, plus the three translated description texts
 * that go with the icons, and sizes each text by screen height. Back plays a sound and closes with
 * no next screen chosen. The OK touch action sets entry 1 of CGUserCareer.tutorialStateModes,
 * clears the active power-up and queues a LoadingScreen before the out-animation starts. The
 * screen keeps no state of its own beyond what the loaded layout holds.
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

public class TutorialArcadeInfo2Screen extends UIScreen
{
    /**
     * Action code that onTouchUpAction treats as OK; any other code is left unhandled and returns
     * false.
     */
    protected static final int ID_BUTTON_OK = 0x65;
	
	protected static final int ID_IMAGE_BG = 2;
	
	/**
	 * The constructor casts findByID results directly, so each of these IDs must exist in the
	 * loaded layout as the control type it is cast to.
	 */
	protected final static int ID_IMAGE_ICON1 = 4;
	protected final static int ID_IMAGE_ICON2 = 5;
	protected final static int ID_IMAGE_ICON3 = 6;
	protected final static int ID_STATIC_TEXT  = 200;
	protected final static int ID_STATIC_TEXT1 = 201;
	protected final static int ID_STATIC_TEXT2 = 202;
	protected final static int ID_STATIC_TEXT3 = 203;
	
	public TutorialArcadeInfo2Screen()
	{
		// Must run before any findByID call, since every lookup below resolves against the
		// controls this layout creates.
		loadFromFile("/tut_arcade_2_view.lrs");
		
		UIStaticText staticTextLabel = (UIStaticText) findByID(ID_STATIC_TEXT);
		
		//****************************************************
		//	LABEL
	    //****************************************************
		if (ApplicationData.screenHeight <= 320)
		{
			// A screenHeight of 320 or less gets the larger size 35; a 480-high screen, for
			// example, falls to the else branch and gets 30.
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
		
		UIImage upFrame  = (UIImage) findByID(ID_IMAGE_ICON1);
		// The three icons are set top, middle and bottom, matching the extra-time texts for 3, 5
		// and 10 that are filled in below in the same order.
		upFrame.setTexture(TextureManager.AddTexture("/gameplay/h_anim/time_3_0.png"));

		UIImage midFrame = (UIImage) findByID(ID_IMAGE_ICON2);
		midFrame.setTexture(TextureManager.AddTexture("/gameplay/h_anim/time_5_0.png"));
		
		UIImage downFrame = (UIImage) findByID(ID_IMAGE_ICON3);
		downFrame.setTexture(TextureManager.AddTexture("/gameplay/h_anim/time_10_0.png"));


	    //****************************************************
		//	TEXT 1
	    //****************************************************
		UIStaticText staticText1 = (UIStaticText) findByID(ID_STATIC_TEXT1);
		
		if (ApplicationData.screenHeight <= 320)
		{
			staticText1.setFontSize(35);
		}
		else
		{
			staticText1.setFontSize(30);
		}
		
		staticText1.setAlignment(6);
		staticText1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_EXTRATIME3_INFO"));
	
		//****************************************************
		//	TEXT 2
	    //****************************************************
		UIStaticText staticText2 = (UIStaticText) findByID(ID_STATIC_TEXT2);
		
		if (ApplicationData.screenHeight <= 320)
		{
			staticText2.setFontSize(35);
		}
		else
		{
			staticText2.setFontSize(30);
		}
		
		staticText2.setAlignment(6);
		staticText2.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_EXTRATIME5_INFO"));

		//****************************************************
		//	TEXT 3
	    //****************************************************
		UIStaticText staticText3 = (UIStaticText) findByID(ID_STATIC_TEXT3);
		
		if (ApplicationData.screenHeight <= 320)
		{
			staticText3.setFontSize(35);
		}
		else
		{
			staticText3.setFontSize(30);
		}
		
		staticText3.setAlignment(6);
		staticText3.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_EXTRATIME10_INFO"));
		
	}

	
	public void drawBackground()
	{
		//Draw background
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0L);
	}

	
	/**
	 * Leaves the tutorial without touching tutorialStateModes, so only the OK path records this
	 * page as seen.
	 */
	public void onBack()
	{
		CGSoundSystem.Play(3, false);
		
		UIScreen.SetNextScreen(null);
		
		readyForClose = true;
			
		StartAnimationOut();
	}

	
	public boolean onTouchUpAction(int action)
	{
		// Only the OK action is consumed; returning false lets other action codes go on to
		// whatever handling the caller applies.
		if (action == ID_BUTTON_OK)
		{
			//Turn on flag for this info in savegame array
			CGUserCareer.tutorialStateModes[1] = 1;
			
			CGSoundSystem.Play(2, false);
				
			// The screen is detached, power-ups are reset with -1, -1 and LoadingScreen is queued
			// before readyForClose and the out-animation, so the next screen is already chosen
			// when closing starts.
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
