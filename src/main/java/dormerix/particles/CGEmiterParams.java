/*
 * Holds emitter settings as scalar parameters plus 22 curves, where slots 0 to 10 are first curves
 * and slots 11 to 21 their second curves at the same index plus 11. Load reads every field from a
 * stream and ends with Bezier, which fills each disabled second curve from its first curve and
 * then sets every curve's constant flag. The eleven bytes in m_bSecondCurveEnable line up with
 * slots 0 to 10, and a zero byte means curve 11+i is a copy of curve i.
 */
package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

public class CGEmiterParams {

    /**
     * Values for m_bCoordinatesType.
     */
    public final static int eCoordinates_World = 1;
    public final static int eCoordinates_Local = 2;

    /**
     * Values for m_bSurfaceType.
     */
    public final static int eSurfaceType_Plane = 2;
    public final static int eSurfaceType_Point = 1;
    public final static int eSurfaceType_Sphere =3;

    /**
     * Slots in m_Curve. Each _2 constant is its first-curve counterpart plus 11, and eCurveLast is
     * the array length.
     */
    public final static int eCurveTrajectoryX = 0;
    public final static int eCurveTrajectoryY = 1;
    public final static int eCurveTrajectoryZ = 2;

    public final static int eCurveRotationX = 3;
    public final static int eCurveRotationY = 4;
    public final static int eCurveRotationZ = 5;

    public final static int eCurvePlaneScaleX = 6;
    public final static int eCurvePlaneScaleZ = 7;

    public final static int eCurveNrOfParticlesToEmit = 8;
    public final static int eCurveEmitedParticlesSpeed = 9;
    public final static int eCurveEmitedParticlesScale = 10;

    public final static int eCurveTrajectoryX_2 = 11;
    public final static int eCurveTrajectoryY_2 = 12;
    public final static int eCurveTrajectoryZ_2 = 13;

    public final static int eCurveRotationX_2 = 14;
    public final static int eCurveRotationY_2 = 15;
    public final static int eCurveRotationZ_2 = 16;

    public final static int eCurvePlaneScaleX_2 = 17;
    public final static int eCurvePlaneScaleZ_2 = 18;

    public final static int eCurveNrOfParticlesToEmit_2 = 19;
    public final static int eCurveEmitedParticlesSpeed_2 = 20;
    public final static int eCurveEmitedParticlesScale_2 = 21;

    public final static int eCurveLast = 22;

    /**
     * Defaults are coordinates 1 (eCoordinates_World) and surface 2 (eSurfaceType_Plane), with
     * every curve empty until Load or CopyFrom fills it.
     */
    public CGEmiterParams(){

        m_Curve = new CGCurve [eCurveLast];

        for (int c=0;c<eCurveLast;++c)
            m_Curve[c] = new CGCurve();

        m_fTimeOfLife = 1.0f;
        m_bCoordinatesType = 1;
        m_bSurfaceType = 2;

        m_fSurfacePlaneX = 1.0f;
        m_fSurfacePlaneZ = 1.0f;
        m_fSurfaceSphereR = 1.0f;

        m_fSurfaceSphereMinAngleGenerateXY = -90.0f;
        m_fSurfaceSphereMaxAngleGenerateXY = 90.0f;

        m_fSurfaceSphereMinAngleGenerateXZ = 0.0f;
        m_fSurfaceSphereMaxAngleGenerateXZ = 360.0f;

        m_fTrajectoryX = 1.0f;
        m_fTrajectoryY = 1.0f;
        m_fTrajectoryZ = 1.0f;

        m_fRotationX = 1.0f;
        m_fRotationY = 1.0f;
        m_fRotationZ = 1.0f;

        m_fScaleX = 1.0f;
        m_fScaleY = 1.0f;
        m_fScaleZ = 1.0f;

        m_fNrOfParticlesToEmit = 3.0f;
        m_fEmitedParticlesSpeed = 1.0f;
        m_fEmitedParticlesScale = 1.0f;

        // m_bSecondCurveEnable is allocated by its field initializer, which runs before this body,
        // so the loop can write into it.
        for (int i=0; i<11;i++)
            m_bSecondCurveEnable[i] = 0;
    }

    /**
     * Copies every scalar, each of the 22 curves into this object's existing curve objects, and
     * the enable bytes. m_szName is not copied.
     */
    public void CopyFrom(CGEmiterParams params) {

        m_fTimeOfLife = params.m_fTimeOfLife;
        m_bCoordinatesType = params.m_bCoordinatesType;
        m_bSurfaceType = params.m_bSurfaceType;
        m_fSurfacePlaneX = params.m_fSurfacePlaneX;
        m_fSurfacePlaneZ = params.m_fSurfacePlaneZ;
        m_fSurfaceSphereR = params.m_fSurfaceSphereR;
        m_fSurfaceSphereMinAngleGenerateXY = params.m_fSurfaceSphereMinAngleGenerateXY;
        m_fSurfaceSphereMaxAngleGenerateXY = params.m_fSurfaceSphereMaxAngleGenerateXY;
        m_fSurfaceSphereMinAngleGenerateXZ = params.m_fSurfaceSphereMinAngleGenerateXZ;
        m_fSurfaceSphereMaxAngleGenerateXZ = params.m_fSurfaceSphereMaxAngleGenerateXZ;
        m_fTrajectoryX = params.m_fTrajectoryX;
        m_fTrajectoryY = params.m_fTrajectoryY;
        m_fTrajectoryZ = params.m_fTrajectoryZ;
        m_fRotationX = params.m_fRotationX;
        m_fRotationY = params.m_fRotationY;
        m_fRotationZ = params.m_fRotationZ;
        m_fScaleX = params.m_fScaleX;
        m_fScaleY = params.m_fScaleY;
        m_fScaleZ = params.m_fScaleZ;
        m_fNrOfParticlesToEmit = params.m_fNrOfParticlesToEmit;
        m_fEmitedParticlesSpeed = params.m_fEmitedParticlesSpeed;
        m_fEmitedParticlesScale = params.m_fEmitedParticlesScale;

        for (int c=0;c<eCurveLast;++c)
            m_Curve[c].CopyFrom(params.m_Curve[c]);

        for (int i=0; i<11;i++)
            m_bSecondCurveEnable[i] = params.m_bSecondCurveEnable[i];
    }

