/*
 * Holds per-level counters as static fields that Reset clears together when a level starts, and
 * keeps m_ScoreString matching m_nScore in each score setter.
 */
package dormerix.project_gameplay;

public class CGLevelStats {

    public static int m_nTimeStatsInMs; // time from the game, used for
                                        // timing special events
    public static int m_nTimeInMs; // time from the game
    public static int m_nScore;
    public static String m_ScoreString;
    public static int m_Lifes;
    public static int m_nCombo;
    public static int m_nCoins;
    public static int m_nArcadeTimeInMs;
    public static int m_nLostLifes;

    public static int m_nStartLifes = 5;

    /**
     * Round time is half the default, the full default in Arcade, or 2.5 times it in QuickDraw,
     * plus 3000 ms: 63000, 123000 or 303000 ms.
     */
    public static void Reset() {
        m_nTimeInMs = 0;
        m_nTimeStatsInMs = 0;
        m_nScore = 0;
        m_ScoreString = "" + 0;
        m_Lifes = m_nStartLifes;
        m_nCombo = 0;
        m_nCoins = 0;
        m_nArcadeTimeInMs = CGEngine.eDefaultArcadeTime / 2;

        if (CGEngine.m_nCurrentMode == CGEngine.eMode_Arcade)
            m_nArcadeTimeInMs = CGEngine.eDefaultArcadeTime;

        if (CGEngine.m_nCurrentMode == CGEngine.eMode_QuickDraw)
            m_nArcadeTimeInMs = (int) (CGEngine.eDefaultArcadeTime * 2.5f);

        m_nArcadeTimeInMs += 3000;

        m_nLostLifes = 0;
    }

    /**
     * Negative amounts take time away, and the result stops at 0.
     */
    public static void AddArcadeTime(int arcadeTimeInMs) {
        m_nArcadeTimeInMs += arcadeTimeInMs;

        if (m_nArcadeTimeInMs < 0)
            m_nArcadeTimeInMs = 0;
    }

    /**
     * Score never drops below 0, so large negative adds are clamped.
     */
    public static void AddScore(int scoreAdd) {

        m_nScore += scoreAdd;
        if (m_nScore < 0)
            m_nScore = 0;

        m_ScoreString = "" + m_nScore;
    }

    public static void SetScore(int newScore) {
        m_nScore = newScore;
        m_ScoreString = "" + m_nScore;
    }
}
