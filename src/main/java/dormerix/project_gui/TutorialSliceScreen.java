/*
 * Runs a timed tutorial step in which a fruit sprite flies along a repeating arc and the player
 * must swipe across it. m_nViewTime drives the whole step. onUpdate adds the intro effect while it
 * is zero and then advances it. drawForeground derives the fruit position from it, and
 * keyTouchEvent reacts to swipes only between 2000 and 60000 ms. A swipe that crosses the fruit's
 * box spawns a split effect and jumps the clock to 60000. About a second later onUpdate fires the
 * OK action, which clears effects and opens the next tutorial screen chosen by the current game
 * mode.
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
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.FingerTrail;
import dormerix.project_gameplay.FingerTrailManager;
import dormerix.system.Options;

public class TutorialSliceScreen extends UIScreen
{
	protected static final int ID_IMAGE_BG = 2;
	protected static final int ID_STATIC_TEXT = 200;
	protected static final int ID_STATIC_HEADERTEXT = 201;
	protected static final int ID_BUTTON_OK = 101;

	/**
	 * Static, so every instance draws whatever texture the most recently constructed screen
	 * assigned.
	 */
	public static CGTexture tex;    //A gyümölcs textúrája
	
	CGDynamicObj m_Dynamic1 = null;         //Ebben tároljuk az aktuális effektet
	
	/**
	 * Milliseconds since the step (re)started. 0 means the intro effect is still to be added, 2000
	 * to 60000 is the interactive window, 60000 marks a hit, and above 61000 the screen advances.
	 */
	int m_nViewTime = 0;                    //Ebben a változóban tárolja a tutorial, hogy mi történjen
	
	public int m_nPrevLastTouchX = -1;		//Az előző ujjpozíció X
	public int m_nPrevLastTouchY = -1;		//Az előző ujjpozíció Y
	public int m_nLastTouchX = -1;			//Az utolsó ujjpozíció X
	public int m_nLastTouchY = -1;			//Az utolsó ujjpozíció Y
	
	/**
	 * Both sides are 102.4 engine units, and CheckTouch hit-tests the same box that is drawn.
	 */
	float m_fW = 16.0f*6.4f;		//A gyümölcs szélessége
	float m_fH = 16.0f*6.4f;		//A gyümölcs magassága
	
	/**
	 * Recomputed each frame by drawForeground, so CheckTouch tests against the position last
	 * drawn.
	 */
	float m_fX = 0;				//A gyümölcs X koordinátája
	float m_fY = 0;				//A gyümölcs Y koordinátája
	
	/**
	 * Spawn point of the intro effect: the centre of layout control 5, or 400,240 when that
	 * control is absent.
	 */
	float m_fDynamicX;
    float m_fDynamicY;
	
	public TutorialSliceScreen()
	{		
		loadFromFile("/tut_arcade_1_view.lrs");
	
		UIImage bg = (UIImage)findByID(ID_IMAGE_BG); 
		bg.setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png") );
		
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
		// Screens no taller than 320 pixels get the larger font size.
		if( ApplicationData.screenHeight <= 320 )
			st.setFontSize(35.f);
		else
			st.setFontSize(30.f);

		st.setAlignment(17);
		st.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_TUT_CAREER_SLICEFRUIT_INFO" ) );
		
		UIStaticText header = (UIStaticText)findByID(ID_STATIC_HEADERTEXT);
		if( ApplicationData.screenHeight <= 320 )
			header.setFontSize(35.f);
		else
			header.setFontSize(30.f);

		header.setAlignment(3);
		header.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TUTORIAL"));
		
		m_nViewTime = 0;
		
		UIControll control = findByID(5);
        if( control != null )
		{
            m_fDynamicX = control.left + control.width/2.0f;
            m_fDynamicY = control.top + control.height/2.0f;
		}
		else
		{
            m_fDynamicX = 800.0f / 2.0f;
            m_fDynamicY = 480.0f / 2.0f;
		}
		
		FingerTrail.Init();
		tex = TextureManager.AddTexture("/Particles/nin_tut_fruit1.png");
		
		// The OK button stays hidden, so the step is ended from code by a hit or by the timeout in
		// onUpdate.
		findByID(ID_BUTTON_OK).setVisible(false);
	}

	public void onFocusBack()
	{
		super.onFocusBack();
		// Resetting the clock makes the next onUpdate add the intro effect again and restarts the
		// fruit's flight.
		m_nViewTime = 0;
	}

	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0L);
	}

	public void onUpdate(int msPassed)
	{
		if( m_nViewTime == 0 )
		{
			// Runs while the clock is still zero, that is on the first update after construction
			// or onFocusBack.
			m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("tut_slice.do", m_fDynamicX, m_fDynamicY, 0.0f, 1 );
		}
		
		// Past 61000 the clock stops and the OK action fires. After a hit sets 60000, this leaves
		// about one second for the split effect.
		if( m_nViewTime > 61000 )
		{
			onTouchUpAction(ID_BUTTON_OK);
		}
		else
		{
			m_nViewTime += msPassed;
			
			FingerTrailManager.Update(msPassed);
		}
	}

	public void onBack()
	{
		// The tracked effect is removed before all current dynamics are stopped, and the reference
		// is cleared so later null checks skip it.
		if(m_Dynamic1!=null)
			{
            CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
			m_Dynamic1 = null;
			}
		CGDynamicObj.StopCurrentDynamics();
		
		CGSoundSystem.Play(3,false);
		
		UIScreen.SetNextScreen(null);

		StartAnimationOut();
		readyForClose = true;
	}

	public boolean onTouchUpAction(int controllID)
	{
		boolean processed = false;

		switch (controllID)
		{
			case ID_BUTTON_OK:
				processed = true;				
				CGUserCareer.showTutorial = false;
				
				if(m_Dynamic1!=null)
					{
                    CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
					m_Dynamic1 = null;
					}
				CGDynamicObj.StopCurrentDynamics();
				
				CGSoundSystem.Play(2,false);
				// Mode 0 leads to the life tutorial, 1 to time, 3 to cherry bomb, 4 to quick draw
				// and 2 to zen, and any other value goes to the loading screen. Each branch makes
				// this screen the new screen's parent before closing.
				if(CGEngine.m_nCurrentMode==0)
				{
					UIScreen.SetNextScreen(new TutorialLifeScreen());
					UIScreen.GetNextScreen().setParent(this);

					readyForClose = true;
					StartAnimationOut();
				}
				else if(CGEngine.m_nCurrentMode==1)
				{
					UIScreen.SetNextScreen(new TutorialTimeScreen());
					UIScreen.GetNextScreen().setParent(this);
			
					readyForClose = true;
					StartAnimationOut();
				}
				else if(CGEngine.m_nCurrentMode==3)
				{
					UIScreen.SetNextScreen(new TutorialCherryBombScreen());
					UIScreen.GetNextScreen().setParent(this);
			
					readyForClose = true;
					StartAnimationOut();
				}
				else if(CGEngine.m_nCurrentMode==4)
				{
					UIScreen.SetNextScreen(new TutorialQuickDrawScreen());
					UIScreen.GetNextScreen().setParent(this);
			
					readyForClose = true;
					StartAnimationOut();
				}
				else if(CGEngine.m_nCurrentMode==2)
				{
					UIScreen.SetNextScreen(new TutorialZenScreen());
					UIScreen.GetNextScreen().setParent(this);
			
					readyForClose = true;
					StartAnimationOut();
				}
				else
				{
					UIScreen.SetNextScreen(new LoadingScreen());
					UIScreen.GetNextScreen().setParent(this);
			
					readyForClose = true;
					StartAnimationOut();
				}
				
				break;
			default:
				processed = false;
				break;
		}

		return processed;
	}
    
	//Az összes érintés feldolgozása
	public boolean keyTouchEvent(TouchCommand ev)
	{
		// Outside the 2000 to 60000 ms window a touch goes straight to the base class with no
		// trail or hit test, so swipes are ignored once a hit has set 60000.
		if(m_nViewTime <= 2000 || m_nViewTime >= 60000)
			return super.keyTouchEvent(ev);

		// A press starts a new stroke with both stored points at the press point, so the first
		// trail segment has zero length.
		if( ev.onPressed == 1)
		{
			m_nPrevLastTouchX = ev.areaX;
			m_nPrevLastTouchY = ev.areaY;
			
			m_nLastTouchX = ev.areaX;
			m_nLastTouchY = ev.areaY;

			FingerTrailManager.New(m_nPrevLastTouchX, m_nPrevLastTouchY, m_nLastTouchX, m_nLastTouchY);
		}
		else if( ev.onPressed == 2)
		{
			//Ha van húzás
			//Megnézi, hogy a vonal metszi-e a céltárgyat
			if(CheckTouch((int) ((m_nLastTouchX - CGEngineRenderer.m_fScreenOffsetX)/(CGEngine.m_fEngineScale)),
								(int) ((m_nLastTouchY - CGEngineRenderer.m_fScreenOffsetY)/(CGEngine.m_fEngineScale)),
								(int) ((ev.areaX - CGEngineRenderer.m_fScreenOffsetX)/(CGEngine.m_fEngineScale)),
								(int) ((ev.areaY - CGEngineRenderer.m_fScreenOffsetY)/(CGEngine.m_fEngineScale))))
								{
								//Ha volt rajta találat
								m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("tut_fruit_halves.do", m_fX, m_fY, 0.0f, 1 );
								
								// A hit spawns the halves effect at the fruit's last drawn
								// position and sets the clock to 60000, which hides the fruit.
								m_nViewTime = 60000;
								
								}
			// The test above maps screen points into engine units by removing the renderer offset
			// and dividing by the engine scale. For example, offset 0 and scale 2 map 300 to 150.
			// Points shift only after the test, so the tested segment runs from the previous
			// sample to this event.
			m_nPrevLastTouchX = m_nLastTouchX;
			m_nPrevLastTouchY = m_nLastTouchY;
			
			m_nLastTouchX = ev.areaX;
			m_nLastTouchY = ev.areaY;

			FingerTrailManager.New(m_nPrevLastTouchX, m_nPrevLastTouchY, m_nLastTouchX, m_nLastTouchY);
		}
		else
		{
			// Any other event ends the stroke, and -1 marks that no point is stored.
			m_nLastTouchX = -1;
			m_nLastTouchY = -1;

			m_nPrevLastTouchX = -1;
			m_nPrevLastTouchY = -1;
		}

		return super.keyTouchEvent(ev);
	}


	//Kirajzolja a gyümölcsöt (egyszerű sprite)
	public void drawForeground()
	{
		if(m_nViewTime <= 2000 || m_nViewTime >= 60000)
			return;

		// x moves right at 0.5 units per ms and wraps every 2000 ms. For example, t=2000 gives
		// -100, t=3000 gives 400 and t=3999 gives 899.5.
		m_fX = (0.5f*(float)(m_nViewTime))%1000.0f-100.0f;
		// A parabola in t mod 2000: 160 at mid-pass (t=3000, x=400) and about 493 at each end. The
		// int square is divided by a float, so the result is not truncated.
		m_fY = (m_nViewTime % 2000 - 1000)*(m_nViewTime % 2000 - 1000)/3000.0f + 160.0f;
		
		// The box is scaled around (m_fX, m_fY), and the last argument grows by one every 500 ms.
		Graphic2D.DrawRegion(tex, m_fScreenOffsetX + (m_fX - m_fW/2.0f) * CGEngine.m_fEngineScale, m_fScreenOffsetY + (m_fY - m_fH/2.0f) * CGEngine.m_fEngineScale, 0.0f, 0.0f, m_fScreenOffsetX + (m_fX + m_fW/2.0f) * CGEngine.m_fEngineScale, m_fScreenOffsetY + (m_fY + m_fH/2.0f) * CGEngine.m_fEngineScale, 1.0f, 1.0f, (((float)m_nViewTime)/500.0f) );

		// Rendering the trail after the fruit draws the swipe line over it.
		FingerTrailManager.Render();
	}

	//Ütközési pont számolás egyszerű biztos négyszög-szegmens algoritmussal
	public boolean CheckTouch(int sX1,int sY1, int sX2,int sY2)
	{
		//Ez a legfelső vonal
		double dTopCollisionPoint = MathExt.CheckSections(m_fX - m_fW/2.0f, m_fY - m_fH/2.0f, m_fX + m_fW/2.0f, m_fY - m_fH/2.0f,
						sX1, sY1, sX2, sY2);

		// Each edge is tested in turn against the swipe segment. A CheckSections value within 0..1
		// counts as a hit and returns at once, skipping the remaining edges.
		if(dTopCollisionPoint>=0.0f && dTopCollisionPoint <=1.0f)
 			{
			return true;
			}

		//Ez a legjobboldali vonal
		double dRightCollisionPoint = MathExt.CheckSections(m_fX + m_fW/2.0f, m_fY - m_fH/2.0f, m_fX + m_fW/2.0f, m_fY + m_fH/2.0f,
						sX1, sY1, sX2, sY2);

		if(dRightCollisionPoint>=0.0f && dRightCollisionPoint <=1.0f)
 			{
			return true;
			}

		//Ez a legalsó vonal
		double dBottomCollisionPoint = MathExt.CheckSections(m_fX - m_fW/2.0f, m_fY + m_fH/2.0f, m_fX + m_fW/2.0f, m_fY + m_fH/2.0f,
						sX1, sY1, sX2, sY2);

		if(dBottomCollisionPoint>=0.0f && dBottomCollisionPoint <=1.0f)
 			{
			return true;
			}

		//Ez a legbalosldali vonal
		double dLeftCollisionPoint = MathExt.CheckSections(m_fX - m_fW/2.0f, m_fY - m_fH/2.0f, m_fX - m_fW/2.0f, m_fY + m_fH/2.0f,
						sX1, sY1, sX2, sY2);

		if(dLeftCollisionPoint>=0.0f && dLeftCollisionPoint <=1.0f)
 			{
			return true;
			}

		// No edge gave a value within 0..1, so the swipe missed the box.
		return false;
	}
}
