/*
 * Shows a localized exit confirmation drawn over its parent screen. The yes button quits the
 * application. The no button closes the popup and returns its parent to its idle animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen {
	protected static final int ID_BUTTON_YES = 100;
	protected static final int ID_BUTTON_NO = 101;
	protected static final int ID_STATIC_TEXT = 200;

	public AbortAppScreen() {
		loadFromFile("/popup1_view.lrs");
		bDrawParent = true;
		UIStaticText text = (UIStaticText) findByID(ID_STATIC_TEXT);
		text.setFontSize(40);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_SURE_EXIT"));
		text.setAlignment(3);
	}

	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight,
				2516582400L);
	}

	/**
	 * Returns true only for the two known button IDs. Any other ID returns false and is left
	 * unhandled here.
	 */
	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_YES) {
			CGSoundSystem.Play(2, false);
			ApplicationData.quitApp();
			return true;
		} else if (id == ID_BUTTON_NO) {
			CGSoundSystem.Play(3, false);
			onBack();
			return true;
		}
		return false;
	}

	public void onBack() {
		// A parent is created when missing, so the idle animation call at the end always has a
		// target.
		if (getParent() == null) {
			this.setParent(new MainMenuScreen());
		}
		UIScreen.SetNextScreen(null);
		this.readyForClose = true;
		StartAnimationOut();
		this.getParent().StartAnimationIdle();
	}
}
