/*
 * Modal popup, drawn over its parent, that offers the pending daily gift power-up. The constructor
 * copies the gift ID from CGUserCareer and shows that power-up's image, a packet size of 1 and a
 * translated take label. Taking it adds one to that power-up's quantity, clears the pending gift
 * and stores today's day of month in the career before closing. The close button closes without
 * granting anything. Both exits return the parent to its idle animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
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

import java.util.Calendar;

public class TakePowerupScreen extends UIScreen
{

	int m_nBoostID=-1;
	
	public TakePowerupScreen()
	{
		loadFromFile("/take_powerup_view.lrs");
		
		
		// Set some special params
        m_nModalScreen = 1;
        bDrawParent = true;
		m_nBoostID = CGUserCareer.m_nDailyGiftPowerupID;
        
        // The gift ID is used directly as an index into the normal texture table of
        // SelectPowerupScreen, so it must be a valid index there when this screen is built.
        CGTexture PowerupTexture = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[m_nBoostID]);
        ((UIImage)findByID(ID_IMAGE_POWERUP)).setTexture(PowerupTexture);
        
        if(m_nBoostID>=4) //disable count texture
        {
        	CGTexture CountTexture = TextureManager.AddTexture("/menu/b_empty_gr.png");
        	((UIImage)findByID(ID_IMAGE_COUNT)).setTexture(CountTexture);
        }
        
		UIStaticText stTemp = (UIStaticText)findByID(ID_STATIC_PACKETSIZE);
    	stTemp.setFontSize(30.0f);
    	stTemp.setAlignment(3);
    	// The digit is passed through encodeDynamicString, while the label below gets an already
    	// translated string.
    	stTemp.setText(ApplicationData.defaultFont.encodeDynamicString("1"));
    	
    	stTemp = (UIStaticText)findByID(ID_STATIC_PRICE);
    	stTemp.setFontSize(30.0f);
    	stTemp.setAlignment(3);
    	stTemp.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TAKE"));
	}
	
	
	public void drawBackground()
	{
		// Packs 0x96 into the top byte and zero into the three lower bytes of the fill colour.
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight,(long)((long)0x96<<24)|(long)((long)0x00<<16)|(long)((long)0x00<<8)|(long)(0x00));
	}
	
	public void onBack()
	{
		CGSoundSystem.Play(3,false);
		SetNextScreen(null);
        readyForClose = true;
		StartAnimationOut();
		getParent().StartAnimationIdle();
	}
	
	public boolean onTouchUpAction(int id)
	{
		if(id==ID_BUTTON_BUY)
		{
			CGSoundSystem.Play(2,false);
			
			PowerUpManager.GetPowerup(m_nBoostID).m_nQuantity++;
			// m_nBoostID was copied at construction, so clearing the career value does not change
			// which power-up was granted.
			CGUserCareer.m_nDailyGiftPowerupID = -1; //reset
			// Only the day of the month, 1 to 31, is stored.
			CGUserCareer.m_nDailyGiftDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			
			SetNextScreen(null);
	        readyForClose = true;
			StartAnimationOut();
			getParent().StartAnimationIdle();
			
			return true;
		}
		else if(id==ID_BUTTON_CLOSE)
		{
			onBack();
			return true;
		}
		return false;
	}
	
	protected static final int ID_BUTTON_CLOSE = 101;
	
	protected static final int ID_BUTTON_POWERUP = 20;
	protected static final int ID_IMAGE_POWERUP = 21;
	protected static final int ID_IMAGE_COUNT = 22;
	
	protected static final int ID_STATIC_PACKETSIZE = 200;
	protected static final int ID_STATIC_PRICE = 201;
	protected static final int ID_BUTTON_BUY = 111;

}
