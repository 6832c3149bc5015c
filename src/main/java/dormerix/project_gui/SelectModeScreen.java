/*
 * Game-mode menu. Each mode button writes the mode number and level 0 into CGEngine, queues the
 * next screen with this one as parent, and starts the exit animation. Career (0) and arcade (1)
 * lead to world selection. Zen (2), cherry bomb (3) and quick draw (4) pick a random galaxy, clear
 * the active power-ups and go straight to loading unless a tutorial is still due. The constructor
 * fills five mode captions with translated text and sets the press shrink on the five mode
 * buttons.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class SelectModeScreen extends UIScreen {
	protected static final int ID_BUTTON_ARCADE			= 120;
	protected static final int ID_BUTTON_CHERRYBOMB		= 140;
	protected static final int ID_BUTTON_QUICKDRAW		= 150;
	protected static final int ID_BUTTON_ZEN			= 160;
	protected static final int ID_BUTTON_4				= 123;
	protected static final int ID_BUTTON_1				= 130;	// career mode
	
	protected static final int ID_STATIC_1 				= 220;
	protected static final int ID_STATIC_2 				= 221;
	protected static final int ID_STATIC_CHERRYBOMB 	= 222;
	protected static final int ID_STATIC_QUICKDRAW 		= 223;
	protected static final int ID_STATIC_ZEN 			= 224;
	
	public SelectModeScreen() {
		loadFromFile("/select_mode_view.lrs");
		
		// Every caption uses font size 30, auto-size and alignment 3; only the translation key
		// differs.
		UIStaticText stext = (UIStaticText)(findByID(ID_STATIC_1));
		stext.setFontSize(30);
		stext.setAutoSize(true);
		stext.setAlignment(3);
		stext.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CAREER"));
		
		stext = (UIStaticText)(findByID(ID_STATIC_2));
		stext.setFontSize(30);
		stext.setAutoSize(true);
		stext.setAlignment(3);
		stext.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ARCADE"));	
		
		stext = (UIStaticText)(findByID(ID_STATIC_ZEN));
		stext.setFontSize(30);
		stext.setAutoSize(true);
		stext.setAlignment(3);
		stext.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ZEN"));
		
		stext = (UIStaticText)(findByID(ID_STATIC_QUICKDRAW));
		stext.setFontSize(30);
		stext.setAutoSize(true);
		stext.setAlignment(3);
		stext.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_QUICKDRAW"));
		
		stext = (UIStaticText)(findByID(ID_STATIC_CHERRYBOMB));
		stext.setFontSize(30);
		stext.setAutoSize(true);
		stext.setAlignment(3);
		stext.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CHERRYBOMB"));
		
		((UIButton) findByID(ID_BUTTON_1)).SetChangeSizeOnSelect(0.9f);
		((UIButton) findByID(ID_BUTTON_ARCADE)).SetChangeSizeOnSelect(0.9f);
		
		((UIButton) findByID(ID_BUTTON_ZEN)).SetChangeSizeOnSelect(0.9f);
		((UIButton) findByID(ID_BUTTON_QUICKDRAW)).SetChangeSizeOnSelect(0.9f);
		((UIButton) findByID(ID_BUTTON_CHERRYBOMB)).SetChangeSizeOnSelect(0.9f);
	}

	public void onBack() {
		CGSoundSystem.Play(2, false);
		UIScreen.SetNextScreen(null);
		StartAnimationOut();			// rozpoczecie animacji wyjscia z pozornego ekranu
		
		// Fallback parent, so StartAnimationIn below always has a target.
		if (getParent() == null)
			setParent(new MainMenuScreen());
		
		getParent().StartAnimationIn();	// rozpoczecie animacji przejscia do nowego ekranu
		
		// Set last, after the parent has already started animating in.
		readyForClose = true;
	}

	public boolean onTouchUpAction(int nID) {		
		if (nID == ID_BUTTON_ARCADE) {
			CGSoundSystem.Play(2, false);
		
			// Mode 1 is arcade; the world is chosen on the next screen, which keeps this one as
			// parent.
			CGEngine.m_nCurrentMode = 1;
			CGEngine.m_nCurrentLevel = 0;
			
			UIScreen.SetNextScreen(new SelectWorldScreenArcade());
			
			UIScreen.GetNextScreen().setParent(this);
		
			StartAnimationOut();			// rozpoczecie animacji wyjscia z pozornego ekranu
	
			readyForClose = true;
			
			return true;
		}
		else if (nID == ID_BUTTON_ZEN) {
			CGSoundSystem.Play(2, false);
				
			CGEngine.m_nCurrentMode = 2;
			CGEngine.m_nCurrentLevel = 0;
			// Zen runs in a galaxy drawn from RandSync.nextInt(5), with both power-up slots
			// cleared to -1.
			CGEngine.m_nCurrentGalaxy = RandSync.nextInt(5);
			PowerUpManager.SetCurrentActivePowerupType(-1, -1);	
			
			// The general slice tutorial comes first, then this mode's own tutorial, whose flag in
			// tutorialStateModes is indexed by the mode number (2 here), and otherwise loading
			// starts.
			if (CGUserCareer.showTutorial) {
				// tutorial set
				UIScreen.SetNextScreen(new TutorialSliceScreen());
			} else if (CGUserCareer.tutorialStateModes[2] == 0) {
				// normal mode button clicked - zen tutorial not completed
				UIScreen.SetNextScreen(new TutorialZenScreen());
			} else {
				UIScreen.SetNextScreen(new LoadingScreen());
			}
			UIScreen.GetNextScreen().setParent(this);
				
			StartAnimationOut();			// rozpoczecie animacji wyjscia z pozornego ekranu
				
			readyForClose = true;
			
			return true;
		}
		else if (nID == ID_BUTTON_QUICKDRAW) {
			CGSoundSystem.Play(2, false);
				
			// Quick draw is mode 4 and checks tutorialStateModes[4], following the same pattern as
			// zen.
			CGEngine.m_nCurrentMode = 4;
			CGEngine.m_nCurrentLevel = 0;
			CGEngine.m_nCurrentGalaxy = RandSync.nextInt(5);
			PowerUpManager.SetCurrentActivePowerupType(-1, -1);	
			
			if (CGUserCareer.showTutorial) {
				// tutorial set
				UIScreen.SetNextScreen(new TutorialSliceScreen());
			} else if (CGUserCareer.tutorialStateModes[4] == 0) {
				// normal mode button clicked - quickdraw tutorial not completed
				UIScreen.SetNextScreen(new TutorialQuickDrawScreen());
			} else {
				UIScreen.SetNextScreen(new LoadingScreen());
			}
			UIScreen.GetNextScreen().setParent(this);
				
			StartAnimationOut();			// rozpoczecie animacji wyjscia z pozornego ekranu
				
			readyForClose = true;
			
			return true;
		}
		else if (nID == ID_BUTTON_CHERRYBOMB) {
			CGSoundSystem.Play(2, false);
			
			// Cherry bomb is mode 3, and its tutorial flag is tutorialStateModes[3].
			CGEngine.m_nCurrentMode = 3;
			CGEngine.m_nCurrentLevel = 0;
			CGEngine.m_nCurrentGalaxy = RandSync.nextInt(5);
			PowerUpManager.SetCurrentActivePowerupType(-1, -1);	
			
			if (CGUserCareer.showTutorial) {
				// tutorial set
				UIScreen.SetNextScreen(new TutorialSliceScreen());
			} else if (CGUserCareer.tutorialStateModes[3] == 0) {
				// normal mode button clicked - cherryBomb tutorial not completed
				UIScreen.SetNextScreen(new TutorialCherryBombScreen());
			} else {
				UIScreen.SetNextScreen(new LoadingScreen());
			}
			UIScreen.GetNextScreen().setParent(this);
			
			StartAnimationOut();			// rozpoczecie animacji wyjscia z pozornego ekranu
			
			readyForClose = true;
			
			return true;
		}
		else if (nID == ID_BUTTON_1) {
			CGSoundSystem.Play(2, false);
			
			// Career is mode 0; level 0 is only a start value, since level selection writes the
			// chosen level later.
			CGEngine.m_nCurrentMode = 0;
			CGEngine.m_nCurrentLevel = 0;
			
			UIScreen.SetNextScreen(new SelectWorldScreen());
		
			UIScreen.GetNextScreen().setParent(this);
		
			StartAnimationOut();			// rozpoczecie animacji wyjscia z pozornego ekranu
	
			readyForClose = true;
			
			return true;
		}
		else if (nID == ID_BUTTON_4) {
			// ID_BUTTON_4 works as the on-screen back button.
			onBack();
			return true;
		}
		return false;
	}

	/**
	 * Empty: nothing is drawn behind the layout.
	 */
	public void drawBackground() {}
	public void onExternalMethod(int nParam) {}
}
