package dormerix.core;

/**
 * Diagnostic output. The level is a category bit: 2 trace, 4 error, 8 warning, 16 debug.
 */
public class Log
{
	public static void DEBUG_LOG(int level, String msg)
	{
		// Every level is printed; nothing is filtered here.
		System.out.println("[" + level + "] " + msg);
	}
}
