/*
 * Browses the 66 achievements one at a time. m_nValue is the shown index, the left and right
 * buttons step it with wrap-around, and UpdateInfo rebuilds the counter, localized title,
 * description and completion icon from it. onUpdate shows each scroll arrow only while the
 * description can still scroll that way. The constructor also prints the first 21 fruit kill
 * counts to standard output.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AchievementsScreen extends UIScreen {

	protected static final int ID_BUTTON_BACK = 300;
	protected static final int ID_BUTTON_RIGHT = 50;
	protected static final int ID_BUTTON_LEFT = 40;
	protected static final int ID_IMAGE_UP = 70;
	protected static final int ID_IMAGE_DOWN = 71;
	protected static final int ID_IMAGE_ICON = 8;
	protected static final int ID_IMAGE_ICON_GRAY = 6;
	protected static final int ID_STATIC_NUMBER = 13;
	protected static final int ID_STATIC_COUNTER = 14;
	protected static final int ID_STATIC_TITLE = 12;
	protected static final int ID_STATIC_DESCRIPTION = 11;

	/**
	 * Index of the shown achievement, kept in the range 0 to 65 by onTouchUpAction.
	 */
	protected int m_nValue = 0;

	/**
	 * The description is scrolled by a large negative amount, pushing it to one end of its range
	 * before clipping and touch scrolling are enabled.
	 */
	public AchievementsScreen() {
		loadFromFile("/achievements_view.lrs");

		((UIStaticText) findByID(ID_STATIC_NUMBER)).setFontSize(30);
		((UIStaticText) findByID(ID_STATIC_NUMBER)).setAlignment(3);

		((UIStaticText) findByID(ID_STATIC_COUNTER)).setFontSize(30);
		((UIStaticText) findByID(ID_STATIC_COUNTER)).setAlignment(3);

		((UIStaticText) findByID(ID_STATIC_TITLE)).setFontSize(35);
		((UIStaticText) findByID(ID_STATIC_TITLE)).setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_TITLE)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID, "TID_ACHIEVEMENTS"));
		((UIStaticText) findByID(ID_STATIC_DESCRIPTION))
				.Scroll(-100000.0F);
		((UIStaticText) findByID(ID_STATIC_DESCRIPTION))
				.SetClipping(true);
		((UIStaticText) findByID(ID_STATIC_DESCRIPTION))
				.SetInteractive(true);

		((UIStaticText) findByID(ID_STATIC_DESCRIPTION)).setFontSize(32);
		((UIStaticText) findByID(ID_STATIC_DESCRIPTION)).setAlignment(3);

		m_nModalScreen = 1;

		UpdateInfo();

		System.out.println("          ");
		for (int i = 0; i < 21; i++) {
			// The array must have at least 21 entries, or this loop throws.
			System.out.println("OWOC "+ i+" :  " + CGAchievements.fruitsKilled[i]);
		}
		System.out.println("          ");
	}

	protected void UpdateInfo() {

		// The counter is one-based, so index 0 is shown as 1/66 and index 65 as 66/66.
		String powerupNo = (this.m_nValue + 1) + "/66";
		String bla = ApplicationData.getFontByID(0).encodeDynamicString(
				powerupNo);
		((UIStaticText) findByID(ID_STATIC_NUMBER)).setText(bla);

		((UIStaticText) findByID(ID_STATIC_TITLE)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID,
						"TID_ACHIEVEMENT_HEADER_" + m_nValue));

		((UIStaticText) findByID(ID_STATIC_DESCRIPTION)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID,
						"TID_ACHIEVEMENT_LONG_DESCRIPTION_" + m_nValue));
		
		// The icon is shown only for completed achievements and hidden otherwise.
		if (CGAchievements.isAchievementCompleted(m_nValue)) {
			((UIImage) findByID(ID_IMAGE_ICON)).setVisible(true);
		} else {
			((UIImage) findByID(ID_IMAGE_ICON)).setVisible(false);
		}
	}

	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight, -2013265920L);
	}

	public void onUpdate(int lastUpdateTimeSpan) {
		super.onUpdate(lastUpdateTimeSpan);
		findByID(ID_IMAGE_UP).setVisible(!((UIStaticText) findByID(ID_STATIC_DESCRIPTION)).isScrollMin());
		findByID(ID_IMAGE_DOWN).setVisible(!((UIStaticText) findByID(ID_STATIC_DESCRIPTION)).isScrollMax());
	}

	public void onBack() {
		CGSoundSystem.Play(3, false);
		if (getParent() == null) {
			// A main menu is created as parent when none exists, so the animation call below
			// always has a target.
			this.setParent(new MainMenuScreen());
		}
		UIScreen.SetNextScreen(null);
		this.readyForClose = true;
		StartAnimationOut();
		this.getParent().StartAnimationIn();
	}

	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_LEFT) {
		CGSoundSystem.Play(2, false);
			m_nValue--;
			// Stepping left from 0 wraps to 65, the last index.
			if (m_nValue < 0) {
				m_nValue = 65;
			}
			UpdateInfo();
			return true;

		} else if (id == ID_BUTTON_RIGHT) {
		CGSoundSystem.Play(2, false);
			m_nValue++;
			// Stepping right past 65 wraps back to 0.
			if (m_nValue >= 66) {
				m_nValue = 0;
			}
			UpdateInfo();
			return true;

		} else if (id == ID_BUTTON_BACK) {
			onBack();
			return true;
		}
		return false;
	}
}
