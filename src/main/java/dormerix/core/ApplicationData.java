/*
 * Holds the application's global static state and drives its per-frame loop. startApp creates the
 * canvas once, starts the timer and calls loadApp, which reads settings and the stored
 * configuration, picks a language and opens Logo1Screen. Each Step call does several things in
 * order: it counts FPS and works out the frame delta, then renders and updates the game and the
 * current screen unless the app is paused or interrupted. It then drains the queued key and touch
 * commands and performs screen close and transition switching. pauseApp, resumeApp, quitApp and
 * destroyApp save player data, control sound and end the activity, using the pause and
 * incoming-call flags that Step and CheckMusic read.
 */
package dormerix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.gameplay.ObjectsCache;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.ConsoleScreen;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.baltoro.ninjablitz2.R;

import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * Core of the application: holds the global state and runs the main loop.
 */

public class ApplicationData {

  /**
   * Set by the constructor. quitApp dereferences it, so an ApplicationData must be constructed
   * before quitApp is called.
   */
  public static ApplicationData instance;

  private static Random rnd = new Random();

  public static Activity m_AppActivity;

  // timer variables
  private long previousTime; // milliseconds
  private long timeAccumulator;
  // flag to check if the game was inited
  private boolean firstTimeInit = true;
  public long m_nAppTickNr = 0;

  public static final int GAME_MODE_MAIN_MENU = 3;
  public static final int GAME_MODE_IN_GAME = 4;

  /**
   * Decides three things: whether Step runs game logic, whether touches reach the game, and
   * whether CheckMusic plays menu or in-game music.
   */
  public static int generalGameMode = GAME_MODE_MAIN_MENU;
  /**
   * While true, the next Step uses a zero delta and restarts the timer, so the first frame of a
   * mode does not absorb time spent before it. Step clears it.
   */
  public static boolean modeFirstFrame = true;

  public static final long STAMP_SIZE_MILLI = 150;

  /**
   * Set together with incomingCall by pauseApp() and cleared together with it by startApp and
   * resumeApp.
   */
  private static boolean pauseApp;
  public static long m_deltaTime = 0;
 
  public long m_nStats_PrevTime = 0;
  public int m_nStats_CurrFrame = 0;
  public int m_nStats_FPS = 0;

  private boolean gameRunning = false;

  public static boolean smsPremiumEnabled = false;

  public static boolean Enable_Shadows;
  public static boolean Enable_Flares;
  public static boolean Enable_Smokes;
  public static boolean Enable_SplashRescalling;
  public static boolean  Enable_Multilang;

  private static boolean upKeyPressed = false;
  private static boolean downKeyPressed = false;
  private static boolean leftKeyPressed = false;
  private static boolean rightKeyPressed = false;
  private static boolean fireKeyPressed = false;

  private static boolean upTouchKeyPressed = false;
  private static boolean downTouchKeyPressed = false;
  private static boolean leftTouchKeyPressed = false;
  private static boolean rightTouchKeyPressed = false;

  public static String Midlet_Version = "v.0.5.3 (14.02.2012)";
     
  public static boolean getPauseApp() {
    return pauseApp;
  }
  
  public static boolean isInGameMode() {
    return generalGameMode == GAME_MODE_IN_GAME;
  }  

  public static AudioManager audioManager;
  
  public static void setGameMode() {
    generalGameMode = GAME_MODE_IN_GAME;
  }

  public static boolean isMainMenuMode() {
    return generalGameMode == GAME_MODE_MAIN_MENU;
  }

  /**
   * Switching back to the menu also clears all loaded textures through TextureManager.
   */
  public static void setMainMenuMode() {
    generalGameMode = GAME_MODE_MAIN_MENU;
    TextureManager.ClearTextures();
  }

  /**
   * Default constructor.
   */
  public ApplicationData() {
    instance = this;
  }

  public static boolean isTouchScreen = false;
  public static boolean m_bAppBlocked = false;
  public static long m_nAppBlockedStartTime = 0;
  public static CGFont defaultFont = null;
  public static CGFont hudFont = null;
  public static LanguagePack lp = null;

  public static Game game = null;

  public static AppCanvas gameCanvas = null;

  private static boolean incomingCall;

  public static void MinimizeApp() {
    m_AppActivity.finish();
  }

