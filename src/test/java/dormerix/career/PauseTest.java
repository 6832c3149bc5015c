/*
 * Checks each way a career level can be paused and left while a powerup is in use. The level
 * starts with powerup 0 held twice and taken into slot 0, and the slot is used before every pause.
 * The pause button, the back key and a pause and resume of the app must each lead to the pause
 * screen with the level clock stopped, and options must return to it. Restarting and quitting must
 * each charge one use of the powerup, so its quantity falls from 2 to 1 to 0 while its use counter
 * reaches 2.
 */
package dormerix.career;

import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LevelPauseScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.OptionsScreen;
import dormerix.project_gui.QuitLevelScreen;
import dormerix.project_gui.RestartLevelScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PauseTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	private static void assertStopped()
	{
		// A stopped game both has the pause flag set and keeps the level's time stats fixed over
		// 300 ms of frames.
		assertTrue(CGEngine.m_bPause);
		int t = CGLevelStats.m_nTimeStatsInMs;
		Device.run(300);
		assertEquals(t, CGLevelStats.m_nTimeStatsInMs);
	}

	@Test
	public void pauseResumeOptionsRestartAndQuitChargingTheUsedPowerup()
	{
		CGUserCareer.Reset();
		PowerUpManager.Reset();
		PowerUpManager.GetPowerup(0).m_nQuantity = 2;
		Play.startLevel(1, 1, 0);
		Device.run(3200);
		Play.tap(8);                                            // freeze, in slot 0
		assertTrue(PowerUpManager.powerUsed[0]);

		// the pause button, the back key and a pause of the app each stop the game; resume carries on
		Play.tapTo(101, LevelPauseScreen.class);
		assertStopped();
		Play.tapTo(126, HudScreen.class);
		int t = CGLevelStats.m_nTimeStatsInMs;
		Device.run(300);
		// After resume the time stats must grow again over the same 300 ms.
		assertTrue(CGLevelStats.m_nTimeStatsInMs > t);
		Device.back();
		assertTrue(Device.runUntil(LevelPauseScreen.class, 500));
		Play.tapTo(126, HudScreen.class);
		Device.pause();
		Device.resume();
		// A resumed app comes back to the pause screen, not to the game.
		assertTrue(Device.runUntil(LevelPauseScreen.class, 500));
		assertStopped();

		// options in game, and back
		Play.tapTo(127, OptionsScreen.class);
		Device.back();
		assertTrue(Device.runUntil(LevelPauseScreen.class, 1000));

		// restart (yes) reloads the level and charges the used slot
		Play.tapTo(125, RestartLevelScreen.class);
		Play.tapTo(100, LoadingScreen.class);
		assertTrue(Device.runUntil(HudScreen.class, 3000));
		// startLevel(1, 1) is level index 0, so the restart reloads the same level.
		assertEquals(0, CGEngine.m_nCurrentLevel);
		// Two held, one charged by the restart, leaves 1; the slot is free again for the next use.
		assertEquals(1, PowerUpManager.GetPowerup(0).m_nQuantity);
		assertFalse(PowerUpManager.powerUsed[0]);

		// quit (yes) goes to the main menu and charges the slot used again
		Device.run(3200);
		Play.tap(8);
		Play.tapTo(101, LevelPauseScreen.class);
		Play.tapTo(128, QuitLevelScreen.class);
		Play.tapTo(100, MainMenuScreen.class);
		assertEquals(0, PowerUpManager.GetPowerup(0).m_nQuantity);
		// The use counter counts both charged uses, the one before the restart and the one before
		// the quit.
		assertEquals(2, PowerUpManager.GetPowerup(0).GetCounterOfUse());
	}
}
