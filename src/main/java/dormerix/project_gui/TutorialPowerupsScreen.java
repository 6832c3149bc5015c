/*
 * Shows a three-page powerups tutorial drawn over its parent screen behind a translucent layer.
 * The constructor gives the first powerup a quantity of 1, sets the tutorial state for the current
 * mode to -1, styles both texts and shows page 0. m_nTextIndex selects the page: OK moves forward
 * and closes after the third page, while back moves backward and closes from the first. Each page
 * change goes through updateText.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class TutorialPowerupsScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT		= 200;
	protected static final int ID_BUTTON_OK			= 101;
	protected static final int ID_STATIC_HEADERTEXT	= 201;
	
	int m_nTextIndex = 0;
	
	public TutorialPowerupsScreen()
	{
		loadFromFile("/tut_powerups_view.lrs");
		
		bDrawParent = true;
		
		// grant one unit of the first powerup
		PowerUpManager.GetPowerup(0).m_nQuantity = 1;
		
		CGUserCareer.tutorialStateModes[CGEngine.m_nCurrentMode] = -1;
		
		UIStaticText t = (UIStaticText)findByID(ID_STATIC_TEXT);
		if (ApplicationData.screenHeight<=320) t.setFontSize(35); else t.setFontSize(30);
		t.SetInteractive(true);
		t.SetClipping(true);
		t.setAlignment(17);
		
		t = (UIStaticText)findByID(ID_STATIC_HEADERTEXT);
		t.setFontSize(35);
		t.SetInteractive(true);
		t.SetClipping(true);
		t.setAlignment(3);
		
        m_nTextIndex = 0;
		
		updateText();
	}
	
	public void updateText()
	{		
		UIStaticText t = (UIStaticText)findByID(ID_STATIC_TEXT);
		// Page index 0 maps to TID_TUT_POWERUPS_1, so the three pages use keys 1 to 3.
		t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUT_POWERUPS_"+(m_nTextIndex+1)));
		
		t = (UIStaticText)findByID(ID_STATIC_HEADERTEXT);
		t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUTORIAL"));
		
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}
	
	public void onBack()
	{
		CGSoundSystem.Play(3, false);
		// Back sounds the same on every page; only from page 0 does it close the screen.
		if (m_nTextIndex<=0)
		{
			UIScreen.SetNextScreen(null);
			readyForClose = true;
			StartAnimationOut();
		}
		else
		{
			m_nTextIndex--;
			updateText();
		}
	}
	
	public boolean onTouchUpAction(int nID)
	{
		switch (nID)
		{
			case ID_BUTTON_OK:
			{
				// At index 2, the last page, OK closes the screen; on earlier pages it only
				// advances.
				if (m_nTextIndex>=2)
				{
					CGSoundSystem.Play(2, false);
					UIScreen.SetNextScreen(null);
					readyForClose = true;
					StartAnimationOut();
				}
				else
				{
					CGSoundSystem.Play(2, false);
					m_nTextIndex++;
					updateText();
				}
			} return true;
			
		}
		
		return false;
	}
}
