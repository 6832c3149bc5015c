/*
 * Stand-in for the device: the GL thread and the touch screen. It builds AppActivity under
 * Robolectric, gives the renderer its surface callbacks with the GL stand-in, draws a frame about
 * every 16 ms of the game's clock, and turns taps, swipes, the back key and pause/resume into
 * what the device would send. It prints each new current screen: its class, the texts of its
 * visible static texts and the id and rectangle of each visible button.
 */
package dormerix.stubs;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.AppActivity;
import dormerix.system.OpenGLRenderer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

public final class Device
{
	public static final int FRAME_MS = 16;
	public static ActivityController<AppActivity> controller;
	public static AppActivity activity;
	public static OpenGLRenderer view;
	public static GL11 gl;
	/** Set false to keep a test's output short. */
	public static boolean verbose = true;
	private static UIScreen shown;
	private static boolean finishedShown;
	private static long nextFrameAt;

	/** Starts the activity and gives the renderer its surface, as the device does at launch. */
	public static void start()
	{
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		view = (OpenGLRenderer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		gl = GLStub.create(800, 480);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 800, 480);
		shown = null;
		finishedShown = false;
	}

	/** One frame, FRAME_MS of real time after the last (the game's clock is real time). */
	public static void frame()
	{
		long now = System.currentTimeMillis();
		try
		{
			if (now < nextFrameAt)
				Thread.sleep(nextFrameAt - now);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		nextFrameAt = Math.max(now, nextFrameAt) + FRAME_MS;
		ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
		view.onDrawFrame(gl);
		report();
	}

	public static void run(int ms)
	{
		for (int t = 0; t < ms; t += FRAME_MS)
			frame();
	}

	/** Runs frames until the current screen is of the given class; false when maxMs pass first. */
	public static boolean runUntil(Class<?> screenClass, int maxMs)
	{
		for (int t = 0; t < maxMs; t += FRAME_MS)
		{
			if (screenClass.isInstance(UIScreen.GetCurrentScreen()))
				return true;
			frame();
		}
		return screenClass.isInstance(UIScreen.GetCurrentScreen());
	}

	private static void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouch(view, e);
		e.recycle();
	}

	public static void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(50);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** Down at the first point, moves every frame over about 160 ms, up at the second point. */
	public static void swipe(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		int steps = 10;
		for (int i = 1; i <= steps; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / (float) steps, y1 + (y2 - y1) * i / (float) steps);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public static void back()
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** Pauses the activity and prints the stores that the app's files folder then holds. */
	public static void pause()
	{
		controller.pause();
		if (verbose)
			System.out.println("== paused; stores: " + String.join(" ", new java.util.TreeSet<>(java.util.Arrays.asList(activity.getFilesDir().list()))));
	}

	public static void resume()
	{
		controller.resume();
		controller.windowFocusChanged(true);
		run(100);
	}

	/** Plays an input script: wait MS, tap X Y, swipe X1 Y1 X2 Y2, back, pause, resume, show. */
	public static void play(List<String> lines)
	{
		for (String line : lines)
		{
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			switch (w[0])
			{
				case "wait": run(Integer.parseInt(w[1])); break;
				case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "swipe": swipe(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
				case "back": back(); break;
				case "pause": pause(); break;
				case "resume": resume(); break;
				case "show": shown = null; report(); break;
				default: throw new IllegalArgumentException("unknown command: " + line);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static Vector<UIControll> controls(UIScreen screen)
	{
		try
		{
			Field f = UIScreen.class.getDeclaredField("controllsVector");
			f.setAccessible(true);
			return (Vector<UIControll>) f.get(screen);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The arguments of each GL call of that name that drawing makes. */
	public static List<Object[]> glCalls(String name, Runnable drawing)
	{
		List<Object[]> calls = new ArrayList<>();
		GL11 context = OpenGLRenderer.GL;
		OpenGLRenderer.GL = (GL11) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> {
					if (method.getName().equals(name))
						calls.add(args);
					return method.invoke(context, args);
				});
		try
		{
			drawing.run();
		}
		finally
		{
			OpenGLRenderer.GL = context;
		}
		return calls;
	}

	/** The current screen's control with that id, or null. */
	public static UIControll control(int id)
	{
		for (UIControll c : controls(UIScreen.GetCurrentScreen()))
			if (c.getID() == id)
				return c;
		return null;
	}

	/** The text a static text shows, decoded from the font's glyph indices. */
	public static String text(UIControll c)
	{
		String s = ((UIStaticText) c).getText();
		return s == null || ApplicationData.defaultFont == null ? "" : ApplicationData.defaultFont.decodeDynamicString(s).replace('\u00a0', '\n');
	}

	/** What a person sees of the screen: its class, its texts and its buttons. */
	public static String describe(UIScreen screen)
	{
		StringBuilder sb = new StringBuilder("== " + screen.getClass().getSimpleName() + (CGSoundSystem.IsMusicPlayed() ? " (music playing)" : "") + "\n");
		for (UIControll c : controls(screen))
		{
			if (!c.getVisible())
				continue;
			if (c instanceof UIStaticText && !text(c).isEmpty())
				sb.append("  text ").append(c.getID()).append(": ").append(text(c).replace("\n", " / ")).append('\n');
			else if (c.getType() == 1 || c.getType() == 2)
				sb.append("  button ").append(c.getID()).append(" at ").append((int) c.getLeft()).append(',').append((int) c.getTop())
						.append(" size ").append((int) c.getWidth()).append('x').append((int) c.getHeight())
						.append(c.getType() == 2 ? (c.getCheck() ? " checked" : " unchecked") : "")
						.append(c.getActive() ? "" : " inactive").append('\n');
		}
		return sb.toString();
	}

	private static void report()
	{
		UIScreen current = UIScreen.GetCurrentScreen();
		if (current != null && current != shown)
		{
			shown = current;
			if (verbose)
				System.out.print(describe(current));
		}
		if (activity.isFinishing() && !finishedShown)
		{
			finishedShown = true;
			if (verbose)
				System.out.println("== activity finished");
		}
	}
}
