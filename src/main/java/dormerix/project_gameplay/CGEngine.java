/*
 * Runs one level of the slicing game through static fields and calls that drive the fruit,
 * splatter, power-up, trail and per-mode extra managers. A level is prepared by calling Load1 to
 * Load4 in order. Load1 sizes the screen and loads the map, Load2 resets state and managers, Load3
 * loads power-up textures and splatters, and Load4 sets up trails and the mission. Each frame,
 * Update advances the game in fixed steps, Render draws it and CheckTouch forwards input. Combo
 * scoring, the level clocks and the win or loss countdown that switches screens all live in
 * UpdateInternal.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.LevelLostArcadeScreen;
import dormerix.project_gui.LevelWinScreen;

import java.io.DataInputStream;

public class CGEngine {
    public static final int eMode_Career = 0;
    public static final int eMode_Arcade = 1;
    /**
     * Arcade round length in milliseconds: 2 * 60 * 1000 = 120000. CGLevelStats.Reset scales it
     * per mode.
     */
    public static int eDefaultArcadeTime = 2 * 60 * 1000;
    public static final int eMode_Zen = 2;
    public static final int eMode_CherryBomb = 3;
    public static final int eMode_QuickDraw = 4;
    public static final int eLevelsPerWorld = 12;
    public static final int eGameGalaxy_1 = 0;
    public static final int eGameGalaxy_2 = 1;
    public static final int eGameGalaxy_3 = 2;
    public static final int eGameGalaxy_4 = 3;
    public static final int eGameGalaxy_5 = 4;
    public static final int eGameGalaxy_Last = 5;
    public static int ePointsForGoodItem = 50;
    public static boolean m_bEngineChangeAxis = true;
    public static float m_fCameraPosY;
    public static float m_fCameraPosX;
    public static float m_fTouchDX;
    public static float m_fTouchDY;
    public static boolean m_nTouchActive;
    public static int m_nCurrentMode;
    public static int m_nCurrentGalaxy;
    public static int m_nCurrentLevel;
    /**
     * Milliseconds since the current combo began; -1 means no combo is running, and UpdateInternal
     * then does not advance it.
     */
    public static int m_nComboStartTime = -1;
    public static int[] m_nComboAnimFrames = { 0, 1, 2, 2, 2, 1 };
    public static int m_nTimeBeforeStart = 3000;
    public static int m_nSterringValue = 0;
    public static float m_fEngineScale = 1.0f;
    public static boolean m_bPause = false;
    public static boolean m_bGameOver = false;
    public static int m_nGameOverDelay = 0;
    public static int m_nGameResult = 0; // 0 no result, -1 lost, 1 win
    public static boolean m_bGameActive;
    /**
     * Full delta of the last Update call, or 0 while paused or inactive; Render steps the dynamic
     * effects by it, so they freeze with the game.
     */
    public static int m_nUpdateDeltaTime = 0;
    public static int m_nEngineTime = 0;
    public static int eArcade_BombTime = -5000;
    public static int eArcade_MissTime = -2000;
    public static int eArcade_PointsForGoodItem = 1;
    public static int ePointsForBadItem = 10;

    public static boolean m_bNoLifeLimit = false;

    /**
     * Sets the remaining arcade time to nTime and clears the game over flag, delay and result, so
     * a finished round is no longer treated as over; the 33 ms delta lets Render step the effects
     * before the next Update.
     */
    static public void AddArcadeTime(int nTime) {
        CGLevelStats.m_nArcadeTimeInMs = nTime;
        m_bGameOver = false;
        m_nGameOverDelay = 0;
        m_nGameResult = 0;
        m_nUpdateDeltaTime = 33;
    }

    /**
     * Fits the 800x480 play area on screen with one scale taken from the tighter axis, and centres
     * it. For example, on 1280x720, 1280/800 = 1.6 and 720/480 = 1.5, so the scale is 1.5, the X
     * offset is (1280 - 1200) / 2 = 40 and the Y offset is 0.
     */
    public static int Init() {

        if (ApplicationData.screenWidth / 800f < ApplicationData.screenHeight / 480f) {
            m_fEngineScale = ApplicationData.screenWidth / 800f;
        } else {
            m_fEngineScale = ApplicationData.screenHeight / 480f;
        }

        CGEngineRenderer.m_fScreenOffsetX = (ApplicationData.screenWidth - 800 * m_fEngineScale) / 2.0f;
        CGEngineRenderer.m_fScreenOffsetY = (ApplicationData.screenHeight - 480 * m_fEngineScale) / 2.0f;

        AchievementPopup.Init();

        return 1;
    }

    /**
     * First load step: repeats Init's scale and offset math, re-creates the fruit managers and
     * loads the map for the current mode.
     */
    static public void Load1(DataInputStream a_File) {
        m_bEngineChangeAxis = false;
        Destroy();

        if (ApplicationData.screenWidth / 800f < ApplicationData.screenHeight / 480f) {
            m_fEngineScale = ApplicationData.screenWidth / 800f;
        } else {
            m_fEngineScale = ApplicationData.screenHeight / 480f;
        }

        CGEngineRenderer.m_fScreenOffsetX = (ApplicationData.screenWidth - 800 * m_fEngineScale) / 2.0f;
        CGEngineRenderer.m_fScreenOffsetY = (ApplicationData.screenHeight - 480 * m_fEngineScale) / 2.0f;

        Fruit.Init();
        FruitManager.Init();
        DeadFruitManager.Init();

        switch (m_nCurrentMode) {
        case eMode_Career:
            // Galaxy and level are zero-based while map names are one-based, so galaxy 0, level 0
            // loads map_1_1.xml.
            String szFileName = "map_" + (m_nCurrentGalaxy + 1) + "_"
                    + (m_nCurrentLevel + 1) + ".xml";
            FruitManager.LoadFromFile(szFileName);
            break;
        case eMode_Arcade:
            // Arcade and Zen both pick one of ten maps, arcade_0.xml to arcade_9.xml; the other
            // modes load no map here.
            FruitManager.LoadFromFile("arcade_" + RandSync.nextInt(10)
                    + ".xml");
            break;
        case eMode_Zen:
            FruitManager.LoadFromFile("arcade_" + RandSync.nextInt(10)
                    + ".xml");
            break;
        }

        Splatter.Init();
        ShakenScreenEffect.Init(CGEngineRenderer.m_fScreenOffsetX,
                CGEngineRenderer.m_fScreenOffsetY, m_fEngineScale);

    }

    /**
     * Second load step: clears pause, time and game-over state, marks the game active and starts
     * the Career lives or Arcade time manager. CGLevelStats.Reset runs last and reads
     * m_nCurrentMode to choose the round time.
     */
    static public void Load2(DataInputStream a_File) {
        m_bPause = false;
        m_nEngineTime = 0;
        m_bGameOver = false;
        m_nGameOverDelay = 0;
        m_nGameResult = 0;
        m_nUpdateDeltaTime = 0;
        m_bGameActive = true;
        m_nComboStartTime = -1;

        FruitManager.Reset();

        switch (m_nCurrentMode) {
        case eMode_Career:
            ExtraLifeManager.Init();
            break;
        case eMode_Arcade:
            ExtraTimeManager.Init();
            break;
        }

        PowerUpManager.Init();
        CGLevelStats.Reset();
    }

    static public void Load3(DataInputStream a_File) {
        PowerUpManager.InitTextures();
        SplatterManager.Init();
    }

    static public void Load4(DataInputStream a_File) {
        // finger trails
        FingerTrail.Init();

        CGDynamicObj.ClearCurrentDynamics();
        // Mission index counts twelve levels per galaxy, so galaxy 1, level 3 gives 1 * 12 + 3 =
        // 15.
        MissionManager.CreateCurrentMission((m_nCurrentGalaxy * eLevelsPerWorld)
                + m_nCurrentLevel);

        m_nTimeBeforeStart = 3000;
    }

    public static void Destroy() {

    }

    /**
     * Frames longer than 30 ms are cut into 30 ms steps plus a remainder, so each UpdateInternal
     * call sees at most 30 ms. For example, 75 ms runs as 30, 30 and then 75 % 30 = 15.
     */
    public static void Update(int nDeltaTime) {

        if (m_bPause) // pause
        {
            m_nUpdateDeltaTime = 0;
            return;
        }

        if (!m_bGameActive) {
            m_nUpdateDeltaTime = 0;
            return;
        }

        m_nUpdateDeltaTime = nDeltaTime;

        m_nEngineTime += nDeltaTime;

        // long frames are simulated in fixed steps plus the remainder
        final int nMaxStep = 30;
        if (nDeltaTime > nMaxStep) {
            int i = nMaxStep;
            while (i <= m_nUpdateDeltaTime) {
                UpdateInternal(nMaxStep);
                i += nMaxStep;
            }

            nDeltaTime = m_nUpdateDeltaTime % nMaxStep;

            if (nDeltaTime > 0)
                UpdateInternal(nDeltaTime);

        } else
            UpdateInternal(nDeltaTime);
    }

    /**
     * One simulation step: advances the level clocks and the combo timer, updates every manager,
     * scores combos, and then runs the game-over countdown or checks whether time ran out.
     */
    public static void UpdateInternal(int nDeltaTime) {
        if (m_bPause) // pause
            return;

        // update time
        CGLevelStats.m_nTimeStatsInMs += nDeltaTime;
        CGAchievements.AddGameTime(nDeltaTime);

        // True only on the step where the level clock first passes 100 ms, so the start effect is
        // shown once.
        if (CGLevelStats.m_nTimeStatsInMs - nDeltaTime <= 100
                && CGLevelStats.m_nTimeStatsInMs > 100)
            CGDynamicObj.AddToCurrentDynamics("lvl_start.do", 400.0f, 240.0f,
                    0, 0);

        // Round time counts down in every mode and stops at 0; only the timed modes act on it
        // below.
        CGLevelStats.m_nArcadeTimeInMs -= nDeltaTime;
        if (CGLevelStats.m_nArcadeTimeInMs < 0)
            CGLevelStats.m_nArcadeTimeInMs = 0;

        if (m_nComboStartTime >= 0)
            m_nComboStartTime += nDeltaTime;

        FruitManager.Update(nDeltaTime);
        DeadFruitManager.Update(nDeltaTime);
        SplatterManager.Update(nDeltaTime);
        FingerTrailManager.Update(nDeltaTime);

        switch (m_nCurrentMode) {
        case eMode_Career:
            ExtraLifeManager.Update(nDeltaTime);
            break;
        case eMode_Arcade:
            ExtraTimeManager.Update(nDeltaTime);
            break;
        }

        PowerUpManager.Update(nDeltaTime);

        ShakenScreenEffect.Update(nDeltaTime);

        if (m_nCurrentMode == eMode_Career) {
            int m_nCombos = FruitManager.CheckComboCareer();
            // A combo needs at least three items, and counts above 10 are capped, so the effect
            // name runs from combo_x3 to combo_x10.
            if (m_nCombos >= 3) {
                if (m_nCombos > 10) {
                    m_nCombos = 10;
                }

                System.out.println(" COMBO " + m_nCombos + "   GoodPoints "
                        + FruitManager.m_nGoodPointsInCombo);

                CGDynamicObj
                        .AddToCurrentDynamics("combo_x" + m_nCombos + ".do",
                                400.0f, 240.0f, 0, 0);
                CGAchievements.CheckDoCombo(m_nCombos);

                int powerupAmount = 0;

                if (PowerUpManager.IsActive(5))
                    powerupAmount = (int) PowerUpManager.GetPowerup(5)
                            .GetCurrentAmount();

                // Good items earn ePointsForGoodItem each and the rest earn ePointsForBadItem,
                // each plus any amount from power-up 5. For example, 4 items with 3 good and no
                // power-up give 3 * 50 + 1 * 10 = 160, times 4 - 1 = 3, adding 480.
                int points = FruitManager.m_nGoodPointsInCombo
                        * (ePointsForGoodItem + powerupAmount)
                        + (m_nCombos - FruitManager.m_nGoodPointsInCombo)
                        * (ePointsForBadItem + powerupAmount);

                // add points here
                CGLevelStats.AddScore(points * (m_nCombos - 1));

                if (m_nCombos < 10) {

                    // Below the cap, one of sounds 13, 14 or 15 plays at random; a capped combo of
                    // 10 plays sound 16.
                    int nSound = RandSync.nextInt(3);
                    if (nSound == 0) {
                        CGSoundSystem.Play(13, false);
                    } else if (nSound == 1) {
                        CGSoundSystem.Play(14, false);
                    } else {
                        CGSoundSystem.Play(15, false);
                    }

                } else {
                    // 10 combo
                    CGSoundSystem.Play(16, false);
                }
            }
        } else {
            // Outside Career a combo scores the square of its size, so 4 items add 1 * 4 * 4 = 16.
            int m_nCombos = FruitManager.CheckComboArcade();
            if (m_nCombos >= 3) {
                if (m_nCombos > 10)
                    m_nCombos = 10;

                System.out.println(" COMBO " + m_nCombos);

                CGDynamicObj
                        .AddToCurrentDynamics("combo_x" + m_nCombos + ".do",
                                400.0f, 240.0f, 0, 0);

                CGAchievements.CheckDoCombo(m_nCombos);

                CGLevelStats.AddScore(eArcade_PointsForGoodItem * m_nCombos
                        * m_nCombos);

                if (m_nCombos < 10) {

                    int nSound = RandSync.nextInt(3);
                    if (nSound == 0) {
                        CGSoundSystem.Play(13, false);
                    } else if (nSound == 1) {
                        CGSoundSystem.Play(14, false);
                    } else {
                        CGSoundSystem.Play(15, false);
                    }
                } else {
                    // 10 combo
                    CGSoundSystem.Play(16, false);
                }
            }
        }

        // After a win or loss the delay counts down; when it reaches 0, the game screen gets code
        // 1111 and is replaced.
        if (m_bGameActive && m_bGameOver) {
            if (m_nGameOverDelay > 0) {
                EventWinLostUpdate(nDeltaTime);

                if (m_nGameOverDelay <= 0) {
                    m_nGameOverDelay = 0;

                    if (m_nCurrentMode == eMode_Career) {
                        UIScreen.GetCurrentScreen().onExternalMethod(1111);
                        UIScreen.SetCurrentScreen(null);
                        UIScreen.SetNextScreen(null);

                        if (m_nGameResult < 0)
                            UIScreen.SetCurrentScreen(new LevelWinScreen());
                        else
                            UIScreen.SetCurrentScreen(new LevelWinScreen());
                    } else {
                        // Other modes queue the arcade result screen with the game screen as its
                        // parent, then animate the game screen out and mark it ready to close.
                        UIScreen.GetCurrentScreen().onExternalMethod(1111);
                        UIScreen.SetNextScreen(new LevelLostArcadeScreen());
                        UIScreen.GetNextScreen().setParent(
                                UIScreen.GetCurrentScreen());

                        UIScreen.GetCurrentScreen().StartAnimationOut();
                        UIScreen.GetCurrentScreen().readyForClose = true;

                    }
                }
            }
        } else {
            // Time-out ends only the timed modes; Career is never lost by the clock here.
            if (m_nCurrentMode == eMode_Arcade || m_nCurrentMode == eMode_Zen
                    || m_nCurrentMode == eMode_QuickDraw
                    || m_nCurrentMode == eMode_CherryBomb) {
                if (CGLevelStats.m_nArcadeTimeInMs <= 0) {
                    EventLost(true);
                }
            }
        }
    }

    /**
     * Only the first win or loss counts while m_bGameOver is set. If frenzy time is above 1000 ms,
     * it is cut to 1000 and the delay is 3500 ms. Otherwise the delay is 1999 ms and sound 28
     * plays at once.
     */
    static public void EventWin() {
        if (!m_bGameOver) {
            m_bGameOver = true;
            m_nGameOverDelay = 3500;
            m_nGameResult = 1;

            PowerUpManager.ForceStop();

            if (FruitManager.frenzyTime > 1000) {
                FruitManager.frenzyTime = 1000;
                m_nGameOverDelay = 3500;
            } else {
                m_nGameOverDelay = 1999;
                CGSoundSystem.Play(28, false);
            }
        }
    }

    /**
     * Loss waits 2000 ms before the screen change. Career shows the lost effect with sound 29;
     * other modes show the time-up effect with sound 28.
     */
    static public void EventLost(boolean bOutOfTime) {
        if (!m_bGameOver) {
            m_bGameOver = true;
            m_nGameOverDelay = 2000;
            m_nGameResult = -1;

            PowerUpManager.ForceStop();

            if (m_nCurrentMode == eMode_Career) {
                CGDynamicObj.AddToCurrentDynamics("lvl_lost.do", 400.0f,
                        240.0f, 0, 0);
                CGSoundSystem.Play(29, false);
            } else {
                CGDynamicObj.AddToCurrentDynamics("lvl_time_up.do", 400.0f,
                        240.0f, 0, 0);
                CGSoundSystem.Play(28, false);
            }
        }
    }

    /**
     * For a win, the step that takes the delay from above 1500 to 1500 or below shows the win
     * effect and plays sound 28. That is about 2000 ms after a 3500 ms start, or about 499 ms
     * after a 1999 ms start.
     */
    static public void EventWinLostUpdate(int nDeltaTime) {
        if (m_bGameOver) {
            if (m_nGameResult > 0) {
                if (m_nGameOverDelay > 1500
                        && m_nGameOverDelay - nDeltaTime <= 1500) {
                    System.out.println("lose 1500");
                    CGDynamicObj.AddToCurrentDynamics("lvl_win.do", 400.0f,
                            240.0f, 0, 0);
                    CGSoundSystem.Play(28, false);
                }
            }

            CGEngine.m_nGameOverDelay -= nDeltaTime;
        }
    }

    /**
     * Draws back to front: splatters, shadows, power-ups and mode extras, then dead fruit, live
     * fruit and finger trails on top. Effects are stepped outside the active check.
     */
    static public void Render() {
        m_fCameraPosX = 0.0f;
        m_fCameraPosY = 0.0f;

        if (m_bGameActive) {
            SplatterManager.Render();

            FruitManager.RenderShadow();
            DeadFruitManager.RenderShadow();
            PowerUpManager.Render();

            switch (m_nCurrentMode) {
            case eMode_Career:
                ExtraLifeManager.Render();
                break;
            case eMode_Arcade:
                ExtraTimeManager.Render();
                break;
            }

            DeadFruitManager.Render();
            FruitManager.Render();
            FingerTrailManager.Render();
        }

        // dynamic effects (combos at end, etc)
        CGDynamicObj.StepCurrentDynamics(m_nUpdateDeltaTime, 0);

    }

    /**
     * Each touch goes to FruitManager first, then to the extra-life or extra-time manager in
     * Career or Arcade.
     */
    public static void CheckTouch(int eventType, int touch_x, int touch_y,
            int pointerId) {
        FruitManager.CheckTouch(eventType, touch_x, touch_y, pointerId);

        switch (m_nCurrentMode) {
        case eMode_Career:
            ExtraLifeManager.CheckTouch(eventType, touch_x, touch_y, pointerId);
            break;
        case eMode_Arcade:
            ExtraTimeManager
                    .CheckTouch(eventType, touch_x, touch_y, pointerId);
            break;
        }

    }

    static public boolean m_bDisplayFPS = false;

}
