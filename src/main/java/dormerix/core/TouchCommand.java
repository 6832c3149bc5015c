/*
 * Holds one touch event: a position and a press state, defaulting to (-1, -1) and state 1.
 */
package dormerix.core;

public class TouchCommand
{
	public int areaX, areaY;
	public int onPressed;

	public TouchCommand()
	{
		areaX = -1;
		areaY = -1;
		onPressed = 1;
	}

	public TouchCommand(int x, int y, int state)
	{
		areaX = x;
		areaY = y;
		onPressed = state;
	}
}
