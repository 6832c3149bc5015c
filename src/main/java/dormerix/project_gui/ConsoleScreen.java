/*
 * Reads three-digit codes from ten buttons and applies a debug change to the career, powerups,
 * language or missions for each recognized code. m_arrCode holds the digits entered so far, and
 * m_nCodeIndex holds the next slot.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.LanguagePack;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MissionManager;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

import java.util.Calendar;

public class ConsoleScreen extends UIScreen {
	protected static final int ID_BUTTON_FIRSTLEVEL = 100;

	public void onBack() {
		UIScreen.SetNextScreen(null);
		this.getParent().StartAnimationIdle();
		readyForClose = true;
		StartAnimationOut();
	}

	public static int m_nShowFPS = 0;
	public static int m_nShowMemory = 0;
	public static int m_nShowVersion = 0;

	protected int[] m_arrCode = new int[3];
	protected int m_nCodeIndex = 0;

	public ConsoleScreen() {
		loadFromFile("/console_view.lrs");

		for (int i = 0; i < 9; i++) {
			((UIButton) findByID(ID_BUTTON_FIRSTLEVEL)).SetChangeSizeOnSelect(1.1f);
		}
	}

	public boolean onTouchUpAction(int id) {
		if (id >= ID_BUTTON_FIRSTLEVEL && id < ID_BUTTON_FIRSTLEVEL + 10) {
			// Button IDs 100 to 109 become digits 1 to 10, so button 100 enters 1.
			m_arrCode[m_nCodeIndex] = id - ID_BUTTON_FIRSTLEVEL + 1;

			// after three digits the entered code is evaluated as a cheat
			if (m_nCodeIndex == 2) {
				// Digits combine as hundreds, tens and units, e.g. three presses of button 100
				// give 1×100 + 1×10 + 1 = 111.
				int code = 0;
				code += m_arrCode[0] * 100;
				code += m_arrCode[1] * 10;
				code += m_arrCode[2];
				
				if(code == 111)
				{
					CGUserCareer.m_nAdventureLevel = 59;
				}
				else if(code == 112)
				{
					for(int i=0;i<9;i++)
					{
						PowerUpManager.GetPowerup(i).m_nQuantity+=3;
					}
				}
				else if(code == 113)
				{
					CGUserCareer.m_nCoins+=10000;
				}
				else if(code == 331)
				{
					Options.languageID = 0;
					// Changing the language also reloads the language pack, so later lookups use
					// the new ID. Codes 332 to 335 do the same with their own IDs.
					ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
				}
				else if(code == 332)
				{
					Options.languageID = 1;
					ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
				}
				else if(code == 333)
				{
					Options.languageID = 2;
					ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
				}
				else if(code == 334)
				{
					Options.languageID = 4;
					ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
				}
				else if(code == 335)
				{
					Options.languageID = 5;
					ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
				}
				else if(code == 114)
				{
					CGUserCareer.m_nDailyGiftPowerupID = -1;
					// Clears the daily gift and sets its date to two days before today's day of
					// month.
					CGUserCareer.m_nDailyGiftDate = Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH)-2;
				}
				else if(code == 222)
				{
					// The adventure level is raised by one only while it is below 29.
					if(CGUserCareer.m_nAdventureLevel<29)
					CGUserCareer.m_nAdventureLevel++;
				}
				else if(code == 115)
				{
					MissionManager.InitFakeMissions();
				}
				// The index resets after every third digit, whether or not the code matched.
				m_nCodeIndex = 0;

			} else {
				m_nCodeIndex++;
			}
			return true;
		}
		return false;
	}
}
