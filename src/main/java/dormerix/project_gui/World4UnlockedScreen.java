/*
 * Shows a modal world-unlocked notice that pauses the engine and marks the game inactive. The
 * description scrolls within a clipped area, and its up and down arrow images follow the scroll
 * limits every frame. The exit button moves CGEngine to the next level, rolls into a new galaxy
 * after 12 levels, and queues the power-up selection screen. On a galaxy change with story flag 6
 * still 0, StoryScreen(7) is shown first and then hands off to that selection. Back goes to a new
 * SelectLevelScreen in main menu mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class World4UnlockedScreen extends UIScreen	
{	
//Image ID's
	protected static final int ID_IMAGE_UP		=	70;
	protected static final int ID_IMAGE_DOWN	=	71;
//Button ID's
	protected static final int ID_BUTTON_EXIT	= 	300;
	protected static final int ID_BUTTON_SHARE	= 	1001;
	protected static final int ID_STATIC_DESC	= 	102;

	/**
	 * Pausing happens before loadFromFile and again alongside the other engine flags after setup.
	 */
	public World4UnlockedScreen()
	{
		CGEngine.m_bPause = true;
		loadFromFile("/world_unlocked_4.lrs");
			
		((UIStaticText)findByID(ID_STATIC_DESC)).setFontSize(30.f);
		((UIStaticText)findByID(ID_STATIC_DESC)).setAlignment(17);
		((UIStaticText)findByID(ID_STATIC_DESC)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_WORLD_UNLOCK"));
		((UIStaticText)findByID(ID_STATIC_DESC)).Scroll(-100000);
		((UIStaticText)findByID(ID_STATIC_DESC)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_DESC)).SetInteractive(true);
			
		// The starting arrow state depends only on whether the text needs scrolling. Later frames
		// refine it in onUpdate.
		if (((UIStaticText)findByID(ID_STATIC_DESC)).isScrollersNeeded())
		{
			findByID(ID_IMAGE_UP).setVisible(true);
			findByID(ID_IMAGE_DOWN).setVisible(true);
		}
		else
		{
			findByID(ID_IMAGE_UP).setVisible(false);
			findByID(ID_IMAGE_DOWN).setVisible(false);
		}
			
		m_nModalScreen = 1;
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = true;
		// The parent screen is not drawn underneath while this screen is shown.
		bDrawParent = false;
		
		CGSoundSystem.Play(26, false);
		
		// off share button
		if(findByID(ID_BUTTON_SHARE)!=null)
			((UIButton)findByID(ID_BUTTON_SHARE)).setVisible(false);		
	}
		
	public void onUpdate(int dt)
	{
		super.onUpdate(dt);
			
		// Evaluated after the base update on each frame: the up arrow is hidden when the text is
		// at its minimum scroll and the down arrow when it is at its maximum.
		findByID(ID_IMAGE_UP).setVisible(!((UIStaticText)findByID(ID_STATIC_DESC)).isScrollMin());
		findByID(ID_IMAGE_DOWN).setVisible(!((UIStaticText)findByID(ID_STATIC_DESC)).isScrollMax());
	}
		
	public void onFocusBack()
	{
		// Returning focus to this screen puts the application back into game mode.
		super.onFocusBack();
			
		//reset current game mode
		ApplicationData.setGameMode();
	}
		
	public void drawBackground()
	{		
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L );
	}
		
	public void onBack()
	{
		CGSoundSystem.Play(2, false);
		// Back sets a fresh SelectLevelScreen as parent and leaves no next screen queued. Both the
		// out animation and the out transition are started.
		setParent(new SelectLevelScreen());
		ApplicationData.setMainMenuMode();
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
		StartTransitionOut();
	}
		
	public boolean onTouchUpAction(int nID)
	{
		switch(nID)	
		{
			case ID_BUTTON_EXIT:
			{
				CGSoundSystem.Play(2, false);
	
				boolean bStoryNewGalaxy = false;
				//increase level, 12 levels per galaxy
				CGEngine.m_nCurrentLevel++;
				// Example: level 11 increments to 12, which moves the galaxy up one, resets the
				// level to 0 and enables the story check. Level 7 just becomes 8.
				if(CGEngine.m_nCurrentLevel >= 12)
				{
					CGEngine.m_nCurrentGalaxy++;
					bStoryNewGalaxy = true;
					CGEngine.m_nCurrentLevel = 0;
				}
				
				ApplicationData.setMainMenuMode();
				CGEngine.m_bGameActive = false;
				// Both pause and active flags are cleared before the route to the next screen is
				// picked.
				CGEngine.m_bPause = false;
				
					//Show new galaxy story
					if(bStoryNewGalaxy && CGUserCareer.m_arrShowStory[6] == 0)
					{
						// Marking flag 6 first keeps this story to a single showing.
						// StoryScreen(7) has the power-up screen chained as its next screen.
						CGUserCareer.m_arrShowStory[6] = 1;
						
						StoryScreen sc = new StoryScreen(7);
							
						SelectPowerupScreen pwrscreen = new SelectPowerupScreen();
						pwrscreen.setParent(null);
						sc.setNext(pwrscreen);
						sc.setParent(null);
						
						UIScreen.SetNextScreen(sc);
						// GetNextScreen returns the story screen stored by the SetNextScreen call
						// just above, so the order of these two calls matters.
						UIScreen.GetNextScreen().setParent(this);
					}
					else
					{
						//show powerup screen directly
						UIScreen.SetNextScreen(new SelectPowerupScreen());
						// Without a story, the power-up selection is queued at once and has no
						// parent.
						UIScreen.GetNextScreen().setParent(null);
					}
	
				// This screen's parent is dropped before it is marked ready to close.
				setParent(null);
				readyForClose = true;
				StartAnimationOut();
				}
				return true;
		}
	
		// Any ID other than the exit button returns false.
		return false;
	}
}
