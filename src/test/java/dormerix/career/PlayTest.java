/*
 * Drives career level 2-6 frame by frame and checks what slicing does to lives, score, the combo
 * achievement and the HUD. Each iteration of the main loop snapshots lives and score, then takes
 * the first action that applies: a heart, one bomb, a row for the combo, three quick slices, a
 * plain slice, or an idle frame. The loop stops at the win screen. The test reads and writes the
 * game's static state (CGLevelStats, CGUserCareer, CGAchievements, ExtraLifeManager) directly.
 */
package dormerix.career;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.ExtraLifeManager;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LevelWinScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/**
	 * Counts the HUD hearts whose texture name lacks "h_0_1". Five ids, 12 through 16, are
	 * checked, so the result is between 0 and 5.
	 */
	private static int livesShown()
	{
		int n = 0;
		for (int id = 12; id <= 16; id++)
			if (!((UIImage) Play.control(id)).getTextureName().contains("h_0_1"))
				n++;
		return n;
	}

	private static boolean waitLifeLost()
	{
		// Waits at most 10 s of frames and stops at the first frame where the life count leaves 5.
		for (int t = 0; t < 10000 && CGLevelStats.m_Lifes == 5; t += Device.FRAME_MS)
			Device.frame();
		// True only when exactly one life went; no loss, or two at once, gives false.
		return CGLevelStats.m_Lifes == 4;
	}

	/** Career level 2-6 (bombs among the fruit): slices, a combo, a miss, a bomb and a heart, as the HUD shows them. */
	@Test
	public void slicesScoreCombosMissesAndBombsCostLivesAHeartGivesOneBack()
	{
		CGUserCareer.Reset();
		CGUserCareer.m_nAdventureLevel = 17;
		CGAchievements.Reset();
		Play.startLevel(2, 6);
		UIControll bar = Play.control(310);
		// Kept so the end of the test can check that the bar shrank.
		float barStart = bar.getWidth();

		// a fruit falls unsliced: a life is lost and a heart of the HUD goes grey
		assertTrue(waitLifeLost());
		// The hearts are read after one more frame.
		Device.frame();
		assertEquals(4, livesShown());

		// Each flag latches once its event has been seen, so its action is not tried again.
		boolean bombed = false, healed = false;
		// t grows by FRAME_MS per iteration, whatever frames the action inside runs, so the 60000
		// budget counts iterations rather than exact game time.
		for (int t = 0; t < 60000 && !(UIScreen.GetCurrentScreen() instanceof LevelWinScreen); t += Device.FRAME_MS)
		{
			int lives = CGLevelStats.m_Lifes, score = CGLevelStats.m_nScore;
			if (!healed && lives < 5 && (Integer) Play.seen(ExtraLifeManager.class, "m_nLifeTime") <= 0)
				Play.set(ExtraLifeManager.class, "m_nGenerateTime", 1);   // the next heart comes now, not in 15 s
			if (Play.sliceBonus(ExtraLifeManager.class, "m_nLifeTime"))
				healed |= CGLevelStats.m_Lifes == lives + 1;
			else if (!bombed && Play.slice(true))
			{
				// One frame lets the bomb's effect land before the life count is compared with the
				// snapshot.
				Device.frame();
				bombed = CGLevelStats.m_Lifes == lives - 1;
			}
			else if (!CGAchievements.isAchievementCompleted(CGAchievements.eCombo3) && Play.sliceRow())
				Device.frame();
			else if (Play.fruitsInView() >= 3 && !CGAchievements.isAchievementCompleted(CGAchievements.eCombo3))
				for (int i = 0; i < 3; i++)                  // three quick slices
					Play.slice(false);
			else if (Play.slice(false))
			{
				Device.frame();
				// The score text (205) is checked only on a frame where the score rose.
				if (CGLevelStats.m_nScore > score)
					assertEquals("" + CGLevelStats.m_nScore, Play.text(205));
			}
			else
				Device.frame();
		}
		assertTrue(UIScreen.GetCurrentScreen() instanceof LevelWinScreen);
		assertTrue("a sliced bomb costs a life", bombed);
		assertTrue("a sliced heart gives one back", healed);
		assertTrue("three quick slices make a combo", CGAchievements.isAchievementCompleted(CGAchievements.eCombo3));
		assertTrue(CGLevelStats.m_nScore > 0);
		assertTrue("the progress bar runs down", bar.getWidth() < barStart);
	}
}