    /**
     * A zero byte at i means there is no separate second curve, so curve 11+i becomes a copy of
     * curve i. For example, with byte 3 zero, eCurveRotationX_2 (14) copies eCurveRotationX (3).
     */
    public void PrepareSecondCurves() {
        for (int i=0; i<11;i++)
        {
            if (m_bSecondCurveEnable[i] == 0)
                m_Curve[11+i].CopyFrom(m_Curve[i]);
        }
    }


    /**
     * Copies second curves first so that the constant-flag check then runs on the final contents
     * of all 22 curves.
     */
    public void Bezier() {

        PrepareSecondCurves();

        for (int c=0;c<eCurveLast;++c)
            m_Curve[c].Bezier();
    }

    /**
     * Field order defines the stream layout: time of life, two bytes for coordinate and surface
     * type, seven surface floats, nine trajectory, rotation and scale floats, and three emission
     * floats. After them come the 22 curves in slot order, the name string and the 11 enable
     * bytes.
     */
    public void Load(DataInputStream dataInput) throws IOException {

        m_fTimeOfLife = CGDIS.readFloat(dataInput);
        m_bCoordinatesType = CGDIS.readByte(dataInput);
        m_bSurfaceType = CGDIS.readByte(dataInput);
        m_fSurfacePlaneX = CGDIS.readFloat(dataInput);
        m_fSurfacePlaneZ = CGDIS.readFloat(dataInput);
        m_fSurfaceSphereR = CGDIS.readFloat(dataInput);
        m_fSurfaceSphereMinAngleGenerateXY = CGDIS.readFloat(dataInput);
        m_fSurfaceSphereMaxAngleGenerateXY = CGDIS.readFloat(dataInput);
        m_fSurfaceSphereMinAngleGenerateXZ = CGDIS.readFloat(dataInput);
        m_fSurfaceSphereMaxAngleGenerateXZ = CGDIS.readFloat(dataInput);

        m_fTrajectoryX = CGDIS.readFloat(dataInput);
        m_fTrajectoryY = CGDIS.readFloat(dataInput);
        m_fTrajectoryZ = CGDIS.readFloat(dataInput);
        m_fRotationX = CGDIS.readFloat(dataInput);
        m_fRotationY = CGDIS.readFloat(dataInput);
        m_fRotationZ = CGDIS.readFloat(dataInput);
        m_fScaleX = CGDIS.readFloat(dataInput);
        m_fScaleY = CGDIS.readFloat(dataInput);
        m_fScaleZ = CGDIS.readFloat(dataInput);

        m_fNrOfParticlesToEmit = CGDIS.readFloat(dataInput);
        m_fEmitedParticlesSpeed = CGDIS.readFloat(dataInput);
        m_fEmitedParticlesScale = CGDIS.readFloat(dataInput);

        for (int c=0;c<eCurveLast;++c)
            m_Curve[c].Load(dataInput);

        m_szName = CGDIS.readString(dataInput);

        for (int i=0; i<11;i++)
            m_bSecondCurveEnable[i] = CGDIS.readByte(dataInput);

        // Bezier reads the enable bytes, so it runs only after they are loaded.
        Bezier();
    }

    public CGCurve m_Curve[];
    /**
     * Fixed at 11, one byte per first-curve slot 0 to 10.
     */
    public byte m_bSecondCurveEnable[] = new byte[11];

    public float m_fTimeOfLife;
    public byte m_bCoordinatesType;
    public byte m_bSurfaceType; //1 - point, 2- plane, 3 - sphere

    public float m_fSurfacePlaneX;
    public float m_fSurfacePlaneZ;
    public float m_fSurfaceSphereR;

    public float m_fSurfaceSphereMinAngleGenerateXY;
    public float m_fSurfaceSphereMaxAngleGenerateXY;
    public float m_fSurfaceSphereMinAngleGenerateXZ;
    public float m_fSurfaceSphereMaxAngleGenerateXZ;

    public float m_fTrajectoryX;
    public float m_fTrajectoryY;
    public float m_fTrajectoryZ;

    public float m_fRotationX;
    public float m_fRotationY;
    public float m_fRotationZ;

    public float m_fScaleX;
    public float m_fScaleY;
    public float m_fScaleZ;

    public float m_fNrOfParticlesToEmit;
    public float m_fEmitedParticlesSpeed;
    public float m_fEmitedParticlesScale;

    public String m_szName;
}
