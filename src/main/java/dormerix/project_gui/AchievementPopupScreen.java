/*
 * Modal popup announcing an unlocked achievement. Construction pauses the engine and shows the
 * localized header for the given ID. The back button or onBack unpauses the engine and marks the
 * game active again while the popup animates out.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AchievementPopupScreen extends UIScreen {

	protected static final int ID_STATIC_TEXT = 20;
	protected static final int ID_BUTTON_BACK = 100;
	public AchievementPopupScreen(int achievId) {
		loadFromFile("/achievement_unlocked.lrs");
		CGEngine.m_bPause = true;
		bDrawParent = true;
		m_nModalScreen = 1;

		text = ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_ACHIEVEMENT_HEADER_" + achievId);
		
		// A screen height of 320 or less gets the larger font size 34, and taller screens get 30.
		if(ApplicationData.screenHeight <= 320)
		{
			((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(34);
		}
		else
		{
			((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(30);
		}
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(text);
	}

	/**
	 * Although declared after the constructor, this field is initialized before the constructor
	 * body runs, so the assignment made there is the value kept.
	 */
	private String text = new String();
	
	public void onFocusBack()
	{
		super.onFocusBack();
		ApplicationData.setGameMode();
	}
	
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight,
				2516582400L);
	}

	public void onBack() {
		UIScreen.SetNextScreen(null);
		CGEngine.m_bPause = false;
		CGEngine.m_bGameActive = true;
		StartAnimationOut();
		readyForClose = true;
	}
	
	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(2, false);
			onBack();
			return true;
		}
		return false;
	}
}
