/*
 * Modal text popup, drawn over its parent, that pauses the engine while it is open. It records
 * whether the engine was already paused, then forces the pause on. On the yes button it undoes
 * only a pause it set itself, so a game that was already paused stays paused after closing.
 * Callers set the text and font size through SetString and SetStringSize after construction.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;

public class TextInfoScreen extends UIScreen
{
	private boolean m_bWasPause;
	public TextInfoScreen()
	{
		loadFromFile("/popuptext_view.lrs");
		
		
		// Set some special params
        bDrawParent = true;
		
		UIStaticText stTemp = (UIStaticText)findByID(ID_STATIC_TEXT);
    	stTemp.setFontSize(50.0f);
    	stTemp.setAlignment(17);
    	
    	// This must be saved before the pause is forced, or onBack could not tell the two cases
    	// apart.
    	m_bWasPause = CGEngine.m_bPause;
    	CGEngine.m_bPause = true;
    	m_nModalScreen = 2;
	}
	
	public void SetStringSize(float size)
	{
		UIStaticText stTemp = (UIStaticText)findByID(ID_STATIC_TEXT);
    	stTemp.setFontSize(size);
	}
	
	public void SetString(String strTemp)
	{
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(strTemp);
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight,(long)((long)0x96<<24)|(long)((long)0x00<<16)|(long)((long)0x00<<8)|(long)(0x00));
	}
	
	public void onBack()
	{
		CGSoundSystem.Play(3,false);
		SetNextScreen(null);
        readyForClose = true;
        if(!m_bWasPause)
        	CGEngine.m_bPause = false;
	}
	
	public boolean onTouchUpAction(int id)
	{
		if(id==ID_BUTTON_YES)
		{
			onBack();
			return true;
		}
		return false;
	}
	
	protected static final int ID_STATIC_TEXT = 200;
	protected static final int ID_BUTTON_YES = 101;
}
