/*
 * Runs a single arcade bonus that grants extra time, cycling between a hidden countdown and a
 * visible, timed phase that share the counter m_nT. Update advances whichever phase has a positive
 * timer. NewExtraTime shows the bonus, and TapAction or expiry hides it and schedules the next
 * one. The number of bonuses shown in a row sets a level from 0 to 2, which picks the texture row,
 * how long the bonus stays and how much time it adds. A missed bonus resets that streak, while
 * collecting it keeps the streak and widens the random spread of the next delay. Init loads the
 * textures and calls Reset, so it must run before Render.
 */
package dormerix.project_gameplay;

import dormerix.core.MathExt;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;

public class ExtraTimeManager
{
    /**
     * Upper bound, in milliseconds, of the random extra delay added to eDefaultGenerateTime.
     */
    public static int eDefaultGenerateExtTime = 1000 / 2;
    public static int eDefaultGenerateTime = 20 * 1000;
    public static final int eSize = 100;
    /**
     * These per-level tables are indexed by m_nCurrentLevel: visible time, time granted on a tap,
     * and the generation counts that raise the level.
     */
    public static int[] m_LevelDefaultTime = { 5 * 1000, 3 * 1000, 1500 };
    public static int[] m_LevelAddTime = { 3 * 1000, 5 * 1000, 10 * 1000 };
    public static int[] m_LevelUpCounter = { 10, 20, 30 };
    public static CGTexture[][] m_Textures;
    static int m_nGenerateTime;
    static int m_nGenerateCount;
    static int m_nCurrentFrame;
    static int m_nCurrentLifeTime;
    static int m_nCurrentLevel;
    static float m_fPosX;
    static float m_fPosY;
    static int m_nT;

    static
    {
        m_nGenerateTime = eDefaultGenerateTime;
        m_nCurrentLifeTime = 5000;
        m_nGenerateCount = 0;
        m_nCurrentLevel = 0;
        m_nT = 0;
    }

    public static void Init()
    {
        m_nGenerateTime = eDefaultGenerateTime;
        m_nCurrentLifeTime = -1;
        m_nT = 0;
        // One row per level with eight animation frames each; frames 5 to 7 reuse 3, 2 and 1 so
        // the cycle plays back and forth.
        m_Textures = new CGTexture[3][8];
        m_Textures[0][0] = TextureManager.AddTexture("/gameplay/h_anim/time_3_0.png");
        m_Textures[0][1] = TextureManager.AddTexture("/gameplay/h_anim/time_3_1.png");
        m_Textures[0][2] = TextureManager.AddTexture("/gameplay/h_anim/time_3_2.png");
        m_Textures[0][3] = TextureManager.AddTexture("/gameplay/h_anim/time_3_3.png");
        m_Textures[0][4] = TextureManager.AddTexture("/gameplay/h_anim/time_3_4.png");
        m_Textures[0][5] = m_Textures[0][3];
        m_Textures[0][6] = m_Textures[0][2];
        m_Textures[0][7] = m_Textures[0][1];
        m_Textures[1][0] = TextureManager.AddTexture("/gameplay/h_anim/time_5_0.png");
        m_Textures[1][1] = TextureManager.AddTexture("/gameplay/h_anim/time_5_1.png");
        m_Textures[1][2] = TextureManager.AddTexture("/gameplay/h_anim/time_5_2.png");
        m_Textures[1][3] = TextureManager.AddTexture("/gameplay/h_anim/time_5_3.png");
        m_Textures[1][4] = TextureManager.AddTexture("/gameplay/h_anim/time_5_4.png");
        m_Textures[1][5] = m_Textures[1][3];
        m_Textures[1][6] = m_Textures[1][2];
        m_Textures[1][7] = m_Textures[1][1];
        m_Textures[2][0] = TextureManager.AddTexture("/gameplay/h_anim/time_10_0.png");
        m_Textures[2][1] = TextureManager.AddTexture("/gameplay/h_anim/time_10_1.png");
        m_Textures[2][2] = TextureManager.AddTexture("/gameplay/h_anim/time_10_2.png");
        m_Textures[2][3] = TextureManager.AddTexture("/gameplay/h_anim/time_10_3.png");
        m_Textures[2][4] = TextureManager.AddTexture("/gameplay/h_anim/time_10_4.png");
        m_Textures[2][5] = m_Textures[2][3];
        m_Textures[2][6] = m_Textures[2][2];
        m_Textures[2][7] = m_Textures[2][1];
        Reset();
    }

    public static void Reset()
    {
        m_nCurrentLevel = 0;
        m_nGenerateCount = 0;
        // The first delay is 20000 ms plus a random part bounded by 500 ms.
        m_nGenerateTime = eDefaultGenerateTime + RandSync.nextInt(eDefaultGenerateExtTime);
        m_nCurrentLifeTime = -1;
        m_nT = 0;
    }

