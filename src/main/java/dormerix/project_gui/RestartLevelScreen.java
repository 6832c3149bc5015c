/*
 * Confirmation popup for restarting the running level. Yes settles the use of both active powerup
 * slots in the same way as QuitLevelScreen. It then clears the engine flags, detaches this screen
 * from its parent and queues a new LoadingScreen. No closes the popup through onBack.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class RestartLevelScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_BUTTON_YES 						= 100;
	protected static final int ID_BUTTON_NO 						= 101;
	protected static final int ID_STATIC_TEXT 					= 200;

	public RestartLevelScreen()
	{
		loadFromFile("/popup1_view.lrs");
		bDrawParent = true;
		//init text
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(40.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RESTART"));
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

		// Plays sound index 3, queues no next screen and closes this popup.
		CGSoundSystem.Play(3,false);
		UIScreen.SetNextScreen(null);
		StartAnimationOut();
		readyForClose = true;
	}

	@Override
	public boolean onTouchUpAction(int Id)
	{

		
		if (Id == ID_BUTTON_YES)
		{

			CGSoundSystem.Play(2,false);
			
			// Here the sound plays before dynamics are stopped; the rest of the bookkeeping
			// matches the quit flow.
			CGDynamicObj.StopCurrentDynamics();
			
			// Slot 0 use is counted and its quantity decremented if positive. At zero or below,
			// slot 0 becomes -1 and slot 1 is kept.
			if( PowerUpManager.GetCurrentActivePowerupType(0) >= 0 &&  PowerUpManager.powerUsed[0] )
			{
				PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).IncreaseCounterOfUse();
				if(PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity > 0)
					PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity--;
				if(PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity <= 0)
				{
					PowerUpManager.SetCurrentActivePowerupType(-1, PowerUpManager.GetCurrentActivePowerupType(1));
				}
			}
			// This runs after slot 0 may have been cleared; passing the re-read slot 0 value keeps
			// that clearing.
			if( PowerUpManager.GetCurrentActivePowerupType(1) >= 0 &&  PowerUpManager.powerUsed[1] )
			{
				PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).IncreaseCounterOfUse();
				if(PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity > 0)
					PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity--;
				if(PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity <= 0)
				{
					PowerUpManager.SetCurrentActivePowerupType(PowerUpManager.GetCurrentActivePowerupType(0), -1);
				}
			}
			
			// The mode is set to main menu and both engine flags are cleared before the
			// LoadingScreen is queued.
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			// The parent link is dropped before the LoadingScreen is queued in place of this
			// screen.
			setParent(null);
			UIScreen.SetNextScreen(new LoadingScreen());
			StartAnimationOut();
			readyForClose = true;
			return true;
		}

		if (Id == ID_BUTTON_NO)
		{
			
			// No closes through onBack and leaves the level running.
			onBack();
			return true;
		}

		
		return false;
	}

}
