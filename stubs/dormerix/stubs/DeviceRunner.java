/*
 * Stand-in for a person at the device: starts the game under Robolectric and plays the input
 * script named by -Dscript (see Device.play), printing each screen the game shows.
 * Not a test: surefire's default names leave it out; the README's start command names it.
 */
package dormerix.stubs;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner
{
	@Test
	public void run() throws Exception
	{
		Device.start();
		Device.play(Files.readAllLines(Paths.get(System.getProperty("script", "stubs/start.txt"))));
	}
}
