/*
 * Plays the game under Robolectric to check achievements. Finishing level 1-1 unlocks achievements
 * whose popups show in turn and then close, and the achievements screen lists the first. A forced
 * win in world 3 unlocks only that world's achievement, and a Reset then Load after a pause gives
 * the unlocks back. A second test checks that a text field draws in the colour passed to draw.
 */
package dormerix.career;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.AchievementsScreen;
import dormerix.project_gui.LevelWinScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/**
	 * Sums the per-kind counts, so {2, 0, 3} gives 5; only a nonzero total matters here.
	 */
	private static int fruitsKilled()
	{
		int n = 0;
		for (int k : CGAchievements.fruitsKilled)
			n += k;
		return n;
	}

	@Test
	public void playUnlocksAchievementsWithOnePopupEachListedAndStored()
	{
		CGUserCareer.Reset();
		CGAchievements.Reset();
		Play.startLevel(1, 1);
		assertTrue(Play.sliceUntil(LevelWinScreen.class, 40000));
		assertTrue(fruitsKilled() > 0);
		assertTrue(CGAchievements.gameTime > 10000);
		assertTrue(CGAchievements.isAchievementCompleted(CGAchievements.eFinishFirstLevel));
		assertTrue(AchievementPopup.IsEnabled());
		// Device.run steps 16 ms frames while t < 6000, 375 of them, giving the queued popups
		// about six seconds of the game's clock to show and close.
		Device.run(6000);                                        // the popups of this level, one after another
		assertFalse(AchievementPopup.IsEnabled());
		CGAchievements.CompleteFinishFirstLevel();               // already unlocked: no second popup
		assertFalse(AchievementPopup.IsEnabled());

		Play.tapTo(40, MainMenuScreen.class);
		Play.tapTo(121, AchievementsScreen.class);
		assertTrue(Play.control(8).getVisible());                // the first one, unlocked
		Play.tap(50);
		assertFalse(Play.control(8).getVisible());

		// world 3 completed: its achievement, not those of worlds 4 and 5
		Start.toMainMenu();
		for (int i = 0; i < 35; i++)
			CGUserCareer.arrLevelStats[i].m_nStars = 1;
		CGUserCareer.m_nAdventureLevel = 35;
		Play.startLevel(3, 12);
		CGLevelStats.m_nScore = 100000;
		// The win is raised directly with a set score instead of by play; runUntil then allows up
		// to 313 frames of 16 ms for the win screen to appear.
		CGEngine.EventWin();
		assertTrue(Device.runUntil(LevelWinScreen.class, 5000));
		assertTrue(CGAchievements.isAchievementCompleted(CGAchievements.eStage3Completed));
		assertFalse(CGAchievements.isAchievementCompleted(CGAchievements.eStage4Completed));
		assertFalse(CGAchievements.isAchievementCompleted(CGAchievements.eStage5Completed));

		// they are in the store after a pause
		Device.pause();
		// Clearing and reloading after the pause shows that both unlocks reached the store, not
		// only memory.
		CGAchievements.Reset();
		CGAchievements.Load();
		assertTrue(CGAchievements.isAchievementCompleted(CGAchievements.eFinishFirstLevel));
		assertTrue(CGAchievements.isAchievementCompleted(CGAchievements.eStage3Completed));
		Device.resume();
	}

	@Test
	public void thePopupsTextDrawsInItsOwnColourWhateverTheFontHadBefore()
	{
		UIStaticTextField field = new UIStaticTextField(144, 374, 512, 96);
		field.setFontSize(22);
		field.setText(ApplicationData.defaultFont.encodeDynamicString("Done"));
		ApplicationData.defaultFont.SetColorRGBA(1, 1, 1, 0.25f);     // as a fading text leaves the font
		// glCalls records only while draw runs; each 255 component must arrive as 1f and each 0 as
		// 0f, and the boxed Floats must match exactly.
		List<Object[]> colours = Device.glCalls("glColor4f", () -> field.draw(255, 0, 0, 255));
		// Keeps the loop below from passing with no recorded calls.
		assertFalse(colours.isEmpty());
		for (Object[] colour : colours)
			assertArrayEquals(new Object[] { 1f, 0f, 0f, 1f }, colour);
	}
}
