/*
 * Runs one game session on top of the base Game loop. init seeds the random generator, loads
 * mission, power-up, career and achievement data, and sets up the particle system and its
 * templates before starting CGEngine. Map loading is split across calls: startLoading resets
 * textures, the renderer and the step counter. Each later stepLoading call then runs one stage on
 * a shared DataInputStream, and endLoading picks the HUD. Each frame is passed to CGEngine, and
 * each drag is turned into a segment in engine coordinates for CGEngine.CheckTouch and, in screen
 * coordinates, for FingerTrailManager.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudArcadeScreen;
import dormerix.project_gui.HudScreen;
import dormerix.system.FileManager;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.io.InputStream;

public class MyGame extends Game
{
	public static final int NUM_WAVES = 10;
	//class attributes
	public WorldMap m_WorldMap = null;
	
	// stream of the map file, set while loading
	protected DataInputStream m_dis = null;
	/**
	 * Index of the next stage stepLoading runs: 0 opens the file, 1 reads the world map, 2 to 5
	 * run CGEngine.Load1 to Load4, and 6 or more does nothing and still returns 1; startLoading
	 * sets it back to 0.
	 */
	public int m_nLoadingStepNr = 0;	
	
	//constructor
	public MyGame()
	{
	}

	//------------
	//METHODS
	//------------
	
	// loading
	@Override
	public int init( )
	{		
		// global init
		RandSync.Init();
		// The long time is cast to int before the remainder, so the seed falls in -999..999; for
		// example an int value of 1234567 gives 567.
		RandSync.SetStartValue((int)System.currentTimeMillis() % 1000);
		MissionManager.Init();

		// XML parameters are read before PowerUpManager.Load, and the career is reset before Load
		// applies stored data to it.
		PowerUpManager.LoadParamsFromXML();
		CGUserCareer.Reset();
		CGUserCareer.Load();
		CGAchievements.Load();
		PowerUpManager.Load();
		
		// The particle system is initialized and given its planar object and global scale here,
		// before AddParticles creates any templates from it.
		CGDynamicObj.Initialize();
		CGDynamicObj.SetParticlePlanarObject( new CGParticlePlanarObject() );
		CGDynamicObj.SetGlobalScale(30.0f);
		
		AddParticles();
		// init reports whatever CGEngine.Init returns.
		return CGEngine.Init();
	}	
	
	/**
	 * Registers each particle template from its resource path under a name equal to its file name.
	 * The level-cleared, level-failed and time-up templates also get a caption image chosen by
	 * Options.languageID on their emitter 2.
	 */
	public void AddParticles()
	{
		// combo emitters
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x2.do", "combo_x2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x3.do", "combo_x3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x4.do", "combo_x4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x5.do", "combo_x5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x6.do", "combo_x6.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x7.do", "combo_x7.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x8.do", "combo_x8.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x9.do", "combo_x9.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/combo_x10.do","combo_x10.do" );
				
		// Splatter templates form a 5 by 7 grid named splatter_row_column, 35 in all.
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_0.do","splatter_0_0.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_1.do","splatter_0_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_2.do","splatter_0_2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_3.do","splatter_0_3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_4.do","splatter_0_4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_5.do","splatter_0_5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_0_6.do","splatter_0_6.do" );

		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_0.do","splatter_1_0.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_1.do","splatter_1_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_2.do","splatter_1_2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_3.do","splatter_1_3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_4.do","splatter_1_4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_5.do","splatter_1_5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_1_6.do","splatter_1_6.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_0.do","splatter_2_0.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_1.do","splatter_2_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_2.do","splatter_2_2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_3.do","splatter_2_3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_4.do","splatter_2_4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_5.do","splatter_2_5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_2_6.do","splatter_2_6.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_0.do","splatter_3_0.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_1.do","splatter_3_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_2.do","splatter_3_2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_3.do","splatter_3_3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_4.do","splatter_3_4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_5.do","splatter_3_5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_3_6.do","splatter_3_6.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_0.do","splatter_4_0.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_1.do","splatter_4_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_2.do","splatter_4_2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_3.do","splatter_4_3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_4.do","splatter_4_4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_5.do","splatter_4_5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_4_6.do","splatter_4_6.do" );
					
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_bomb.do", "splatter_bomb.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_bomb_inactive.do","splatter_bomb_inactive.do");				
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/splatter_evil.do", "splatter_evil.do" );

		CGDynamicObj.CreateDynamicObjectTemplate("/DO/frenzy_start.do", "frenzy_start.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/life_tap.do", "life_tap.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/time_tap.do", "time_tap.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/knife.do", "knife.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/knife_super.do", "knife_super.do" );		
		
		// score obj	
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_10.do", "score_10.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_15.do", "score_15.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_20.do", "score_20.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_25.do", "score_25.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_30.do", "score_30.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_35.do", "score_35.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_40.do", "score_40.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_45.do", "score_45.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_50.do", "score_50.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_55.do", "score_55.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_60.do", "score_60.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_65.do", "score_65.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_70.do", "score_70.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/score_-20.do", "score_-20.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/time_-2.do", "time_-2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/time_-5.do", "time_-5.do" );
	
		// power fruit	
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/frenzy_run.do", "frenzy_run.do" );
		
		// Nine power-run templates, indexed 0 to 8.
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_0.do", "power_run_0.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_1.do", "power_run_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_2.do", "power_run_2.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_3.do", "power_run_3.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_4.do", "power_run_4.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_5.do", "power_run_5.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_6.do", "power_run_6.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_7.do", "power_run_7.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_run_8.do", "power_run_8.do" );
	
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_start.do", "lvl_start.do" );
		
		// tutorial
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_fruit_1.do", "tut_fruit_1.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_fruit_2.do", "tut_fruit_2.do" );			
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_heart.do", "tut_heart.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_time.do", "tut_time.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_fruit_1_arcade.do", "tut_fruit_1_arcade.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_slice.do", "tut_slice.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_new_record.do", "lvl_new_record.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_ready.do", "power_ready.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/power_activated.do", "power_activated.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_fruit_halves.do", "tut_fruit_halves.do" );
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tut_bombs_no_slice.do", "tut_bombs_no_slice.do" );
		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/powerup_unlocked.do", "powerup_unlocked.do" );
		
		// lvl win
		CGDynamicObj levelWinObj = CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_win.do", "lvl_win.do" );
		// Language IDs 0 to 7 each pick one localized image; ID 0 uses the file name without a
		// language suffix, for example level_cleared.png, and ID 1 uses level_cleared_de.png.
		CGTexture texture = null;
		
		if (Options.languageID == 0)
		{			
			texture = TextureManager.AddTexture("/Particles/level_cleared.png");
		}
		else
		if (Options.languageID == 1)
		{			
			texture = TextureManager.AddTexture("/Particles/level_cleared_de.png");
		}
		else
		if (Options.languageID == 2)
		{			
			texture = TextureManager.AddTexture("/Particles/level_cleared_fr.png");
		}
		else
		if (Options.languageID == 3) 
		{
			texture = TextureManager.AddTexture("/Particles/level_cleared_it.png");
		}
		else
		if (Options.languageID == 4)
		{			
			texture = TextureManager.AddTexture("/Particles/level_cleared_sp.png");
		}
		else
		if (Options.languageID == 5)
		{
			texture = TextureManager.AddTexture("/Particles/level_cleared_pt.png");
		}
		else
		if (Options.languageID == 6)
		{
			texture = TextureManager.AddTexture("/Particles/level_cleared_br.png");
		}
		else
		if (Options.languageID == 7)
		{
			texture = TextureManager.AddTexture("/Particles/level_cleared_ru.png");
		}
	
		// Emitter 2 of the level-cleared template receives the caption texture chosen above.
		levelWinObj.GetEmiter(2).SetTexture(texture);
		
		// lvl lost
		CGDynamicObj levelLostObj = CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_lost.do", "lvl_lost.do" );
		// Same language mapping as above, using the level-failed images.
		if (Options.languageID == 0)
		{			
			texture = TextureManager.AddTexture("/Particles/level_failed.png");
		}
		else
		if (Options.languageID == 1)
		{			
			texture = TextureManager.AddTexture("/Particles/level_failed_de.png");
		}
		else
		if (Options.languageID == 2)
		{			
			texture = TextureManager.AddTexture("/Particles/level_failed_fr.png");
		}
		else
		if (Options.languageID == 3) 
		{
			texture = TextureManager.AddTexture("/Particles/level_failed_it.png");
		}
		else
		if (Options.languageID == 4)
		{			
			texture = TextureManager.AddTexture("/Particles/level_failed_sp.png");
		}
		else
		if (Options.languageID == 5)
		{
			texture = TextureManager.AddTexture("/Particles/level_failed_pt.png");
		}
		else
		if (Options.languageID == 6)
		{
			texture = TextureManager.AddTexture("/Particles/level_failed_br.png");
		}
		else
		if (Options.languageID == 7)
		{
			texture = TextureManager.AddTexture("/Particles/level_failed_ru.png");
		}
		
		// Emitter 2 of the level-failed template receives the failed caption chosen above.
		levelLostObj.GetEmiter(2).SetTexture(texture);
		
		// level time up
		CGDynamicObj levelTimeUpObj = CGDynamicObj.CreateDynamicObjectTemplate("/DO/lvl_time_up.do", "lvl_time_up.do" );
		// Same language mapping again, using the time-up images.
		if (Options.languageID == 0)
		{			
			texture = TextureManager.AddTexture("/Particles/level_time_up.png");
		}
		else
		if (Options.languageID == 1)
		{			
			texture = TextureManager.AddTexture("/Particles/level_time_up_de.png");
		}
		else
		if (Options.languageID == 2)
		{			
			texture = TextureManager.AddTexture("/Particles/level_time_up_fr.png");
		}
		else
		if (Options.languageID == 3) 
		{
			texture = TextureManager.AddTexture("/Particles/level_time_up_it.png");
		}
		else
		if (Options.languageID == 4)
		{			
			texture = TextureManager.AddTexture("/Particles/level_time_up_sp.png");
		}
		else
		if (Options.languageID == 5)
		{
			texture = TextureManager.AddTexture("/Particles/level_time_up_pt.png");
		}
		else
		if (Options.languageID == 6)
		{
			texture = TextureManager.AddTexture("/Particles/level_time_up_br.png");
		}
		else
		if (Options.languageID == 7)
		{
			texture = TextureManager.AddTexture("/Particles/level_time_up_ru.png");
		}
		
		// Emitter 2 of the time-up template receives the time-up caption chosen above.
		levelTimeUpObj.GetEmiter(2).SetTexture(texture);		
	}
	
	//destroy
	@Override
	public void destroy( )
	{
		// Shutdown runs in order: the particle system is released, the career is saved, then the
		// engine is destroyed.
		CGDynamicObj.Uninitialize();
	
		CGUserCareer.Save();
		CGEngine.Destroy();
	}

	//method
	@Override
	public int startLoading(String startMapName)
	{
		// Clears textures and re-creates the renderer, drops any previous stream and rewinds the
		// step counter, so the next stepLoading call opens a file again.
		TextureManager.ClearTextures();
		CGEngineRenderer.Init();
		m_dis = null;
		m_nLoadingStepNr = 0;
		return 1;
	}

	
	// 1 - step done, 0 - missing file or loading error
	@Override
	public int stepLoading(String loadingInfo)
	{
		try
		{
		// Stage 0 opens the file named by loadingInfo. If no stream comes back it returns 0
		// without advancing, so the next call tries to open it again.
		if (m_nLoadingStepNr == 0)
			{
				InputStream is = FileManager.OpenFile(loadingInfo);
				
				if(is == null)
				{
					return 0;
				}
					
					
				m_dis = new DataInputStream(is);
				m_nLoadingStepNr = 1;
			}
		else if (m_nLoadingStepNr == 1)
			{
				// Stages 1 to 5 read one after another from the same stream, so the map and the
				// four engine parts must appear in the file in this order.
				if (m_dis != null)
				{
					// Each load creates a new WorldMap, replacing the one from any earlier load.
					m_WorldMap = new WorldMap();	
					m_WorldMap.Load(m_dis);
				}
				m_nLoadingStepNr = 2;
			}
			else if (m_nLoadingStepNr == 2)
			{
				// The counter advances even when there is no stream, so the stages still reach 6.
				if (m_dis != null)
					CGEngine.Load1(m_dis);
				m_nLoadingStepNr = 3;
			}
			else if (m_nLoadingStepNr == 3)
			{
				if (m_dis != null)
					CGEngine.Load2(m_dis);
				m_nLoadingStepNr = 4;
			}
			else if (m_nLoadingStepNr == 4)
			{
				if (m_dis != null)
					CGEngine.Load3(m_dis);
				m_nLoadingStepNr = 5;
			}
			else if (m_nLoadingStepNr == 5)
			{
				if (m_dis != null)
					CGEngine.Load4(m_dis);
				m_nLoadingStepNr = 6;
			}
		}
		catch (Exception e)
		{
			// Any exception logs the file name and returns 0. The step counter is only changed
			// after a stage succeeds, so it still points at the stage that threw.
			Log.DEBUG_LOG(16, "Engine " + loadingInfo + " loading error!!!");
			return 0;
		}
		return 1;
	}

	@Override
	public int endLoading( String loadingInfo )
	{

		// Engine mode 0 gets HudScreen and any other mode gets HudArcadeScreen.
		if (CGEngine.m_nCurrentMode == 0)
			UIScreen.SetNextScreen(new HudScreen());
		else
			UIScreen.SetNextScreen(new HudArcadeScreen());
	
		// Sets the global game mode to 4 and starts the in-game music for the current galaxy.
		ApplicationData.generalGameMode = 4;
		ApplicationData.PlayMusicInGame(CGEngine.m_nCurrentGalaxy);
				
		return 1;
	}
	
	//update
	@Override
	public void updateLogic(long nFrameTime)
	{	
		// The frame time is narrowed to int for the engine.
		CGEngine.Update((int)nFrameTime);		
	}
	
	//draw
	@Override
	public void drawGamePlay()
	{		
		// The world map is drawn first, so the engine's output is drawn over it.
		m_WorldMap.Render(0, 9, 0, 100);
		CGEngine.Render();	
		
	}
	
	// touch button key
	@Override
	public void processTouchCommand( TouchCommand touchCommand )
	{
			// On a press (onPressed 1), both stored points become the touch point, so the finger
			// trail gets a zero-length segment and no slice check runs.
			if(touchCommand.onPressed == 1)
			{
				m_nPrevLastTouchX = touchCommand.areaX;
				m_nPrevLastTouchY = touchCommand.areaY;
				
				m_nLastTouchX = touchCommand.areaX;
				m_nLastTouchY = touchCommand.areaY;
				
				FingerTrailManager.New(m_nPrevLastTouchX, 
					   m_nPrevLastTouchY, 
					   m_nLastTouchX, 
					   m_nLastTouchY);
			}
			else if(touchCommand.onPressed == 2)
			{
				// If a drag arrives with no stored point (still -1 after a release), the current
				// point is used, so the first segment has zero length.
				if (m_nLastTouchX < 0 || m_nLastTouchY < 0)
				{
					m_nLastTouchX = touchCommand.areaX;
					m_nLastTouchY = touchCommand.areaY;
				}
				
				// screen coordinates converted to engine coordinates
				int lastX = (int)((m_nLastTouchX - CGEngineRenderer.m_fScreenOffsetX)/ CGEngine.m_fEngineScale);
				int lastY = (int)((m_nLastTouchY - CGEngineRenderer.m_fScreenOffsetY)/ CGEngine.m_fEngineScale);
				int currX = (int)((touchCommand.areaX - CGEngineRenderer.m_fScreenOffsetX)/ CGEngine.m_fEngineScale);
				int currY = (int)((touchCommand.areaY - CGEngineRenderer.m_fScreenOffsetY)/ CGEngine.m_fEngineScale);
				
				// The engine checks the segment from the last point to this one in engine
				// coordinates, while the finger trail below gets raw screen coordinates.
				CGEngine.CheckTouch(lastX, lastY, currX, currY);
				
				// The last point moves into the previous point before being overwritten, so the
				// trail segment joins the two newest samples.
				m_nPrevLastTouchX = m_nLastTouchX;
				m_nPrevLastTouchY = m_nLastTouchY;
				
				m_nLastTouchX = touchCommand.areaX;
				m_nLastTouchY = touchCommand.areaY;
				
				FingerTrailManager.New(m_nPrevLastTouchX, 
									   m_nPrevLastTouchY, 
									   m_nLastTouchX, 
									   m_nLastTouchY);			}
			else
			{
				// Any other onPressed value clears all four stored coordinates to -1, so the next
				// drag starts a new segment.
				m_nLastTouchX = -1;
				m_nLastTouchY = -1;
				
				m_nPrevLastTouchX = -1;
				m_nPrevLastTouchY = -1;				
			}
	}
	
	/**
	 * Previous and last touch points in screen coordinates; -1 means no touch is in progress.
	 */
	public int m_nPrevLastTouchX = -1;
	public int m_nPrevLastTouchY = -1;
	
	public int m_nLastTouchX = -1;
	public int m_nLastTouchY = -1;
	
	public int m_nLastFlickX = -1;
	public int m_nLastFlickY = -1;
	
	// keys
	@Override
	public void processKeyCommand( KeyCommand keyCommand )
	{
		
	}
}
