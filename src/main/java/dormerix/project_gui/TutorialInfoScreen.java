/*
 * Shows a message overlay from tutorial_view.lrs over its parent screen and pauses the game engine
 * while it is open. The constructor saves the previous CGEngine.m_bPause value before forcing
 * pause on. onBack, reached directly or through the yes action, sets pause back to false only if
 * the game was not paused before, so an existing pause survives. SetString fills the scrollable
 * label and shows the up and down images only when the text needs scrolling.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;

public class TutorialInfoScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 0x64;
	protected static final int ID_IMAGE_UP = 0x6e;
	protected static final int ID_IMAGE_DOWN = 0x6f;
	protected static final int ID_STATIC_TEXT = 200;
	
	/**
	 * Pause state found at construction; onBack uses it to decide whether to unpause.
	 */
	private boolean m_bWasPause;
	
	public TutorialInfoScreen(boolean onlyHeadArrows, int resID)
	{
		loadFromFile("/tutorial_view.lrs");
		
		bDrawParent = true;
		
		//Set static text properties
		UIStaticText label = (UIStaticText) findByID(ID_STATIC_TEXT);
		label.setFontSize(40);
		label.SetInteractive(true);
		label.SetClipping(true);
		label.setAlignment(3);
		
		// The value must be read before it is written: swapping these lines would always save
		// true, and the game would stay paused after closing.
		m_bWasPause = CGEngine.m_bPause;
		CGEngine.m_bPause = true;
	}
	
	public void SetStringSize(float size)
	{
		UIStaticText txtLabel = (UIStaticText) findByID(ID_STATIC_TEXT);
		txtLabel.setFontSize(size);
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}
	
	public void SetString(String str)
	{
		UIStaticText txtLabel = (UIStaticText) findByID(ID_STATIC_TEXT);
		
		txtLabel.setText(str);
		
		// The arrow images follow each new text, so a long string followed by a short one hides
		// them again.
		if (txtLabel.isScrollersNeeded())
		{
			findByID(ID_IMAGE_UP).setVisible(true);
			findByID(ID_IMAGE_DOWN).setVisible(true);
		}
		else
		{
			findByID(ID_IMAGE_UP).setVisible(false);
			findByID(ID_IMAGE_DOWN).setVisible(false);
		}
	}
	
	public void onBack()
	{
		if (!m_bWasPause)
			CGEngine.m_bPause = false;
	    UIScreen.SetNextScreen(null);
	    readyForClose = true;
	}
	  
	 public boolean onTouchUpAction(int action)
	    {
	        if(action==ID_BUTTON_YES)
	        {
	            onBack();
	            return true;
	        }
	        return false;
	    }
}
