/*
 * Holds one point of the finger trail: its position, its age in milliseconds and whether it has
 * expired. Instances are pooled by FingerTrailManager, so Start resets every per-use field before
 * a point is reused.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

public class FingerTrail
{
    /**
     * Two rows of two textures each, normal and super, filled by Init.
     */
    public static CGTexture[][] m_Textures;
    public static final float lifeTime = 200;

    public float m_fX;
    public float m_fY;
    public int m_nTime;
    public boolean m_bDestroyed;

    static
    {
        m_Textures = null;
    }

    public FingerTrail()
    {
        m_bDestroyed = false;
    }

    public static void Init()
    {
        m_Textures = new CGTexture[2][2];
        m_Textures[0][0] = TextureManager.AddTexture("/gameplay/fingertrail/blade_r.png");
        m_Textures[0][1] = TextureManager.AddTexture("/gameplay/fingertrail/blade.png");
        m_Textures[1][0] = TextureManager.AddTexture("/gameplay/fingertrail/blade_r_super.png");
        m_Textures[1][1] = TextureManager.AddTexture("/gameplay/fingertrail/blade_super.png");
    }

    public void Update(int elapsed)
    {
        m_nTime += elapsed;
        // The point is marked destroyed once 200 ms have passed; removing it is left to the
        // manager.
        if (m_nTime >= lifeTime)
        {
            m_bDestroyed = true;
        }
    }

    public void Render()
    {
    }

    public void Start(float x1, float y1)
    {
        m_bDestroyed = false;
        m_nTime = 0;
        m_fX = x1;
        m_fY = y1;
    }
}