    public static void Update(int elapsed)
    {
        if (m_nGenerateTime > 0)
        {
            m_nT += elapsed;
            if (m_nT >= m_nGenerateTime)
            {
                NewExtraTime();
            }
        }
        else if (m_nCurrentLifeTime > 0)
        {
            m_nT += elapsed;
            if (m_nT >= m_nCurrentLifeTime)
            {
                // The bonus expired without a tap, so the streak, level and timer all restart.
                m_nCurrentLifeTime = -1;
                m_nGenerateTime = eDefaultGenerateTime + RandSync.nextInt(eDefaultGenerateExtTime);
                m_nCurrentLevel = 0;
                m_nGenerateCount = 0;
                m_nT = 0;
            }
        }
    }

    public static void Render()
    {
        if (m_nCurrentLifeTime > 0)
        {
            m_nCurrentFrame = (m_nT / 50) % 8;
            // The frame advances every 50 ms, and the texture row comes from the level chosen at
            // spawn.
            CGEngineRenderer.RenderExtraTime(m_fPosX, m_fPosY, m_Textures[m_nCurrentLevel][m_nCurrentFrame], 100);
        }
    }

    public static boolean CheckTouch(int x, int y)
    {
        if (m_nCurrentLifeTime > 0)
        {
            boolean bResult = false;
            float s = eSize / 2.0f;
            // A hit needs the tap to lie strictly inside the 100-unit square centred on the bonus.
            if (Math.abs(x - m_fPosX) < s && Math.abs(y - m_fPosY) < s)
            {
                bResult = true;
                TapAction();
            }
            if (bResult)
            {
                return true;
            }
        }
        return false;
    }

    // Tests the swipe segment against each edge of the bonus's box.
    public static boolean CheckTouch(int x1, int y1, int x2, int y2)
    {
        if (m_nCurrentLifeTime > 0)
        {
            boolean bResult = false;
            float s = eSize / 2.0f;
            // Edges are tested top, right, bottom, left, and a result from 0 to 1 counts as a
            // crossing. Only the first hit triggers TapAction.
            double crs = MathExt.CheckSections(m_fPosX - s, m_fPosY - s, m_fPosX + s, m_fPosY - s, x1, y1, x2, y2);
            if (crs >= 0 && crs <= 1)
            {
                bResult = true;
                TapAction();
            }
            else
            {
                crs = MathExt.CheckSections(m_fPosX + s, m_fPosY - s, m_fPosX + s, m_fPosY + s, x1, y1, x2, y2);
                if (crs >= 0 && crs <= 1)
                {
                    bResult = true;
                    TapAction();
                }
                else
                {
                    crs = MathExt.CheckSections(m_fPosX - s, m_fPosY + s, m_fPosX + s, m_fPosY + s, x1, y1, x2, y2);
                    if (crs >= 0 && crs <= 1)
                    {
                        bResult = true;
                        TapAction();
                    }
                    else
                    {
                        crs = MathExt.CheckSections(m_fPosX - s, m_fPosY - s, m_fPosX - s, m_fPosY + s, x1, y1, x2, y2);
                        if (crs >= 0 && crs <= 1)
                        {
                            bResult = true;
                            TapAction();
                        }
                    }
                }
            }
            if (bResult)
            {
                return true;
            }
        }
        return false;
    }

    public static void TapAction()
    {
        m_nCurrentLifeTime = -1;
        // m_nGenerateCount is at least 1 here because a tap always follows a spawn, so the random
        // bound is positive. For example, after 12 bonuses the delay is 20000 ms plus a random
        // part bounded by 6000 ms.
        m_nGenerateTime = eDefaultGenerateTime + RandSync.nextInt(eDefaultGenerateExtTime * m_nGenerateCount);
        m_nT = 0;
        // After game over the bonus still disappears but grants nothing.
        if (!CGEngine.m_bGameOver)
        {
            // The time added follows the level set at spawn; level 2, for example, adds 10000 ms.
            CGLevelStats.AddArcadeTime(m_LevelAddTime[m_nCurrentLevel]);
            CGDynamicObj.AddToCurrentDynamics("time_tap.do", m_fPosX, m_fPosY, 0.0f, 0);
            CGSoundSystem.Play(27, false);
        }
    }

    public static void NewExtraTime()
    {
        m_nGenerateCount++;
        // The level comes from the running count: spawns 1 to 10 are level 0, spawns 11 to 20 are
        // level 1, and any later spawn is level 2.
        if( m_nGenerateCount <= m_LevelUpCounter[0])
        {
            m_nCurrentLevel = 0;
        }
        else if( m_nGenerateCount <= m_LevelUpCounter[1])
        {
            m_nCurrentLevel = 1;
        }
        else
        {
            m_nCurrentLevel = 2;
        }
        m_fPosY = 100 + RandSync.nextInt(280);
        m_fPosX = 200 + RandSync.nextInt(400);
        m_nCurrentFrame = 0;
        // The bonus stays visible for 5000, 3000 or 1500 ms depending on level.
        m_nCurrentLifeTime = m_LevelDefaultTime[m_nCurrentLevel];
        // -1 moves Update into the visible phase, and m_nT restarts so the lifetime is timed from
        // the spawn.
        m_nGenerateTime = -1;
        m_nT = 0;
    }
}
