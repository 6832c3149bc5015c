/*
 * Runs the powerup shop, in which every slot shows a name, an icon, a price, the owned quantity, a
 * buy button and an info button. The controls of slot i use a base id plus i, and the powerup
 * shown in slot i is m_nSkillIndexOffset plus i. The constructor sets the static content once.
 * updateQuantity refreshes the coin total, the quantities and whether each buy button is enabled;
 * it runs on every update, on regaining focus and on external method 4003. Touches open an info,
 * not-available or buy screen with this shop as its parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class ShopNewScreen extends UIScreen
{    
	protected static final int ID_STATIC_TITLE 				= 63;
	protected static final int ID_STATIC_COINS 				= 18;

	protected static final int ID_STATIC_DESCRIPTION 		= 1620;
	protected static final int ID_BUTTON_POWERUPBG 		    = 1420;
	protected static final int ID_BUTTON_POWERUP			= 1520;
	protected static final int ID_BUTTON_BUYNOW 			= 1650;
	protected static final int ID_STATIC_BUYNOW 			= 1660;	
	protected static final int ID_STATIC_PRICE 				= 1625;
	protected static final int ID_BUTTON_INFO 				= 1840;	
	protected static final int ID_STATIC_QUANTITY 			= 1820;
	protected static final int ID_BUTTON_QUANTITY 			= 1720;

	protected static final int ID_STATIC_RIGHT 				= 999;
	protected static final int ID_STATIC_LEFT 				= 998;
 
	protected static final int ID_BUTTON_BACK 				= 300;
	
	int m_nTickNr = 0;
	/**
	 * m_nSkillSize is the last slot index, not a count: every loop runs i from 0 up to and
	 * including it, so 5 covers six slots.
	 */
	int m_nSkillIndexOffset = 0, m_nSkillSize;

	public ShopNewScreen()
	{		
		RemoveAllControls();
				
		
		m_nSkillSize = 5; 
		m_nSkillIndexOffset = 0;
		
		loadFromFile("/shop_new_view.lrs");
						
		((UIStaticText)findByID(ID_STATIC_TITLE)).setAlignment(3);		
		((UIStaticText)findByID(ID_STATIC_TITLE)).setFontSize(38.0f);
		((UIStaticText)findByID(ID_STATIC_TITLE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SHOP"));
		
				
		// Example: slot 2 with offset 0 shows the string for key TID_POWERUP2 and the icon and
		// price of powerup 2.
		for(int i=0; i <= m_nSkillSize; i++)
		{
			((UIStaticText)findByID(1620+i)).setAlignment(3);
			if(ApplicationData.screenHeight <= 320) ((UIStaticText)findByID(1620+i)).setFontSize(34.0f);
			else((UIStaticText)findByID(1620+i)).setFontSize(30.0f);
			
			((UIStaticText)findByID(1620+i)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_POWERUP"+(m_nSkillIndexOffset+i)));
			
			// The normal icon is used only at an unlock percent of 100 or more for the current
			// adventure level; any lower percent gets the inactive icon.
			if( PowerUpManager.GetPowerupUnlockPercent(m_nSkillIndexOffset+i, CGUserCareer.GetAdventureLevel()) >= 100 )
			{
				CGTexture tex = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[m_nSkillIndexOffset+i]);
				((UIButton)findByID(ID_BUTTON_POWERUP+i)).setTextures(tex, tex, tex);
			}
			else
			{
				CGTexture tex = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupInactiveTextures[m_nSkillIndexOffset+i]);
				((UIButton)findByID(ID_BUTTON_POWERUP+i)).setTextures(tex, tex, tex);
			}
			
			((UIStaticText)findByID(1660+i)).setAlignment(3);
			((UIStaticText)findByID(1660+i)).setFontSize(34.0f);
			((UIStaticText)findByID(1660+i)).setText(ApplicationData.defaultFont.encodeDynamicString("" + PowerUpManager.powerupsPrice[m_nSkillIndexOffset+i]));
		}		
		
						
		((UIStaticText)findByID(ID_STATIC_COINS)).setAlignment(6);
		((UIStaticText)findByID(ID_STATIC_COINS)).setFontSize(34.0f);		
		
		updateQuantity();
	}
	
	//-----------------------------------------------
	public void updateQuantity()
	{	
		for(int i=0; i <= m_nSkillSize; i++)
		{
			// A buy button is enabled when the coins cover the price, equality included: 100 coins
			// against a price of 100 leaves it active.
			if( CGUserCareer.m_nCoins >= PowerUpManager.powerupsPrice[m_nSkillIndexOffset+i] )
			{
				((UIButton)findByID(ID_BUTTON_BUYNOW+i)).setActive(true);
			}	
			else 
			{
				((UIButton)findByID(ID_BUTTON_BUYNOW+i)).setActive(false);
			}
					
			((UIStaticText)findByID(ID_STATIC_QUANTITY+i)).setAlignment(3);
			if(ApplicationData.screenHeight <= 320) ((UIStaticText)findByID(ID_STATIC_QUANTITY+i)).setFontSize(34.0f);
			else((UIStaticText)findByID(ID_STATIC_QUANTITY+i)).setFontSize(30.0f);
						
			((UIStaticText)findByID(ID_STATIC_QUANTITY+i)).setText(ApplicationData.defaultFont.encodeDynamicString("" + PowerUpManager.GetPowerup(m_nSkillIndexOffset+i).m_nQuantity));
		}
		
		((UIStaticText)findByID(ID_STATIC_COINS)).setText(ApplicationData.defaultFont.encodeDynamicString("" + CGUserCareer.m_nCoins));
	}
	
	//-----------------------------------------------
	public void onFocusBack()
	{
		super.onFocusBack();
		
		updateQuantity();
	}
		
	//-----------------------------------------------	
	public void onExternalMethod(int nMethodID)
	{
		if(nMethodID == 4003)
		{
			updateQuantity();
		}
	}
		
	//-----------------------------------------------	
	public void onUpdate(int deltaTime)
	{			
		super.onUpdate(deltaTime);
		
        // Refreshing on every frame keeps coins and quantities current after a purchase made on a
        // child screen.
        updateQuantity();
				
		// The left arrow hides when panel 1000 is scrolled to its minimum x offset, and the right
		// arrow at its maximum; each check is skipped when the arrow or the panel is missing.
		if(findByID(ID_STATIC_LEFT) != null)
		{
			UIPanel panelActiveSkills = (UIPanel)findByID(1000);
			if(panelActiveSkills != null)
			{
				if(panelActiveSkills.IsOffsetMinX()) findByID(ID_STATIC_LEFT).setVisible(false);
				else findByID(ID_STATIC_LEFT).setVisible(true);
			}
		}
		if(findByID(ID_STATIC_RIGHT) != null)
		{
			UIPanel panelActiveSkills = (UIPanel)findByID(1000);
			if(panelActiveSkills != null)
			{
				if(panelActiveSkills.IsOffsetMaxX()) findByID(ID_STATIC_RIGHT).setVisible(false);
				else findByID(ID_STATIC_RIGHT).setVisible(true);
			}
		}
	}
	
	//-----------------------------------------------
	public void drawBackground() 
	{				
		
	}
	
	//-----------------------------------------------
	public void onBack() 
	{
		CGSoundSystem.Play(3, false);
		
		UIScreen.SetNextScreen(null);
		
		StartAnimationOut();
		getParent().StartAnimationIn();
		readyForClose = true;
	}
	
	//-----------------------------------------------
    public boolean onTouchUpAction(int nControlID)
    {
    	// Both ends of the range are inclusive, matching the six slots; for example, control 1842
    	// with offset 0 opens info for powerup 2.
    	if(nControlID >= ID_BUTTON_INFO && nControlID <= (ID_BUTTON_INFO + m_nSkillSize))
    	{
    		CGSoundSystem.Play(2, false);
    	    		
    		int nSkillID = nControlID - ID_BUTTON_INFO + m_nSkillIndexOffset;
    		UIScreen.SetNextScreen(new InfoBoostScreen(nSkillID,false));
    		UIScreen.GetNextScreen().setParent(this);
            
			readyForClose = true;    		    
			return true;
    	}
    	else if(nControlID >= ID_BUTTON_BUYNOW && nControlID <= (ID_BUTTON_BUYNOW + m_nSkillSize))
    	{
    		CGSoundSystem.Play(2, false);
    		
    		int index = nControlID - ID_BUTTON_BUYNOW + m_nSkillIndexOffset;
    		// A powerup below 100 percent unlock opens the not-available screen with its current
    		// percent instead of the buy screen.
    		if( PowerUpManager.GetPowerupUnlockPercent(index, CGUserCareer.GetAdventureLevel()) < 100 )
    		{
    			UIScreen.SetNextScreen(new PowerupNotAvailableScreen(1,PowerUpManager.GetPowerupUnlockPercent(index, CGUserCareer.GetAdventureLevel())));
        		UIScreen.GetNextScreen().setParent(this);
                
    			readyForClose = true;
    			return true;
    		}
    		Buy(index);
       		return true;
    	}
    	else if(nControlID == ID_BUTTON_BACK)
    	{
       		onBack();
       		return true;
    	}
    	
        return false;
    }
    
    void Buy(int nPowerupID)
    {
		// Buying only opens BuyPowerupScreen with this shop as parent; coins and quantities shown
		// here change through the next updateQuantity.
		UIScreen.SetNextScreen(new BuyPowerupScreen(nPowerupID));
		UIScreen.GetNextScreen().setParent(this);
        
		readyForClose = true;
		return;
    }
    	    
}
