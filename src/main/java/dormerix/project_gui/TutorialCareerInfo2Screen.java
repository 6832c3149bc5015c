/*
 * Runs a two-page tutorial on the tut_arcade_1_view.lrs layout, where each page plays an animated
 * dynamic object at a fixed point and shows its matching translated text. m_nViewIndex picks the
 * page: 0 shows the bomb animation and text, 1 the heart one. m_nViewTime sums the per-update
 * time, and m_Dynamic1 holds the object now playing. onUpdate spawns and retires that object,
 * while onBack and onTouchUpAction remove it and move the page index down or up. OK on page 1
 * records entry 0 of CGUserCareer.tutorialStateModes and moves to a LoadingScreen; back on page 0
 * closes the screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class TutorialCareerInfo2Screen extends UIScreen
{
    protected static final int ID_BUTTON_OK = 0x65;
	
	protected static final int ID_STATIC_TEXT  = 200;
	protected static final int ID_STATIC_HEADERTEXT = 201;
    
    protected final static int ID_IMAGE_BG = 2;
	
    /**
     * Dynamic object playing for the current page, or null between spawns; being null is what lets
     * onUpdate spawn the next one.
     */
    CGDynamicObj m_Dynamic1 = null;
    /**
     * Time summed from onUpdate's currentTime since the last spawn, retirement or page change;
     * each of these resets it to 0.
     */
    int 		 m_nViewTime = 0;
    int 	  	 m_nViewIndex = 0;
    
    /**
     * Centre point where page animations are spawned, fixed once by the constructor.
     */
    float m_fDynamicX, m_fDynamicY;
	public TutorialCareerInfo2Screen()
	{
		loadFromFile("/tut_arcade_1_view.lrs");
	
		//	Background
		UIImage bkImage = (UIImage) findByID(ID_IMAGE_BG);
		bkImage.setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png"));
				
		//	LABEL
		UIStaticText staticTextLabel = (UIStaticText) findByID(ID_STATIC_TEXT);
		if (ApplicationData.screenHeight <= 320)
		{
			staticTextLabel.setFontSize(35);
		}
		else
		{
			staticTextLabel.setFontSize(30);
		}
		// This label's text is not set here; onUpdate fills it with the page text at the moment
		// each animation is spawned.
		staticTextLabel.setAlignment(17);
		//	HEADER LABEL
		staticTextLabel = (UIStaticText) findByID(ID_STATIC_HEADERTEXT);
		if (ApplicationData.screenHeight <= 320)
		{
			staticTextLabel.setFontSize(35);
		}
		else
		{
			staticTextLabel.setFontSize(30);
		}
		staticTextLabel.setAlignment(3);
		staticTextLabel.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUTORIAL"));
		
		m_nViewTime = 0;
		m_nViewIndex= 0;
		
		// Control 5 in the layout, if present, marks the spawn spot: for left 100 and width 200
		// the x centre is 100 + 100 = 200. Without it, the screen centre is used.
		UIControll dyn = findByID(5);
		if (dyn != null)
		{
			m_fDynamicX =dyn.left+ dyn.width/2.0f; 
			m_fDynamicY =dyn.top + dyn.height/2.0f;
			
		}
		else
		{
			m_fDynamicX =ApplicationData.screenWidth/2; 
			m_fDynamicY =ApplicationData.screenHeight/2;
			
		}
	}

	
	public void drawBackground()
	{
		//Draw background
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth, ApplicationData.screenHeight, 0L);
	}

	@Override
	public void onUpdate(int currentTime)
	{
		// With nothing playing, a new object is spawned on the update where the summed time first
		// reaches 500. For example, 450 plus a step of 60 gives 510, so the page's object and text
		// appear and the time restarts.
		if(m_Dynamic1==null)
		{
			if(m_nViewTime < 500 && (m_nViewTime +currentTime)>=500 )
			{
				if(m_nViewIndex==0)
				{
						m_Dynamic1 =CGDynamicObj.AddToCurrentDynamics("tut_bombs_no_slice.do", m_fDynamicX, m_fDynamicY, 0,1); 
						((UIStaticText) findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_SLICEBOMB_INFO"));
				}
				else
				{
						m_Dynamic1 =CGDynamicObj.AddToCurrentDynamics("tut_heart.do", m_fDynamicX, m_fDynamicY, 0,1); 
						((UIStaticText) findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_CAREER_SLICELIFE_INFO"));
						
				}
				// The addition at the end of the method still runs, so the count continues from
				// this update's step (60 in the example), not from 0.
				m_nViewTime=0;
			}
		}
		else
		{
			// Once more than 3000 has passed, the object is dropped only after CGDynamicObj no
			// longer lists it. Clearing it then starts the 500 wait again, so the page's animation
			// repeats.
			if(m_nViewTime > 3000)
			{
				if(!CGDynamicObj.FindInCurrentDynamics(m_Dynamic1))
				{
					m_Dynamic1 =null;
					m_nViewTime=0;
				}
			}
		}
		
		m_nViewTime+=currentTime;
	}
	public void onBack()
	  {
		    if(m_Dynamic1!=null)
		    {
		    	// The current object is removed and all current dynamics are stopped before the
		    	// page changes or the screen closes, so no animation from the page being left
		    	// keeps playing.
		    	CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1,'0');
		    	m_Dynamic1=null;
		    }
		  
		    CGDynamicObj.StopCurrentDynamics();
		    
			CGSoundSystem.Play(3, false);
			if(m_nViewIndex==0)
			{
				UIScreen.SetNextScreen(null);
				
				readyForClose = true;
				
				StartAnimationOut();
			}
			else
			{
				// Going back a page leaves m_Dynamic1 null with the time at 0, so onUpdate spawns
				// the earlier page's object and text after 500.
				m_nViewIndex--;
				m_nViewTime=0;
				
			}
		    
	  }
	 public boolean onTouchUpAction(int action)
	    {
	        if(action==ID_BUTTON_OK)
	        {
	            // Same cleanup as onBack, done before either finishing or turning the page.
	            if(m_Dynamic1!=null)
	    	    {
	    	    	CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1,'0');
	    	    	m_Dynamic1=null;
	    	    }
	    	   
	    	    CGDynamicObj.StopCurrentDynamics();
	    	    
	        	CGSoundSystem.Play(2, false);
	        	// Page index 1 (the last page) finishes the tutorial on OK; any other index moves to
	        	// the next page.
	        	if(m_nViewIndex==1)
				{
					//Turn on flag for this info in savegame array
					CGUserCareer.tutorialStateModes[0]=1;
					
					setParent(null);
					
					//Remove activation of powerups 
					PowerUpManager.SetCurrentActivePowerupType(-1, -1);
					
					UIScreen.SetNextScreen(new LoadingScreen());
					
					this.readyForClose = true;
					this.StartAnimationOut();
				}
				else
				{
					
					// Index 0 moves to 1; with the time reset and m_Dynamic1 null, the heart
					// animation and its text appear after 500.
					m_nViewIndex++;
					m_nViewTime=0;
				}
	        	
	        	return true;
	        }
	        return false;
	    }
	
}
