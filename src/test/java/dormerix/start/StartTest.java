/*
 * Checks the boot path: first logo, second logo, splash, then the main menu with its six buttons
 * and music. It also checks that a tap skips a logo. A pause must write four stores that loading
 * reads back, and back on the main menu must finish the activity.
 */
package dormerix.start;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.Logo1Screen;
import dormerix.project_gui.Logo2Screen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SplashScreen;
import dormerix.stubs.Device;
import dormerix.system.Options;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	@Test
	public void theLogosAndTheSplashLeadToTheMainMenuWithItsMusic()
	{
		// Setting the first logo as current replays the chain from the start.
		UIScreen.SetCurrentScreen(new Logo1Screen());
		assertTrue(Device.runUntil(Logo2Screen.class, 5000));
		assertTrue(Device.runUntil(SplashScreen.class, 5000));
		assertFalse(Device.text(Device.control(200)).isEmpty());
		assertTrue(Device.runUntil(MainMenuScreen.class, 10000));
		Device.run(200);
		for (int id : new int[] { 100, 121, 122, 123, 124, 125 })
		{
			UIControll button = Device.control(id);
			assertTrue("button " + id, button != null && button.getVisible());
		}
		assertTrue(CGSoundSystem.IsMusicPlayed());
	}

	@Test
	public void aTapSkipsALogo()
	{
		UIScreen.SetCurrentScreen(new Logo1Screen());
		Device.run(100);
		Device.tap(400, 240);
		// 700 ms is given so that only the tap, not the logo's own time, can move on.
		assertTrue(Device.runUntil(Logo2Screen.class, 700));
	}

	@Test
	public void pauseWritesTheFourStoresAndALoadReadsThemBack()
	{
		CGUserCareer.m_nCoins = 1234;
		Device.pause();
		File files = Device.activity.getFilesDir();
		for (String store : new String[] { "Options", "UserCareer", "Achievements", "PowerupManager" })
			assertTrue(store, new File(files, store).exists());
		// Memory is changed after the save. music holds the saved value, because MusicOnOff was
		// flipped and music is its opposite; for example, saved true, flipped to false, music
		// true.
		CGUserCareer.m_nCoins = 0;
		Options.MusicOnOff = !Options.MusicOnOff;
		boolean music = !Options.MusicOnOff;
		CGUserCareer.Load();
		CGAchievements.Load();
		PowerUpManager.Load();
		Options.readConfigurationFromStore();
		assertEquals(1234, CGUserCareer.m_nCoins);
		assertEquals(music, Options.MusicOnOff);
		Device.resume();
		// After resume, the app is back on the main menu with its music playing.
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
		assertTrue(CGSoundSystem.IsMusicPlayed());
	}

	@Test
	public void backOnTheMainMenuClosesTheActivity()
	{
		Device.back();
		assertTrue(Device.activity.isFinishing());
	}
}
