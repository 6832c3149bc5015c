/*
 * Confirmation popup for resetting all progress. Yes plays a sound, resets career, powerups and
 * achievements, and then closes through onBack like No does. onBack calls afterPause and
 * StartAnimationIn on the parent, so a parent must be set before this screen is shown.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class ResetAppScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_BUTTON_YES 						= 100;
	protected static final int ID_BUTTON_NO 						= 101;
	protected static final int ID_STATIC_TEXT 					= 200;

	public ResetAppScreen()
	{
		loadFromFile("/popup1_view.lrs");
		bDrawParent = true;
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(40.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_SURE_RESETGAME"));
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);


	}

	@Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}

	@Override
	public void onBack()
	{

		CGSoundSystem.Play(3,false);
		
		UIScreen.SetNextScreen(null);
		// Calling the parent's afterPause lets it re-read its state after a reset. OptionsScreen
		// re-syncs its check boxes here.
		getParent().afterPause();
		StartAnimationOut();
		getParent().StartAnimationIn();
		readyForClose = true;


	}

	@Override
	public boolean onTouchUpAction(int Id)
	{
		
		if (Id == ID_BUTTON_YES)
		{
			CGSoundSystem.Play(2,false);

			// All three stores are reset before the popup closes, so afterPause in onBack already
			// sees the reset data.
			CGUserCareer.Reset();
			PowerUpManager.Reset();
			CGAchievements.Reset();
			
			onBack();
			return true;
		}

		if (Id == ID_BUTTON_NO)
		{
			
			// No follows the same close path without resetting anything.
			onBack();
			return true;
		}

		
		return false;
	}

}
