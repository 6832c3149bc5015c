/*
 * Drives the pre-level boost picker: the player fills two sockets from six powerups, and the
 * choice is handed to the powerup manager when play starts. The constructor skins each powerup
 * button as locked, inactive or unlocked by level. It then arms countdowns for the new-powerup and
 * upgrade popups. UpdatePowerups and UpdateSelectedPowerups redraw quantities, visibility and
 * socket icons, and they rerun whenever the screen regains focus or gets message 4003. Touches
 * either edit m_arrSelectedPowerups or hand control to a child screen that has this screen as
 * parent, marking this one ready to close.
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
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class SelectPowerupScreen extends UIScreen
{
  // Objects
  protected final static int  ID_BUTTON_PLAY					= 110;
  protected final static int  ID_BUTTON_BACK						= 300;
  protected final static int  ID_BUTTON_SHOP						= 301;
  protected final static int  ID_BUTTON_SOCKET1					= 200;
  protected final static int  ID_BUTTON_SOCKET2					= 201;
  /**
   * Each of these five groups is a run of six consecutive ids, one per powerup index 0 to 5, so
   * code reaches a widget by adding the index to the group's base id.
   */
  protected final static int  ID_BUTTON_ACTIVEPOWERUP_1			= 1030; //      -> ... -1036
  protected final static int  ID_BUTTON_ACTIVEPOWERUP_INFO_1	    = 1040; //      -> ... -1046
  protected final static int  ID_BUTTON_ACTIVEPOWERUP_QUANTITY_1	= 1010; //      -> ... -1016
  protected final static int  ID_IMAGE_ACTIVEPOWERUP_1			= 1020; //      -> ... -1026
  protected final static int  ID_STATIC_ACTIVEPOWERUP_QUANTITY_1	= 1050; //      -> ... -1056
  protected final static int  ID_ST_TITLE_BOOST                  = 63;    

  public static String[] m_arrPowerupNormalTextures =
  { "/menu/b_boost_1.png",
    "/menu/b_boost_2.png",
    "/menu/b_boost_3.png",
    "/menu/b_boost_4.png",
    "/menu/b_boost_5.png",
    "/menu/b_boost_6.png" };
  public static String[] m_arrPowerupInactiveTextures =
  { "/menu/b_boost_1_i.png",
    "/menu/b_boost_2_i.png",
    "/menu/b_boost_3_i.png",
    "/menu/b_boost_4_i.png",
    "/menu/b_boost_5_i.png",
    "/menu/b_boost_6_i.png" };
  /**
   * Entry 0 is the locked slot; entries 1 to 4 are picked as 1 plus the powerup's current level,
   * so levels must stay within 0 to 3.
   */
  public static String[] m_arrPowerupBGTextures =
  { "/menu/b_boost_slot_locked.png",
    "/menu/b_boost_slot_bg.png",
    "/menu/b_boost_slot_bg1.png",
    "/menu/b_boost_slot_bg2.png",
    "/menu/b_boost_slot_bg3.png" };

    /**
     * Countdown in onUpdate units before the new-powerup popup opens; -1 means idle.
     */
    protected int m_nNewPowerupTime = -1;
    /**
     * Per-slot countdowns for the two upgrade popups, one per upgrade index 0 and 1; -1 means
     * idle.
     */
    protected int[] m_nPowerupUpgradeTime = { -1, -1 };
    
    /**
     * Powerup index held by socket 1 and socket 2, or -1 when the socket is empty; both are passed
     * as-is on play.
     */
    protected int[] m_arrSelectedPowerups = { -1, -1 };
    
    CGTexture m_LoadingTexture;

  // Constructor
  public SelectPowerupScreen()
  {
    // load screen
    if(CGEngine.m_nCurrentMode == 1)
        loadFromFile( "/select_powerup2_view.lrs" );
    else
        loadFromFile( "/select_powerup_view.lrs" );
    
    // Chooses the layout by game mode, so mode 1 builds its widgets from a separate view file.
    m_LoadingTexture = TextureManager.AddTexture("/menu/b_boost_loader.png");    
    
    String strTitle = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SELECT_POWERUPS");
    // set title
    UIStaticText txt = (UIStaticText) findByID( ID_ST_TITLE_BOOST );
      txt.setAlignment(3);
      txt.setFontSize(35);
      txt.setText(strTitle);

    // activate powerups
    for( int i=0; i<6; i++ )
    {
        UIButton btn = (UIButton) findByID( ID_BUTTON_ACTIVEPOWERUP_1 + i );
        UIImage img = (UIImage) findByID( ID_IMAGE_ACTIVEPOWERUP_1 + i );
        // A powerup shown in this mode gets its active icon and a background that reflects its
        // level only once fully unlocked; under 100 percent it gets the inactive icon over the
        // locked slot.
        if ( PowerUpManager.GetPowerup( i ).m_AvailableInMode[ CGEngine.m_nCurrentMode ] )
        {
            CGTexture tex1;
            CGTexture tex2;
            if ( PowerUpManager.GetPowerupUnlockPercent( i , CGUserCareer.GetAdventureLevel() ) < 100 ) //Inactive
            {
                tex1 = TextureManager.AddTexture( m_arrPowerupInactiveTextures[i] );
                tex2 = TextureManager.AddTexture( m_arrPowerupBGTextures[0] );
            }
            else
            {
                tex1 = TextureManager.AddTexture( m_arrPowerupNormalTextures[i] );
                // For example, a powerup at level 2 uses background entry 3.
                tex2 = TextureManager.AddTexture( m_arrPowerupBGTextures[ 1 + PowerUpManager.GetPowerup( i ).GetCurrentLevel() ] );
            }
            btn.setTextures( tex1, tex1, tex1 );
            img.setTexture( tex2 );
        }
        else //Powerup not available in the current mode
        {
            // Unavailable powerups get the same locked look, and UpdatePowerups later hides them
            // entirely.
            CGTexture tex1 = TextureManager.AddTexture( m_arrPowerupInactiveTextures[i] );
            CGTexture tex2 = TextureManager.AddTexture( m_arrPowerupBGTextures[0] );
            
            btn.setTextures( tex1, tex1, tex1 );
            img.setTexture( tex2 );
        }
    }
    
    m_nNewPowerupTime = -1;
    
    // When a powerup was just unlocked, a particle effect starts at the centre of its button and
    // the new-powerup popup is scheduled 150 units later.
    if ( PowerUpManager.GetNewPowerupIndex() > 0 )
    {
        UIButton btnActivePowerup = (UIButton)findByID(ID_BUTTON_ACTIVEPOWERUP_1 + PowerUpManager.GetNewPowerupIndex() );
        if ( btnActivePowerup != null )
        {
            newPowerup = CGDynamicObj.CreateDynamicObject( "powerup_unlocked.do", 1 );
            newPowerup.SetPosition( btnActivePowerup.left + ((float)btnActivePowerup.width)/2, btnActivePowerup.top + ((float)btnActivePowerup.height)/2, 0.0f );
            newPowerup.Start();
        }
        // The timer is set even when the button lookup fails, so the popup still opens.
        m_nNewPowerupTime = 150;
    }
    m_nPowerupUpgradeTime[0] = -1;
    m_nPowerupUpgradeTime[1] = -1;
    // Staggered delays of 225 and 300 make the upgrade popups come after the new-powerup popup,
    // each on its own update.
    if ( PowerUpManager.GetPowerupUpgradeIndex(0) >= 0 )
    {
        m_nPowerupUpgradeTime[0] = 225;        
    }
    if ( PowerUpManager.GetPowerupUpgradeIndex(1) >= 0 )
    {
        m_nPowerupUpgradeTime[1] = 300;        
    }

    UpdatePowerups();
    UpdateSelectedPowerups();
  }

  @Override
  public void onFocusBack()
  {
      // Child screens such as the shop or info screen can change quantities, so the widgets are
      // rebuilt on return.
      super.onFocusBack();
      UpdatePowerups();
      UpdateSelectedPowerups();
  }
  
  @Override
  public void onDestroy()
  {
      super.onDestroy();
      // Drops the unlock particle effect started in the constructor along with any other current
      // dynamics.
      CGDynamicObj.ClearCurrentDynamics();
  }
  
  void UpdatePowerups()
  {
    for( int i=0; i<6; i++ )
    {
        UIStaticText txtPowerupQuantity = (UIStaticText)findByID(ID_STATIC_ACTIVEPOWERUP_QUANTITY_1 + i);
        txtPowerupQuantity.setAlignment(3);
        // Short screens of 320 pixels or less get a larger font for the quantity label.
        if ( ApplicationData.screenHeight <= 320 )
            txtPowerupQuantity.setFontSize(34);
        else
            txtPowerupQuantity.setFontSize(30);
        // Quantities are turned into text through the default font's dynamic-string encoding
        // before display.
        txtPowerupQuantity.setText(ApplicationData.defaultFont.encodeDynamicString(""+  PowerUpManager.GetPowerup( i ).m_nQuantity ));

        if ( PowerUpManager.GetPowerupUnlockPercent( i , CGUserCareer.GetAdventureLevel() ) >= 100 &&
                PowerUpManager.GetPowerup( i ).m_nQuantity > 0 &&
                PowerUpManager.GetPowerup( i ).m_AvailableInMode[ CGEngine.m_nCurrentMode ] )
        {
            findByID( ID_BUTTON_ACTIVEPOWERUP_1 + i ).setActive( true );
        }
        else
            findByID( ID_BUTTON_ACTIVEPOWERUP_1 + i ).setActive( false );
        
        findByID( ID_BUTTON_ACTIVEPOWERUP_1 + i ).setActive( true );
        
        // Removes every widget of a powerup that the current mode does not offer: button, info
        // button, background, quantity button and quantity text.
        if ( !PowerUpManager.GetPowerup( i ).m_AvailableInMode[ CGEngine.m_nCurrentMode ] )
        {
            findByID( ID_BUTTON_ACTIVEPOWERUP_1 + i ).setVisible( false );
            
            findByID( ID_BUTTON_ACTIVEPOWERUP_INFO_1 + i ).setVisible( false );
            
            findByID( ID_IMAGE_ACTIVEPOWERUP_1 + i ).setVisible( false );
            
            findByID( ID_BUTTON_ACTIVEPOWERUP_QUANTITY_1 + i ).setVisible( false );
            
            findByID( ID_STATIC_ACTIVEPOWERUP_QUANTITY_1 + i ).setVisible( false );
        }
    }
  }

  void UpdateSelectedPowerups()
  {
    // Each socket shows the active icon of its chosen powerup and is hidden while empty; the
    // stored index must be 0 to 5 to index the texture table.
    if ( m_arrSelectedPowerups[0] >= 0 )
    {
        UIButton btn = (UIButton)findByID( ID_BUTTON_SOCKET1 );
        CGTexture tex1 = TextureManager.AddTexture( m_arrPowerupNormalTextures[ m_arrSelectedPowerups[0] ] );
        btn.setTextures( tex1, tex1, tex1 );
        findByID( ID_BUTTON_SOCKET1 ).setVisible( true );
    }
    else
        findByID( ID_BUTTON_SOCKET1 ).setVisible( false );

    if ( m_arrSelectedPowerups[1] >= 0 )
    {
        UIButton btn = (UIButton)findByID( ID_BUTTON_SOCKET2 );
        CGTexture tex1 = TextureManager.AddTexture( m_arrPowerupNormalTextures[ m_arrSelectedPowerups[1] ] );
        btn.setTextures( tex1, tex1, tex1 );
        findByID( ID_BUTTON_SOCKET2 ).setVisible( true );
    }
    else
        findByID( ID_BUTTON_SOCKET2 ).setVisible( false );
  }

  private CGDynamicObj newPowerup;    
    
  @Override
  public void drawBackground()
  {
    // Fills the whole screen with a translucent black overlay rather than an opaque background.
    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
  }

  @Override
  public void drawForeground()
  {
        // The particle effect is drawn only while this screen is the current one, so it stays
        // hidden under a popup child.
        if ( newPowerup != null && UIScreen.GetCurrentScreen() == this )
            newPowerup.Render( (int)ApplicationData.m_deltaTime );
  }
  
  /**
   * Draws a texture clipped to a vertical fill proportional to percent: the clip height runs from
   * 10 to 116 units over 0 to 100 percent, divided by the texture height. For example, percent 50
   * on a 116-high texture gives (10 + 53) / 116 ≈ 0.54. The rectangle is scaled to the screen and
   * shifted by the layout offset. width and height become the right and bottom edges before
   * clipping, and the texture is rendered only when the clip call returns a positive value.
   */
  public void drawForegroundPowerup( UIImage img, CGTexture texture, int percent )
  {
    float percentScale =  ( 10 + (float)percent*106/100 ) / texture.GetHeight();
    float  x = UIScreen.m_fScreenScale*img.left;
    float  y = UIScreen.m_fScreenScale*img.top;
    float  width = UIScreen.m_fScreenScale*img.width;
    float  height = img.height*percentScale;
    x += GetOffsetXForLayout(img.getLayout());
    y += GetOffsetYForLayout(img.getLayout());
    width += x;
    height = y + height*UIScreen.m_fScreenScale;

    if ( Graphic2D.CreateClippedGood( x, y, 0, 0, width, height, 1, percentScale ) > 0 )
        Graphic2D.Render( texture );    
  }

  @Override
  public void onUpdate(int deltaTime)
  {
    super.onUpdate(deltaTime);

    // Each countdown fires once: at zero it opens its popup as a child of this screen and goes
    // back to idle.
    if ( m_nNewPowerupTime > 0 )
    {
        m_nNewPowerupTime -= deltaTime;
        if ( m_nNewPowerupTime <= 0 )
        {
            SetNextScreen(new PowerupNewPopupScreen() );
            GetNextScreen().setParent( this );
            readyForClose = true;
            m_nNewPowerupTime = -1;
        }
    }
    if ( m_nPowerupUpgradeTime[0] > 0 )
    {
        m_nPowerupUpgradeTime[0] -= deltaTime;
        if ( m_nPowerupUpgradeTime[0] <= 0 )
        {
            SetNextScreen( new PowerupUpgradePopupScreen( 0 ) );
            GetNextScreen().setParent( this );
            readyForClose = true;
            m_nNewPowerupTime = -1;
        }
    }
    if ( m_nPowerupUpgradeTime[1] > 0 )
    {
        m_nPowerupUpgradeTime[1] -= deltaTime;
        if ( m_nPowerupUpgradeTime[1] <= 0 )
        {
            SetNextScreen( new PowerupUpgradePopupScreen( 1 ) );
            GetNextScreen().setParent( this );
            readyForClose = true;
            m_nNewPowerupTime = -1;
        }
    }
    
    // True only on the update where lifeTime reaches 100 from below. For example, with lifeTime
    // 110 and delta 16, 94 < 100 fires the check; on the next frame 126 - 16 = 110 does not. The
    // powerup tutorial then opens once, for modes whose tutorial state is 1.
    if ( lifeTime - deltaTime < 100.0f && lifeTime >= 100.0f &&
                CGUserCareer.tutorialStateModes[ CGEngine.m_nCurrentMode ] == 1 )
    {
        SetNextScreen( new TutorialPowerupsScreen() );
        GetNextScreen().setParent( this );
        readyForClose = true;
    }
  }

  @Override
  public boolean onTouchUpAction(int iObjectID)
  {
    if (iObjectID == ID_BUTTON_BACK)
    {
      onBack();
      return true;
    }
    else if ( iObjectID == ID_BUTTON_PLAY )
    {
      CGSoundSystem.Play(2,false);
      // Clearing the parent means the loading screen does not chain back here; empty sockets reach
      // the manager as -1.
      setParent( null );
      SetNextScreen( new LoadingScreen() );
      PowerUpManager.SetCurrentActivePowerupType( m_arrSelectedPowerups[0], m_arrSelectedPowerups[1] );
      readyForClose = true;
      StartAnimationOut();
      return true;
    } 
    else if ( iObjectID >= ID_BUTTON_ACTIVEPOWERUP_1 &&
              iObjectID < ID_BUTTON_ACTIVEPOWERUP_1+6 )
    {
        CGSoundSystem.Play( 2, false );
        int nId = iObjectID - ID_BUTTON_ACTIVEPOWERUP_1;
        // Checks run in a fixed order: not offered in this mode, not fully unlocked (the popup
        // gets the unlock percent), out of stock (opens the shop for it), and only then selection.
        if ( !PowerUpManager.GetPowerup( nId ).m_AvailableInMode[ CGEngine.m_nCurrentMode ] )
        {
            SetNextScreen( new PowerupNotAvailableScreen( 3, 0 ) );
            GetNextScreen().setParent( this );
            readyForClose = true;
            StartAnimationOut();
            return true;
        }
        else if ( PowerUpManager.GetPowerupUnlockPercent( nId,CGUserCareer.GetAdventureLevel() ) < 100 )
        {
            SetNextScreen( new PowerupNotAvailableScreen( 1,
                PowerUpManager.GetPowerupUnlockPercent( nId,CGUserCareer.GetAdventureLevel() ) ) );
            GetNextScreen().setParent( this );
            readyForClose = true;
            StartAnimationOut();
            return true;
        }
        else if ( PowerUpManager.GetPowerup( nId ).m_nQuantity <= 0 )
        {
            SetNextScreen( new BuyPowerupScreen( nId ) );
            GetNextScreen().setParent( this );
            readyForClose = true;
            StartAnimationOut();
            return true;
        }
        else
        {
            // Fills the first empty socket unless the other socket already holds this powerup, so
            // duplicates never occur and taps do nothing when both sockets are full. For example,
            // from {-1,-1} tapping 2 gives {2,-1}, tapping 2 again changes nothing, and tapping 4
            // gives {2,4}.
            if ( m_arrSelectedPowerups[0] == -1 && m_arrSelectedPowerups[1] != nId )
                m_arrSelectedPowerups[0] = nId;
            else if ( m_arrSelectedPowerups[1] == -1 && m_arrSelectedPowerups[0] != nId )
                m_arrSelectedPowerups[1] = nId;
            
            UpdateSelectedPowerups();
            return true;
        }
    }
    else if ( iObjectID >= ID_BUTTON_ACTIVEPOWERUP_INFO_1 &&
              iObjectID < ID_BUTTON_ACTIVEPOWERUP_INFO_1+6 )
    {
        CGSoundSystem.Play(2,false);
        SetNextScreen( new InfoBoostScreen( iObjectID - ID_BUTTON_ACTIVEPOWERUP_INFO_1, false) );

        GetNextScreen().setParent( this );
        readyForClose = true;
        StartAnimationOut();
        return true;      
    }
    else if ( iObjectID == ID_BUTTON_SOCKET1 )
    {
        // Tapping a socket empties it; the click sound plays only if it held a powerup.
        if ( m_arrSelectedPowerups[0] >= 0 )
            CGSoundSystem.Play( 2, false );
        m_arrSelectedPowerups[0] = -1;
        UpdateSelectedPowerups();
        return true;      
    }
    else if ( iObjectID == ID_BUTTON_SOCKET2 )
    {
        if ( m_arrSelectedPowerups[1] >= 0 )
            CGSoundSystem.Play( 2, false );
        m_arrSelectedPowerups[1] = -1;
        UpdateSelectedPowerups();
        return true;      
    }

    return false;
  }

  @Override
  public void onBack()
  {
      CGSoundSystem.Play(3,false);
      // With no parent to return to, mode 0 falls back to level selection and other modes to the
      // main menu. This guarantees that getParent() is non-null for the animation call below.
      if (getParent() == null) 
      {
        if (CGEngine.m_nCurrentMode == 0)
            setParent( new SelectLevelScreen() );
        else
            setParent( new MainMenuScreen() );
      }
      SetNextScreen(null);
      readyForClose = true;

      StartAnimationOut();
      getParent().StartAnimationIn();
  }

    @Override
    public void onExternalMethod(int iMessage)
    {
        // Message 4003 triggers the same full widget refresh as regaining focus.
        if ( iMessage == 4003 )
        {
            UpdatePowerups();
            UpdateSelectedPowerups();
        }
    }

}
