/*
 * Plays three timed modes in turn from the mode screen through each mode's one-time tutorial, with
 * play doing the same walk for every mode: it checks the engine's mode number and starting clock,
 * lets pieces fall and then slices fruit, ends the clock by hand and checks the result screen's
 * score. The counts play returns let the test tell the modes apart by their rules, and the saved
 * best score of each mode must then be above zero. A last pass shows that a mode whose tutorial
 * was seen starts without it.
 */
package dormerix.arcade;

import dormerix.career.Play;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.Fruit;
import dormerix.project_gui.HudArcadeScreen;
import dormerix.project_gui.LevelLostArcadeScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.TutorialCherryBombScreen;
import dormerix.project_gui.TutorialQuickDrawScreen;
import dormerix.project_gui.TutorialZenScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimedModesTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/** Plays a mode from the mode screen through its tutorial; returns the time lost to misses and the bombs seen. */
	private static int[] play(int button, Class<? extends UIScreen> tutorial, int mode, int clock)
	{
		Play.tapTo(100, SelectModeScreen.class);
		Play.tapTo(button, tutorial);
		Play.tapTo(101, LoadingScreen.class);
		assertTrue(Device.runUntil(HudArcadeScreen.class, 3000));
		assertEquals(mode, CGEngine.m_nCurrentMode);
		// With a delta of 1000, a 63000 start passes for any clock from 62000 to 64000.
		assertEquals(clock, CGLevelStats.m_nArcadeTimeInMs, 1000);
		// The counts go by frames, not by pieces: a bomb in flight for twenty frames adds twenty
		// to bombs.
		int lost = 0, bombs = 0, fruits = 0;
		for (int t = 0; t < 6000; t += Device.FRAME_MS)
		{
			int time = CGLevelStats.m_nArcadeTimeInMs;
			for (Fruit f : Play.flying())
				if (f.m_nType == 7) bombs++; else fruits++;
			if (t < 2500 || !Play.slice(false))                  // first let some fruit fall
				Device.frame();
			int drop = time - CGLevelStats.m_nArcadeTimeInMs;
			if (drop > 1000 && drop < 4000)                      // a miss costs 2 s, a sliced bomb 5 s
				lost += drop;
		}
		assertTrue(fruits > 0 && CGLevelStats.m_nScore > 0);
		CGLevelStats.m_nArcadeTimeInMs = 300;                    // the clock runs out at once
		assertTrue(Device.runUntil(LevelLostArcadeScreen.class, 5000));
		Device.run(2800);
		assertEquals("" + CGLevelStats.m_nScore, Play.text(17));
		Play.tapTo(40, MainMenuScreen.class);
		// The order lost, bombs, fruits is what the test reads as [0], [1] and [2].
		return new int[] { lost, bombs, fruits };
	}

	@Test
	public void zenQuickDrawAndCherryBombEachToItsResultAndItsOwnBest()
	{
		CGUserCareer.Reset();
		CGUserCareer.showTutorial = false;

		// Button 160 leads to mode 2 with a 63000 ms clock.
		int[] zen = play(160, TutorialZenScreen.class, 2, 63000);
		assertEquals("zen: no bombs", 0, zen[1]);
		assertTrue(CGUserCareer.m_nZenBestScore > 0);

		int[] quick = play(150, TutorialQuickDrawScreen.class, 4, 303000);
		// Slot 0 holds only the 1 to 4 s drops, which are the miss penalties.
		assertEquals("quick draw: misses are free", 0, quick[0]);
		assertTrue(CGUserCareer.m_nQuickDrawBestScore > 0);

		int[] cherry = play(140, TutorialCherryBombScreen.class, 3, 63000);
		// Frames showing bombs must outnumber frames showing fruit.
		assertTrue("cherry bomb: mostly bombs", cherry[1] > cherry[2]);
		assertTrue(CGUserCareer.m_nCherryBombBestScore > 0);

		// each tutorial shows once: the modes now start at once
		Play.tapTo(100, SelectModeScreen.class);
		// LoadingScreen follows the tap directly, so no tutorial came between.
		Play.tapTo(160, LoadingScreen.class);
		assertTrue(Device.runUntil(HudArcadeScreen.class, 3000));
	}
}
