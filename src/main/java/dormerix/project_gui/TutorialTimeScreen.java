/*
 * Runs a tutorial step that shows an animated clock at a fixed spot and waits for the player to
 * swipe across it. onUpdate adds the intro effect while m_nViewTime is zero and then advances it.
 * Drawing and touch handling are active only between 2000 and 60000 ms. A swipe crossing the
 * clock's box spawns a tap effect and sets the clock to 60000. Past 61000 onUpdate calls the OK
 * action, which removes effects and opens TutorialArcadeInfo1Screen.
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

public class TutorialTimeScreen extends UIScreen
{
	protected static final int ID_IMAGE_BG = 2;
	protected static final int ID_STATIC_TEXT = 200;
	protected static final int ID_STATIC_HEADERTEXT = 201;
	protected static final int ID_BUTTON_OK = 101;

	/**
	 * Eight frame slots filled from five images and played as 0,1,2,3,4,3,2,1, so the animation
	 * swings back and forth. Being static, the array is shared by all instances.
	 */
	public static CGTexture m_Textures[];       //A 8 textúra (az óra animációjának képkockái)
	
	CGDynamicObj m_Dynamic1 = null;         //Ebben tároljuk az aktuális effektet
	
	/**
	 * 0 means the intro effect is pending, 2000 to 60000 is interactive, 60000 marks a hit, and
	 * above 61000 the screen advances.
	 */
	int m_nViewTime = 0;                    //Ebben a változóban tárolja a tutorial, hogy mi történjen
	
	public int m_nPrevLastTouchX = -1;		//Az előző ujjpozíció X
	public int m_nPrevLastTouchY = -1;		//Az előző ujjpozíció Y
	public int m_nLastTouchX = -1;			//Az utolsó ujjpozíció X
	public int m_nLastTouchY = -1;			//Az utolsó ujjpozíció Y
	
	float m_fW = 16.0f*6.4f;		//Az óra szélessége
	float m_fH = 16.0f*6.4f;		//Az óra magassága
	
	/**
	 * The clock never moves, so CheckTouch always tests a fixed 102.4-unit box centred at 400,200.
	 */
	float m_fX = 400.0f;				//Az óra X koordinátája
	float m_fY = 200.0f;				//Az óra Y koordinátája
	
	/**
	 * Spawn point of the intro effect: the centre of control 5, or 400,240 when it is absent.
	 */
	float m_fDynamicX;
    float m_fDynamicY;
	
	public TutorialTimeScreen()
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
		st.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_TUT_ARCADE_SLICETIME_INFO" ) );
		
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
		
		//Az órások textúrájának betöltése
		m_Textures  = new CGTexture[8];
        m_Textures[0] = TextureManager.AddTexture("/gameplay/h_anim/time_3_0.png");
		m_Textures[1] = TextureManager.AddTexture("/gameplay/h_anim/time_3_1.png");
		m_Textures[2] = TextureManager.AddTexture("/gameplay/h_anim/time_3_2.png");
		m_Textures[3] = TextureManager.AddTexture("/gameplay/h_anim/time_3_3.png");
		m_Textures[4] = TextureManager.AddTexture("/gameplay/h_anim/time_3_4.png");
		// Slots 5 to 7 reuse frames 3, 2 and 1, so the cycle winds back down before repeating from
		// frame 0.
		m_Textures[5] = m_Textures[3];
		m_Textures[6] = m_Textures[2];
		m_Textures[7] = m_Textures[1];
		
		// Hidden, so the step ends only through a hit, the timeout or back.
		findByID(ID_BUTTON_OK).setVisible(false);
	}

	public void onFocusBack()
	{
		super.onFocusBack();
		// Resetting the clock re-adds the intro effect on the next update and reopens the
		// interactive window after 2000 ms.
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
			// Runs while the clock is zero, that is on the first update after construction or
			// onFocusBack.
			m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("tut_time.do", m_fDynamicX, m_fDynamicY, 0.0f, 1 );
		}
		
		// After a hit sets 60000, this waits about one second for the tap effect before the OK
		// action fires.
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
		// Clears the reference after removal so later null checks skip it.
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
				
				if(m_Dynamic1!=null)
					{
                    CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
					m_Dynamic1 = null;
					}
				CGDynamicObj.StopCurrentDynamics();
				
				CGSoundSystem.Play(2,false);
				
				// The follow-up screen is fixed, whatever the game mode.
				UIScreen.SetNextScreen(new TutorialArcadeInfo1Screen());
				UIScreen.GetNextScreen().setParent(this);
			
				readyForClose = true;
				StartAnimationOut();
				
				break;
			default:
				processed = false;
				break;
		}

		return processed;
	}

	public boolean keyTouchEvent(TouchCommand ev)
	{
		// Outside the 2000 to 60000 ms window touches skip the trail and hit test, so nothing more
		// registers after a hit.
		if(m_nViewTime <= 2000 || m_nViewTime >= 60000)
			return super.keyTouchEvent(ev);

		// A press sets both stored points to the press point, giving a zero-length first trail
		// segment.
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
								//Ha volt rajta találat, akkor megjeleníti a tap effektet, és lefutja a tutorialt
								m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("time_tap.do", m_fX, m_fY, 0.0f, 1 );
								
								// Jumping to 60000 hides the clock and closes the interactive
								// window.
								m_nViewTime = 60000;
								
								}
			// The hit test above maps screen points into engine units by removing the renderer
			// offset and dividing by the engine scale. Points shift afterwards, so the tested
			// segment runs from the previous sample to this event.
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


	public void drawForeground()
	{
		if(m_nViewTime <= 2000 || m_nViewTime >= 60000)
			return;

		// The frame comes from wall-clock time, not m_nViewTime. It advances every 50 ms and
		// repeats every 400 ms; for example, 1234 ms gives 24 % 8 = 0.
		int nT_ = (int)((System.currentTimeMillis()/50)%8);

		// Drawn unrotated, with the box scaled by the engine scale around the fixed position.
		Graphic2D.DrawRegion(m_Textures[nT_], m_fScreenOffsetX + (m_fX - m_fW/2.0f) * CGEngine.m_fEngineScale, m_fScreenOffsetY + (m_fY - m_fH/2.0f) * CGEngine.m_fEngineScale, 0.0f, 0.0f, m_fScreenOffsetX + (m_fX + m_fW/2.0f) * CGEngine.m_fEngineScale, m_fScreenOffsetY + (m_fY + m_fH/2.0f) * CGEngine.m_fEngineScale, 1.0f, 1.0f, 0.0f );

		// Rendering the trail last draws it over the clock.
		FingerTrailManager.Render();
	}

	public boolean CheckTouch(int sX1,int sY1, int sX2,int sY2)
	{
		//Ez a legfelső vonal
		double dTopCollisionPoint = MathExt.CheckSections(m_fX - m_fW/2.0f, m_fY - m_fH/2.0f, m_fX + m_fW/2.0f, m_fY - m_fH/2.0f,
						sX1, sY1, sX2, sY2);

		// Edges are tested in turn, and the first CheckSections value within 0..1 returns a hit
		// without testing the rest.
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

		// No edge produced a value within 0..1, so the swipe missed the clock.
		return false;
	}
}
