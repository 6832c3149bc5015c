/*
 * Asks whether audio should be on. Either answer sets Options.MusicOnOff and Options.SoundOnOff
 * together, then moves on to SplashScreen through the black transition set in the constructor.
 * onBack is empty, so the back action does nothing on this screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.StoryDialogParams;
import dormerix.system.Options;

public class SoundScreen extends UIScreen
{
	protected static final int ID_BUTTON_NO = 101;
	protected static final int ID_BUTTON_YES = 100;

	public SoundScreen()
	{
		loadFromFile("/sound_view.lrs");
		
		StoryDialogParams sdp = new StoryDialogParams();
		sdp.LoadFromXML(3);
				
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
	}
	
	//-----------------------------------------------
	public void drawBackground() 
	{				
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xffffffffff000000L);
	}	
	
	//-----------------------------------------------
	public void onBack() 
	{		        
        
	}
	
	//-----------------------------------------------
    public boolean onTouchUpAction(int nControlID)
    {
    	// Id 100 is ID_BUTTON_YES; the flags are switched on before the click sound and menu music
    	// start, so both run under the new setting.
    	if(nControlID == 100)
    	{
    		Options.MusicOnOff = true;
			Options.SoundOnOff = true;
			
			CGSoundSystem.Play(2, false);
			ApplicationData.PlayMusicMenu();
    			    		            	            
    		SplashScreen splashScreen = new SplashScreen();			
            
    		UIScreen.SetNextScreen(splashScreen);
    		
    		StartTransitionOut();
    		StartAnimationOut();
                                    
            readyForClose = true;
       		return true;
    	}
    	else if(nControlID == 101)
    	{
    		// The no answer switches both flags off and plays no click sound, then takes the same
    		// route to SplashScreen.
    		Options.MusicOnOff = false;  
    		Options.SoundOnOff = false;  
    		
    		SplashScreen splashScreen = new SplashScreen();			
            
    		UIScreen.SetNextScreen(splashScreen);
    		
    		StartTransitionOut();
    		StartAnimationOut();
                                    
            readyForClose = true;
       		return true;
    	}	 
        return false;
    }
}
