/*
 * Modal popup offering extra arcade time; construction pauses the engine and sets three localized
 * labels. Touching buy only plays a sound. When onExternalMethod receives ID 4002, it adds the
 * time, unpauses the engine and closes the popup. Closing instead replaces the current screen with
 * the arcade level-lost screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class BuyArcadeTimeScreen extends UIScreen {
	protected static final int ID_BUTTON_BUY = 111;
	protected static final int ID_BUTTON_CLOSE = 101;
	protected static final int ID_STATIC_TEXT = 30;
	protected static final int ID_STATIC_PRICE = 201;
	protected static final int ID_STATIC_NOTHANKS = 202;
	protected static final int ID_STATIC_HEADETEXT = 231;

	int m_nBoostID = -1;

	public BuyArcadeTimeScreen() {
		loadFromFile("/buy_extra_time.lrs");
		m_nModalScreen = 1;
		bDrawParent = true;

		UIStaticText text = (UIStaticText) findByID(ID_STATIC_HEADETEXT);
		text.setFontSize(30.0F);
		text.setAlignment(3);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_BUY_TIME"));

		UIStaticText text1 = (UIStaticText) findByID(ID_STATIC_PRICE);
		text1.setFontSize(30.0F);
		text1.setAlignment(3);
		text1.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_BUY_NOW"));

		UIStaticText text2 = (UIStaticText) findByID(ID_STATIC_NOTHANKS);
		text2.setFontSize(30.0F);
		text2.setAlignment(3);
		text2.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_NO_THANKS"));

		CGEngine.m_bPause = true;
	}

	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight,
				2516582400L);
	}

	public void onBack() {
		CGSoundSystem.Play(3, false);
		// The engine is not unpaused here, so it stays paused from the constructor when the
		// level-lost screen takes over.
		UIScreen.SetCurrentScreen(new LevelLostArcadeScreen());
	}
	public void onExternalMethod(int id)
	{
		if(id == 4002)
		{
			// Adds 30500 to the arcade time before resuming play; other IDs are ignored.
			CGEngine.AddArcadeTime(30500);
			CGEngine.m_bPause = false;
			UIScreen.SetNextScreen(null);
			this.readyForClose = true;
			StartAnimationOut();
		}
	}
	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_CLOSE) {
			onBack();
			return true;
		} else if (id == ID_BUTTON_BUY) {
			// Returns true without granting anything; the purchase result arrives later through
			// onExternalMethod.
			CGSoundSystem.Play(2, false);
			return true;
		}
		return false;
	}
}
