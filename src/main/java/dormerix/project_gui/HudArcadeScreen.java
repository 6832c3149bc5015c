/*
 * Drives the in-game HUD: score, best score for the current mode, a time readout and two power-up
 * slots. The constructor loads the layout and styles each text that is found. For each slot it
 * either loads the power-up's textures, chosen by its active type, or hides the slot when that
 * type is negative. Each onUpdate refreshes the texts, enables each power button from
 * PowerUpManager.CanUse and adds or removes a "power_ready.do" particle effect per slot. The
 * effects appear only while this screen is current and m_bCanCreateDynamic is set. Pause and the
 * clear-particle command both remove every effect handle this screen holds.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;

public class HudArcadeScreen extends UIScreen 
{
	//constructor
	public HudArcadeScreen()
	{
		super ();	
		m_nModalScreen = 0;
		SetAlignment(3);
		
		// All the lookups below depend on this layout being loaded first.
		loadFromFile ("/hud_arcade.lrs");
		
		m_Result = (UIStaticText)findByID(ID_STATIC_SCORE);
		
		if (m_Result != null)
		{
			m_Result.setAlignment(6);
			m_Result.SetFontID(0);
			m_Result.setFontSize(38.0F);
			m_Result.setText(CGLevelStats.m_ScoreString);
		}
		
		m_BestResult = (UIStaticText)findByID(ID_STATIC_BESTSCORE);
		
		if (m_BestResult != null)
		{
			m_BestResult.setAlignment(6);
			m_BestResult.SetFontID(0);
			m_BestResult.setFontSize(30.0F);
			
			// best score of the current game mode
			int aux = CGUserCareer.m_nArcadeBestScore;
			
			// The best score is picked by mode: 2 uses the zen best, 4 quick draw, 3 cherry bomb,
			// and every other mode the arcade best.
			if(CGEngine.m_nCurrentMode == 2)
				aux = CGUserCareer.m_nZenBestScore;
			else if (CGEngine.m_nCurrentMode == 4)
				aux = CGUserCareer.m_nQuickDrawBestScore;
			else if (CGEngine.m_nCurrentMode == 3)
				aux = CGUserCareer.m_nCherryBombBestScore;
			
			// The stored best is shown only if it beats the current score, so a new record shows
			// live. For example, a stored 1200 against a current 1500 shows 1500.
			if(aux > CGLevelStats.m_nScore)
			   m_BestResult.setText(ApplicationData.defaultFont.encodeDynamicString(""+aux));
			else
				m_BestResult.setText(ApplicationData.defaultFont.encodeDynamicString(CGLevelStats.m_ScoreString));
			   
		}
		
		cd0 = (UIStaticText)findByID(ID_STATIC_POWER0);
		if (cd0 != null)
		{
			cd0.setAlignment(3);
			cd0.SetFontID(0);
			cd0.setFontSize(34.0F);
			// The countdown labels start empty and are filled in by onUpdate.
			cd0.setText("");
		}
		
		cd1 = (UIStaticText)findByID(ID_STATIC_POWER1);
		if (cd1 != null)
		{
			cd1.setAlignment(3);
			cd1.SetFontID(0);
			cd1.setFontSize(34.0F);
			cd1.setText("");
		}
		
		st_time = (UIStaticText)findByID(ID_STATIC_TIME);
		if(st_time != null)
		{
			st_time.setFontSize(35.0F);
			st_time.setAlignment(10);
		}
		
		m_LifeTextures = new CGTexture[2];
		m_LifeTextures[0] = TextureManager.AddTexture ("/menu/h_0.png");
		m_LifeTextures[1] = TextureManager.AddTexture ("/menu/h_0_1.png");
		
		// A negative type means the slot is empty. In that case power0 stays null, and every later
		// use of power0 or cd0 sits behind the same powers[0] >= 0 check.
		powers[0] = PowerUpManager.GetCurrentActivePowerupType(0);
		if(powers[0]>=0)
		{
			// Power-up button
			power0 = (UIButton)findByID(ID_BUTTON_POWER0);
			CGTexture normalOn = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[powers[0]]);
			CGTexture normalOff = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupInactiveTextures[powers[0]]);
			
			// The selected texture is the same as the normal one. The inactive texture appears
			// when setActive(false) is called in onUpdate.
			power0.changeNormalTextures(normalOn);
			power0.changeSelectedTextures(normalOn);
			
			power0.changeInactiveTextures(normalOff);
	    
		}
		else
		{
			// An empty slot hides the element with id 4. Slot 1 uses id 5.
			findByID(4).setVisible(false);
		}
		
		powers[1] = PowerUpManager.GetCurrentActivePowerupType(1);
		if(powers[1]>=0)
		{
			// Power-up button
			power1 = (UIButton)findByID(ID_BUTTON_POWER1);
			CGTexture normalOn = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[powers[1]]);
			CGTexture normalOff = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupInactiveTextures[powers[1]]);
			
			power1.changeNormalTextures(normalOn);
			power1.changeSelectedTextures(normalOn);
			
			power1.changeInactiveTextures(normalOff);
			
		}
		else
		{
			findByID(5).setVisible(false);
		}
		
		// The value 2000 does not equal eExtCommandClearParticle, so this class's onExternalMethod
		// takes no action for it.
		onExternalMethod(2000);
	}

	//game screen implementation
	@Override
	public void onUpdate (int lastGameDeltaTime)
	{
		super.onUpdate (lastGameDeltaTime);
		
		// m_Result is used here without the constructor's null check, so the layout must contain
		// ID_STATIC_SCORE.
		m_Result.setText(ApplicationData.defaultFont.encodeDynamicString(CGLevelStats.m_ScoreString));
		
		if (m_BestResult != null)
		{
			m_BestResult.setAlignment(6);
			m_BestResult.SetFontID(0);
			m_BestResult.setFontSize(30.0F);
			
			int aux =  CGUserCareer.m_nArcadeBestScore;
			
			if(CGEngine.m_nCurrentMode == 2)
				aux =  CGUserCareer.m_nZenBestScore;
			else if (CGEngine.m_nCurrentMode == 4)
				aux =  CGUserCareer.m_nQuickDrawBestScore;
			else if (CGEngine.m_nCurrentMode == 3)
				aux =  CGUserCareer.m_nCherryBombBestScore;
			
			if( aux > CGLevelStats.m_nScore)
			   m_BestResult.setText(ApplicationData.defaultFont.encodeDynamicString(""+aux));
			else
				m_BestResult.setText(ApplicationData.defaultFont.encodeDynamicString(CGLevelStats.m_ScoreString));
			
		}
		
		if(powers[0]>=0)
		{
			// The button's active state is refreshed every frame from PowerUpManager.CanUse.
			power0.setActive(PowerUpManager.CanUse(powers[0]));
			
			int timeRemaining = PowerUpManager.GetCurrentActivePowerupTime(0);
			if(timeRemaining <0)
			{
				// A countdown is shown only while the remaining time is negative. Integer division
				// truncates toward zero, so -2500 displays as "-2".
				cd0.setText(ApplicationData.defaultFont.encodeDynamicString(""+(timeRemaining/1000)));
			}
			else
			{
				cd0.setText(ApplicationData.defaultFont.encodeDynamicString(""));
			}
			
			//update the particle
			if (UIScreen.GetCurrentScreen() == this && m_bCanCreateDynamic)
			{
				if (PowerUpManager.IsInUse(powers[0]))
				{
					if (m_Dynamic00 != null) 
					{
						CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
						m_Dynamic00 = null;
					}
					
					// The null check keeps at most one effect per slot instead of adding a new one
					// every frame.
					if (m_Dynamic0 == null)
					{
						m_Dynamic0 = CGDynamicObj.AddToCurrentDynamics("power_ready.do",cd0.left + cd0.width / 2.0F, cd0.top + cd0.height / 2.0F,
			                    0.0f, 1);
					}
				}
				else
				{
					// Once the power-up is no longer in use, its effect is removed and the handle
					// cleared so it can be added again.
					if (m_Dynamic0 != null) 
					{
						CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic0, '0');
						m_Dynamic0 = null;
					}
						
				}
			}
			
		}
		
		if(powers[1]>=0)
		{
			power1.setActive(PowerUpManager.CanUse(powers[1]));
			
			int timeRemaining = PowerUpManager.GetCurrentActivePowerupTime(1);
			if(timeRemaining <0)
			{
				cd1.setText(ApplicationData.defaultFont.encodeDynamicString(""+(timeRemaining/1000)));
			}
			else
			{
				cd1.setText(ApplicationData.defaultFont.encodeDynamicString(""));
			}
			
			//update the particle
			if (UIScreen.GetCurrentScreen() == this && m_bCanCreateDynamic)
			{
				// Slot 1 keeps its own effect in m_Dynamic1, as slot 0 does in m_Dynamic0.
				if (PowerUpManager.IsInUse(powers[1]))
				{
					if (m_Dynamic00 != null) 
					{
						CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
						m_Dynamic00 = null;
					}
					
					if (m_Dynamic1 == null)
					{
						m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("power_ready.do",cd1.left + cd1.width / 2.0F, cd1.top + cd1.height / 2.0F,
			                    0.0f, 1);
					}
				}
				else
				{
					if (m_Dynamic1 != null) 
					{
						CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
						m_Dynamic1 = null;
					}
					
				}
			}
			
		}
		
		if (st_time != null)
		{
			// In mode 1 the time shows at or below eDefaultArcadeTime, in mode 4 at or below 2.5
			// times that value, and in other modes at or below half of it. Outside those ranges
			// the label keeps whatever it last showed.
			if(CGEngine.m_nCurrentMode == 1 && CGLevelStats.m_nArcadeTimeInMs <= CGEngine.eDefaultArcadeTime )
				st_time.setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.defaultFont.makeTimeCharsShort(CGLevelStats.m_nArcadeTimeInMs)));
			else if (CGEngine.m_nCurrentMode == 4 && CGLevelStats.m_nArcadeTimeInMs <= CGEngine.eDefaultArcadeTime * 2.5f)
				st_time.setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.defaultFont.makeTimeCharsShort(CGLevelStats.m_nArcadeTimeInMs)));
			else if(CGLevelStats.m_nArcadeTimeInMs <= CGEngine.eDefaultArcadeTime/2)
				st_time.setText(ApplicationData.defaultFont.encodeDynamicString(ApplicationData.defaultFont.makeTimeCharsShort(CGLevelStats.m_nArcadeTimeInMs)));
				
			// At 300 ms or less no new effects can be created. Effects that already exist are not
			// removed by this line.
			if(CGLevelStats.m_nArcadeTimeInMs > 300)
				m_bCanCreateDynamic = true;
			else
				m_bCanCreateDynamic = false;
		}
	}

	@Override
	public boolean onTouchDownAction (int id)
	{
		// Touch-down is never consumed; actions fire only on touch-up.
		return false;
	}

	@Override
	public boolean onTouchUpAction (int id)
	{
		if (id == ID_BUTTON_PAUSE)
		{
			//Sursul pentru butonul back
			CGSoundSystem.Play (2, false);
			onBack ();
			return true;
		}
		else if (id == ID_BUTTON_POWER0)
		{
			// A power-up starts only after the pre-start time has passed and while the game is not
			// over. The touch is consumed either way. The sound id is the power-up type plus 22.
			if(CGLevelStats.m_nTimeStatsInMs > CGEngine.m_nTimeBeforeStart && CGEngine.m_bGameOver == false)
			{
				CGSoundSystem.Play (powers[0] + 22, false);
				PowerUpManager.StartActivePowerup(0);
			}
			
			return true;
		}
		else if (id == ID_BUTTON_POWER1)
		{
			if(CGLevelStats.m_nTimeStatsInMs > CGEngine.m_nTimeBeforeStart && CGEngine.m_bGameOver == false)
			{
				CGSoundSystem.Play (powers[1] + 22, false);
				PowerUpManager.StartActivePowerup(1);
			}
			
			return true;
		}

		return false;
	}

	@Override
	public void onBack ()
	{
		// The pause flag is set before the pause screen takes over.
		CGEngine.m_bPause = true;

		UIScreen.SetNextScreen (new LevelPauseScreen ());
		UIScreen.GetNextScreen ().setParent (this);

		readyForClose = true;

		// The pause screen becomes current at once and the next-screen slot is cleared, so no
		// queued transition runs. The pause screen's parent is this HUD.
		UIScreen.SetCurrentScreen (UIScreen.GetNextScreen ());
		UIScreen.SetNextScreen (null);
		
		// Effects are removed so they do not stay on screen over the pause menu.
		if (m_Dynamic00 != null) 
		{
			CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
			m_Dynamic00 = null;
		}
		
		if (m_Dynamic0 != null)
		{
			CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic0, '0');
			m_Dynamic0 = null;
		}
		
		if (m_Dynamic1 != null)
		{
			CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
			m_Dynamic1 = null;
		}
		
		readyForClose = true;
	}

	@Override
	public void onExternalMethod (int command)
	{
		// Besides removing the effects, this turns off effect creation until onUpdate sees more
		// than 300 ms left.
		if (command == eExtCommandClearParticle)
		{
			m_bCanCreateDynamic = false;
			if (m_Dynamic00 != null)
			{
				CGDynamicObj.RemoveFromCurrentDynamics (m_Dynamic00,
						'0');
				m_Dynamic00 = null;
			}
			if (m_Dynamic0 != null)
			{
				CGDynamicObj.RemoveFromCurrentDynamics (m_Dynamic0,
						'0');
				m_Dynamic0 = null;
			}
			if (m_Dynamic1 != null)
			{
				CGDynamicObj.RemoveFromCurrentDynamics (m_Dynamic1,
						'0');
				m_Dynamic1 = null;
			}
		}
	}

	//ID's for button
	public static final int	ID_BUTTON_PAUSE			= 101;
	public static final int	ID_BUTTON_POWER0		= 8;
	public static final int	ID_BUTTON_POWER1		= 9;

	public static final int ID_STATIC_SCORE			= 205;
	public final static int	ID_STATIC_POWER0		= 206;
	public final static int	ID_STATIC_POWER1		= 207;
	public static final int	ID_STATIC_BESTSCORE		= 215;
	public final static int	ID_STATIC_TIME			= 210;
	
	public final static int	eExtCommandClearParticle = 1111;
	
	/**
	 * These are the effect handles onUpdate adds and removes; m_Dynamic0 and m_Dynamic1 each
	 * belong to one slot.
	 */
	CGDynamicObj m_Dynamic00 = null;
	CGDynamicObj m_Dynamic0 = null;
	CGDynamicObj m_Dynamic1 = null;

	CGTexture[]   m_LifeTextures 	= null;
	CGTexture[]   m_ComboTextures 	= null;

	UIStaticText m_Result 	= null; 
	UIStaticText m_BestResult = null;
	
	UIStaticText cd0 = null;
	UIStaticText cd1 = null;
	
	UIStaticText st_time = null;

	UIButton power0 = null;
	UIButton power1 = null;
	
	/**
	 * These are the power-up types per slot, read once in the constructor. A negative value marks
	 * an empty slot.
	 */
	int[]	powers = new int[2];
	
	/**
	 * The flag starts true, so effects can appear before onUpdate first checks the time.
	 */
	boolean m_bCanCreateDynamic = true;
}
