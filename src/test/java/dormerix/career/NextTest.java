package dormerix.career;

import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.EndOfCareerScreen;
import dormerix.project_gui.LevelWinScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectPowerupScreen;
import dormerix.project_gui.StoryScreen;
import dormerix.project_gui.World2UnlockedScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NextTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/** The level is won at once with three stars' score: its play is PlayTest's and ResultTest's subject. */
	private static void winAtOnce(int world, int level)
	{
		Play.startLevel(world, level);
		CGLevelStats.m_nScore = 100000;
		CGEngine.EventWin();
		assertTrue(Device.runUntil(LevelWinScreen.class, 5000));
	}

	@Test
	public void nextGoesToTheNextLevelThroughANewWorldToTheEndOfTheCareer()
	{
		CGUserCareer.Reset();
		winAtOnce(1, 1);
		Play.tapTo(60, SelectPowerupScreen.class);
		// Levels count from 0, so 1 is 1-2.
		assertEquals(1, CGEngine.m_nCurrentLevel);

		// the last level of world 1: its story, world 2 unlocked, world 2's story, then 2-1
		Start.toMainMenu();
		// Index 11 is 1-12, the last level of world 1.
		CGUserCareer.m_nAdventureLevel = 11;
		winAtOnce(1, 12);
		Play.tapTo(60, StoryScreen.class);
		Play.tapTo(300, World2UnlockedScreen.class);
		Play.tapTo(300, StoryScreen.class);
		Play.tapTo(300, SelectPowerupScreen.class);
		// Galaxy 1, level 0 is 2-1.
		assertEquals(1, CGEngine.m_nCurrentGalaxy);
		assertEquals(0, CGEngine.m_nCurrentLevel);

		// the last level of world 5: the last story, the end of the career, the main menu
		Start.toMainMenu();
		// Index 59 is 5-12. Winning it makes 60, all 5 × 12 levels.
		CGUserCareer.m_nAdventureLevel = 59;
		winAtOnce(5, 12);
		Play.tapTo(60, StoryScreen.class);
		Play.tapTo(300, EndOfCareerScreen.class);
		Play.tapTo(300, MainMenuScreen.class);
		assertEquals(60, CGUserCareer.m_nAdventureLevel);
	}
}
