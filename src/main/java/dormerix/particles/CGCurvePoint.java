/*
 * A single curve point: an X position and the value there, both -1 by default.
 */
package dormerix.particles;

public class CGCurvePoint {

    public CGCurvePoint(){
        m_fX = -1.0f;
        m_fValue = -1.0f;
    }

    public CGCurvePoint(float x, float v) {
        m_fX = x;
        m_fValue = v;
    }

    public CGCurvePoint(CGCurvePoint point) {
        m_fX = point.m_fX;
        m_fValue = point.m_fValue;
    }

    public float m_fX;
    public float m_fValue;
}
