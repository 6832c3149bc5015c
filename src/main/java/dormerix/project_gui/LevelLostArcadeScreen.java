/*
 * Shows the result screen after a lost level: the constructor pauses the engine, loads the layout,
 * reads the best score for the current mode, consumes any powerups used in slots 0 and 1, adds the
 * run's score to the career and stores a new best. onUpdate then counts the displayed score up to
 * CGLevelStats.m_nScore and, once it gets there, reveals the new-record label through
 * ShowNewRecord. The exit button (also reached by back) goes to the main menu. The next button
 * starts another run: mode 1 goes through powerup selection, and other modes pick a galaxy and
 * load directly.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.system.Options;

public class LevelLostArcadeScreen extends UIScreen {

    protected static final int ID_STATIC_TITLE = 15;
    protected static final int ID_STATIC_SCORE = 17;
    protected static final int ID_STATIC_BESTSCORE = 18;
    protected static final int ID_STATIC_BESTSCOREV = 19;
    protected static final int ID_BUTTON_NEXT = 60;
    protected static final int ID_BUTTON_EXIT = 40;
    /**
     * m_nNewRecord acts as a small state machine: 0 means no record, 1 means a record is pending
     * display, and 2 means it has been shown.
     */
    protected boolean m_bEndOfCareer = false;
    protected boolean world2unlocked = false;
    protected boolean world3unlocked = false;

    private int starIntervalTime = 0;
    private int numStars = 0;
    private float scoreCounter = 0.0f;
    private boolean soundStar1WasPlayed = true;
    private boolean soundStar2WasPlayed = true;
    private boolean soundStar3WasPlayed = true;
    public static int showUnlockScreen;
    CGDynamicObj m_Dynamic = null;
    int m_nNewRecord = 0;
    UIStaticText m_ScoreText;

    public LevelLostArcadeScreen() {
        // set pause
        CGEngine.m_bPause = true;

        loadFromFile("/level_lost_arcade_view.lrs");
        m_ScoreText = ((UIStaticText) findByID(ID_STATIC_SCORE));

        m_ScoreText.setAlignment(6);
        ((UIStaticText) findByID(ID_STATIC_TITLE)).setFontSize(30);
        ((UIStaticText) findByID(ID_STATIC_TITLE)).setAlignment(3);
        String score = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_YOUR_SCORE");
        ((UIStaticText) findByID(ID_STATIC_TITLE)).setText(score);

        // Arcade best is the default; modes 2, 4 and 3 replace it with their own stored best, so
        // every other mode value compares against the arcade best.
        int BestScore = CGUserCareer.m_nArcadeBestScore;

        // best score of the current game mode
        if (CGEngine.m_nCurrentMode == 2) {
            BestScore = CGUserCareer.m_nZenBestScore;
        } else if (CGEngine.m_nCurrentMode == 4) {
            BestScore = CGUserCareer.m_nQuickDrawBestScore;
        } else if (CGEngine.m_nCurrentMode == 3) {
            BestScore = CGUserCareer.m_nCherryBombBestScore;
        }


        // On a record the label text is set now but kept hidden; onUpdate reveals it only after
        // the score count-up finishes. Otherwise the label shows the old best number next to its
        // caption.
        if (CGLevelStats.m_nScore > BestScore) {
            m_nNewRecord = 1;
            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setFontSize(30);
            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setAlignment(3);
            score = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NEW_RECORD");
            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setText(score);
            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setVisible(false);

        } else {

            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setFontSize(30);
            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setAlignment(3);
            score = ApplicationData.defaultFont.encodeDynamicString(BestScore + "");
            ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setText(score);

            ((UIStaticText) findByID(ID_STATIC_BESTSCORE)).setFontSize(30);
            ((UIStaticText) findByID(ID_STATIC_BESTSCORE)).setAlignment(3);
            score = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BEST_SCORE");
            ((UIStaticText) findByID(ID_STATIC_BESTSCORE)).setText(score);
        }

        // A slot is consumed only when it has an active type (index 0 or more) and its powerUsed
        // flag is set; the use counter always grows, while the quantity stops at zero.
        if (PowerUpManager.GetCurrentActivePowerupType(0) >= 0) {
            if (PowerUpManager.powerUsed[0]) {
                PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).IncreaseCounterOfUse();
                if (PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity > 0) {
                    PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity--;
                }
            }
        }

        if (PowerUpManager.GetCurrentActivePowerupType(1) >= 0) {
            if (PowerUpManager.powerUsed[1]) {
                PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).IncreaseCounterOfUse();
                if (PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity > 0) {
                    PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity--;
                }
            }
        }

        m_ScoreText.setFontSize(40);

        // Modal with bDrawParent off, so the finished game behind is not drawn and only this
        // screen receives input.
        m_nModalScreen = 1;
        // set pause
        CGEngine.m_bGameActive = false;
        CGEngine.m_bPause = true;
        bDrawParent = false;

        // The comparison below uses BestScore read before any write, so the record lands in the
        // same mode's field it was read from. For example, in mode 4 with a best of 1200 and a
        // score of 1500, m_nQuickDrawBestScore becomes 1500.
        CGUserCareer.AddPoints(CGLevelStats.m_nScore);

        if (CGLevelStats.m_nScore > BestScore) {
            if (CGEngine.m_nCurrentMode == 2) {
                CGUserCareer.m_nZenBestScore = CGLevelStats.m_nScore;
            } else if (CGEngine.m_nCurrentMode == 4) {
                CGUserCareer.m_nQuickDrawBestScore = CGLevelStats.m_nScore;
            } else if (CGEngine.m_nCurrentMode == 3) {
                CGUserCareer.m_nCherryBombBestScore = CGLevelStats.m_nScore;
            } else {
                CGUserCareer.m_nArcadeBestScore = CGLevelStats.m_nScore;
            }
        }
    }

    /**
     * Setting m_nNewRecord to 2 stops onUpdate from calling this again on later updates, which
     * would add the record animation and sound once per update.
     */
    public void ShowNewRecord() {
        ((UIStaticText) findByID(ID_STATIC_BESTSCOREV)).setVisible(true);
        m_Dynamic = CGDynamicObj.AddToCurrentDynamics("lvl_new_record.do", 400, 240, 0, 1);
        CGSoundSystem.Play(28, false);
        m_nNewRecord = 2;
    }

    @Override
    public void onUpdate(int dt) {
        super.onUpdate(dt);

        // count the displayed score up to the final one
        if (scoreCounter < CGLevelStats.m_nScore) {

            // The step is proportional to the final score, so the count always takes about 2500 dt
            // units. For example, a score of 5000 with dt 16 adds 32 per update. A score of 0
            // skips straight to the else branch.
            scoreCounter += (CGLevelStats.m_nScore / 2500.0f) * dt;

            // Truncation shows whole numbers only; the last step can overshoot, which the else
            // branch corrects on the next update.
            m_ScoreText.setText(ApplicationData.defaultFont.encodeDynamicString(((int) (scoreCounter)) + ""));


        } else {
            // Runs on every update after the count finishes, replacing any overshoot with the
            // exact score at a slightly larger size.
            m_ScoreText.setFontSize(42);
            m_ScoreText.setText(ApplicationData.defaultFont.encodeDynamicString(CGLevelStats.m_nScore + ""));

            if (m_nNewRecord == 1) {
                ShowNewRecord();
            }
        }
    }

    @Override
    public void onFocusBack() {
        super.onFocusBack();
        // Returning to this screen from a child switches the application back to game mode.
        ApplicationData.setGameMode();
    }

    public void drawBackground() {
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
                ApplicationData.screenHeight, 0x96000000L);
    }

    public void onBack() {
        onTouchUpAction(ID_BUTTON_EXIT);
    }

    public boolean onTouchUpAction(int ID) {


        if (ID == ID_BUTTON_EXIT) {
            CGSoundSystem.Play(3, false);

            // The record animation is removed explicitly before all current dynamics are stopped.
            if (m_Dynamic != null) {
                CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic, '0');
                m_Dynamic = null;
            }
            CGDynamicObj.StopCurrentDynamics();
            SetNextScreen(new MainMenuScreen());
            GetNextScreen().setParent(this);
            ApplicationData.setMainMenuMode();

            //set go to menu mode
            CGEngine.m_bGameActive = false;

            readyForClose = true;
            StartAnimationOut();
            return true;
        } else if (ID == ID_BUTTON_NEXT) {

            CGSoundSystem.Play(2, false);

            if (m_Dynamic != null) {
                CGDynamicObj.RemoveFromCurrentDynamics(m_Dynamic, '0');
                m_Dynamic = null;
            }
            CGDynamicObj.StopCurrentDynamics();
            ApplicationData.setMainMenuMode();
            //set go to menu mode
            CGEngine.m_bGameActive = false;
            CGEngine.m_bPause = false;

            // Next detaches this screen from its parent, unlike exit, which makes itself the
            // menu's parent.
            setParent(null);

            if (CGEngine.m_nCurrentMode == 1) {
                SetNextScreen(new SelectPowerupScreen());
            } else {
                // Modes other than 1 skip powerup selection and load straight into a galaxy chosen
                // by RandSync.nextInt(5).
                CGEngine.m_nCurrentGalaxy = RandSync.nextInt(5);

                SetNextScreen(new LoadingScreen());
            }
            readyForClose = true;
            StartAnimationOut();
            return true;
        }
        return false;
    }
}
