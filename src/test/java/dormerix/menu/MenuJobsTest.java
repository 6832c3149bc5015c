/*
 * Exercises each main-menu job from a fresh main menu: options toggles and their storage, credits,
 * reset with no and yes, achievement paging, help scrolling, and quit. Options are reset before
 * the menu opens, so every test starts from the same sound settings. Screens are reached by
 * tapping control ids and waiting for the expected screen class.
 */
package dormerix.menu;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.AboutScreen;
import dormerix.project_gui.AbortAppScreen;
import dormerix.project_gui.AchievementsScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.OptionsScreen;
import dormerix.project_gui.ResetAppScreen;
import dormerix.project_gui.SubHelp1Screen;
import dormerix.career.Play;
import dormerix.start.Start;
import dormerix.stubs.Device;
import dormerix.system.Options;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main-menu jobs, each from the main menu, by taps at the middle of the printed rectangles. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest
{
	@Before
	public void setUp()
	{
		// Runs before Start.toMainMenu so the menu opens with default music and sound.
		Options.reset();
		Start.toMainMenu();
	}

	@Test
	public void optionsSwitchMusicAndSoundAndTheStoreKeepsTheChoice()
	{
		Play.tapTo(122, OptionsScreen.class);
		// Taps 102 and 103 switch music and sound off; a checked box means off.
		Play.tapTo(102, OptionsScreen.class);
		Play.tapTo(103, OptionsScreen.class);
		assertFalse(Options.MusicOnOff || Options.SoundOnOff || CGSoundSystem.IsMusicPlayed());
		assertTrue(Play.control(102).getCheck() && Play.control(103).getCheck());

		Device.pause();
		// Memory is set to on after the pause's save, so reading the store proves that off was
		// saved.
		Options.MusicOnOff = Options.SoundOnOff = true;
		Options.readConfigurationFromStore();
		assertFalse(Options.MusicOnOff || Options.SoundOnOff);
		Device.resume();

		// Tapping both boxes again turns music and sound back on, and the music starts again.
		Play.tapTo(102, OptionsScreen.class);
		Play.tapTo(103, OptionsScreen.class);
		assertTrue(Options.MusicOnOff && Options.SoundOnOff && CGSoundSystem.IsMusicPlayed());
		Play.tapTo(130, MainMenuScreen.class);
	}

	@Test
	public void creditsShowTheCreditsTextAndBackReturnsToOptions()
	{
		Play.tapTo(122, OptionsScreen.class);
		Play.tapTo(112, AboutScreen.class);
		// The credits text must be present and translated, not a raw "TID_" key.
		assertFalse(Play.text(200).isEmpty() || Play.text(200).startsWith("TID_"));
		Play.tapTo(100, OptionsScreen.class);
	}

	@Test
	public void resetNoKeepsProgressAndYesClearsIt()
	{
		// Progress is put in memory only, so the two answers can be told apart.
		CGUserCareer.m_nCoins = 900;
		PowerUpManager.GetPowerup(0).m_nQuantity = 3;
		CGAchievements.completeAchievement(1);
		Play.tapTo(122, OptionsScreen.class);

		Play.tapTo(114, ResetAppScreen.class);
		// Control 101 answers no and must leave all three values unchanged.
		Play.tapTo(101, OptionsScreen.class);
		assertEquals(900, CGUserCareer.m_nCoins);
		assertEquals(3, PowerUpManager.GetPowerup(0).m_nQuantity);
		assertTrue(CGAchievements.isAchievementCompleted(1));

		Play.tapTo(114, ResetAppScreen.class);
		// Control 100 answers yes and zeroes coins, stock and achievements.
		Play.tapTo(100, OptionsScreen.class);
		assertEquals(0, CGUserCareer.m_nCoins);
		assertEquals(0, PowerUpManager.GetPowerup(0).m_nQuantity);
		assertFalse(CGAchievements.isAchievementCompleted(1));
	}

	@Test
	public void achievementsPageThroughAndShowUnlockedApart()
	{
		CGAchievements.Reset();
		CGAchievements.completeAchievement(1);
		Play.tapTo(121, AchievementsScreen.class);
		// Only achievement 1 is complete, and the counter reads page 1 of 66.
		assertEquals("1/66", Play.text(13));
		assertFalse(Play.control(8).getVisible());            // locked: only the grey icon (6)
		String first = Play.text(12);

		Play.tapTo(50, AchievementsScreen.class);
		assertEquals("2/66", Play.text(13));
		assertTrue(Play.control(8).getVisible());             // unlocked icon over the grey one
		assertFalse(Play.text(12).equals(first) || Play.text(12).startsWith("TID_"));

		// Control 40 steps back: from page 2 to 1, then wraps to 66.
		Play.tapTo(40, AchievementsScreen.class);
		Play.tapTo(40, AchievementsScreen.class);
		assertEquals("66/66", Play.text(13));
		Play.tapTo(300, MainMenuScreen.class);
	}

	@Test
	public void helpTextScrollsAndBackReturns()
	{
		Play.tapTo(124, SubHelp1Screen.class);
		UIStaticText help = (UIStaticText) Play.control(200);
		assertFalse(Play.text(200).isEmpty() || Play.text(200).startsWith("TID_"));
		// At the top, control 350 is hidden and 351 shown; scrolling down shows 350.
		assertTrue(help.isScrollMin() && !Play.control(350).getVisible() && Play.control(351).getVisible());

		// Dragging upward by 260 px scrolls the text down.
		Device.swipe(380, 320, 380, 60);
		Device.run(100);
		assertFalse(help.isScrollMin());
		assertTrue(Play.control(350).getVisible());
		Play.tapTo(103, MainMenuScreen.class);
	}

	@Test
	public void quitNoReturnsAndYesSavesEveryStoreAndFinishes()
	{
		Play.tapTo(123, AbortAppScreen.class);
		Play.tapTo(101, MainMenuScreen.class);
		assertFalse(Device.activity.isFinishing());

		// The four stores are deleted first, so a nonzero length after quitting proves the quit
		// wrote each one.
		String[] stores = { "Options", "UserCareer", "Achievements", "PowerupManager" };
		for (String s : stores)
			new File(Device.activity.getFilesDir(), s).delete();
		Play.tapTo(123, AbortAppScreen.class);
		UIControll yes = Play.control(100);
		// Yes is tapped at the centre of its rectangle through Device, since quitting leads to no
		// next screen to wait for.
		Device.tap((int) (yes.getLeft() + yes.getWidth() / 2), (int) (yes.getTop() + yes.getHeight() / 2));
		assertTrue(Device.activity.isFinishing());
		for (String s : stores)
			assertTrue(s, new File(Device.activity.getFilesDir(), s).length() > 0);
	}
}
