/*
 * Checks what the career's choice screens show for a career set by hand to two won levels with
 * three and one stars. The world screen must open only the first world and show a lock on each
 * other; the first visit to a world runs its story, whose page text changes after two OK taps,
 * before the level screen. There each open level shows its button without a lock and the stars it
 * earned, and a second visit goes straight to the levels.
 */
package dormerix.career;

import dormerix.core_gui.UIImage;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.SelectWorldScreen;
import dormerix.project_gui.StoryScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	private static boolean emptyStar(int id)
	{
		// A star counts as empty when its texture name contains "empty".
		return ((UIImage) Play.control(id)).getTextureName().contains("empty");
	}

	@Test
	public void worldsLevelsStarsAndTheStoryOfAFirstVisit()
	{
		CGUserCareer.Reset();
		// With m_nAdventureLevel 2, buttons 10, 20 and 30 open and 40 to 120 stay locked.
		CGUserCareer.m_nAdventureLevel = 2;                 // 1-1 and 1-2 won, 1-3 reached
		CGUserCareer.arrLevelStats[0].m_nStars = 3;
		CGUserCareer.arrLevelStats[1].m_nStars = 1;

		Play.tapTo(100, SelectModeScreen.class);
		Play.tapTo(130, SelectWorldScreen.class);
		assertTrue(Play.control(110).getActive());
		for (int w = 111; w <= 114; w++)
		{
			assertFalse(Play.control(w).getActive());
			// Each world button w has its lock image at id w + 140, 251 to 254 here.
			assertTrue(Play.control(w + 140).getVisible());  // its lock
		}

		// the first visit shows the world's story: OK reveals, then turns the page; skip leaves it
		Play.tapTo(110, StoryScreen.class);
		String page1 = Play.text(200);
		Play.tap(100);
		Play.tap(100);
		assertNotEquals(page1, Play.text(200));
		Play.tapTo(300, SelectLevelScreen.class);

		assertEquals("1-1", Play.text(14));
		for (int b = 10; b <= 30; b += 10)
		{
			assertTrue(Play.control(b).getActive());
			// A level button b has its lock at b + 5 and its stars at b + 1 to b + 3.
			assertFalse(Play.control(b + 5).getVisible());
		}
		for (int b = 40; b <= 120; b += 10)
		{
			assertFalse(Play.control(b).getActive());
			assertTrue(Play.control(b + 5).getVisible());
		}
		assertFalse(emptyStar(11) || emptyStar(12) || emptyStar(13));
		// Level 2 earned one star: only its first star is full.
		assertTrue(!emptyStar(21) && emptyStar(22) && emptyStar(23));
		assertTrue(emptyStar(31) && emptyStar(41));

		// the story shows once
		Play.tapTo(300, SelectWorldScreen.class);
		Play.tapTo(110, SelectLevelScreen.class);
		Device.run(200);
	}
}
