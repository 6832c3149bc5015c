/*
 * Presents a canvas-like surface to game code without drawing anything. Its size comes from
 * ApplicationData, which OpenGLRenderer fills when the GL surface changes. The direction flags are
 * public fields that other code sets and the Is getters read back.
 */
package dormerix.system;

import android.graphics.Canvas;

import dormerix.core.ApplicationData;

public class MainCanvas {
	
	private boolean NokiaUIAvailable = false;
	
	public void CheckNokia(){}
	
	public Canvas GetGraphics(){return null;}
	public void FlushGraphics(){};
	public boolean isShown(){return false;}
	public int getHeight()
	{
		return ApplicationData.screenHeight;
	}
	
	public int getWidth()
	{
		return ApplicationData.screenWidth;
	}
	
	public void Repaint()
	{
	
	}
	
	public int getGameAction(int keyCode) 
	{
		return 0;
	}
	
	public boolean isForeground = true;
	
	public boolean isLeftPressed = false;
	public boolean isRightPressed = false;
	public boolean isUpPressed = false;
	public boolean isDownPressed = false;
	
	public boolean IsLeftPressed(){return isLeftPressed;}
	public boolean IsRightPressed(){return isRightPressed;}
	public boolean IsUpPressed(){return isUpPressed;}
	public boolean IsDownPressed(){return isDownPressed;}
}
