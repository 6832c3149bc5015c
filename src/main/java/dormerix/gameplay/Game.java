package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;

/**
 * Game hooks invoked by the core. The base implementations do nothing.
 */

public class Game {

    /**
     * Initializes data.
     *
     * @return the next state to play
     */
    public int init() {
        return 0;
    }

    
    
    /**
     * Starts loading the resources.
     *
     * @return the next state to play
     */
    public int startLoading(String szXMLFileName) {
        return 0;
    }
    
    /**
     * Loads one step of the resources.
     *
     * @return the next state to play
     */
    public int stepLoading(String szXMLFileName) {
    	return 0;
    }
    
    
    /**
     * Called when loading is completed.
     *
     * @return the next state to play
     */
    public int endLoading(String szXMLFileName) {
        return 0;
    }

    /**
     * Releases the game's resources.
     */
    public void destroy() {
    }

    /**
     * Draws the game play.
     */
    public void drawGamePlay() {
    }

    /**
     * Updates the game logic; no draw calls belong here.
     *
     * @param iTicks - elapsed time
     */
    public void updateLogic(long iTicks) {
    }

    /**
     * Called when a mouse/touch event occurred.
     *
     * @param touchCmd - the touch event
     */
    public void processTouchCommand(TouchCommand touchCmd) {

		// Exceptions are logged and swallowed so a faulty touch handler does not stop event
		// processing.
		try
		{
			if (touchCmd.onPressed != 1)
			{
				int onPressed = touchCmd.onPressed;
			}
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(8, "Warning: Exception when processing touch commands");
			e.printStackTrace();
		}
	}

    /**
     * Called when a key event occurred.
     *
     * @param keyCmd - the key event
     */
    public void processKeyCommand(KeyCommand keyCmd) {
        if (keyCmd.pressed){

        }
    }

}
