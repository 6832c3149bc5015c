/*
 * Shows a paged story dialog whose pages come from StoryDialogParams for the given story index.
 * Each page rebuilds the layout, picks a face image by page type, fills up to two translated text
 * lines and picks a background by story index. onUpdate reveals the text typewriter-style through
 * m_fLettersToDraw. OK, Back and Skip move between pages or leave the story. Leaving passes
 * m_pNext, which is null until setNext is called, to SetNextScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.StoryDialogParams;
import dormerix.system.Options;

public class StoryScreen extends UIScreen 
{
	
	protected static final int ID_IMAGE_BG							=1;
    protected static final int ID_BUTTON_OK                       =100;
    protected static final int ID_BUTTON_SKIP                       =300;
   
    protected static final int ID_IMAGE_FACE                      =50;
    
    protected static final int ID_STATIC_TEXT1                       =200;
    protected static final int ID_STATIC_TEXT2                       =201;
	
	UIScreen m_pNext = null;	
	
	StoryDialogParams sdp = null;
	
	/**
	 * Counts the letters revealed so far; LoadNewScreen resets it to 0 for each page.
	 */
	float m_fLettersToDraw = 0.0f;
	int m_nCurrentScreenNr;
	int m_nStoryIndex;
	
	public StoryScreen(int nStoryIndex)
	{
		sdp = new StoryDialogParams();	
		sdp.LoadFromXML(nStoryIndex);
		
		m_nCurrentScreenNr = 0;
		m_nStoryIndex = nStoryIndex;
		LoadNewScreen(m_nCurrentScreenNr);
		
		m_nModalScreen = 2;		
	}
	
	protected boolean CanLoadNewScreen(int nScreenNr)
	{		
		// Valid pages run from 0 to GetSize() minus 1.
		if(nScreenNr < 0) return false;
		if(nScreenNr >= sdp.GetSize()) return false;					
		
		return true;
	}
	
	public void setNext(UIScreen pNext)
	{
		m_pNext = pNext;
	}
	
	protected void LoadNewScreen(int nScreenNr)
	{
		m_fLettersToDraw = 0.0f;
		
		// The old controls are removed before the layout is reloaded, so each page starts from a
		// fresh set instead of stacking on the last one.
		RemoveAllControls();
		
		loadFromFile("/story_view.lrs");
				
		int nId = sdp.GetType(nScreenNr);		
		UIImage image = (UIImage)findByID(ID_IMAGE_FACE);
		// Page types 1 to 4 choose a face texture; any other type leaves the image from the layout
		// file.
		if(nId == 1)
		{
			image.setTexture(TextureManager.AddTexture("/menu/boss_1.png"));
		}
		else if(nId == 2)
		{
			image.setTexture(TextureManager.AddTexture("/menu/boss_2.png"));
		}
		else if(nId == 3)
		{
			image.setTexture(TextureManager.AddTexture("/menu/boss_3.png"));
		}
		else if(nId == 4)
		{
			image.setTexture(TextureManager.AddTexture("/menu/ninja_boy_2.png"));
		}
		
		
		// The loop covers ids 200 and 201, giving string 1 to the first and string 2 to the
		// second; an empty key sets empty text instead of doing a translation lookup.
		for(int i=ID_STATIC_TEXT1; i<=ID_STATIC_TEXT2; i++)
		{
			UIStaticText item = (UIStaticText)findByID(i);
			if(item != null)
			{
				if(ApplicationData.screenHeight <= 320) item.setFontSize(35.0f);
				else item.setFontSize(30.0f);
				item.SetClipping(true);
				item.setAlignment(3);
				if(i - ID_STATIC_TEXT1 == 0)
				{
					if(sdp.GetString1(nScreenNr).length() > 0) item.setText(ApplicationData.lp.getTranslatedString(Options.languageID, sdp.GetString1(nScreenNr)));
					else item.setText("");
				}
				else 
				{
					if(sdp.GetString2(nScreenNr).length() > 0) item.setText(ApplicationData.lp.getTranslatedString(Options.languageID, sdp.GetString2(nScreenNr)));
					else item.setText("");
				}
				
				item.SetLetterToDraw(m_fLettersToDraw);								
			}
		}
		
		UIImage imageBg = (UIImage)findByID(ID_IMAGE_BG);
		if(imageBg != null)
		{
			CGTexture texture = null;
						
			// Example: story 4 fails the >= 5 test and passes >= 3, so it gets game_bg_2; stories
			// below 3 get game_bg.
			if(m_nStoryIndex >= 5)
			{					
				texture = TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg_3.png");
			}
			else if(m_nStoryIndex >= 3)
			{					
				texture = TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg_2.png");
			}
			else
			{					
				texture = TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png");
			}
			if(texture != null)
			{
				imageBg.setTexture(texture);
			}
		}
				
		StartAnimationIdle();
	}
			
	//-----------------------------------------------
	public void drawBackground() 
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x0000000096000000L);		
	}
 
		
	//-----------------------------------------------	
	public void onUpdate(int deltaTime)
	{		
		super.onUpdate(deltaTime);				
		
		// typewriter effect: 30 letters per second
		m_fLettersToDraw += (deltaTime*30f)/1000f;
		// Example: a 16 ms frame adds 0.48 letters, so about 30 letters show after one second.
		UIStaticText text = (UIStaticText) findByID(ID_STATIC_TEXT1);
		if (text != null)
			text.SetLetterToDraw(m_fLettersToDraw);
		
		text = (UIStaticText) findByID(ID_STATIC_TEXT2);
		if (text != null)
			text.SetLetterToDraw(m_fLettersToDraw);
	}
		
	//-----------------------------------------------
	public void onBack() 
	{
		CGSoundSystem.Play(2, false);
		
		// Back on the first page closes the story, with a new SelectLevelScreen as parent and no
		// next screen; on any other page it goes back one page and restarts the reveal from 0.
		if(m_nCurrentScreenNr == 0)
		{
			setParent(new SelectLevelScreen());
			UIScreen.SetNextScreen(null); 
    		
			readyForClose = true;
			StartAnimationOut();
			StartTransitionOut();
		}
		else
		{
			m_nCurrentScreenNr --;
			LoadNewScreen(m_nCurrentScreenNr);
		}
	}
	
	//-----------------------------------------------
	void OnSkip()
	{
		// Hands over to the screen given through setNext and closes with both the animation-out
		// and the transition-out.
		UIScreen.SetNextScreen(m_pNext);
		readyForClose = true;
		StartAnimationOut();
		StartTransitionOut();
	}
		
	//-----------------------------------------------
    public boolean onTouchUpAction(int nControlID)
    {    	
    	// OK first completes the reveal of the first text. A second press turns the page, or
    	// leaves to m_pNext after the last page.
    	if(nControlID == ID_BUTTON_OK)
    	{    		    	
    		CGSoundSystem.Play(2, false);
    		
    		String text1 = ((UIStaticText)findByID(ID_STATIC_TEXT1)).getText();
    		// Only the first text's length is checked: with a 40-letter first line and 12 letters
    		// shown, the count jumps to 40, and the second line also reveals up to that count.
    		if(m_fLettersToDraw < text1.length()) m_fLettersToDraw = text1.length();
    		else
    		{
    			if(this.CanLoadNewScreen(m_nCurrentScreenNr+1))
    			{
    				m_nCurrentScreenNr ++;
    				LoadNewScreen(m_nCurrentScreenNr);
    			}
    			else OnSkip();
    		}
    		
    		return true;   	
    	}	
    	else if(nControlID == ID_BUTTON_SKIP)
    	{    		    	
    		CGSoundSystem.Play(2, false);
    		
    		// Skip leaves the story at once for m_pNext.
    		OnSkip();
    		    		
    		return true;   	
    	}	    	
        return false;
    }	
}
