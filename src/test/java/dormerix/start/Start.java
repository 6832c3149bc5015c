package dormerix.start;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gui.MainMenuScreen;
import dormerix.stubs.Device;

import static org.junit.Assert.assertTrue;

/**
 * Brings a test to the main menu: the whole start chain once a run and after a quit, else the menu
 * as an exit opens it.
 */
public final class Start
{
	private static boolean started;

	public static void toMainMenu()
	{
		Device.start();
		if (ApplicationData.m_bDestroyApp)
		{
			// A quit app comes back as a new process would: through the whole start.
			ApplicationData.m_bDestroyApp = false;
			ApplicationData.instance.startApp();
		}
		else if (started)
		{
			CGDynamicObj.StopCurrentDynamics();
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			UIScreen.SetNextScreen(null);
			UIScreen.SetCurrentScreen(new MainMenuScreen());
		}
		started = true;
		assertTrue(Device.runUntil(MainMenuScreen.class, 30000));
		Device.run(500);
	}
}
