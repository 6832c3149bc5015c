package dormerix.arcade;

import dormerix.career.Play;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.ExtraTimeManager;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.HudArcadeScreen;
import dormerix.project_gui.LevelLostArcadeScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.SelectPowerupScreen;
import dormerix.project_gui.SelectWorldScreenArcade;
import dormerix.project_gui.TutorialArcadeInfo1Screen;
import dormerix.project_gui.TutorialTimeScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArcadeTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/** Lets the clock run out at once: the rules were seen, the wait is not the subject. */
	private static void timeUp()
	{
		// A small positive time leaves the ending to the game's own countdown.
		CGLevelStats.m_nArcadeTimeInMs = 300;
		assertTrue(Device.runUntil(LevelLostArcadeScreen.class, 5000));
		Device.run(2800);                                        // the score counts up
	}

	/** How many "ready" effects of the powerup slots are on the screen. */
	@SuppressWarnings("unchecked")
	private static int readyEffects() throws ReflectiveOperationException
	{
		// The template name is private, so it is read by reflection on each call.
		Field name = CGDynamicObj.class.getDeclaredField("m_szTemplateName");
		name.setAccessible(true);
		int n = 0;
		for (CGDynamicObj d : (Vector<CGDynamicObj>) Play.seen(CGDynamicObj.class, "m_CurrentDynamicsArray"))
			if ("power_ready.do".equals(name.get(d)))
				n++;
		return n;
	}

	@Test
	public void aWorldTheTimeTutorialTheClockAndTheResultWithItsBestScore() throws Exception
	{
		CGUserCareer.Reset();
		CGUserCareer.showTutorial = false;
		Play.tapTo(100, SelectModeScreen.class);
		Play.tapTo(120, SelectWorldScreenArcade.class);
		// After Reset, world control 111 starts inactive.
		assertFalse(Play.control(111).getActive());
		Play.tapTo(110, TutorialTimeScreen.class);
		Device.run(2200);
		Device.swipe(300, 200, 500, 200);                        // the clock of the tutorial
		assertTrue(Device.runUntil(TutorialArcadeInfo1Screen.class, 2000));
		Play.tap(101);                                           // OK turns to the time page
		// The first OK must not start the level: no loading screen may appear within 600 ms.
		assertFalse(Device.runUntil(LoadingScreen.class, 600));
		Play.tapTo(101, LoadingScreen.class);
		assertTrue(Device.runUntil(HudArcadeScreen.class, 3000));
		// Index 1 now holds 1; setting it to -1 later skips the powerup tutorial.
		assertEquals(1, CGUserCareer.tutorialStateModes[1]);

		// a miss and a bomb take time off, a fruit scores, a sliced clock adds time
		boolean missed = false, bombed = false, clock = false;
		// Capped at 40 s of play, stopping as soon as all three effects have been seen.
		for (int t = 0; t < 40000 && !(missed && bombed && clock); t += Device.FRAME_MS)
		{
			int time = CGLevelStats.m_nArcadeTimeInMs, score = CGLevelStats.m_nScore;
			// Until a miss happens, only frames run, so no swipe disturbs the measured drop.
			if (!missed)
				Device.frame();
			else if (Play.sliceBonus(ExtraTimeManager.class, "m_nCurrentLifeTime"))
				clock |= CGLevelStats.m_nArcadeTimeInMs > time;
			else if (!bombed && Play.slice(true))
			{
				Device.frame();
				// Over one swipe and one frame, a bomb takes at least 5000 ms, far more than
				// ordinary ticking.
				bombed = time - CGLevelStats.m_nArcadeTimeInMs >= 5000;
			}
			else if (Play.slice(false))
			{
				Device.frame();
				// A fruit slice never lowers the score.
				assertTrue(CGLevelStats.m_nScore >= score);
			}
			else
				Device.frame();
			// Each pass is compared with its own starting time, so one frame's tick never reaches
			// 2000. A sliced bomb sets this too.
			missed |= time - CGLevelStats.m_nArcadeTimeInMs >= 2000;
		}
		assertTrue("a missed fruit takes time off", missed);
		assertTrue("a sliced bomb takes time off", bombed);
		assertTrue("a sliced clock adds time", clock);
		assertEquals("" + CGLevelStats.m_nScore, Play.text(205));
		assertTrue(CGLevelStats.m_nScore > 0);

		// at 0 the result: the score, a new best that is kept
		timeUp();
		int score = CGLevelStats.m_nScore;
		// Control 19 is visible on a new best and shows the best score.
		assertEquals("" + score, Play.text(17));
		assertTrue(Play.control(19).getVisible());
		assertEquals(score, CGUserCareer.m_nArcadeBestScore);

		// again, with two powerups: the one in use shows its ready effect, steady; this run scores
		// nothing, the best stays and shows
		CGUserCareer.tutorialStateModes[1] = -1;                // the powerup tutorial is seen
		CGUserCareer.m_nAdventureLevel = 3;
		PowerUpManager.GetPowerup(0).m_nQuantity = 1;
		PowerUpManager.GetPowerup(1).m_nQuantity = 1;
		Play.tapTo(60, SelectPowerupScreen.class);
		// 1030 and 1031 take powerups 0 and 1, the same 1030 + p that startLevel uses.
		Play.tap(1030);
		Play.tap(1031);
		Play.tapTo(110, LoadingScreen.class);
		assertTrue(Device.runUntil(HudArcadeScreen.class, 3000));
		// HUD text 215 shows the stored best from the start of the run.
		assertEquals("" + score, Play.text(215));
		Device.run(3200);
		// Press and release arrive within one frame, and the effect must appear exactly once.
		Play.quickTap(8);
		Device.run(200);
		assertEquals(1, readyEffects());
		timeUp();
		// Powerup 0 was spent by this run.
		assertEquals(0, PowerUpManager.GetPowerup(0).m_nQuantity);
		assertEquals("" + score, Play.text(19));
		assertEquals(score, CGUserCareer.m_nArcadeBestScore);
		Play.tapTo(40, MainMenuScreen.class);

		// the best scores are in the store after a pause
		Device.pause();
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(score, CGUserCareer.m_nArcadeBestScore);
		Device.resume();
	}
}
