/*
 * Lets the player pick one of five galaxies for an arcade game. The constructor loads the layout
 * and hides all four locked overlays. For each of galaxies 2 to 5 whose adventure-level threshold
 * is not met, it then disables the button and shows that galaxy's overlay. A touch on a world
 * button stores a zero-based galaxy index in the shared static CGEngine.m_nCurrentGalaxy before
 * StartArcadeGame picks the next screen, so the screens that follow read the chosen galaxy from
 * that field. Back returns to the parent screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectWorldScreenArcade extends UIScreen
{
	protected static final int ID_BUTTON_WORLD1 =110;
	protected static final int ID_BUTTON_WORLD2 =111;
	protected static final int ID_BUTTON_WORLD3 =112;
	protected static final int ID_BUTTON_WORLD4 =113;
	protected static final int ID_BUTTON_WORLD5 =114;
	
	protected static final int ID_BUTTON_WORLD2_LOCKED =251;
	protected static final int ID_BUTTON_WORLD3_LOCKED =252;
	protected static final int ID_BUTTON_WORLD4_LOCKED =253;
	protected static final int ID_BUTTON_WORLD5_LOCKED =254;
	
	protected static final int ID_BUTTON_BACK =300;

	protected static final int ID_STATIC_TEXT = 10;

	

	public SelectWorldScreenArcade()
	{		
		
		loadFromFile("/world_select_view.lrs");
		
		// Overlays start hidden so that only galaxies still below their threshold show one; world
		// 1 has no overlay and is never disabled here.
		findByID(ID_BUTTON_WORLD2_LOCKED).setVisible(false);
		findByID(ID_BUTTON_WORLD3_LOCKED).setVisible(false);
		findByID(ID_BUTTON_WORLD4_LOCKED).setVisible(false);
		findByID(ID_BUTTON_WORLD5_LOCKED).setVisible(false);
		
		m_nModalScreen = 1;

		// each further galaxy unlocks after 12 more adventure levels
		if(CGUserCareer.GetAdventureLevel() < (2*6))
		{
			findByID(ID_BUTTON_WORLD2).setActive(false);
			findByID(ID_BUTTON_WORLD2_LOCKED).setVisible(true);
		}
		// Example: at adventure level 30 the tests 30 < 12 and 30 < 24 fail, so worlds 2 and 3
		// stay open, while 30 < 36 and 30 < 48 lock worlds 4 and 5.
		if(CGUserCareer.GetAdventureLevel() < (3*8))
		{
			findByID(ID_BUTTON_WORLD3).setActive(false);
			findByID(ID_BUTTON_WORLD3_LOCKED).setVisible(true);
		}
		if(CGUserCareer.GetAdventureLevel() < (4*9))
		{
			findByID(ID_BUTTON_WORLD4).setActive(false);
			findByID(ID_BUTTON_WORLD4_LOCKED).setVisible(true);
		}
		if(CGUserCareer.GetAdventureLevel() < (6*8))
		{
			findByID(ID_BUTTON_WORLD5).setActive(false);
			findByID(ID_BUTTON_WORLD5_LOCKED).setVisible(true);
		}

		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(35.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SELECT_GALAXY"));
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);		
	}
	
	//-----------------------------------------------
	public void drawBackground() 
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xffffffff88000000L);
	}
	
	//-----------------------------------------------
	public void onBack() 
	{
		CGSoundSystem.Play(3, false);
		
		// No new screen is pushed; this screen animates out while the parent animates back in, and
		// readyForClose lets the screen system remove it, so a parent must have been set by
		// whoever opened this screen.
		UIScreen.SetNextScreen(null);
		
		StartAnimationOut();
		getParent().StartAnimationIn();
		readyForClose = true;
	}
	
	//-----------------------------------------------
    public boolean onTouchUpAction(int nControlID)
    {
    	// Each world button maps to the galaxy index one below its world number (world 1 gives 0,
    	// world 5 gives 4); handled ids return true, and any other id returns false so the touch
    	// is left unhandled.
    	if(nControlID == ID_BUTTON_WORLD1)
    	{
    		CGSoundSystem.Play(2, false);
    		CGEngine.m_nCurrentGalaxy = 0;
    		StartArcadeGame();
       		return true;
    	}
    	else if(nControlID == ID_BUTTON_WORLD2)
    	{
    		CGSoundSystem.Play(2, false);
    		CGEngine.m_nCurrentGalaxy = 1;
    		StartArcadeGame();
       		return true;
    	}
    	else if(nControlID == ID_BUTTON_WORLD3)
    	{
    		CGSoundSystem.Play(2, false);
    		CGEngine.m_nCurrentGalaxy = 2;
    		StartArcadeGame();
       		return true;
    	}
    	else if(nControlID == ID_BUTTON_WORLD4)
    	{
    		CGSoundSystem.Play(2, false);
    		CGEngine.m_nCurrentGalaxy = 3;
    		StartArcadeGame();
       		return true;
    	}
    	else if(nControlID == ID_BUTTON_WORLD5)
    	{
    		CGSoundSystem.Play(2, false);
    		CGEngine.m_nCurrentGalaxy = 4;
    		StartArcadeGame();
       		return true;
    	}
    	else if(nControlID == ID_BUTTON_BACK)
    	{
    		onBack();
       		return true;
    	}	        
        return false;
    }		
   
	//-----------------------------------------------
	protected void StartArcadeGame()
	{
		CGSoundSystem.Play(2, false);
		
		// The first slice tutorial wins when showTutorial is set, then the time tutorial while
		// mode 1's tutorial state is 0, otherwise powerup selection; each gets this screen as
		// parent so its back action can come back here.
		if(CGUserCareer.showTutorial){
			TutorialSliceScreen tutorialSliceScreen = new TutorialSliceScreen();
			tutorialSliceScreen.setParent(SelectWorldScreenArcade.this);
			UIScreen.SetNextScreen(tutorialSliceScreen);
		}
		else if(CGUserCareer.tutorialStateModes[1]==0){
			TutorialTimeScreen tutorialStartScreen = new TutorialTimeScreen();		
			tutorialStartScreen.setParent(SelectWorldScreenArcade.this);
			UIScreen.SetNextScreen(tutorialStartScreen);
		}
		else{
			SelectPowerupScreen selectPowerupScreen = new SelectPowerupScreen();
			selectPowerupScreen.setParent(this);
			UIScreen.SetNextScreen(selectPowerupScreen);
		}
		readyForClose = true;
		StartAnimationOut();		
	}
}
