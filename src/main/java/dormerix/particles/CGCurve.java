/*
 * Holds a curve as two point lists read from a stream, a raw list and a Bezier list, and answers
 * lookups from the Bezier list by linear interpolation between neighbouring points. Load fills
 * both lists, Bezier then sets the constant-value flag, and GetValueAtX expects the Bezier points
 * sorted by rising X over 0 to 1. CopyFrom makes new arrays but shares the point objects with the
 * source curve, so changing a point through one curve changes it in both.
 */
package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

public class CGCurve {

    /**
     * Both point arrays start null, so Load or CopyFrom must run before GetValueAtX, Bezier or
     * CheckConstCurve.
     */
    public CGCurve(){

        m_bReserved      = new byte[32];
        m_arrPointsArray = null;
        m_arrBezierPoints = null;
        m_nPointsSize    = 0;
        m_nBezierPointsSize = 0;
        m_bIsConstCurve = 0;
    }

    /**
     * Returns the Bezier value at x, or -100 when x lies outside 0..1 or no point has X at or
     * above x.
     */
    public float GetValueAtX(float x) {

        if (x<0.0f || x>1.0f)
            return -100.0f;

        if (x<=0.0f)
            return m_arrBezierPoints[0].m_fValue;

        if (x>=1.0f)
            return m_arrBezierPoints[m_nBezierPointsSize-1].m_fValue;

        int nStartIndex;
        // Starts the scan at the middle point when its X is already below x. For example, with 5
        // points and point 2 at X 0.4, x 0.7 starts at index 2.
        if (m_arrBezierPoints[m_nBezierPointsSize/2].m_fX < x)
            nStartIndex = m_nBezierPointsSize/2;
        else
            nStartIndex = 0;

        for (int c=nStartIndex;c<m_nBezierPointsSize;++c) {

            // The first point with X at or above x closes the segment, and the value is
            // interpolated from the previous point. For example, with points (0,0),(0.5,2),(1,4)
            // and x 0.25, c is 1, delta_x is 0.5 and delta_value is 2, giving 0 + 0.5 * 2 = 1.
            if (m_arrBezierPoints[c].m_fX >= x) {

                float delta_x = (m_arrBezierPoints[c].m_fX - m_arrBezierPoints[c-1].m_fX);
                float delta_value = (m_arrBezierPoints[c].m_fValue - m_arrBezierPoints[c-1].m_fValue);

                return m_arrBezierPoints[c-1].m_fValue + (((x-m_arrBezierPoints[c-1].m_fX) / delta_x) * delta_value);

            }

        }
        return -100.0f;
    }

    /**
     * Negates each Bezier value in place, and curves copied from this one see the change because
     * they share the points.
     */
    public void InvertBezierValues() {

        for (int c=0;c<m_nBezierPointsSize;c++)
            m_arrBezierPoints[c].m_fValue = -m_arrBezierPoints[c].m_fValue;
    }

    public int GetPointsSize() {
        return m_nPointsSize;
    }

    public int GetBezierPointsSize() {
        return m_nBezierPointsSize;
    }

    /**
     * Fits nothing here; it only recomputes the constant-value flag from the Bezier points already
     * loaded.
     */
    public void Bezier() {
        CheckConstCurve();
    }

    public void Reset(){

        m_arrPointsArray  = null;
        m_nPointsSize     = 0;

        m_arrBezierPoints = null;
        m_nBezierPointsSize = 0;
    }

    public void CopyFrom(CGCurve otherCurve) {

        if (m_arrPointsArray != null)
            m_arrPointsArray = null;

        if (m_arrBezierPoints != null)
            m_arrBezierPoints = null;

        m_arrPointsArray = new CGCurvePoint [m_nPointsSize = otherCurve.m_nPointsSize];
        for (int c=0;c<m_nPointsSize;c++)
            m_arrPointsArray[c] = otherCurve.m_arrPointsArray[c];

        m_arrBezierPoints = new CGCurvePoint [m_nBezierPointsSize = otherCurve.m_nBezierPointsSize];
        for (int c=0;c<m_nBezierPointsSize;c++)
            m_arrBezierPoints[c] = otherCurve.m_arrBezierPoints[c];

        m_bIsConstCurve = otherCurve.m_bIsConstCurve;
    }

    /**
     * Sets the flag to 1, then clears it at the first Bezier value that differs from point 0. It
     * needs at least one Bezier point, and a single point counts as constant.
     */
    public void CheckConstCurve() {

        m_bIsConstCurve = 1;

        float value = m_arrBezierPoints[0].m_fValue;

        for (int i=1;i<m_nBezierPointsSize;++i) {

            if (value != m_arrBezierPoints[i].m_fValue) {

                m_bIsConstCurve = 0;
                return;
            }

        }

    }

    public char IsConstCurve() {
        return m_bIsConstCurve;
    }

    /**
     * Stream order is an int count and its x,value float pairs, one dropped float, 32 reserved
     * bytes, then a second count and its pairs for the Bezier list. The constant flag is left
     * unchanged until Bezier runs.
     */
    public void Load(DataInputStream dataInput) throws IOException {

        float x;
        float val;
        byte rsv;

        if (m_arrPointsArray != null)
            m_arrPointsArray = null;

        m_arrPointsArray = new CGCurvePoint [m_nPointsSize = CGDIS.readInt(dataInput)];
        for (int c=0;c<m_nPointsSize;c++)
            m_arrPointsArray[c] = new CGCurvePoint();

        for (int c=0;c<m_nPointsSize;c++) {
            x = CGDIS.readFloat(dataInput);
            val = CGDIS.readFloat(dataInput);
            m_arrPointsArray[c].m_fX = x;
            m_arrPointsArray[c].m_fValue = val;
        }

        dataInput.readFloat();

        for (int c=0;c<32;c++) {
            rsv = CGDIS.readByte(dataInput);
            m_bReserved[c] = rsv;
        }

        if (m_arrBezierPoints != null)
            m_arrBezierPoints = null;

        m_arrBezierPoints = new CGCurvePoint [m_nBezierPointsSize = CGDIS.readInt(dataInput)];
        for (int c=0;c<m_nBezierPointsSize;c++)
            m_arrBezierPoints[c] = new CGCurvePoint();

        for (int c=0;c<m_nBezierPointsSize;c++) {
            x = CGDIS.readFloat(dataInput);
            val = CGDIS.readFloat(dataInput);
            m_arrBezierPoints[c].m_fX = x;
            m_arrBezierPoints[c].m_fValue = val;
        }

    }

    protected byte m_bReserved[];
    protected CGCurvePoint m_arrPointsArray[];
    protected CGCurvePoint m_arrBezierPoints[];

    protected int m_nPointsSize;
    protected int m_nBezierPointsSize;
    protected char m_bIsConstCurve;
}
