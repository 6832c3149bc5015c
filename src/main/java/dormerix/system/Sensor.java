/*
 * Keeps three-slot channel and channel-name arrays; pause, resume and run do nothing, and init
 * always reports false.
 */
package dormerix.system;

public class Sensor 
{
    private String URL;

	private int channels[] = new int[3];
    private String channelNames[] = new String[3];
    private boolean calibrationData = true;
    
	public boolean init() 
	{
		return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void run() {
    }
}
