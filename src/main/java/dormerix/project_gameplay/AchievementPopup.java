/*
 * Shows achievement banners one at a time, each fading in, holding and fading out over 1355 ms.
 * Init must run first, since it loads the background texture and builds the header field.
 * NewAchievement starts a banner at once when idle or queues the id. Step, called each frame,
 * draws the banner and, once its time is up, starts the next queued id or goes idle. All state is
 * static; a startTime of 0 means idle.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup
{	
	private static float m_height;
	private static float m_width;
	
	private static float m_xpos;
	private static float m_ypos;
	private static UIStaticTextField textField;
	private static UIStaticTextField textFieldHeader;
	
	private static Vector infoList = new Vector();
	
	private static long startTime = 0;
	
	private static CGTexture backTexture = null;

	private static String text = new String();
	private static String textHeader = new String();
	
	static boolean playSound = true;
	
	public static void Init()
	{
		startTime = 0;
		
		backTexture = TextureManager.CreateFilteredTexture("/menu/achieve_popup_bg.png");
		
		m_width = 512.0f;
		m_height = 96.0f;
		
		m_xpos = 144.0f;
		// The top edge sits one banner height (96) above 470, so the bottom edge lands at 470 in
		// unscaled coordinates.
		m_ypos = 470.0f - 96;
		
		textFieldHeader = new UIStaticTextField(m_xpos, m_ypos, m_width, m_height);
		textFieldHeader.SetTextAlignment(3);
		textFieldHeader.setFontSize(22.0f);
	}
	
	public static boolean IsEnabled()
	{
		return startTime > 0;
	}
	
    public static void Step()
    {
    	if(startTime > 0)
    	{
    		long elapsedTime = ApplicationData.getAppTime() - startTime;
    		
    		// After 1355 ms the next queued id restarts the timer; with the queue empty the popup
    		// goes idle.
    		if(elapsedTime > 1355)
    		{
    			if(infoList.size() > 0)
    			{
    				ListInt headerInt = (ListInt) infoList.elementAt(0);
    				int headerValue =  headerInt.nValue;
    				infoList.removeElementAt(0);
    				NewAchievementInfoInternal(headerValue);
    			}
    			else startTime = 0;
    		}
    		else
    		{
    			Render(elapsedTime);
    		}
    	}
    }
    
    public static void NewAchievement(int achivementId)
    {
    	if(startTime > 0)
    	{
    		// Ids that arrive while five are already waiting are dropped.
    		if(infoList.size() < 5)
    		{
    			ListInt headerInt = new ListInt();
    			headerInt.nValue = achivementId;

    			infoList.addElement(headerInt);
    		}
    	}
    	else
    	{
    		NewAchievementInfoInternal(achivementId);
    	}
    }
	private static void NewAchievementInfoInternal(int achivementId)
	{
		startTime = ApplicationData.getAppTime();
		
		// Only ids under 100 get a translated header; the key is built from the id, so 8 gives
		// TID_ACHIEVEMENT_HEADER_8.
		if(achivementId < 100)
		{
			text = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHIEVEMENT_HEADER_" + achivementId);
			textFieldHeader.setText(text);
		}
	}
	
	private static void Render(long elapsedTimeParam)
	{
		long elapsedTime = elapsedTimeParam;
		int alpha = 0;
		
		// fade in, hold, then fade out
		if(elapsedTime < 255)
    	{
			// playSound lets the sound fire once per banner; the fade-out branch sets it back for
			// the next one.
			if(playSound)
			{
				playSound = false;
				CGSoundSystem.Play(26, false);
			}
    		// Alpha equals elapsed ms, rising from 0 to 254; in fade-out, 1200 ms gives 255 - 100
    		// = 155.
    		alpha = (int) (elapsedTime);
    	}
    	else if(elapsedTime < 1100)
    	{
    		alpha = 255;
    	}
    	else if(elapsedTime < 1355)
    	{
    		playSound = true;
    		elapsedTime -= 1100;
    		alpha = (int)(255 - elapsedTime);
    	}
		
		
		Graphic2D.DrawRegionAlpha(backTexture, CGEngineRenderer.m_fScreenOffsetX + (m_xpos * CGEngine.m_fEngineScale), CGEngineRenderer.m_fScreenOffsetY + (m_ypos * CGEngine.m_fEngineScale), 
				0.0f, 0.0f, CGEngineRenderer.m_fScreenOffsetX + ((m_xpos + m_width) * CGEngine.m_fEngineScale), CGEngineRenderer.m_fScreenOffsetY + ((m_ypos + m_height) * CGEngine.m_fEngineScale), 1.0f, 1.0f, 0.0f, alpha);
		
		// The text appears only above alpha 200, from about 201 ms to 1154 ms.
		if(alpha > 200)
		{
	    	textFieldHeader.draw(255,255,255,255);
		}
	}
}
