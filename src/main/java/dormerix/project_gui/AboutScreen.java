/*
 * Shows the localized credits text and scrolls it automatically each frame, clearing the
 * background only in game mode. The back button plays a sound, resumes the parent and animates it
 * back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AboutScreen extends UIScreen {
	protected static final int ID_BUTTON_BACK = 100;
	protected static final int ID_STATIC_TEXT = 200;

	/**
	 * The text is auto-sized, unclipped and non-interactive. Its scroll position starts at minus
	 * its own height, so the scrolling in onUpdate begins from that offset.
	 */
	public AboutScreen() {
		loadFromFile("/credits_view.lrs");

		((UIStaticText) findByID(ID_STATIC_TEXT)).setFontSize(40);
		((UIStaticText) findByID(ID_STATIC_TEXT))
				.setAutoSize(true);
		((UIStaticText) findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID, "TID_CREDITS_TEXT"));
		((UIStaticText) findByID(ID_STATIC_TEXT)).SetClipping(false);
		((UIStaticText) findByID(ID_STATIC_TEXT)).SetInteractive(false);
		((UIStaticText) findByID(ID_STATIC_TEXT)).setAlignment(17);
		((UIStaticText) findByID(ID_STATIC_TEXT)).setMultiLineScrollPos(-findByID(ID_STATIC_TEXT).getHeight());

		// Element 1 is hidden in game mode and shown outside it.
		if (ApplicationData.isInGameMode()) {
			this.findByID(1).setVisible(false);
		} else {
			this.findByID(1).setVisible(true);
		}
	}

	public void drawBackground() {
		if (ApplicationData.isInGameMode()) {
			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
					ApplicationData.screenHeight,
					2516582400L);
		}
	}

	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_BACK) {
			onBack();
			return true;
		}
		return false;
	}

	public void onUpdate(int lastUpdateTimeSpan) {
		super.onUpdate(lastUpdateTimeSpan);

		int nNrImages = 8;
		int nAnim = (int) lifeTime / 100 % nNrImages;

		// Speed is 30 units per second scaled by the frame time in milliseconds, e.g. a 33 ms
		// frame gives 30 × 33 / 1000 = 0.99.
		float speed = 30.0F * lastUpdateTimeSpan / 1000.0F;
		((UIStaticText) findByID(ID_STATIC_TEXT)).automateScroll(speed);
	}

	public void onBack() {
		CGSoundSystem.Play(3, false);
		// There is no null check here, so this screen must have a parent before onBack runs.
		getParent().afterPause();
		UIScreen.SetNextScreen(null);
		StartAnimationOut();
		getParent().StartAnimationIn();
		readyForClose = true;
	}

}
