/*
 * Keeps the live finger-trail points in m_Vector and recycles expired ones through the pool
 * m_TmpVector, which Init fills with 50 points. New is called for each move: it records the move
 * direction, spawns a knife effect and adds points from the start towards the end of the move.
 * Update ages the points and returns destroyed ones to the pool, and Render passes the live list
 * to the renderer. Init must run before New or Update, since both lists are created there.
 */
package dormerix.project_gameplay;

import dormerix.core.VectorF2;
import dormerix.particles.CGDynamicObj;

import java.util.Vector;

public class FingerTrailManager
{
    private static final int eMaxFingerTrails = 50;
    static Vector m_Vector;
    static Vector m_TmpVector;
    /**
     * Unit direction of the most recent move, set by New.
     */
    public static VectorF2 m_LastMove;
    private static final int eBladeDist = 10;

    static
    {
        m_LastMove = new VectorF2();
    }

    public static void Init()
    {
        m_TmpVector = new Vector();
        FingerTrail obj;
        for (int i = 0; i < eMaxFingerTrails; i++)
        {
            obj = new FingerTrail();
            m_TmpVector.addElement(obj);
        }
        m_Vector = new Vector();
    }

    public static void Update(int elapsed)
    {
        // The loop walks backwards so that removing an element does not skip the next one.
        for (int i = m_Vector.size() - 1; i >= 0; i--)
        {
            FingerTrail obj = (FingerTrail) m_Vector.elementAt(i);
            if (obj.m_bDestroyed)
            {
                // return expired trails to the pool
                if (m_TmpVector.size() < eMaxFingerTrails)
                {
                    m_TmpVector.addElement(obj);
                }
                m_Vector.removeElementAt(i);
            }
            else
            {
                obj.Update(elapsed);
            }
        }
    }

    public static void Render()
    {
        int length = m_Vector.size();
        // Drawing needs more than two points, and the power-up 4 flag selects the super look.
        if (length > 2)
        {
            CGEngineRenderer.RenderFingerTrail(m_Vector, length, PowerUpManager.IsActive(4));
        }
    }

    public static void New(float startX, float startY, float moveX, float moveY)
    {
        m_LastMove.x = (moveX - startX);
        m_LastMove.y = (moveY - startY);
        m_LastMove.Normalize();
        FingerTrail add = NewFingerTrail();
        add.Start(startX, startY);
        m_Vector.addElement(add);
        if (PowerUpManager.IsActive(4))
        {
            // Effect coordinates are divided by the engine scale, while trail points keep the
            // unscaled values.
            CGDynamicObj.AddToCurrentDynamics("knife_super.do", startX / CGEngine.m_fEngineScale, startY / CGEngine.m_fEngineScale, 0, 0);
        }
        else
        {
            CGDynamicObj.AddToCurrentDynamics("knife.do", startX / CGEngine.m_fEngineScale, startY / CGEngine.m_fEngineScale, 0, 0);
        }

        float distx = moveX - startX;
        float disty = moveY - startY;
        // A zero-length move adds only the start point.
        if (moveX == startX && startY == moveY)
        {
            return;
        }
        // fill the gap along the move with trail points every eBladeDist units
        float dist = (float) Math.sqrt(distx * distx + disty * disty);
        if (dist >= eBladeDist)
        {
            distx /= dist;
            disty /= dist;
            // For example, a dist of 25 gives sum 2, with points at 10 and 20. The end point
            // itself is added only when dist is an exact multiple of 10.
            int sum = (int) (dist / eBladeDist);
            for (int i = 1; i <= sum; i++)
            {
                dist = i * eBladeDist;
                FingerTrail obj = NewFingerTrail();
                obj.Start(distx * dist + startX, disty * dist + startY);
                m_Vector.addElement(obj);
            }
        }
    }

    static FingerTrail NewFingerTrail()
    {
        FingerTrail ret;
        if (m_TmpVector.size() > 0)
        {
            // Takes a point from the front of the pool; once the pool is empty, a new point is
            // allocated, and it can later join the pool up to the cap.
            ret = (FingerTrail) m_TmpVector.elementAt(0);
            m_TmpVector.removeElementAt(0);
            return ret;
        }
        ret = new FingerTrail();
        return ret;
    }
}
