/*
 * Modal popup announcing a newly available powerup. It reads PowerUpManager's new-powerup index
 * once to pick the icon and the slot background. It then sets that index to -1 so the same powerup
 * is not announced again. The close button and back both close it without queuing a next screen.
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

public class PowerupNewPopupScreen extends UIScreen
{
	// ID for elements from the layout file
	protected static final int ID_BUTTON_CLOSE 							= 100;
	protected static final int ID_IMAGE_BG 								= 20;
	protected static final int ID_IMAGE_POWERUP 							= 30;
	protected static final int ID_STATIC_TEXT 							= 40;

	public PowerupNewPopupScreen()
	{
		loadFromFile("/powerup_new_popup.lrs");
		
		m_nModalScreen = 1;
		bDrawParent = true;
		
		//init text
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(30.0f);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_NEW_POWERUP_AVAILABLE"));
		
		
		//init images
		UIImage imagePwr = (UIImage)findByID(ID_IMAGE_POWERUP);
		// GetNewPowerupIndex() must be a valid index into m_arrPowerupNormalTextures when this
		// runs; a value of -1 would throw. Only the image element is null-checked.
		if(imagePwr != null)
			imagePwr.setTexture(TextureManager.AddTexture( SelectPowerupScreen.m_arrPowerupNormalTextures[ PowerUpManager.GetNewPowerupIndex() ] ) );
		
		// powerups from index 4 on use the alternate slot background
		if( PowerUpManager.GetNewPowerupIndex() >= 4)
			((UIImage)findByID(ID_IMAGE_BG)).setTexture(TextureManager.AddTexture( "/menu/b_boost_slot_bg_gr.png"  ));

		
		// The index is cleared only after both reads above; clearing it earlier would make them
		// read -1.
		PowerUpManager.SetNewPowerupIndex(-1);

	}

	@Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x96000000L);
	}

	@Override
	public void onBack()
	{

		// Closes without a next screen: plays sound index 3, marks the screen for close and
		// animates it out.
		CGSoundSystem.Play(3,false);
		
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
	}

	@Override
	public boolean onTouchUpAction(int Id)
	{

		
		// Only the close button is handled; any other ID returns false.
		if (Id == ID_BUTTON_CLOSE)
		{
			onBack();
			return true;
		}
		
		return false;
	}

}
