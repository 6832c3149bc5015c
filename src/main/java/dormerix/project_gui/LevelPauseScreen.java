/*
 * Shows a pause overlay on top of the running game, which stays drawn beneath it. It forces the
 * engine into pause on creation. Buttons 1, 3 and 4 open restart, options or quit screens parented
 * to this one, and button 2 or back resumes the game.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;

public class LevelPauseScreen extends UIScreen {

    protected static final int ID_BUTTON_1 = 125;
    protected static final int ID_BUTTON_2 = 126;
    protected static final int ID_BUTTON_3 = 127;
    protected static final int ID_BUTTON_4 = 128;

    private boolean m_bWasPause;

    public LevelPauseScreen() {
        loadFromFile("/pause_view.lrs");

        // The prior pause state is saved before pause is forced on.
        m_bWasPause = CGEngine.m_bPause;
        CGEngine.m_bPause = true;
        bDrawParent = true;
    }

    public void drawBackground() {
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
                ApplicationData.screenHeight, 0x96000000L);
    }

    @Override
    public void onFocusBack() {
        super.onFocusBack();
        ApplicationData.setGameMode();
    }

    public void onBack() {
        // With no next screen, closing returns to the game; pause is cleared and the game marked
        // active again.
        SetNextScreen(null);
        CGEngine.m_bPause = false;
        CGEngine.m_bGameActive = true;

        StartAnimationOut();
        readyForClose = true;

    }

    public boolean onTouchUpAction(int ID) {
        if (ID == ID_BUTTON_4) {
            CGSoundSystem.Play(3, false);
            SetNextScreen(new QuitLevelScreen());
            GetNextScreen().setParent(this);
            StartAnimationOut();
            readyForClose = true;
            return true;
        } else if (ID == ID_BUTTON_3) {
            CGSoundSystem.Play(2, false);
            SetNextScreen(new OptionsScreen());
            GetNextScreen().setParent(this);
            StartAnimationOut();
            readyForClose = true;
            return true;
        } else if (ID == ID_BUTTON_1) {
            CGSoundSystem.Play(2, false);
            CGSoundSystem.Play(2, false);
            SetNextScreen(new RestartLevelScreen());
            GetNextScreen().setParent(this);
            StartAnimationOut();
            readyForClose = true;
            return true;
        } else if (ID == ID_BUTTON_2) {
            CGSoundSystem.Play(2, false);
            // Button 2 resumes through the same path as back, after playing its sound.
            onBack();
            return true;
        }
        return false;
    }
}
