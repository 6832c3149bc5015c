/*
 * Buffers key and touch input as two first-in-first-out queues of command objects, which a
 * consumer reads from the head with getKeyCommand or getTouchCommand. onKey and onTouch take
 * objects from two free lists through NewKeyCommand or NewTouchCommand and append them. Removing
 * or clearing hands the objects back through DeleteKeyCommand or DeleteTouchCommand. All state is
 * static, so every caller shares the same queues and caches.
 */
package dormerix.core;

import java.util.Vector;

public class MsgManager
{
	private static Vector<KeyCommand> keyCommands = new Vector<>();
	private static Vector<TouchCommand> activeTouchCommands = new Vector<>();

	private static Vector<TouchCommand> touchCommandCache = new Vector<>();
	private static Vector<KeyCommand> keyCommandCache = new Vector<>();

	MsgManager()
	{
	}

	public static KeyCommand NewKeyCommand()
	{
		// Takes the last cached object so the Vector does not shift. A reused object keeps its old
		// field values until the caller sets them.
		if (keyCommandCache.size() > 0)
		{
			KeyCommand kc = keyCommandCache.elementAt(keyCommandCache.size() - 1);
			keyCommandCache.removeElementAt(keyCommandCache.size() - 1);
			return kc;
		}
		return new KeyCommand();
	}

	public static void DeleteKeyCommand(KeyCommand kc)
	{
		// The cache never holds more than 10 objects; any further ones are left to the garbage
		// collector. Nothing checks whether kc is already cached, so returning it twice lets two
		// later calls get the same instance.
		if (keyCommandCache.size() < 10)
			keyCommandCache.addElement(kc);
	}

	/**
	 * Zwraca obiekt TouchCommand z cache
	 */
	public static TouchCommand NewTouchCommand()
	{
		if (touchCommandCache.size() > 0)
		{
			TouchCommand tc = touchCommandCache.elementAt(touchCommandCache.size() - 1);
			touchCommandCache.removeElementAt(touchCommandCache.size() - 1);
			return tc;
		}
		return new TouchCommand();
	}

	/**
	 * Dodaje obiekt TouchCommand do cache
	 */
	public static void DeleteTouchCommand(TouchCommand tc)
	{
		if (touchCommandCache.size() < 10)
			touchCommandCache.addElement(tc);
	}

	public static void clearTouchCommands()
	{
		// s is read once before the loop and the whole queue is emptied afterwards. With 15 queued
		// commands and an empty cache, only the first 10 are kept for reuse.
		for (int i = 0, s = activeTouchCommands.size(); i < s; i++)
		{
			DeleteTouchCommand(activeTouchCommands.elementAt(i));
		}
		activeTouchCommands.removeAllElements();
	}

	public static void clearKeyCommands()
	{
		for (int i = 0, s = keyCommands.size(); i < s; i++)
		{
			DeleteKeyCommand(keyCommands.elementAt(i));
		}
		keyCommands.removeAllElements();
	}

	public static void clearAllCommands()
	{
		clearTouchCommands();
		clearKeyCommands();
	}

	public static void onTouch(int x, int y, int onPressed)
	{
		// state 2: only the newest position of a move is kept
		if (onPressed == 2)
		{
			try
			{
				// Scans from the head and updates the first queued move in place, so that move
				// keeps its original place in the queue.
				for (int i = 0, s = activeTouchCommands.size(); i < s; i++)
				{
					TouchCommand tc = activeTouchCommands.elementAt(i);
					if (tc.onPressed == 2)
					{
						tc.areaX = x;
						tc.areaY = y;
						return;
					}
				}
				TouchCommand tc = NewTouchCommand();
				tc.areaX = x;
				tc.areaY = y;
				tc.onPressed = onPressed;
				activeTouchCommands.addElement(tc);
			}
			catch (Exception e)
			{
				// If the scan throws, the move is still queued as a new command.
				e.printStackTrace();
				TouchCommand tc = NewTouchCommand();
				tc.areaX = x;
				tc.areaY = y;
				tc.onPressed = onPressed;
				activeTouchCommands.addElement(tc);
			}
		}
		else
		{
			TouchCommand tc = NewTouchCommand();
			tc.areaX = x;
			tc.areaY = y;
			tc.onPressed = onPressed;
			activeTouchCommands.addElement(tc);
		}
	}

	public static void onKey(int keyCode, boolean pressed)
	{
		KeyCommand kc = NewKeyCommand();
		kc.keyCode = keyCode;
		kc.pressed = pressed;
		keyCommands.addElement(kc);
	}

	public static KeyCommand getKeyCommand(boolean remove)
	{
		if (keyCommands.size() > 0)
		{
			// When remove is true, the object is already back in the cache when it is returned.
			// The next NewKeyCommand, for example from onKey, may hand it out again and overwrite
			// it, so read its fields first.
			KeyCommand kc = (KeyCommand) keyCommands.elementAt(0);
			if (remove)
			{
				DeleteKeyCommand((KeyCommand) keyCommands.elementAt(0));
				keyCommands.removeElementAt(0);
			}
			return kc;
		}
		return null;
	}

	public static void removeKeyCommand()
	{
		if (keyCommands.size() > 0)
		{
			DeleteKeyCommand((KeyCommand) keyCommands.elementAt(0));
			keyCommands.removeElementAt(0);
		}
	}

	public static TouchCommand getTouchCommand(boolean remove)
	{
		if (activeTouchCommands.size() > 0)
		{
			// As with keys, a removed command may be reused by the next NewTouchCommand.
			TouchCommand tc = activeTouchCommands.elementAt(0);
			if (remove)
			{
				DeleteTouchCommand(activeTouchCommands.elementAt(0));
				activeTouchCommands.removeElementAt(0);
			}
			return tc;
		}
		return null;
	}

	public static void removeTouchCommand()
	{
		if (activeTouchCommands.size() > 0)
		{
			DeleteTouchCommand(activeTouchCommands.elementAt(0));
			activeTouchCommands.removeElementAt(0);
		}
	}
}
