/*
 * Confirmation popup for leaving the running level. Yes stops current dynamics and settles the use
 * of both active powerup slots. It then switches to main-menu mode, queues a new MainMenuScreen
 * and clears the engine's active and pause flags. No closes the popup and stays in the level.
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

public class QuitLevelScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_BUTTON_YES 						= 100;
	protected static final int ID_BUTTON_NO 						= 101;
	protected static final int ID_STATIC_TEXT 					= 200;

	public QuitLevelScreen()
	{
		loadFromFile("/popup1_view.lrs");
		bDrawParent = true;
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(40.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_QUIT"));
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
		StartAnimationOut();
		readyForClose = true;
	}

	@Override
	public boolean onTouchUpAction(int Id)
	{

		
		if (Id == ID_BUTTON_YES)
		{
			// Dynamics are stopped before any powerup bookkeeping or screen change.
			CGDynamicObj.StopCurrentDynamics();
			
			// For slot 0, this applies only if a powerup type is set and it was used. Its use
			// counter grows, and its quantity drops by one if it is positive. At zero or below the
			// slot is cleared: quantity 1 becomes 0, and slot 0 is set to -1 while slot 1 keeps
			// its type.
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
			
			// Slot 1 is checked after slot 0 may already be cleared. Reading
			// GetCurrentActivePowerupType(0) again keeps that new value when slot 1 is cleared.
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

			CGSoundSystem.Play(2, false);

			readyForClose = true;
			// The mode switch and the queued MainMenuScreen take the place of returning to the
			// parent.
			ApplicationData.setMainMenuMode();
			UIScreen.SetNextScreen(new MainMenuScreen());
			StartAnimationOut();
			readyForClose = true;
			// Both engine flags are cleared, so the game is neither active nor paused after
			// leaving.
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			return true;
		}

		if (Id == ID_BUTTON_NO)
		{
			
			// No just closes the popup through onBack.
			onBack();
			return true;
		}

			
		
		return false;
	}

}
