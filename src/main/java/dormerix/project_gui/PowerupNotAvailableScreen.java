/*
 * Popup explaining why a powerup cannot be used, with the text chosen by a reason code. The
 * not-unlocked and not-this-mode reasons hide the buy controls. The zero-quantity reason shows a
 * "buy now" label and keeps the powerup index. Both buttons close the popup without queuing a next
 * screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class PowerupNotAvailableScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_BUTTON_YES 						= 100;
	protected static final int ID_BUTTON_BUY						= 101;
	protected static final int ID_STATIC_TEXT 					= 200;
	protected static final int ID_STATIC_BUYNOW 					= 201;

	/**
	 * Reason codes for the constructor. Any other value matches no branch, so no message text is
	 * set and the buy controls keep the layout's visibility.
	 */
	public static final int eReason_NotUnlocked					= 1;
	public static final int eReason_ZeroQuantity				= 2;
	public static final int eReason_NotThisMode					= 3;
	
	/**
	 * Stays -1 unless the reason is zero quantity.
	 */
	int 	m_nPowerupIndex										= -1;

	public PowerupNotAvailableScreen(int nReason, int nIndex)
	{
		loadFromFile("/skill_not_available_view.lrs");
		
		bDrawParent = true;
		// Reset explicitly so that the non-buy reasons always leave -1.
		m_nPowerupIndex = -1;
		
		//init text
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(ApplicationData.screenHeight <= 320 ? 36.0f : 30.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);


		if(nReason == eReason_NotUnlocked)
		{
			// The percentage is built as a dynamic string from nIndex, so nIndex 40 appends " 40%"
			// to the translated text. The career-mode hint is appended after it.
			String text = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP_NOT_UNLOCKED") +
				ApplicationData.defaultFont.encodeDynamicString(" " + (nIndex) + "%");
			((UIStaticText)findByID(ID_STATIC_TEXT)).setText(text + (char)255 + (char)255 +ApplicationData.lp.getTranslatedString(Options.languageID,"TID_UNLOCK_POWERUP_IN_CAREER_MODE"));
				
			// Without a purchase path for this reason, the buy button and its label are hidden.
			findByID(ID_BUTTON_BUY).setVisible(false);
			findByID(ID_STATIC_BUYNOW).setVisible(false);
		}
		else if(nReason == eReason_ZeroQuantity)
		{
			((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_ZERO_QUANTITY"));
			
			((UIStaticText)findByID(ID_STATIC_BUYNOW)).setFontSize(ApplicationData.screenHeight <= 320 ? 32.0f : 30.0f);
			((UIStaticText)findByID(ID_STATIC_BUYNOW)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_BUYNOW)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_BUY_NOW"));

			// The powerup index is kept only for the zero-quantity case.
			m_nPowerupIndex = nIndex;
		}
		else if(nReason == eReason_NotThisMode)
		{
			((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP_NOT_THIS_MODE"));
				
			findByID(ID_BUTTON_BUY).setVisible(false);
			findByID(ID_STATIC_BUYNOW).setVisible(false);
		}

	}

	@Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}

	@Override
	public void onBack()
	{
		CGSoundSystem.Play(3,false);
		
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
	}

	@Override
	public boolean onTouchUpAction(int Id)
	{

		
		// Closes through onBack, which plays sound index 3.
		if (Id == ID_BUTTON_YES)
		{

			onBack();
			return true;
		}
		
		// Closes the same way as onBack, but plays sound index 2 instead of 3.
		if (Id == ID_BUTTON_BUY)
		{
			CGSoundSystem.Play(2,false);
						
			UIScreen.SetNextScreen(null);
			readyForClose = true;			
			StartAnimationOut();
			return true;
		}
		
		return false;
	}
	
	
	
}
