/*
 * Walks a reset career from the main menu into the first level and checks the tutorial chain. It
 * goes slice tutorial, life tutorial, the two-page career info, then the HUD. Once the level
 * starts, the career flags must show the tutorial as done.
 */
package dormerix.career;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.SelectWorldScreen;
import dormerix.project_gui.TutorialCareerInfo2Screen;
import dormerix.project_gui.TutorialLifeScreen;
import dormerix.project_gui.TutorialSliceScreen;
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
public class TutorialTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/** Swipes across until the screen moves on: the target of the slice tutorial flies along y 160 at its top. */
	private static void swipeUntilNot(Class<? extends UIScreen> screen, int y)
	{
		// The first 2.2 s give the tutorial time before any swipe. At most eight swipes follow,
		// each with 600 ms to react. If the screen never changes, the method just returns and the
		// runUntil after it fails.
		Device.run(2200);
		for (int i = 0; i < 8 && screen.isInstance(UIScreen.GetCurrentScreen()); i++)
		{
			Device.swipe(100, y, 700, y);
			Device.run(600);
		}
	}

	@Test
	public void theSliceLifeAndBombTutorialsShowOnceAndLeadIntoTheLevel()
	{
		CGUserCareer.Reset();
		CGUserCareer.m_arrShowStory[0] = 1;
		Play.tapTo(100, SelectModeScreen.class);
		Play.tapTo(130, SelectWorldScreen.class);
		Play.tapTo(110, SelectLevelScreen.class);
		Play.tapTo(10, TutorialSliceScreen.class);
		swipeUntilNot(TutorialSliceScreen.class, 160);
		assertTrue(Device.runUntil(TutorialLifeScreen.class, 2000));
		swipeUntilNot(TutorialLifeScreen.class, 200);          // the heart stays at 400,200
		assertTrue(Device.runUntil(TutorialCareerInfo2Screen.class, 2000));
		Device.run(600);
		// The first page's text is kept so the second page can be shown to differ from it.
		String bombs = Play.text(200);
		Play.tap(101);                                         // OK turns to the hearts page
		Device.run(600);
		assertTrue(UIScreen.GetCurrentScreen() instanceof TutorialCareerInfo2Screen);
		// The new text must differ and must not be an untranslated "TID_" key.
		assertFalse(Play.text(200).equals(bombs) || Play.text(200).startsWith("TID_"));
		Play.tap(101);
		assertTrue(Device.runUntil(HudScreen.class, 3000));
		// Reaching the HUD clears the show flag and records state 1 for mode 0.
		assertFalse(CGUserCareer.showTutorial);
		assertEquals(1, CGUserCareer.tutorialStateModes[0]);
	}
}
