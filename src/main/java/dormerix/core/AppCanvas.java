/*
 * Binds the display to the app's global state. The constructor stores the canvas's screen size in
 * ApplicationData and hands the canvas's graphics context to Graphic2D. The pointer handlers queue
 * press and release events with MsgManager, but only when the screen is not rotated against its
 * base layout. Drag and key callbacks do nothing.
 */
package dormerix.core;

import dormerix.graphic2d.Graphic2D;
import dormerix.system.MainCanvas;

public class AppCanvas extends MainCanvas {

	/**
	 * Each key appears as its upper- and lower-case character code, so a lookup matches regardless
	 * of shift state.
	 */
	public static final int[] qwerty_UP = { 
         81, 113,  87, 119,  69, 101,  82, 114, // Q,q W,w E,e R,r
         84, 116,  89, 121,  85, 117,  73, 105, // T,t Y,y U,u I,i
         79, 111,                               // O,o
         80, 112                                // P,p
    }; 

    public static final int[] qwerty_DOWN = {
         90, 122,  88, 120,  67,  99,  86, 118, // Z,z X,x C,c V,v
         66,  98,  78, 110,  77, 109,  44,  46  // B,b N,n M,m ,.
    };

    public static final int[] qwerty_LEFT = {
		65, 97, 83, 115, 68, 100, 70, 102 // A,a S,s D,d F,f
    };

    public static final int[] qwerty_RIGHT = {
    	72, 104, 74, 106, 75, 107, 76, 108 // H,h J,j K,k L,l
    };

  public static int BASE_DISPLAY_WIDTH = 480;
  public static int BASE_DISPLAY_HEIGHT = 320;

/**
 * Initialization for <i>AppCanvas</i>.
 */
  public AppCanvas()
  {
      ApplicationData.screenHeight = super.getHeight();
      ApplicationData.screenWidth = super.getWidth();
      Graphic2D.SetDrawContext(super.GetGraphics());
  }

  protected void pointerPressed( int mX, int mY )
  {
      // checkIsLandscape() is true when the current orientation differs from the base display
      // orientation, so touches are dropped in that state. The third argument is 1 for a press and
      // 0 for a release.
      if (!ApplicationData.checkIsLandscape()) {
        MsgManager.onTouch(mX, mY, 1);
      }
  }

  protected void pointerReleased( int mX, int mY )
  {
      if (!ApplicationData.checkIsLandscape()) {
        MsgManager.onTouch(mX, mY, 0);
      }
  }

  protected void pointerDragged( int mX, int mY ) {}

  public void keyPressed(int keyCode) {
  }

  public void keyReleased(int keyCode) {}
}
