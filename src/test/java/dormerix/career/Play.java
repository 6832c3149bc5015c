package dormerix.career;

import android.view.MotionEvent;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.Fruit;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.FruitManager;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.SelectPowerupScreen;
import dormerix.project_gui.SelectWorldScreen;
import dormerix.stubs.Device;

import java.lang.reflect.Field;
import java.util.Vector;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a player does in the tests: taps controls by id and slices what flies. */
public final class Play
{
	public static UIControll control(int id)
	{
		return Device.control(id);
	}

	public static String text(int id)
	{
		return Device.text(control(id));
	}

	public static void tap(int id)
	{
		UIControll c = control(id);
		assertNotNull("control " + id, c);
		// Taps at the control's centre.
		Device.tap((int) (c.getLeft() + c.getWidth() / 2), (int) (c.getTop() + c.getHeight() / 2));
	}

	public static void tapTo(int id, Class<? extends UIScreen> screen)
	{
		tap(id);
		// Waits up to 4 s for the screen to appear.
		assertTrue(screen.getSimpleName(), Device.runUntil(screen, 4000));
	}

	/** A career level from the main menu, tutorials and story seen, with the given powerups taken. */
	public static void startLevel(int world, int level, int... powerups)
	{
		// These are marked seen so that no tutorial or story screen interrupts the menu walk.
		CGUserCareer.showTutorial = false;
		CGUserCareer.tutorialStateModes[0] = -1;
		// World w's story flag sits at 2w - 2, so world 1 is at 0 and world 5 at 8.
		CGUserCareer.m_arrShowStory[2 * world - 2] = 1;
		PowerUpManager.SetNewPowerupIndex(-1);
		PowerUpManager.ResetPowerupUpgradeIndex(0);
		PowerUpManager.ResetPowerupUpgradeIndex(1);
		tapTo(100, SelectModeScreen.class);
		tapTo(130, SelectWorldScreen.class);
		// Button ids: world w is 109 + w, level l is 10 l, and powerup p is 1030 + p.
		tapTo(109 + world, SelectLevelScreen.class);
		tapTo(10 * level, SelectPowerupScreen.class);
		Device.run(400);
		for (int p : powerups)
			tap(1030 + p);
		tapTo(110, LoadingScreen.class);
		assertTrue(Device.runUntil(HudScreen.class, 3000));
	}

