/*
 * Runs the two-step arcade tutorial: step 0 is about not slicing bombs, and step 1 is about
 * slicing time items. Each step has a looping animation placed at the centre of the layout's
 * helper image. onUpdate drives a timer that spawns each step's animation and text. OK clears the
 * animations and advances, or on the last step starts loading gameplay. Back clears the animations
 * and steps back, or closes on step 0. m_nState and m_nViewTime are shared by these methods and
 * reset when focus returns.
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

public class TutorialArcadeInfo1Screen extends UIScreen
{
	
	/**
	 * Time in onUpdate dt units since the last spawn or reset. It drives the 500 spawn delay and
	 * the 3000 minimum display time.
	 */
	int m_nViewTime = 0;
	int m_nState = 0; //0 bomb, 1 - time
	
	float m_fDynamicX;
	float m_fDynamicY;
	CGDynamicObj m_Dynamic1 = null;
	
	public TutorialArcadeInfo1Screen()
	{
		loadFromFile("/tut_arcade_1_view.lrs");

		((UIImage)findByID(ID_IMAGE_BG)).setTexture(TextureManager.AddTexture("/gameplay/NORMALOBJECTS/BG1/game_bg.png"));
		
		UIStaticText stTemp = (UIStaticText)findByID(ID_STATIC_TEXT);
		if(ApplicationData.screenHeight<=320)
			stTemp.setFontSize(35.0f);
		else
			stTemp.setFontSize(30.0f);
		stTemp.setAlignment(17);
		
		UIStaticText stTemp2 = (UIStaticText)findByID(ID_STATIC_HEADERTEXT);
		if(ApplicationData.screenHeight<=320)
			stTemp2.setFontSize(35.0f);
		else
			stTemp2.setFontSize(30.0f);
		stTemp2.setAlignment(3);	
		
		stTemp2.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUTORIAL"));
		
		// The helper image's centre becomes the animation position, so left 300 and width 200 give
		// x 400. Without the image, the position falls back to 400, 240.
		UIControll control = findByID(5); //helper image, take its parameters
		if(control!=null)
		{
	    	m_fDynamicX = control.left + ((float)control.width/2.0f);	   
			m_fDynamicY = control.top + ((float)control.height/2.0f);
		}
		else
		{
			//default pos
			m_fDynamicX = 400;
			m_fDynamicY = 240;
		}
	
		m_nViewTime = 0;
		m_nState = 0;
	}
	

	public void onFocusBack()
	{
		super.onFocusBack();
		
		m_nViewTime = 0;
		m_nState = 0;
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight,(long)((long)0x00<<24)|(long)((long)0x00<<16)|(long)((long)0x00<<8)|(long)(0x00));
	}
	
	public void onUpdate(int dt)
	{
		if(m_Dynamic1!=null)
		{
			// An animation is dropped only after 3000 has passed and CGDynamicObj no longer lists
			// it. Clearing the timer lets the same step spawn its animation again later.
			if (m_nViewTime>3000 && !CGDynamicObj.FindInCurrentDynamics(m_Dynamic1))
			{
				m_Dynamic1 = null;
				m_nViewTime = 0;
			}	
		}
		else if(m_nViewTime<500 && m_nViewTime+dt>=500)
		{
			if(m_nState==0)
			{
				m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("tut_bombs_no_slice.do", m_fDynamicX, m_fDynamicY, 0, 1);
				((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_SLICEBOMB_INFO"));
			}
			else
			{
				m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("tut_time.do", m_fDynamicX, m_fDynamicY, 0, 1);
				((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TUT_ARCADE_SLICETIME_INFO"));
			}
			m_nViewTime = 0;
		}
		m_nViewTime+=dt;
	}
	
	public void onBack()
	{
		CGSoundSystem.Play(3,false);
		
		if(m_Dynamic1!=null)
		{
			CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1,'0');
			m_Dynamic1 = null;
		}
		CGDynamicObj.StopCurrentDynamics(); //all dynamic object removed
		
		CGSoundSystem.Play(2,false);
		// On step 1, back returns to step 0 with the timer cleared, so the bomb animation and text
		// reappear after the 500 delay.
		if(m_nState==0)
		{
			SetNextScreen(null);
			StartAnimationOut();
			readyForClose = true;
		}
		else
		{
			m_nState--;
			m_nViewTime = 0;
		}
	}
	
	public boolean onTouchUpAction(int id)
	{
		if(id==ID_BUTTON_OK)
		{
			if(m_Dynamic1!=null)
			{
				CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1,'0');
				m_Dynamic1 = null;
			}
			CGDynamicObj.StopCurrentDynamics(); //all dynamic object removed
			
			CGSoundSystem.Play(2,false);
			// On the time step this marks the tutorial done and starts loading gameplay with no
			// active power-up; otherwise it moves to the time step.
			if(m_nState==1)
			{
				CGUserCareer.tutorialStateModes[1] = 1;
				CGSoundSystem.Play(2,false);
				
				setParent(null);
				
				PowerUpManager.SetCurrentActivePowerupType(-1,-1);
				
				SetNextScreen(new LoadingScreen());
				
				readyForClose = true;
				StartAnimationOut();
			}
			else
			{
				m_nState++;
				m_nViewTime = 0;
			}
			return true;
		}
		return false;
	}
	
	protected static final int ID_IMAGE_BG = 2;
	
	protected static final int ID_STATIC_TEXT = 200;
	protected static final int ID_STATIC_HEADERTEXT = 201;
	protected static final int ID_BUTTON_OK = 101;
}