  public static void PlayMusicMenu() {
    if (Platform.m_bHiMusic) {
      CGSoundSystem.PlayMusic(R.raw.mainmenu);
    }
  }

  /**
   * Cycles through three tracks by level: level 4 gives 4 % 3 = 1 and plays gameplay2. A negative
   * level gives a negative remainder, so no branch matches and nothing plays.
   */
  public static void PlayMusicInGame(int level) {
    if (Platform.m_bHiMusic) {
      int nMusic = level % 3;
      if (nMusic == 0) {
        CGSoundSystem.PlayMusic(R.raw.gameplay1);
      } else if (nMusic == 1) {
        CGSoundSystem.PlayMusic(R.raw.gameplay2);
      } else if (nMusic == 2) {
        CGSoundSystem.PlayMusic(R.raw.gameplay3);
      }
    }
  }

  public static ApplicationData getApplicationData() {
    return instance;
  }

  public boolean isInGame() {
    return gameRunning;
  }

  public static CGFont getFontByID(int id) {
    // An id of 0 selects the default font, and any other id selects the HUD font.
    if (id == 0) {
      return defaultFont;
    } else {
      return hudFont;
    }
  }

  public static Game getGame() {
    return game;
  }

  public static int screenHeight;
  public static int screenWidth;

  public static boolean Disable_Vibration = true;
  public static int SoftButton1_Code = 0;
  public static int SoftButton2_Code = 0;
  public static boolean m_bDestroyApp = false;
  public static boolean freezeNetworkGame = false;


  /**
   * Starts the timers for the main game loop.
   */
  public void startGameTimer() {
    Log.DEBUG_LOG(2, "ApplicationData.startGameTimer");

    // Seeds the frame timer so the first measured delta starts from this moment.
    previousTime = System.currentTimeMillis();

    timeAccumulator = 0;

    gameRunning = true;
  }

  public void continueGame() {
    Log.DEBUG_LOG(2, "ApplicationData.continueGame");

  }

  public static void askForDefaultLanguage() {

  }

  public static void askForSoundMasterSwitch() {
    Log.DEBUG_LOG(16, "ApplicationData.askForSoundMasterSwitch");
  }

  public static void selectLanguage() {
    String lang = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);