	/** A tap whose press and release reach the game in one frame. */
	public static void quickTap(int id)
	{
		UIControll c = control(id);
		float x = c.getLeft() + c.getWidth() / 2, y = c.getTop() + c.getHeight() / 2;
		// Events go straight to the view rather than through Device.tap, so both arrive before the
		// next frame.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
			Device.view.onTouch(Device.view, e);
			// Recycled once the view has handled it.
			e.recycle();
		}
		Device.frame();
	}

	private static Field field(Class<?> c, String name) throws ReflectiveOperationException
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A static field of the game, read as a player looks at the screen to aim. */
	public static Object seen(Class<?> c, String name)
	{
		try
		{
			// get(null) reads static fields only; on an instance field it throws
			// NullPointerException.
			return field(c, name).get(null);
		}
		catch (ReflectiveOperationException e)
		{
			// Wrapped unchecked so callers need not declare reflection exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** Sets a static field of the game, as a test that starts from a given state does. */
	public static void set(Class<?> c, String name, Object value)
	{
		try
		{
			field(c, name).set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The pieces in flight (type 7 is a bomb). */
	@SuppressWarnings("unchecked")
	public static Vector<Fruit> flying()
	{
		return (Vector<Fruit>) seen(FruitManager.class, "m_Vector");
	}

	/**
	 * Swipes across a bonus in view (the heart of career, the clock of arcade); false when none is,
	 * or while a bomb is near enough for the swipe to cut it too.
	 */
	public static boolean sliceBonus(Class<?> manager, String lifeTime)
	{
		// A life time of 0 or less means no bonus is showing. The field must hold an Integer.
		if ((Integer) seen(manager, lifeTime) <= 0)
			return false;
		int x = (int) (float) (Float) seen(manager, "m_fPosX"), y = (int) (float) (Float) seen(manager, "m_fPosY");
		// A bomb within 200 across or 150 up or down stops the 140-wide swipe.
		for (Fruit o : flying())
			if (o.m_nType == 7 && Math.abs(o.m_fX - x) < 200 && Math.abs(o.m_fY - y) < 150)
				return false;
		Device.swipe(x - 70, y, x + 70, y);
		return true;
	}

	/** A piece in view away from the HUD; a fruit also with no bomb near its column. */
	private static boolean aimable(Fruit f, boolean bomb)
	{
		// The box 220-700 by 70-380 keeps swipes off the HUD.
		if ((f.m_nType == 7) != bomb || f.m_bDestroyed || f.m_fY < 70 || f.m_fY > 380 || f.m_fX < 220 || f.m_fX > 700)
			return false;
		// slice swipes 300 tall through the fruit, so a bomb within 90 across and 260 up or down
		// could be cut.
		for (Fruit o : flying())
			if (!bomb && o.m_nType == 7 && Math.abs(o.m_fX - f.m_fX) < 90 && Math.abs(o.m_fY - f.m_fY) < 260)
				return false;
		return true;
	}

	/** The first aimable piece of the wanted kind; null if none. */
	public static Fruit inView(boolean bomb)
	{
		for (Fruit f : flying())
			if (aimable(f, bomb))
				return f;
		return null;
	}

	/** How many fruits are aimable now. */
	public static int fruitsInView()
	{
		int n = 0;
		for (Fruit f : flying())
			if (aimable(f, false))
				n++;
		return n;
	}

	/** One swipe across three or more aimable fruits at about one height, where no bomb is near; false when there are none. */
	public static boolean sliceRow()
	{
		for (Fruit f : flying())
		{
			if (!aimable(f, false))
				continue;
			float left = f.m_fX, right = f.m_fX;
			int n = 0;
			// n counts f itself; fruits within 40 vertically share its row.
			for (Fruit o : flying())
				if (aimable(o, false) && Math.abs(o.m_fY - f.m_fY) < 40)
				{
					n++;
					left = Math.min(left, o.m_fX);
					right = Math.max(right, o.m_fX);
				}
			boolean clear = true;
			// The row needs no bomb within 150 of its ends or its height.
			for (Fruit o : flying())
				if (o.m_nType == 7 && o.m_fX > left - 150 && o.m_fX < right + 150 && Math.abs(o.m_fY - f.m_fY) < 150)
					clear = false;
			if (n >= 3 && clear)
			{
				// The swipe runs 80 past the outermost fruits.
				Device.swipe((int) left - 80, (int) f.m_fY, (int) right + 80, (int) f.m_fY);
				return true;
			}
		}
		return false;
	}

	/** Swipes down through a piece of the wanted kind; false when none is in view. */
	public static boolean slice(boolean bomb)
	{
		Fruit f = inView(bomb);
		if (f == null)
			return false;
		// Leads the moving piece: an m_fDXPerSec of 0.4 shifts x by 40.
		int x = (int) (f.m_fX + f.m_fDXPerSec * 100);
		int y = (int) f.m_fY;
		// Ends are kept between 10 and 470 on the 480-high screen.
		Device.swipe(x, Math.max(10, y - 150), x, Math.min(470, y + 150));
		return true;
	}

	/** Slices each fruit that comes into view, never a bomb, until the screen is of the given class. */
	public static boolean sliceUntil(Class<? extends UIScreen> screen, int maxMs)
	{
		// Each pass makes one swipe or one frame, and never aims at bombs.
		for (int t = 0; t < maxMs && !screen.isInstance(UIScreen.GetCurrentScreen()); t += Device.FRAME_MS)
			if (!slice(false))
				Device.frame();
		// Rechecked so that a screen reached on the last pass still counts.
		return screen.isInstance(UIScreen.GetCurrentScreen());
	}
}
