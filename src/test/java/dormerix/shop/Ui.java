package dormerix.shop;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.stubs.Device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Finds a control of a screen by its id and taps at the middle of its rectangle, as a person would. */
final class Ui
{
	static UIControll control(UIScreen screen, int id)
	{
		for (UIControll c : Device.controls(screen))
			if (c.getID() == id)
				return c;
		return null;
	}

	static UIControll control(int id)
	{
		return control(UIScreen.GetCurrentScreen(), id);
	}

	static String text(int id)
	{
		return Device.text(control(id));
	}

	static void tap(int id)
	{
		UIControll c = control(id);
		assertNotNull("control " + id, c);
		Device.tap((int) (c.getLeft() + c.getWidth() / 2), (int) (c.getTop() + c.getHeight() / 2));
	}

	static void tapTo(int id, Class<? extends UIScreen> screen)
	{
		tap(id);
		assertTrue(screen.getSimpleName(), Device.runUntil(screen, 3000));
	}
}
