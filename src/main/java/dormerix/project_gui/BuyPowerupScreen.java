/*
 * Modal popup for buying a pack of the given powerup with coins. It shows the powerup image, its
 * price, the player's coin total and localized texts, and enables the buy button only when the
 * coins cover the price. Buying adds three units and subtracts the price; closing leaves the
 * career unchanged.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class BuyPowerupScreen extends UIScreen {
	protected static final int ID_BUTTON_CLOSE = 101;
	protected static final int ID_BUTTON_BUY = 111;
	protected static final int ID_BUTTON_POWERUP = 20;

	protected static final int ID_IMAGE_POWERUP = 21;

	protected static final int ID_STATIC_COINS = 18;

	protected static final int ID_STATIC_PRICE = 201;
	protected static final int ID_STATIC_TEXT = 200;
	protected static final int ID_STATIC_NO = 211;

	int m_nBoostID = -1;

	/**
	 * powerupID indexes both the texture table and the price table, so it must be a valid index in
	 * each or construction throws.
	 */
	public BuyPowerupScreen(int powerupID) {
		loadFromFile("/buy_powerup_view.lrs");

		this.m_nBoostID = powerupID;
		CGTexture texture = TextureManager
				.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[this.m_nBoostID]);

		((UIImage) findByID(ID_IMAGE_POWERUP)).setTexture(texture);

		// enable only matters when the coins cover the price. Otherwise the buy button is set
		// inactive, e.g. 150 coins against a price of 200 disables it.
		boolean enable = true;
		m_nModalScreen = 1;
		bDrawParent = true;

		UIStaticText text = (UIStaticText) findByID(ID_STATIC_NO);
		if (ApplicationData.screenHeight <= 320) {
			text.setFontSize(30.0F);
		} else {
			text.setFontSize(30.0F);
		}
		text.setAlignment(3);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_NO_THANKS"));

		UIStaticText text1 = (UIStaticText) findByID(ID_STATIC_PRICE);
		if (ApplicationData.screenHeight <= 320) {
			text1.setFontSize(30.0F);
		} else {
			text1.setFontSize(30.0F);
		}
		text1.setAlignment(3);
		text1.setText(ApplicationData.defaultFont
				.encodeDynamicString(""
						+ PowerUpManager.powerupsPrice[this.m_nBoostID]));

		UIStaticText text2 = (UIStaticText) findByID(ID_STATIC_TEXT);
		if (ApplicationData.screenHeight <= 320) {
			text2.setFontSize(34.0F);
		} else {
			text2.setFontSize(30.0F);
		}
		text2.setAlignment(3);
		text2.setText(ApplicationData.lp.getTranslatedString(Options.languageID,
				"TID_BUY_POWERUP"));

		((UIStaticText) findByID(ID_STATIC_COINS)).setAlignment(6);
		((UIStaticText) findByID(ID_STATIC_COINS)).setFontSize(34.0F);
		((UIStaticText) findByID(ID_STATIC_COINS))
				.setText(ApplicationData.defaultFont.encodeDynamicString(""
						+ CGUserCareer.m_nCoins));

		((UIButton) findByID(ID_BUTTON_BUY))
				.setActive(CGUserCareer.m_nCoins < PowerUpManager.powerupsPrice[this.m_nBoostID] ? false
						: enable);
	}

	
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight,
				2516582400L);
	}

	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_BUY) {
			CGSoundSystem.Play(3, false);
			// Buying grants three units and subtracts the full price, e.g. 500 coins and a price
			// of 200 leave 300. No coin check is repeated here, so it relies on the button being
			// inactive when the coins fall short.
			PowerUpManager.GetPowerup(this.m_nBoostID).m_nQuantity += 3;
			CGUserCareer.m_nCoins -= PowerUpManager.powerupsPrice[this.m_nBoostID];
			UIScreen.SetNextScreen(null);
			this.readyForClose = true;
			StartAnimationOut();
			return true;
		} else if (id == ID_BUTTON_CLOSE) {
			CGSoundSystem.Play(3, false);
			onBack();
			return true;
		}
		return false;
	}

	/**
	 * Closes without a sound; the close button plays it before calling this.
	 */
	public void onBack() {
		UIScreen.SetNextScreen(null);
		this.readyForClose = true;
		StartAnimationOut();
	}

}
