/*
 * Runs a one-screen tutorial in which the player must swipe across a pulsing heart target to
 * continue. The constructor loads the layout, texts and animation frames. onUpdate counts elapsed
 * milliseconds in m_nViewTime, spawns the intro effect on the first update and advances once the
 * time passes 61000. Between 2000 and 60000 ms, keyTouchEvent records swipe segments, feeds them
 * to the finger trail and tests each with CheckTouch. A hit spawns a tap effect and jumps the
 * timer to 60000, which ends input and drawing and lets onUpdate advance about a second later.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.FingerTrail;
import dormerix.project_gameplay.FingerTrailManager;
import dormerix.system.Options;

public class TutorialLifeScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT				= 200;
	protected static final int ID_BUTTON_OK					= 101;
	protected static final int ID_IMAGE_BG					= 2;
	protected static final int ID_STATIC_HEADERTEXT			= 201;
	
	public static CGTexture[] m_Textures;
	
	CGDynamicObj m_Dynamic1 = null;
	
	/**
	 * Milliseconds accumulated from onUpdate; 0 marks the first update after showing or returning
	 * to the screen, and 60000 is forced after a successful swipe.
	 */
	int m_nViewTime = 0;
	
	/**
	 * Previous and latest touch points in screen pixels, forming the segment of each move; -1 when
	 * no press is active.
	 */
	public int m_nPrevLastTouchX = -1;
    public int m_nPrevLastTouchY = -1;
    public int m_nLastTouchX = -1;
    public int m_nLastTouchY = -1;
	
	/**
	 * Target size in engine units, 1024/10 = 102.4 on each side, centered on m_fX, m_fY;
	 * drawForeground and CheckTouch both use this rectangle, so it spans 348.8 to 451.2 in x and
	 * 148.8 to 251.2 in y.
	 */
	float m_fW = 1024.0f / 10.0f;
	float m_fH = 1024.0f / 10.0f;
	float m_fX = 400;
	float m_fY = 200;
	
	/**
	 * Center of the intro effect, taken from layout control 5 in the constructor.
	 */
	float m_fDynamicX = 0;
	float m_fDynamicY = 0;
	
	public TutorialLifeScreen()
	{
		loadFromFile("/tut_arcade_1_view.lrs");
		
		UIImage i = (UIImage)findByID(ID_IMAGE_BG);
		i.setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png"));
		
		UIStaticText t = (UIStaticText)findByID(ID_STATIC_TEXT);
		if (ApplicationData.screenHeight<=320) t.setFontSize(35); else t.setFontSize(30);
		t.setAlignment(17);
		t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUT_CAREER_SLICELIFE_INFO"));
		
		t = (UIStaticText)findByID(ID_STATIC_HEADERTEXT);
		if (ApplicationData.screenHeight<=320) t.setFontSize(35); else t.setFontSize(30);
		t.setAlignment(3);
		t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUTORIAL"));
		
		m_nViewTime = 0;
		
		// Control 5 only supplies a position; without it the effect falls back to 400, 240.
		UIControll dObj = findByID(5);
		if (dObj!=null)
		{
			m_fDynamicX = dObj.left + dObj.width / 2.0f;
			m_fDynamicY = dObj.top + dObj.height / 2.0f;
		}
		else
		{
			m_fDynamicX = 400;
			m_fDynamicY = 240;
		}
		
		FingerTrail.Init();
		
		// heart animation frames, played forward and back
		m_Textures = new CGTexture[8];
		m_Textures[0] = TextureManager.AddTexture("/gameplay/h_anim/h1.png");
		m_Textures[1] = TextureManager.AddTexture("/gameplay/h_anim/h2.png");
        m_Textures[2] = TextureManager.AddTexture("/gameplay/h_anim/h3.png");
    	m_Textures[3] = TextureManager.AddTexture("/gameplay/h_anim/h4.png");
    	m_Textures[4] = TextureManager.AddTexture("/gameplay/h_anim/h5.png");
    	// Entries 5 to 7 reuse h4, h3 and h2, so indexing modulo 8 runs h1 to h5 and back down
    	// without jumping straight from h5 to h1.
    	m_Textures[5] = m_Textures[3];
    	m_Textures[6] = m_Textures[2];
    	m_Textures[7] = m_Textures[1];
    	
    	// With the button hidden, the screen moves on by the timeout in onUpdate or leaves through
    	// back.
    	UIControll b = findByID(ID_BUTTON_OK);
    	b.setVisible(false);
	}
	
	@Override
	public void onFocusBack() 
	{
		super.onFocusBack();
		
		// Resetting to 0 makes the next onUpdate spawn the intro effect again.
		m_nViewTime = 0;
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0L);
	}
	
	public void onUpdate(int nTime)
	{
		if (m_nViewTime==0)
		{
			m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("tut_heart.do", m_fDynamicX, m_fDynamicY, 0, 1);
		}
		
		// Time above 61000 comes either from the one-minute limit passing without a hit, or from
		// the 60000 set on a hit plus about a second of updates.
		if (m_nViewTime>61000)
		{
			onTouchUpAction(ID_BUTTON_OK);
		}
		else
		{
			m_nViewTime += nTime;
			FingerTrailManager.Update(nTime);
		}
	}
	
	public void onBack()
	{
		if (m_Dynamic1!=null)
		{
			// Clearing the field after removal keeps a later cleanup from removing the same object
			// again.
			CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
			m_Dynamic1 = null;
		}
		CGDynamicObj.StopCurrentDynamics();
		
		CGSoundSystem.Play(3, false);
		
		UIScreen.SetNextScreen(null);
		StartAnimationOut();
		readyForClose = true;
	}
	
	public boolean onTouchUpAction(int nID)
	{
		switch (nID)
		{
			case ID_BUTTON_OK:
			{
				if (m_Dynamic1!=null)
				{
					CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
					m_Dynamic1 = null;
				}
				CGDynamicObj.StopCurrentDynamics();
				
				CGSoundSystem.Play(2, false);
				
				// The next tutorial page gets this screen as its parent after it is created;
				// readyForClose and the out animation then hand control to it.
				UIScreen.SetNextScreen(new TutorialCareerInfo2Screen());
				UIScreen.GetNextScreen().setParent(this);
				readyForClose = true;
				StartAnimationOut();
			} return true;
			
		}
		
		return false;
	}
	
	public boolean keyTouchEvent(TouchCommand tc)
	{
		// Touch handling runs only after the first 2 seconds and before the timer reaches 60000,
		// which also shuts it off right after a hit; the event is still passed to the base class.
		if (m_nViewTime>2000 && m_nViewTime<60000)
		{
			// A press starts a zero-length trail segment at the touch point.
			if (tc.onPressed==1)
			{
				m_nPrevLastTouchX = tc.areaX;
				m_nPrevLastTouchY = tc.areaY;
				m_nLastTouchX = tc.areaX;
				m_nLastTouchY = tc.areaY;
				
				FingerTrailManager.New(m_nPrevLastTouchX, m_nPrevLastTouchY, m_nLastTouchX, m_nLastTouchY);
			}
			else if (tc.onPressed==2)
			{
				// The segment from the last point to the current one is moved from screen pixels
				// to engine units by subtracting the renderer offset and dividing by the engine
				// scale, matching the units of the target rectangle. Example: with scale 2 and
				// offset 0, a touch at x 800 maps to 400.
				if (CheckTouch((int)  ( (m_nLastTouchX - CGEngineRenderer.m_fScreenOffsetX)/CGEngine.m_fEngineScale),
						   (int) (  (m_nLastTouchY - CGEngineRenderer.m_fScreenOffsetY)/CGEngine.m_fEngineScale),
						   (int) (  (tc.areaX - CGEngineRenderer.m_fScreenOffsetX) / CGEngine.m_fEngineScale),
						   (int) (  (tc.areaY - CGEngineRenderer.m_fScreenOffsetY) / CGEngine.m_fEngineScale)))
				{
					// m_Dynamic1 now tracks the tap effect, so later cleanup removes it rather
					// than the intro effect.
					m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("life_tap.do", m_fX, m_fY, 0, 1);
					// Jumping to 60000 closes the touch and draw window at once and leaves about
					// 1000 ms of the tap effect before onUpdate advances.
					m_nViewTime = 60000;
				}
				
				// The current point becomes the new end only after the test, so each check covers
				// just the latest movement step.
				m_nPrevLastTouchX = m_nLastTouchX;
				m_nPrevLastTouchY = m_nLastTouchY;
				
				m_nLastTouchX = tc.areaX;
				m_nLastTouchY = tc.areaY;
				
				FingerTrailManager.New(m_nPrevLastTouchX, m_nPrevLastTouchY, m_nLastTouchX, m_nLastTouchY);
			}
			else
			{
				// reset pos
				m_nLastTouchX = -1;
				m_nLastTouchY = -1;
				
				m_nPrevLastTouchX = -1;
				m_nPrevLastTouchY = -1;
			}
		}
		
		return super.keyTouchEvent(tc);
	}
	
	public void drawForeground() 
	{
		if (m_nViewTime>2000 && m_nViewTime<60000)
		{
        
			// Clock time, not m_nViewTime, picks the frame: each frame shows for 50 ms and the 8
			// entries repeat every 400 ms. Example: 1234 ms gives 24, and 24 mod 8 = 0.
			int nIndex = (int)((System.currentTimeMillis()/50)%8);
			CGTexture t = m_Textures[nIndex];
        
			Graphic2D.DrawRegion(t,
					  m_fScreenOffsetX + (m_fX - m_fW / 2) * CGEngine.m_fEngineScale,
					  m_fScreenOffsetY + (m_fY - m_fH / 2) * CGEngine.m_fEngineScale,
					  0, 0,
					  m_fScreenOffsetX + (m_fX + m_fW / 2) * CGEngine.m_fEngineScale,
					  m_fScreenOffsetY + (m_fY + m_fH / 2) * CGEngine.m_fEngineScale,
					  1, 1, 0f);
			
			FingerTrailManager.Render();
		}
	}
	
	// true if the swipe segment crosses any edge of the target rectangle
	public boolean CheckTouch(int nX1, int nY1, int nX2, int nY2)
    {
        double dRelation = -1;

        // Edges are tested top, right, bottom, left; a CheckSections result from 0 to 1 inclusive
        // counts as a crossing, and the first crossing returns true.
        dRelation = MathExt.CheckSections(m_fX - m_fW / 2.0f, m_fY - m_fH/2.0f, m_fX + m_fW / 2.0f, m_fY - m_fH / 2.0f, (double)nX1, (double)nY1, (double)nX2, (double)nY2);

        if(dRelation<0 || dRelation>1)
        {
        	dRelation = MathExt.CheckSections(m_fX + m_fW / 2.0f, m_fY - m_fH / 2.0f, m_fX + m_fW / 2.0f, m_fY + m_fH / 2.0f, (double)nX1, (double)nY1, (double)nX2, (double)nY2);

        	if(dRelation<0 || dRelation>1)
        	{
        		dRelation = MathExt.CheckSections(m_fX - m_fW / 2.0f, m_fY + m_fH / 2.0f, m_fX + m_fW / 2.0f, m_fY + m_fH / 2.0f, (double)nX1, (double)nY1, (double)nX2, (double)nY2);

        		if(dRelation<0 || dRelation>1)
        		{
        			dRelation = MathExt.CheckSections(m_fX - m_fW / 2.0f, m_fY - m_fH / 2.0f, m_fX - m_fW / 2.0f, m_fY + m_fH / 2.0f, (double)nX1, (double)nY1, (double)nX2, (double)nY2);

        			if(dRelation>=0 && dRelation<=1)
        			{
        				return true;
        			}
        		}
        		else
        		{
        			return true;
        		}
        	}
        	else
        	{
        		return true;
        	}
        }
        else
        {
        	return true;
        }

        // A segment wholly inside or wholly outside the rectangle crosses no edge, so a short move
        // within the target does not count.
        return false;
    }
}
