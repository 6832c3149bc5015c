package dormerix.core;

/**
 * A queued key event, the key counterpart of TouchCommand.
 */
public class KeyCommand
{
	/**
	 * Plain mutable fields: the key code and state are stored as given.
	 */
	public int keyCode;
	public boolean pressed;
}
