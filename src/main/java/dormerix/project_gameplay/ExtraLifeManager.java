/*
 * Runs a single collectible heart that alternates between a hidden countdown and a visible, timed
 * phase, and both phases share one millisecond counter, m_nT. Update advances whichever phase has
 * a positive timer (m_nGenerateTime or m_nLifeTime), and NewExtraLife or TapAction switch between
 * them. Render draws the animated heart, and the two CheckTouch overloads test taps and swipes
 * against its square while it is shown. A tap restores one life when lives are below the starting
 * count. Each spawn makes later hearts stay visible for less time and makes later countdowns
 * longer. Init must run before Render because it loads the animation textures.
 */
package dormerix.project_gameplay;

import dormerix.core.MathExt;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;

public class ExtraLifeManager
{
    /**
     * Countdown in milliseconds before a heart appears; after each spawn the countdown grows by
     * 100 ms per heart generated so far.
     */
    public static final int eDefaultGenerateTime = 15 * 1000;
    public static final int eSize = 100;
    public static CGTexture[] m_Textures;
    static int m_nGenerateTime;
    static int m_nGenerateCount;
    static int m_nCurrentFrame;
    static int m_nLifeTime;
    static float m_fPosX;
    static float m_fPosY;
    static int m_nT;

    static
    {
        m_nGenerateTime = 15 * 1000;
        m_nLifeTime = 3 * 1000;
        m_nT = 0;
    }

    public static void Init()
    {
        m_nGenerateTime = 15 * 1000;
        // -1 keeps the heart hidden until the countdown fires.
        m_nLifeTime = -1;
        m_nT = 0;
        m_Textures = new CGTexture[8];
        m_Textures[0] = TextureManager.AddTexture("/gameplay/h_anim/h1.png");
        m_Textures[1] = TextureManager.AddTexture("/gameplay/h_anim/h2.png");
        m_Textures[2] = TextureManager.AddTexture("/gameplay/h_anim/h3.png");
        m_Textures[3] = TextureManager.AddTexture("/gameplay/h_anim/h4.png");
        m_Textures[4] = TextureManager.AddTexture("/gameplay/h_anim/h5.png");
        // Frames 5 to 7 reuse images 3, 2 and 1, so the eight-step cycle plays the five images
        // forward and then back.
        m_Textures[5] = m_Textures[3];
        m_Textures[6] = m_Textures[2];
        m_Textures[7] = m_Textures[1]; 
    }

    public static void Update(int elapsed)
    {
        if (m_nGenerateTime > 0)
        {
            m_nT += elapsed;
            if (m_nT >= m_nGenerateTime)
            {
                if (CGLevelStats.m_Lifes < CGLevelStats.m_nStartLifes && !CGEngine.m_bGameOver)
                {
                    NewExtraLife();
                }
                else
                {
                    // With no life missing, or after game over, no heart appears and the check
                    // repeats after a shorter 7.5 second wait.
                    m_nGenerateTime = 7500;
                    m_nT = 0;
                }
            }
        }
        else if (m_nLifeTime > 0)
        {
            m_nT += elapsed;
            if (m_nT >= m_nLifeTime)
            {
                m_nLifeTime = -1;
                // The heart timed out without being touched; for example, after 4 spawns the next
                // countdown is 15000 + 4 * 100 = 15400 ms.
                m_nGenerateTime = eDefaultGenerateTime + m_nGenerateCount * 100;
            }
        }
    }

    public static void Render()
    {
        if (m_nLifeTime > 0)
        {
            // Advances one frame every 50 ms; for example, m_nT = 420 gives 8 % 8, which is frame
            // 0.
            m_nCurrentFrame = (m_nT / 50) % 8;
            CGEngineRenderer.RenderExtraLife(m_fPosX, m_fPosY, m_Textures[m_nCurrentFrame], 100);
        }
    }

    public static boolean CheckTouch(int x, int y)
    {
        if (m_nLifeTime > 0)
        {
            boolean bResult = false;
            float s = eSize / 2.0f;
            // A hit needs the tap to lie strictly inside the 100-unit square centred on the heart.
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

    // Tests the swipe segment against each edge of the heart's box.
    public static boolean CheckTouch(int x1, int y1, int x2, int y2)
    {
        if (m_nLifeTime > 0)
        {
            boolean bResult = false;
            float s = eSize / 2.0f;
            // Edges are tested in the order top, right, bottom, left. A CheckSections result from
            // 0 to 1 counts as a crossing, and the else chain stops at the first one, so TapAction
            // runs at most once per swipe.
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
        m_nLifeTime = -1;
        m_nGenerateTime = eDefaultGenerateTime + m_nGenerateCount * 100;
        m_nT = 0;
        // The achievement check runs on every collection, even when no life is added.
        CGAchievements.CheckCollectHearts();
        // A life is added only while at least one life remains and the count is below the starting
        // number.
        if (CGLevelStats.m_Lifes > 0 && CGLevelStats.m_Lifes < CGLevelStats.m_nStartLifes && !CGEngine.m_bGameOver)
        {
            CGLevelStats.m_Lifes++;
            CGDynamicObj.AddToCurrentDynamics("life_tap.do", m_fPosX, m_fPosY, 0.0f, 0);
            CGSoundSystem.Play(27, false);
        }
    }

    public static void NewExtraLife()
    {
        m_nGenerateCount++;
        // The position is 100 plus a random offset bounded by 280 vertically, and 200 plus an
        // offset bounded by 400 horizontally.
        m_fPosY = 100 + RandSync.nextInt(280);
        m_fPosX = 200 + RandSync.nextInt(400);
        m_nCurrentFrame = 0;
        // Each spawn shortens the visible time by 50 ms. For example, the 10th heart lasts 2500
        // ms, and from the 31st heart on the computed 1450 ms or less is raised to the 1500 ms
        // floor.
        m_nLifeTime = 3 * 1000 - m_nGenerateCount * 50;
        if (m_nLifeTime < 1500)
        {
            m_nLifeTime = 1500;
        }
        // -1 moves Update into the visible phase, and m_nT restarts so the lifetime is timed from
        // the spawn.
        m_nGenerateTime = -1;
        m_nT = 0;
    }
}