    // Matches the English display name of the default locale. Brazilian Portuguese gets its own id
    // (6), other Portuguese gets 5, and any unlisted language falls back to 0.
    if (lang.equals("English"))
      Options.languageID = 0;
    else if (lang.equals("German"))
      Options.languageID = 1;
    else if (lang.equals("French"))
      Options.languageID = 2;
    else if (lang.equals("Italian"))
      Options.languageID = 3;
    else if (lang.equals("Spanish"))
      Options.languageID = 4;
    else if (lang.equals("Portuguese")) {
      if (country.equals("Brazil"))
        Options.languageID = 6;
      else
        Options.languageID = 5;
    } else if (lang.equals("Russian"))
      Options.languageID = 7;
    else
      Options.languageID = 0;
  }
  

  /**
   * Property flags are read before Options.readConfigurationFromStore(). The screen size is taken
   * from gameCanvas, so startApp must have created the canvas first. Language selection happens
   * before the Logo1Screen is shown.
   */
  public void loadApp() {    
    // load initial resources for main menu
    ObjectsCache.initializeMenuResources();

    Log.DEBUG_LOG(2, "ApplicationData.firstTimeInit");

    // Each check*Property call returns its default whenever getProperty yields null for the key.
    Enable_SplashRescalling = checkBooleanProperty("FitSplashToView", false);

    smsPremiumEnabled = checkBooleanProperty("EnablePremiumSMS", false);

    CGSoundSystemEnums.initialize();

    Enable_Flares = checkBooleanProperty("EnableFlares", false);
    Enable_Shadows = checkBooleanProperty("EnableShadows", false);
    Enable_Smokes = checkBooleanProperty("EnableSmokes", false);
    Enable_Multilang = checkBooleanProperty("EnableMultilanguage", true);
    SoftButton1_Code = checkIntegerProperty("SoftButton1_Code", -6);
    SoftButton2_Code = checkIntegerProperty("SoftButton2_Code", -7);
    Options.readConfigurationFromStore();

    screenWidth = gameCanvas.getWidth();
    screenHeight = gameCanvas.getHeight();
   
    readFromStore();
    generalGameMode = GAME_MODE_MAIN_MENU;

    ApplicationData.selectLanguage();

    UIScreen.SetCurrentScreen(new Logo1Screen());
  }

  public static void initFontAndLanguage() {
    // First of all, load fonts
    loadFonts();

    // Load localized texts
    loadLanguages();
  }

  public static void loadFonts() {
    // Screens up to 320 pixels tall get the pixel font at 0.85 scale, and taller screens get the
    // regular font at 1.0. The HUD font is the same in both cases.
    if (ApplicationData.screenHeight <= 320) {
      defaultFont = new CGFont();
      defaultFont.Load(Platform.mainFolder + "/pixel_font.txt");
      defaultFont.SetExtScale(0.85f);

      hudFont = new CGFont();
      hudFont.Load(Platform.mainFolder + "/hudfont.txt");
    } else {
      defaultFont = new CGFont();
      defaultFont.Load(Platform.mainFolder + "/font.txt");
      defaultFont.SetExtScale(1.0f);

      hudFont = new CGFont();
      hudFont.Load(Platform.mainFolder + "/hudfont.txt");
    }
  }

  public static void loadLanguages() {
    // Load languages pack
    lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);

    // Load general menu resources
    ObjectsCache.initMostImportantResources();
  }

  public void initGame() {
    game = new MyGame();
    game.init();
  }

  /**
   * Init the game.
   */
  public void startApp() {
    Log.DEBUG_LOG(2, "ApplicationData.startApp");

    // Keeps a single canvas across repeated startApp calls. Later calls only reset the flags and
    // timer and reload the app.
    if (firstTimeInit) {
      gameCanvas = new AppCanvas();
      firstTimeInit = false;
    }

    incomingCall = false;
    pauseApp = false;

    startGameTimer();

    loadApp();
  }

  /**
   * Resets only the keyboard direction and fire flags. The touch flags and the canvas's own state
   * are left untouched.
   */
  public static void clearKeyStates() {
    upKeyPressed = false;
    downKeyPressed = false;
    leftKeyPressed = false;
    rightKeyPressed = false;
    fireKeyPressed = false;
  }

  public static boolean isLeftPressed() {
    // A direction counts as pressed if any source reports it: the keyboard flag, the canvas state
    // or the touch flag.
    return leftKeyPressed || gameCanvas.IsLeftPressed() || leftTouchKeyPressed;
  }

  public static boolean isRightPressed() {
    return rightKeyPressed || gameCanvas.IsRightPressed() || rightTouchKeyPressed;
  }

  public static boolean isUpPressed() {
    return gameCanvas.IsUpPressed() || upKeyPressed || upTouchKeyPressed;
  }

  public static boolean isDownPressed() {
    return gameCanvas.IsDownPressed() || downKeyPressed || downTouchKeyPressed;
  }

  public static boolean getIncomingCall() {
    return incomingCall;
  }

  public boolean checkBooleanProperty(String key, boolean defaultValue) {
    String prop = getProperty(key);
    if (prop != null) {
      // Only the exact lowercase "true" yields true. Any other non-null text, such as "TRUE" or
      // "yes", yields false.
      if (prop.compareTo("true") == 0) {
        defaultValue = true;
      } else {
        defaultValue = false;
      }
    }
    return defaultValue;
  }

  public int checkIntegerProperty(String key, int defaultValue) {
    String prop = getProperty(key);
    if (prop != null) {
      // Integer.parseInt throws NumberFormatException for non-numeric text instead of falling back
      // to the default.
      defaultValue = Integer.parseInt(prop);
    }
    return defaultValue;
  }

  public String checkStringProperty(String key, String defaultValue) {
    String prop = getProperty(key);
    if (prop != null) {
      defaultValue = prop;
    }
    return defaultValue;
  }

  private String getProperty(String key) {
    return null;
  }

  public static boolean isScreenUnlocked() {
      // Reports the screen as locked while the keyguard restricts input, using the activity's
      // KeyguardManager system service.
      KeyguardManager km = (KeyguardManager)ApplicationData.m_AppActivity.getSystemService(Context.KEYGUARD_SERVICE);

      if (km.inKeyguardRestrictedInputMode()) { // Keyguard is active
        return false;
      } else {
        // No keyguard
        return true;
      }
  }

  public static void CheckMusic() {
      // Music starts only when no call or pause is active and the music option is on. In game, the
      // track follows the current galaxy number.
      if (!incomingCall && !pauseApp) {
        if (Options.MusicOnOff) {
          if (ApplicationData.isMainMenuMode()) {
              ApplicationData.PlayMusicMenu();
          } else {
              ApplicationData.PlayMusicInGame(CGEngine.m_nCurrentGalaxy);
          }
        }
      }
  }

  public static void pauseApp() {
    // Setting incomingCall makes Step skip all rendering and input-driven updates until resumeApp
    // clears it.
    incomingCall = true;
    pauseApp = true;

    // Progress is saved before sound is stopped and before the pause screen opens, so it is stored
    // even if the process is killed while in the background.
    PowerUpManager.Save();
    Options.writeConfigurationToStore();
    ApplicationData.writeToStore();
    CGUserCareer.Save();
    CGAchievements.Save();

    CGSoundSystem.StopAll();
    CGSoundSystem.StopMusic();

    // Sends a back event to the current screen to bring up the pause screen, but only in game mode
    // when the engine is not already paused.
    if (ApplicationData.isInGameMode() && !CGEngine.m_bPause) {
        UIScreen.GetCurrentScreen().onBack(); // Enter PAUSE screen if we are in game mode!
    }
  }

  public static void resumeApp(boolean all) {
    // Does nothing unless a pause is active, so repeated resume calls do not reinitialise sound
    // twice.
    if (pauseApp) {
      CGSoundSystemEnums.initialize();
      incomingCall = false;
      pauseApp = false;
          
      // When the window lacks focus or the keyguard is up, the flags are still cleared, but music
      // and afterPause are deferred.
      if (m_AppActivity.hasWindowFocus() && isScreenUnlocked()) {
          // If other audio is already playing, game music and sound are muted to volume 0.
          // Otherwise both volumes are set to 0.5.
          if (audioManager.isMusicActive()) {
              Options.MusicVolume = 0f;
              Options.SoundVolume = 0f;
              CheckMusic();
              UIScreen.GetCurrentScreen().afterPause();
          } else {
              Options.MusicVolume = 0.5f;
              Options.SoundVolume = 0.5f;
              CheckMusic();
              UIScreen.GetCurrentScreen().afterPause();
          }
      }
    }
  }

  public static void PlayMusicInGame() {
    CGSoundSystem.PlayMusic(R.raw.gameplay1);
  }

  /**
   * Marks the app for destruction and stops the loop before destroyApp saves everything again and
   * finishes the activity.
   */
  public static void quitApp() {
    Options.writeConfigurationToStore();
    ApplicationData.writeToStore();

    CGSoundSystem.StopAll();

    m_bDestroyApp = true;
    instance.gameRunning = false;
    instance.destroyApp(true);
  }

  /**
   * Saves all stores, stops sound, tears down the game if one exists and then finishes the
   * activity.
   */
  public void destroyApp(boolean unconditional) {
    PowerUpManager.Save();
    Options.writeConfigurationToStore();
    ApplicationData.writeToStore();
    CGUserCareer.Save();
    CGAchievements.Save();
    CGSoundSystem.StopAll();
    instance.gameRunning = false;
    if (game != null) {
        game.destroy();
    }

    m_AppActivity.finish();
  }

  public static void hintGC() {        
    Log.DEBUG_LOG(2, "ApplicationData.hintGC");

    // Only requests a collection from the runtime, then logs free memory as a rough measure of the
    // result.
    Runtime.getRuntime().gc();

    Log.DEBUG_LOG(16, "Free mem:" + Runtime.getRuntime().freeMemory());    
  }



  /**
   * Process all key commands.
   */
  public void processKeyCommands() {
    // Drains the key queue one command at a time. The current screen handles each command first,
    // and only an unconsumed command with no modal screen open reaches the game.
    boolean eventProcessed = false;

    for (;;) {
      // The command is read without removal and is removed explicitly after dispatch, so a handler
      // still sees it at the head of the queue.
      KeyCommand kc = MsgManager.getKeyCommand(false);
      if (kc == null) {
        break;
      }
      eventProcessed = false;

      // signal key event to current screen
      if (UIScreen.GetCurrentScreen() != null) {
        eventProcessed = UIScreen.GetCurrentScreen().keyEvent(kc);
      }

      // signal key event to current menu (if NO modal menu is displayed)
      if (!eventProcessed && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0)) {
        // Only reached when the screen did not consume the command and either no screen exists or
        // no modal screen is open.
        if (game != null) {
          game.processKeyCommand(kc);
        }
      }

      MsgManager.removeKeyCommand();
    }

    // Clears anything still queued after the loop, so no command carries over to the next frame.
    MsgManager.clearKeyCommands();
  }

  public void processTouchCommands() {
    // Works like processKeyCommands, except touches reach the game only in game mode.
    boolean eventProcessed = false;

    for (;;) {
      TouchCommand kc = MsgManager.getTouchCommand(false);
      if (kc == null) {
        break;
      }

      eventProcessed = false;

      // signal key event to current screen
      if (UIScreen.GetCurrentScreen() != null) {
        eventProcessed = UIScreen.GetCurrentScreen().keyTouchEvent(kc);
      }

      // signal key event to current menu (if NO modal menu is displayed)
      if (!eventProcessed & generalGameMode == GAME_MODE_IN_GAME && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0)) {
        // A pending screen switch blocks touches from reaching the game during the changeover.
        if (UIScreen.GetNextScreen() == null) {
          if (game != null) {
            game.processTouchCommand(kc);
          }
        }
      }

      MsgManager.removeTouchCommand();
    }
    MsgManager.clearTouchCommands();
  }

  /**
   * Implements the main cycle of the application
   */
  public void Step() {
    // Counts frames until at least 1000 ms have passed, then publishes the count as FPS. For
    // example, 58 frames counted in a window of just over a second gives an FPS of 58.
    m_nStats_CurrFrame++;
    if (System.currentTimeMillis() - m_nStats_PrevTime >= 1000) {
        m_nStats_FPS = m_nStats_CurrFrame;
        m_nStats_PrevTime = System.currentTimeMillis();
        m_nStats_CurrFrame = 0;
    }

    long stepDeltaTime = 0;

    // Calculate step time
    if (modeFirstFrame) {
      // The first frame of a mode uses zero elapsed time and restarts the timer.
      modeFirstFrame = false;
      timeAccumulator = 0;
      stepDeltaTime = 0;
      previousTime = System.currentTimeMillis();
    } else {
      if (Platform.STEP_DELTA_TIME_IN_MS == 0) {
        // Make some naive time correction
        long currentTime = System.currentTimeMillis();
        // Uses real elapsed time capped at 100 ms, so a 250 ms stall advances the game by only 100
        // ms.
        stepDeltaTime = currentTime - previousTime;
        if (stepDeltaTime > 100) {
          stepDeltaTime = 100;
        }
        previousTime = currentTime;
      } else {
        // With a fixed step configured, every frame advances by the same amount and previousTime
        // moves forward by that step rather than to the clock.
        stepDeltaTime = Platform.STEP_DELTA_TIME_IN_MS;
        previousTime += stepDeltaTime;
      }
    }

    // PERFORM UPDATE
    timeAccumulator += stepDeltaTime;

    // pauseApp() sets incomingCall as well, so while paused that way the frame draws nothing and
    // only resets the timers.
    if (!incomingCall) {
      // Render game
      m_deltaTime = stepDeltaTime;

      Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);

      // Drawing order is engine scene, then game logic and gameplay, then the screen UI, then
      // dynamic objects, so the UI is painted over the game.
      if (!pauseApp) {

        CGEngineRenderer.Render();

        if (ApplicationData.isInGameMode() && game != null) {
          // The game receives the clamped or fixed step, and screens and dynamics receive the same
          // value through m_deltaTime.
          game.updateLogic(stepDeltaTime);
          game.drawGamePlay();
        }

        if (UIScreen.GetCurrentScreen() != null) {
          UIScreen.GetCurrentScreen().onUpdate((int) m_deltaTime);
          UIScreen.GetCurrentScreen().paint();
        }

        CGDynamicObj.StepCurrentDynamics((int)m_deltaTime, 1);

        // draw the version or the FPS /debug/
        if ((ConsoleScreen.m_nShowVersion > 0)) {
          if (defaultFont != null) {
            defaultFont.SetColor(255, 255, 255, 255);
            defaultFont.SetSize(26);
            defaultFont.RenderString(
                defaultFont.encodeDynamicString(Midlet_Version), 0, 480, 36);
          }
        } else if ((ConsoleScreen.m_nShowFPS > 0)){
          if (defaultFont != null) {
            defaultFont.SetColor(255, 255, 255, 255);
            defaultFont.SetSize(26);
            defaultFont.RenderString(
                defaultFont.encodeDynamicString(m_nStats_FPS + ""), 0, 480, 36);
          } else if (ConsoleScreen.m_nShowMemory > 0 ) {
            // TODO: draw memory debug value!

          }
        } else if (ConsoleScreen.m_nShowMemory > 0 ) {
          // TODO: draw memory debug value!

        }
       
        Graphic2D.FlushGraphics();
      } else {
        // When application is paused

        previousTime = System.currentTimeMillis();
        // Resetting the timers keeps the paused time out of the next measured delta, while the
        // current screen is still updated and painted.
        timeAccumulator = 0;

        // signal update to current screen
        if (UIScreen.GetCurrentScreen() != null) {
          UIScreen.GetCurrentScreen().onUpdate((int) stepDeltaTime);
          UIScreen.GetCurrentScreen().paint();
        }

        CGDynamicObj.StepCurrentDynamics((int)m_deltaTime, 1);

        Graphic2D.FlushGraphics();
      }
    } else {
      // JUST PREVENT FOR MANY WHILE CYCLES
      previousTime = System.currentTimeMillis();
      // Resetting the timers keeps the length of the interruption from arriving as one large step
      // later on.
      timeAccumulator = 0;
    }

    // HANDLE ALL EVENTS (independent of current time)
    // This because we don't want to keep too long events in the event manager
    processKeyCommands();
    // Input is drained every frame, even while interrupted, so events do not pile up in
    // MsgManager.
    processTouchCommands();

    // A back request raised during the frame is delivered once to the current screen and then
    // cleared.
    if (UIScreen.m_bOnBackFlag) {
      if (UIScreen.GetCurrentScreen() != null) {
        UIScreen.GetCurrentScreen().onBack();
      }
      UIScreen.m_bOnBackFlag = false;
    }

    // A screen is closed only after it reports it is ready and both its transition and
    // out-animation have finished.
    if (UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().isReadyForClose() &&
        UIScreen.GetCurrentScreen().IsTransitionOver() && UIScreen.GetCurrentScreen().IsAnimationOutOver()) {
      // Calling onDestroy in this kind of screen
      UIScreen.GetCurrentScreen().onDestroy();
      // check if we need to open other menu
      if (UIScreen.GetNextScreen() != null) {
        // A queued next screen takes over and starts its in-transition and in-animation, and the
        // queue slot is cleared.
        UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
        UIScreen.GetCurrentScreen().StartTransitionIn();
        UIScreen.GetCurrentScreen().StartAnimationIn();
        UIScreen.SetNextScreen(null);
      } else {
        // set previous (root) screen as active
        UIScreen parentScreen = UIScreen.GetCurrentScreen().getParent();
        // With no next screen queued, control returns to the parent. A null parent leaves no
        // current screen, and later checks in Step skip screen work.
        UIScreen.SetCurrentScreen(parentScreen);

        if (parentScreen != null)
          parentScreen.onFocusBack();
      }
    }

    // handle achievement popup
    AchievementPopup.Step();
  }

  public static void showLoadingSplash()
  {
    return;
  }

  public static void writeToStore()
  {
    return;
  }

  public void readFromStore()
  {
  }  

  public static long getAppTime() {
    return System.currentTimeMillis();
  }

  public void checkGLUReqs(){




  }

  // true when the screen orientation differs from the base display orientation
  public static boolean checkIsLandscape() {

    // The two differences have opposite signs only when the orientations differ. For example, a
    // base of 480×320 gives 160 and a screen of 320×480 gives −160, so the product is negative and
    // the result is true. A square dimension gives zero and the result is false.
    if((Platform.BASE_DISPLAY_WIDTH - Platform.BASE_DISPLAY_HEIGHT) * (ApplicationData.screenWidth -  ApplicationData.screenHeight) < 0){
        return true;
    }
    return false;
  }

  private static Vector landscapeLinedText = new Vector();
}
