/*
 * Plays 1-1 to a win and checks the results screen and the coins, stars and unlock it grants.
 * Those values must survive a pause followed by a reload. A retry is then lost with one life left,
 * which must earn nothing new.
 */
package dormerix.career;

import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LevelWinScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectPowerupScreen;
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
public class ResultTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	@Test
	public void aWonLevelPaysCoinsGivesStarsAndUnlocksTheNextALostOneDoesNot()
	{
		CGUserCareer.Reset();
		Play.startLevel(1, 1);

		// won: the last packet is out with lives left
		assertTrue(Play.sliceUntil(LevelWinScreen.class, 40000));
		Device.run(3000);
		// Coins are 2.5 % of the score rounded down; a score of 1039 gives 25.975, stored as 25.
		int score = CGLevelStats.m_nScore, coins = (int) (score * 0.025f);
		assertEquals("1-1", Play.text(15));
		assertEquals("" + score, Play.text(17));
		assertEquals("" + coins, Play.text(18));
		// Coins were 0 after the reset, so the career total equals this level's pay.
		assertEquals(coins, CGUserCareer.m_nCoins);
		int stars = CGUserCareer.arrLevelStats[0].m_nStars;
		assertTrue(stars >= 1);
		assertTrue(Play.control(10).getVisible() && !Play.control(3).getVisible());
		// Control 12 is shown exactly when the level earned three stars.
		assertEquals(stars == 3, Play.control(12).getVisible());
		assertTrue(Play.control(60).getVisible());
		assertEquals(1, CGUserCareer.GetAdventureLevel());      // 1-2 unlocked

		// the career is in the store after a pause
		Device.pause();
		// Memory is cleared before loading, so the asserted values can only come from the store.
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(1, CGUserCareer.GetAdventureLevel());
		assertEquals(coins, CGUserCareer.m_nCoins);
		assertEquals(stars, CGUserCareer.arrLevelStats[0].m_nStars);
		Device.resume();

		// retry replays it; this time the fruit falls with the last life: lost, no stars, no next
		Play.tapTo(50, SelectPowerupScreen.class);
		Play.tapTo(110, LoadingScreen.class);
		assertTrue(Device.runUntil(HudScreen.class, 3000));
		// With one life left, the next missed fruit ends the level, and a lost level also ends on
		// LevelWinScreen.
		CGLevelStats.m_Lifes = 1;
		assertTrue(Device.runUntil(LevelWinScreen.class, 15000));
		Device.run(2000);
		assertFalse(Play.control(60).getVisible());
		assertFalse(Play.control(10).getVisible());
		// The lost retry keeps the stars and unlock the won run gave.
		assertEquals(stars, CGUserCareer.arrLevelStats[0].m_nStars);
		assertEquals(1, CGUserCareer.GetAdventureLevel());

		Play.tapTo(40, MainMenuScreen.class);
	}
}
