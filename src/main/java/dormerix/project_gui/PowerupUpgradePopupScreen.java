/*
 * Modal popup reporting a powerup upgrade, reusing the new-powerup layout. The constructor maps
 * the given powerup index to a slot index through PowerUpManager. That slot index drives the level
 * text, the icon and the background choice. The upgrade index is then reset so the notice is shown
 * only once. Close and back both close it without queuing a next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class PowerupUpgradePopupScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_BUTTON_CLOSE 							= 100;
	protected static final int ID_IMAGE_BG 								= 20;
	protected static final int ID_IMAGE_POWERUP 							= 30;
	protected static final int ID_STATIC_TEXT 							= 40;

	public PowerupUpgradePopupScreen(int nPowerupIndex)
	{
		loadFromFile("/powerup_new_popup.lrs");
		
		m_nModalScreen = 1;
		bDrawParent = true;
		
		// The slot index must be valid for both GetPowerup and m_arrPowerupNormalTextures, because
		// it is used below without checks.
		int nSlotIndex = PowerUpManager.GetPowerupUpgradeIndex(nPowerupIndex);
				
		//init text
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(30.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
		// The level is shown one higher than GetCurrentLevel(); a current level of 2 is shown as "
		// 3.".
		String text = ApplicationData.lp.getTranslatedString(Options.languageID,"TID_POWERUP_UPGRADED") + ApplicationData.defaultFont.encodeDynamicString(" " + (PowerUpManager.GetPowerup(nSlotIndex).GetCurrentLevel() + 1 ) +".");
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(text);
				
		//init images
		UIImage imagePwr = (UIImage)findByID(ID_IMAGE_POWERUP);
		if(imagePwr != null)
			imagePwr.setTexture(TextureManager.AddTexture( SelectPowerupScreen.m_arrPowerupNormalTextures[ nSlotIndex ] ) );
		
		// powerups from index 4 on use the alternate slot background
		if( nSlotIndex >= 4)
			((UIImage)findByID(ID_IMAGE_BG)).setTexture(TextureManager.AddTexture( "/menu/b_boost_slot_bg_gr.png"  ));

		
		// This reset runs after all the reads above and is keyed by the passed powerup index, not
		// by the slot index.
		PowerUpManager.ResetPowerupUpgradeIndex(nPowerupIndex);
	}

	@Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}

	@Override
	public void onBack()
	{

		// Plays sound index 3, queues no next screen, marks the popup for close and animates it
		// out.
		CGSoundSystem.Play(3,false);
		
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
	}

	@Override
	public boolean onTouchUpAction(int Id)
	{

		
		// Only the close button is handled; other IDs return false.
		if (Id == ID_BUTTON_CLOSE)
		{
			onBack();
			return true;
		}
		
		return false;
	}

}
