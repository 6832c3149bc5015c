/*
 * Shows a modal popup with a text and font size given by the caller, plus a close button. Because
 * bDrawParent is set, the parent stays drawn beneath the translucent full-screen fill. Closing
 * puts the parent back into its idle animation instead of an animation-in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;

public class ShortInfoScreen extends UIScreen
{	
	protected static final int ID_BUTTON_CLOSE 		= 101;
	protected static final int ID_STATIC_TEXT 		= 200;                
    
	//-----------------------------------------------
	public ShortInfoScreen(String sText, int nSize)
	{		
		loadFromFile("/short_info_view.lrs");
		
		m_nModalScreen = 1;
		
		bDrawParent = true;
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(nSize);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(17);
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(sText);
	}
		
	//-----------------------------------------------
	public void drawBackground() 
	{		
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x0000000096000000L);		
	}
	
	//-----------------------------------------------
	public void onBack() 
	{
		CGSoundSystem.Play(3, false);
		
		UIScreen.SetNextScreen(null);		
		readyForClose = true;
		
		StartAnimationOut();		
		// The parent is told to go idle rather than animate in, because it stays drawn behind this
		// popup.
		getParent().StartAnimationIdle();
	}
	
	//-----------------------------------------------
    public boolean onTouchUpAction(int nControlID)
    {
    	if(nControlID == ID_BUTTON_CLOSE)
    	{									
			onBack();			
			return true;
    	}    	        
        return false;
    }
}
