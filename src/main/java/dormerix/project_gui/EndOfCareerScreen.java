/*
 * Modal end-of-career screen shown without its parent. Construction pauses the engine, marks the
 * game inactive, plays a sound and fills a localized title and a scrollable description. Each
 * frame, the up and down arrows are shown only while the description can scroll further that way.
 * Exit, by button or back, moves to a new main menu in main menu mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class EndOfCareerScreen extends UIScreen {

    protected static final int ID_BUTTON_SHARE = 1001;
	protected static final int ID_BUTTON_EXIT = 300;
	protected static final int ID_IMAGE_UP = 70;
	protected static final int ID_IMAGE_DOWN = 71;
	protected static final int ID_STATIC_DESC = 102;
	protected static final int ID_STATIC_TITLE = 103;

	public EndOfCareerScreen() {

		CGEngine.m_bPause = true;
		loadFromFile("/end_of_career_view.lrs");

		((UIStaticText) findByID(ID_STATIC_TITLE)).setFontSize(36.0F);
		((UIStaticText) findByID(ID_STATIC_TITLE)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_TITLE)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID, "TID_RESULT_WIN"));
		((UIStaticText) findByID(ID_STATIC_DESC)).setFontSize(30.0F);
		((UIStaticText) findByID(ID_STATIC_DESC)).setAlignment(17);
		((UIStaticText) findByID(ID_STATIC_DESC)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID, "TID_ENDGAME"));
		((UIStaticText) findByID(ID_STATIC_DESC)).Scroll(-100000.0F);
		((UIStaticText) findByID(ID_STATIC_DESC)).SetClipping(true);
		((UIStaticText) findByID(ID_STATIC_DESC)).SetInteractive(true);
		
		// This sets the arrows' initial visibility before the first onUpdate, which then
		// recomputes them from the scroll limits each frame.
		if (((UIStaticText) findByID(ID_STATIC_DESC)).isScrollersNeeded()) {
			findByID(ID_IMAGE_UP).setVisible(true);
			findByID(ID_IMAGE_DOWN).setVisible(true);
		} else {
			findByID(ID_IMAGE_UP).setVisible(false);
			findByID(ID_IMAGE_DOWN).setVisible(false);
		}

		m_nModalScreen = 1;
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = true;
		bDrawParent = false;
		CGSoundSystem.Play(26, false);
		
		// The null check allows layouts without the share button; when the button is present, it
		// is hidden.
		if (findByID(ID_BUTTON_SHARE) != null) {
            ((UIButton) findByID(ID_BUTTON_SHARE)).setVisible(false);
		}
	}

	public void onUpdate(int lastUpdateTimeSpan) {
		super.onUpdate(lastUpdateTimeSpan);
		findByID(ID_IMAGE_UP).setVisible(!((UIStaticText) findByID(ID_STATIC_DESC)).isScrollMin());
		findByID(ID_IMAGE_DOWN).setVisible(!((UIStaticText) findByID(ID_STATIC_DESC)).isScrollMax());
	}

	
	public void onFocusBack()
	{
		super.onFocusBack();
		// Regaining focus puts the application back into game mode, while exiting switches it to
		// main menu mode.
		ApplicationData.setGameMode();
	}
	
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight,
			2516582400L);
	}

	public void onBack() {
	    // Back is handled exactly like the exit button, including its sound.
	    onTouchUpAction(ID_BUTTON_EXIT);
	}
	
	public boolean onTouchUpAction(int id) {
        if (id == ID_BUTTON_EXIT) {
            CGSoundSystem.Play(3, false);
            UIScreen.SetNextScreen(new MainMenuScreen());

            // The new main menu gets this screen as its parent before this screen closes.
            UIScreen.GetNextScreen().setParent(this);
            ApplicationData.setMainMenuMode();
            CGEngine.m_bGameActive = false;
            readyForClose = true;
            StartAnimationOut();
            return true;
        }
        
        return false;
	}
}
