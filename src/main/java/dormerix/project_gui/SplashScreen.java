/*
 * Shows a loading screen that spreads startup initialisation over several frames and then opens
 * MainMenuScreen. The constructor loads fonts and languages, sets the translated loading label and
 * prepares three indicator textures. onUpdate counts frames, runs one init step at ticks 20, 25,
 * 30, 35 and 40, and switches screens from tick 45 on. The indicator cycles through the three
 * textures, one per frame. Back quits the application.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.FingerTrailManager;
import dormerix.project_gameplay.FruitPacket;
import dormerix.system.Options;

public class SplashScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT 				= 200;
	protected static final int ID_IMAGE_INDICATOR  			= 300;
	
	int nTicker=0;
	float m_fLoadingProgress = 0.0f;
	
	CGTexture[] m_IndicatorTextures = null;
	UIImage m_IndicatorImage;
		 
	public SplashScreen()
	{
		loadFromFile("/splash_view.lrs");
		
		// Fonts and languages are loaded here, ahead of the translated loading label set below.
		ApplicationData.loadFonts();
		ApplicationData.loadLanguages();
				
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(35.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(10);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		
		m_IndicatorTextures = new CGTexture[3];
		m_IndicatorTextures[0] = TextureManager.AddTexture( "/menu/indicator1.png" );
		m_IndicatorTextures[1] = TextureManager.AddTexture( "/menu/indicator2.png" );
		m_IndicatorTextures[2] = TextureManager.AddTexture( "/menu/indicator3.png" );
				
		m_IndicatorImage = (UIImage)findByID(ID_IMAGE_INDICATOR);
		
		m_fLoadingProgress = 0.0f;
	}
	
	//-----------------------------------------------

	public void onBack() 
	{
		ApplicationData.quitApp();
	}
	
	//-----------------------------------------------
	public void onUpdate(int deltaTime)
	{		
		super.onUpdate(deltaTime);
		
		// The ticker counts frames, not milliseconds, so how long loading takes depends on the
		// frame rate.
		nTicker ++;
		
		// After the switch has started, nothing more runs, so MainMenuScreen is created only once
		// even though its test is >= 45.
		if(readyForClose) return;
		
		// initialisation is spread over several frames
		if(nTicker == 20)
		{			
			ApplicationData.getApplicationData().initGame();
		}
		else if(nTicker == 25)
		{			
			CGEngineRenderer.Init();
		}
		else if(nTicker == 30)
		{			
			FruitPacket.Init();
		}
		else if(nTicker == 35)
		{			
			FingerTrailManager.Init();
		}
		else if(nTicker == 40)
		{			
			SelectBoostScreen.createBoostsTextures();
			CGEngine.m_bGameActive = false;
		}
		
		if(nTicker >= 45)
		{	
			UIScreen.SetNextScreen(new MainMenuScreen());
            
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		
		m_fLoadingProgress = Math.max(1f, (float)nTicker/(float)43);
					
		// The frame index is the tick modulo 3; for example, tick 7 shows texture 1.
		int ticker = nTicker%(m_IndicatorTextures.length);		
		m_IndicatorImage.setTexture(m_IndicatorTextures[ticker]);
	}	
		
	//-----------------------------------------------
	public boolean keyTouchEvent(TouchCommand touchCommand)
	{
		// Each touch adds 5000 to lifeTime and returns true, so the touch is consumed.
		lifeTime += 5.0f * 1000;
	 	return true;
	}		
		
	    
    public boolean onTouchUpAction(int nControlID)
    {    	    	        
        return false;
    }		    
}
