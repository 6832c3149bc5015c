/*
 * In-game HUD screen: the constructor loads a layout, styles the score and countdown texts, skins
 * up to two powerup buttons from the slots PowerUpManager reports as active, and records the
 * progress bar's starting width. Each onUpdate pulls shared static game state into those widgets:
 * the score string, FruitManager progress, life count and powerup timers. It also adds or removes
 * a "power_ready.do" dynamic effect per slot while this screen is current. Pause or back pauses
 * the engine, makes LevelPauseScreen current with this HUD as its parent and removes the effects;
 * external ID 1111 removes them and blocks new ones.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.FruitManager;
import dormerix.project_gameplay.PowerUpManager;

public class HudScreen extends UIScreen {

  //UI elements IDs
  public static final int						ID_BUTTON_PAUSE					= 101;
  /**
   * Powerup slot buttons; onTouchUpAction maps them to slot 0 and slot 1.
   */
  public static final int						ID_BUTTON_POWER0				= 8;
  public static final int						ID_BUTTON_POWER1				= 9;

  public static final int						ID_STATIC_SCORE					= 205;
  public static final int						ID_STATIC_POWER0				= 206;
  public static final int						ID_STATIC_POWER1				= 207;

  public static final int						ID_IMAGE_PROGRESS_BAR			= 310;
  /**
   * Life images use descending IDs, so ID_IMAGE_LIFE5 + 5 - i addresses life i in onUpdate.
   */
  public static final int						ID_IMAGE_LIFE1					= 16;
  public static final int						ID_IMAGE_LIFE2					= 15;
  public static final int						ID_IMAGE_LIFE3					= 14;
  public static final int						ID_IMAGE_LIFE4					= 13;
  public static final int						ID_IMAGE_LIFE5					= 12;

  CGDynamicObj									m_Dynamic00						= null;

  /**
   * Per-slot ready effects; null means no effect is shown, and onUpdate relies on that to keep at
   * most one per slot.
   */
  CGDynamicObj									m_Dynamic0						= null;
  CGDynamicObj									m_Dynamic1						= null;

  /**
   * Index 0 is drawn for a held life, index 1 for a lost one.
   */
  CGTexture[]									m_LifeTextures					= null;
  CGTexture[]									m_ComboTextures					= null;

  UIStaticText									m_Result						= null;
  UIStaticText									cd0								= null;
  UIStaticText									cd1								= null;

  UIImage										progressBar						= null;

  /**
   * Full bar width at construction; onUpdate scales this value rather than the current width, so
   * shrinking does not compound frame to frame.
   */
  float			progressStart;

  UIButton										power0							= null;
  UIButton										power1							= null;

  /**
   * Powerup type per slot, read once in the constructor; a negative value marks an empty slot and
   * skips all of that slot's updates.
   */
  int[]											powers							= new int[2];

  /**
   * Cleared by external method 1111; once false, onUpdate neither adds nor removes effects.
   */
  boolean										m_bCanCreateDynamic				= true;

  public HudScreen() {
    super();
    m_nModalScreen = 0;

    SetAlignment(3);

    loadFromFile("/hud_default.lrs");

    // Score
    m_Result = (UIStaticText) findByID(ID_STATIC_SCORE);
    if (m_Result != null) {
      m_Result.setAlignment(6);
      m_Result.SetFontID(0);
      m_Result.setFontSize(38);
      m_Result.setText(CGLevelStats.m_ScoreString);
    }

    //power0 cd
    cd0 = (UIStaticText) findByID(ID_STATIC_POWER0);
    if (cd0 != null) {
      cd0.setAlignment(3);
      cd0.SetFontID(0);
      cd0.setFontSize(34);
      cd0.setText("");
    }

    //power1 cd
    cd1 = (UIStaticText) findByID(ID_STATIC_POWER1);
    if (cd1 != null) {
      cd1.setAlignment(3);
      cd1.SetFontID(0);
      cd1.setFontSize(34);
      cd1.setText("");
    }

    m_LifeTextures = new CGTexture[2];

    m_LifeTextures[0] = TextureManager.AddTexture("/menu/h_0.png");
    m_LifeTextures[1] = TextureManager.AddTexture("/menu/h_0_1.png");

    // The type indexes SelectPowerupScreen's texture tables, so any non-negative type must be a
    // valid index there.
    powers[0] = PowerUpManager.GetCurrentActivePowerupType(0);

    if (powers[0] >= 0) {
      power0 = (UIButton) findByID(ID_BUTTON_POWER0);
      CGTexture n = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[powers[0]]);
      CGTexture i = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupInactiveTextures[powers[0]]);
      power0.changeNormalTextures(n);
      power0.changeSelectedTextures(n);
      power0.changeInactiveTextures(i);
    } else {
      // For an empty slot, element 4 is hidden and power0 stays null, which is why onUpdate checks
      // powers[0] before using it.
      findByID(4).setVisible(false);
    }

    powers[1] = PowerUpManager.GetCurrentActivePowerupType(1);

    if (powers[1] >= 0) {
      power1 = (UIButton) findByID(ID_BUTTON_POWER1);
      CGTexture n = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupNormalTextures[powers[1]]);
      CGTexture i = TextureManager.AddTexture(SelectPowerupScreen.m_arrPowerupInactiveTextures[powers[1]]);
      power1.changeNormalTextures(n);
      power1.changeSelectedTextures(n);
      power1.changeInactiveTextures(i);
    } else {
      findByID(5).setVisible(false);
    }

    progressBar = (UIImage) findByID(ID_IMAGE_PROGRESS_BAR);
    // Taken right after loading, so later widths are computed from the layout's full size.
    progressStart = progressBar.width;
  }

  @Override
  public void onUpdate(int d) {
    super.onUpdate(d);

    // Set every frame, so score changes appear without any separate notification.
    m_Result.setText(ApplicationData.defaultFont.encodeDynamicString(CGLevelStats.m_ScoreString));
    // Width = progressStart * (1 - progress), with left and top kept: a start of 200 and progress
    // 0.25 give 150, and progress 1 gives 0.
    progressBar.setPositionAndSize((int) progressBar.left, (int) progressBar.top, (int) (progressStart * (1 - FruitManager.m_Progress)), (int) progressBar.height);

    // life i is shown by image ID_IMAGE_LIFE5 + 5 - i (ID_IMAGE_LIFE1 .. ID_IMAGE_LIFE5)
    for (int i = 5; i >= 1; i--) {
      // With 3 lives, i = 3..1 (IDs 14, 15, 16) get the held texture and i = 5, 4 (IDs 12, 13) get
      // the lost one.
      if (CGLevelStats.m_Lifes >= i) {
        ((UIImage) findByID(ID_IMAGE_LIFE5 + 5 - i)).setTexture(m_LifeTextures[0]);
      } else
        ((UIImage) findByID(ID_IMAGE_LIFE5 + 5 - i)).setTexture(m_LifeTextures[1]);
    }

    //power0
    if (powers[0] >= 0) {
      // The button's active state follows PowerUpManager.CanUse every frame.
      power0.setActive(PowerUpManager.CanUse(powers[0]));
      int t = PowerUpManager.GetCurrentActivePowerupTime(0);

      // Only a negative time is shown, as seconds by integer division that truncates toward zero:
      // -2500 gives -2. Zero or more clears the text.
      if (t < 0)
        cd0.setText(ApplicationData.defaultFont.encodeDynamicString("" + t / 1000));
      else
        cd0.setText(ApplicationData.defaultFont.encodeDynamicString(""));

      // Effects change only while this screen is current, so nothing spawns under the pause
      // screen; each effect is centred on its countdown text.
      if (UIScreen.GetCurrentScreen() == (UIScreen) this && m_bCanCreateDynamic) {
        if (PowerUpManager.IsInUse(powers[0])) {
          if (m_Dynamic00 != null) {
            CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
            m_Dynamic00 = null;
          }

          if (m_Dynamic0 == null) {
            m_Dynamic0 = CGDynamicObj.AddToCurrentDynamics("power_ready.do", (float) (cd0.left + (cd0.width / 2)), (float) (cd0.top + (cd0.height / 2)), 0,1);
          }
        } else {
          // Removing the effect once the powerup is out of use lets the null check above create a
          // fresh one the next time it is in use.
          if (m_Dynamic0 != null) {
            CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic0, '0');
            m_Dynamic0 = null;
          }
        }
      }
    }

    //power1
    if (powers[1] >= 0) {
      power1.setActive(PowerUpManager.CanUse(powers[1]));
      int t = PowerUpManager.GetCurrentActivePowerupTime(1);
      // Same countdown and effect handling as slot 0, using cd1 and m_Dynamic1.
      if (t < 0)
        cd1.setText(ApplicationData.defaultFont.encodeDynamicString("" + t / 1000));
      else
        cd1.setText(ApplicationData.defaultFont.encodeDynamicString(""));

      if (UIScreen.GetCurrentScreen() == (UIScreen) this && m_bCanCreateDynamic) {
        if (PowerUpManager.IsInUse(powers[1])) {
          if (m_Dynamic00 != null) {
            CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
            m_Dynamic00 = null;
          }

          if (m_Dynamic1 == null) {
            m_Dynamic1 = CGDynamicObj.AddToCurrentDynamics("power_ready.do", (float) (cd1.left + (cd1.width / 2)), (float) (cd1.top + (cd1.height / 2)), 0,1);
          }
        } else {
          if (m_Dynamic1 != null) {
            CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
            m_Dynamic1 = null;
          }
        }
      }
    }
  }

  @Override
  public boolean onTouchDownAction(int ID) {
    // Touch-down is never consumed; every action here runs on touch-up.
    return false;
  }

  @Override
  public boolean onTouchUpAction(int ID) {

    switch (ID) {
    case ID_BUTTON_PAUSE:
      CGSoundSystem.Play(2, false);
      onBack();
      return true;
    case ID_BUTTON_POWER0:
      // A powerup starts only after the engine's pre-start time has passed and while the game is
      // not over; the touch is consumed in either case.
      if( CGLevelStats.m_nTimeStatsInMs>CGEngine.m_nTimeBeforeStart )
      if( !CGEngine.m_bGameOver ){
        // The sound ID is offset by the powerup type, so each type plays its own sound.
        CGSoundSystem.Play(22 + powers[0], false);
        PowerUpManager.StartActivePowerup(0);
      }
      return true;
    case ID_BUTTON_POWER1:
      if( CGLevelStats.m_nTimeStatsInMs>CGEngine.m_nTimeBeforeStart )
      if( !CGEngine.m_bGameOver ){
        CGSoundSystem.Play(22 + powers[1], false);
        PowerUpManager.StartActivePowerup(1);
      }
      return true;
    }
    return false;
  }

  @Override
  public void onBack() {
    // Pause is set before the switch, so the engine stops while LevelPauseScreen shows; that
    // screen gets this HUD as its parent.
    CGEngine.m_bPause = true;
    UIScreen.SetNextScreen(new LevelPauseScreen());
    UIScreen.GetNextScreen().setParent(this);
    readyForClose = true;

    // Effects are removed before leaving so they do not stay on top of the pause screen.
    if (m_Dynamic00 != null) {
      CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
      m_Dynamic00 = null;
    }

    if (m_Dynamic0 != null) {
      CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic0, '0');
      m_Dynamic0 = null;
    }

    if (m_Dynamic1 != null) {
      CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
      m_Dynamic1 = null;
    }

    // The switch happens at once rather than being left pending, and the next-screen slot is
    // cleared afterwards.
    UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
    UIScreen.SetNextScreen(null);
    readyForClose = true;
  }

  @Override
  public void onExternalMethod(int ID) {

    // ID 2000 is accepted but does nothing here.
    if (ID == 2000) {

    } else if (ID == 1111) {
      // stop creating
      m_bCanCreateDynamic = false;
      // Removes every effect; m_bCanCreateDynamic is never set back to true in this class.
      if (m_Dynamic00 != null) {
        CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic00, '0');
        m_Dynamic00 = null;
      }

      if (m_Dynamic0 != null) {
        CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic0, '0');
        m_Dynamic0 = null;
      }

      if (m_Dynamic1 != null) {
        CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic1, '0');
        m_Dynamic1 = null;
      }
    }

  }

}
