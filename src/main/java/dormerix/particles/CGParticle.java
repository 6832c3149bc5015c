/*
 * Animates and draws one particle over its lifetime, reading curves, trajectory, scale and
 * texture-atlas settings from the emitter's particle parameters. Start fixes the lifetime, atlas
 * cell size and animation rate and picks a starting frame, so SetEmiter, SetInitSpeed and the init
 * matrices must be set before it runs. Each frame the caller passes an absolute time to Update, or
 * to UpdateBillboard for camera-facing quads. These turn the elapsed fraction of life into a
 * position, rotation, scale, colour and atlas cell, write them into the shared planar object, and
 * draw it. Reset clears the particle, including its emitter link, so it can be set up and started
 * again.
 */
package dormerix.particles;

import dormerix.core.RandSync;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

public class CGParticle
{
    /**
     * Sentinel for a constant rotation: when the emitter's constant rotation equals this value,
     * the angle comes from the matching rotation curve instead.
     */
    public static final int F32_UNDEFINED = -16384;

    public static final int eFlag_Enabled   = 0x0001;
    public static final int eFlag_Disabled  = 0x0002;

    protected CGEmiter m_pEmiter;

    /**
     * Particle-local time in ms since Start, advanced by each delta after the particle is drawn,
     * so frame selection uses the time up to the previous update.
     */
    protected int m_nTime;
    /**
     * Lifetime in ms, set by Start from the time of life in seconds; updates stop drawing once the
     * elapsed time reaches it.
     */
    protected int m_nFullTime;
    /**
     * Absolute time passed to the previous update (or to Start), used to compute each frame's
     * delta.
     */
    protected int m_nLastTime;
    /**
     * Absolute time at Start; the elapsed life is always measured from here.
     */
    protected int m_nInitTime;
    protected MatrixF44 m_InitMatrix = new MatrixF44();
    protected MatrixF44 m_InitMatrixForBillboards = new MatrixF44();
    protected float m_fInitSpeed;
    protected float m_fInitScale;
    protected int m_nFlag;
    protected MatrixF44 m_CurrentMatrix = new MatrixF44();

    /**
     * Width of one atlas cell in UV units, for example 0.25 for a sheet four cells wide, and 1
     * when the width is 1 or less.
     */
    protected float m_fTextureDU;
    protected float m_fTextureDV;
    /**
     * Animation frames per millisecond, already scaled by the particle's init speed; see Start.
     */
    protected float m_fTextureTmpVariable;
    /**
     * Particle-local time at which random texture animation last picked a frame.
     */
    protected int   m_nLastAnimTextureChangeTime;
    protected int   m_nCurAnimTexture;

    /**
     * Random frame offset used when the start frame is randomised, so particles from one emitter
     * do not animate in lockstep.
     */
    protected int   nStartTextureAnimationOffset;

    //for custom random params
    protected float m_fRandomTrajectoryX;
    protected float m_fRandomTrajectoryY;
    protected float m_fRandomTrajectoryZ;
    protected float m_fRandomRotationX;
    protected float m_fRandomRotationY;
    protected float m_fRandomRotationZ;
    protected float m_fRandomScaleX;
    protected float m_fRandomScaleY;
    protected float m_fRandomScaleZ;
    protected float m_fRandomColorR;
    protected float m_fRandomColorG;
    protected float m_fRandomColorB;
    protected float m_fRandomColorA;

    /**
     * Draws the particle as a quad that spins only in its own plane; returns 1 when drawn and 0
     * once its lifetime has passed, leaving all state untouched in that case. The curve fraction
     * is scaled by init speed: 750 ms into a 1500 ms life gives 0.5 at speed 1 and 1.0 at speed 2,
     * while expiry still uses the unscaled lifetime.
     */
    int UpdateBillboard(int nTime)
    {
        if((float) (nTime - m_nInitTime) < m_nFullTime)
        {
            final float fFraction = 1.0f * (nTime - m_nInitTime) * m_fInitSpeed / m_nFullTime;
            final float fTrajectoryX = CGDynamicObj.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[0].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fTrajectoryX;
            final float fTrajectoryZ = CGDynamicObj.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[2].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fTrajectoryZ;
            // Trajectory Y is negated here, and negated back below for surface type 3, so that
            // surface type keeps the curve's own sign.
            final float fTrajectoryY = -(CGDynamicObj.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[1].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fTrajectoryY);
            final float fScaleX = m_pEmiter.GetParticleParams().m_Curve[6].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fScaleX * m_fInitScale;
            final float fScaleY = m_pEmiter.GetParticleParams().m_Curve[7].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fScaleY * m_fInitScale;
            final float fScaleZ = m_pEmiter.GetParticleParams().m_Curve[8].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fScaleZ * m_fInitScale;

            float var_fTrajectoryY = fTrajectoryY;

            if (m_pEmiter.m_pEmiterParams.m_bSurfaceType == 3)
            {
                var_fTrajectoryY = -fTrajectoryY;
            }

            // MatrixF44.g_Matrix1 and the other g_ matrices are class-wide scratch objects, so
            // each result must be used before another call overwrites it. The translation goes
            // into a[12..14] of an identity matrix.
            MatrixF44 mat = MatrixF44.g_Matrix1;
            MatrixF44.MatrixF44_Identity(mat);
            mat.a[12] = fTrajectoryX;
            mat.a[13] = var_fTrajectoryY;
            mat.a[14] = fTrajectoryZ;

            // Coordinates type 1 places the particle only by its init matrix. Any other type also
            // composes it with the emitter's current local matrix, so a change to that matrix
            // moves particles already in flight.
            if (m_pEmiter.GetParticleParams().m_bCoordinatesType == 1)
            {
                MatrixF44.MatrixF44_Multiply(mat, m_InitMatrix, mat);
            }
            else
            {
                MatrixF44.MatrixF44_MultiplyQ(mat, m_InitMatrix, MatrixF44.g_Matrix6);
                MatrixF44.MatrixF44_MultiplyQ(MatrixF44.g_Matrix6, m_pEmiter.m_CurrentLocalMatrix, mat);
            }

            // The world position is taken now, because mat is overwritten below by the rotation
            // and scale part of the quad.
            float fPlanePosX = mat.a[12];
            float fPlanePosY = mat.a[13];
            float fPlanePosZ = mat.a[14];

            // Undefined constant rotation: billboards spin by the Y rotation curve
            float fConstRotZ = m_pEmiter.GetParticleParams().m_fConstRotZ;

            if (fConstRotZ == F32_UNDEFINED)
            {
                // The curve value times the rotation amount is in turns; multiplying by 360 gives
                // degrees, truncated to int and negated. A value of 0.25 with amount 1 gives -90.
                fConstRotZ = -(int)(m_pEmiter.GetParticleParams().m_Curve[3 + 1].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fRotationY * 360);
            }

            // Java's % keeps the dividend's sign, so the angle stays strictly between -360 and
            // 360: for example 450 becomes 90 and -400 becomes -40.
            fConstRotZ = (int) fConstRotZ % 360;

            final float sinZ = CGSinCosUtility.GetFSinX((int)fConstRotZ);
            final float cosZ = CGSinCosUtility.GetFCosX((int)fConstRotZ);

            MatrixF44 Matrix2 = MatrixF44.g_Matrix2;
            MatrixF44 Matrix3 = MatrixF44.g_Matrix3;
            MatrixF44.MatrixF44_RotZ(Matrix2, sinZ, cosZ, fConstRotZ);
            MatrixF44 Matrix4 = MatrixF44.g_Matrix4;
            // Only the X and Z scales size the quad, as its two in-plane axes; the third axis is
            // left at 1.
            MatrixF44.MatrixF44_Scale(Matrix4, fScaleX, fScaleZ, 1.0f);

            MatrixF44.MatrixF44_MultiplyQ(Matrix4, Matrix2, Matrix3);

            // The billboard orientation comes from the matrix captured at emission for coordinates
            // type 1, otherwise from the emitter's current billboard matrix, which matches the
            // choice made for position.
            if (m_pEmiter.GetParticleParams().m_bCoordinatesType == 1)
            {
                MatrixF44.MatrixF44_MultiplyQ(Matrix3, m_InitMatrixForBillboards, mat);
            }
            else
            {
                MatrixF44.MatrixF44_MultiplyQ(Matrix3, m_pEmiter.m_CurrentLocalMatrixForBillboards, mat);
            }

            // Update particle billboard mesh position
            VectorF3 pdwV = VectorF3.g_Vector8;
            // Each of the four billboard mesh corners is transformed by scale, spin and
            // orientation and then offset by the particle's world position, and written to vertex
            // slots 0 to 3.
            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[0], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(0, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[1], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(1, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[2], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(2, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[3], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(3, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            // Each colour channel is read from curves 9 to 12 and clamped to the range 0 to 1. The
            // billboard path passes these floats straight to SetColor.
            float red = m_pEmiter.GetParticleParams().m_Curve[9].GetValueAtX(fFraction);
            if (red > 1.0f) {
                red = 1.0f;
            } else if (red < 0.0f) {
                red = 0.0f;
            }

            float green = m_pEmiter.GetParticleParams().m_Curve[10].GetValueAtX(fFraction);
            if (green > 1.0f) {
                green = 1.0f;
            } else if (green < 0.0f) {
                green = 0.0f;
            }

            float blue = m_pEmiter.GetParticleParams().m_Curve[11].GetValueAtX(fFraction);
            if (blue > 1.0f) {
                blue = 1.0f;
            } else if (blue < 0.0f) {
                blue = 0.0f;
            }

            float alpha = m_pEmiter.GetParticleParams().m_Curve[12].GetValueAtX(fFraction);
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0.0f) {
                alpha = 0.0f;
            }

            CGDynamicObj.GetParticlePlanarObject().SetColor(red, green, blue, alpha);

            // For example, with first frame 2 and last frame 5 this gives 3, and frames are then
            // chosen modulo 4. A single-frame range skips animation and keeps the current frame.
            final int nNumTextures = m_pEmiter.GetParticleParams().m_nAnimationFrameLast - m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
            if(nNumTextures > 0)
            {
                if(m_pEmiter.GetParticleParams().IsRandomTextureAnimation() > 0)
                {
                    // Particle-local time including this call's delta, since m_nTime itself is
                    // only advanced after drawing.
                    final int nModTime = m_nTime + (nTime - m_nLastTime);
                    // A new random frame is picked once at least one frame period has passed. At
                    // 0.012 frames per ms that takes 84 ms, because 0.012 times 84 is just over 1.
                    if(m_fTextureTmpVariable * (nModTime - m_nLastAnimTextureChangeTime) >= 1.0f)
                    {
                        final int nRandomedTexture = RandSync.nextInt() % (nNumTextures + 1);
                        m_nLastAnimTextureChangeTime = nModTime;
                        m_nCurAnimTexture = nRandomedTexture + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
                    }
                }
                else
                {
                    if (m_pEmiter.GetParticleParams().IsRandomStartTextureAnimation() > 0)
                    {
                        // Sequential frame: elapsed ms times frames per ms, plus the start offset,
                        // wrapped to the frame count. At 500 ms and 0.012 frames per ms this gives
                        // 6, 6 % 4 = 2, and adding first frame 2 gives frame 4.
                        m_nCurAnimTexture = (int)(m_nTime * m_fTextureTmpVariable + nStartTextureAnimationOffset) % (nNumTextures + 1);
                    }
                    else
                    {
                        m_nCurAnimTexture = (int)(m_nTime * m_fTextureTmpVariable) % (nNumTextures + 1);
                    }
                    m_nCurAnimTexture += m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
                }
            }
            // Atlas cell from the frame index, with cells laid out row by row. With an integer
            // width of 4, frame 6 is column 2 and row 1, so du becomes 0.5 and dv one cell height.
            float du = m_nCurAnimTexture % m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
            float dv = m_nCurAnimTexture / m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
            du *= m_fTextureDU;
            dv *= m_fTextureDV;

            // The four vertex UVs cover exactly one cell, in the same corner order as the
            // positions set above.
            CGDynamicObj.GetParticlePlanarObject().SetUV(0, du, dv);
            CGDynamicObj.GetParticlePlanarObject().SetUV(1, du + m_fTextureDU, dv);
            CGDynamicObj.GetParticlePlanarObject().SetUV(2, du, dv + m_fTextureDV);
            CGDynamicObj.GetParticlePlanarObject().SetUV(3, du + m_fTextureDU, dv + m_fTextureDV);

            Draw();

            // Time is advanced only on frames that are drawn, and m_nLastTime moves with it so the
            // next delta starts from this call.
            m_nTime += nTime - m_nLastTime;
            m_nLastTime = nTime;

            return 1;
        }
        return 0;
    }


    /**
     * Draws the particle as a quad rotated freely on all three axes, with the same lifetime test,
     * fraction, colour and texture logic as UpdateBillboard. Returns 1 when drawn and 0 after
     * expiry.
     */
    int Update(int nTime)
    {
        if((float) (nTime - m_nInitTime) < m_nFullTime)
        {
            final float fFraction = 1.0f * (nTime - m_nInitTime) * m_fInitSpeed / m_nFullTime;
            final float fTrajectoryX = CGDynamicObj.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[0].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fTrajectoryX;
            final float fTrajectoryZ = CGDynamicObj.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[2].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fTrajectoryZ;
            // Indices follow three curves per group: 0 to 2 for trajectory, 3 to 5 for rotation, 6
            // to 8 for scale and 9 to 12 for colour.
            final float fTrajectoryY = -(CGDynamicObj.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[0*3 + 1].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fTrajectoryY);
            final float fScaleX = m_pEmiter.GetParticleParams().m_Curve[2*3].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fScaleX * m_fInitScale;
            final float fScaleY = m_pEmiter.GetParticleParams().m_Curve[2*3 + 1].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fScaleY * m_fInitScale;
            final float fScaleZ = m_pEmiter.GetParticleParams().m_Curve[2*3 + 2].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fScaleZ * m_fInitScale;

            float var_fTrajectoryY = fTrajectoryY;

            if(m_pEmiter.m_pEmiterParams.m_bSurfaceType == 3)
            {
                var_fTrajectoryY = -fTrajectoryY;
            }

            MatrixF44 mat = MatrixF44.g_Matrix1;
            MatrixF44.MatrixF44_Identity(mat);
            mat.a[12] = fTrajectoryX;
            mat.a[13] = var_fTrajectoryY;
            mat.a[14] = fTrajectoryZ;

            if (m_pEmiter.GetParticleParams().m_bCoordinatesType == 1)
            {
                MatrixF44.MatrixF44_Multiply(mat, m_InitMatrix, mat);
            }
            else
            {
                // Unlike the billboard path, this branch multiplies by the init matrix and then by
                // the emitter's current local matrix, both in place on mat.
                MatrixF44.MatrixF44_Multiply(mat, m_InitMatrix, mat);
                MatrixF44.MatrixF44_Multiply(mat, m_pEmiter.m_CurrentLocalMatrix, mat);
            }

            float fPlanePosX = mat.a[12 + 0];
            float fPlanePosY = mat.a[12 + 1];
            float fPlanePosZ = mat.a[12 + 2];

            // Undefined constant rotations follow the rotation curves
            float fConstRotX = m_pEmiter.GetParticleParams().m_fConstRotX;
            float fConstRotY = m_pEmiter.GetParticleParams().m_fConstRotY;
            float fConstRotZ = m_pEmiter.GetParticleParams().m_fConstRotZ;

            // Each axis uses its constant angle unless that is the sentinel, in which case curve
            // 3, 4 or 5 times the axis rotation amount, in turns, is converted to whole degrees.
            // Unlike the billboard path, these angles are not negated.
            if(fConstRotX == F32_UNDEFINED)
            {
                fConstRotX = (int)(m_pEmiter.GetParticleParams().m_Curve[3].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fRotationX * 360);
            }
            if(fConstRotY == F32_UNDEFINED)
            {
                fConstRotY = (int)(m_pEmiter.GetParticleParams().m_Curve[3 + 1].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fRotationY * 360);
            }
            if(fConstRotZ == F32_UNDEFINED)
            {
                fConstRotZ = (int)(m_pEmiter.GetParticleParams().m_Curve[3 + 2].GetValueAtX(fFraction) * m_pEmiter.GetParticleParams().m_fRotationZ * 360);
            }

            // Wraps each angle into the range -359 to 359 before the sine and cosine lookups,
            // which take whole degrees.
            fConstRotX = (int) fConstRotX % 360;
            fConstRotY = (int) fConstRotY % 360;
            fConstRotZ = (int) fConstRotZ % 360;

            final float sinX = CGSinCosUtility.GetFSinX((int)fConstRotX);
            final float cosX = CGSinCosUtility.GetFCosX((int)fConstRotX);

            final float sinY = CGSinCosUtility.GetFSinX((int)fConstRotY);
            final float cosY = CGSinCosUtility.GetFCosX((int)fConstRotY);

            final float sinZ = CGSinCosUtility.GetFSinX((int)fConstRotZ);
            final float cosZ = CGSinCosUtility.GetFCosX((int)fConstRotZ);

            MatrixF44 Matrix2 = MatrixF44.g_Matrix2;
            MatrixF44.MatrixF44_RotX(Matrix2, sinX, cosX, fConstRotX);

            MatrixF44 Matrix3 = MatrixF44.g_Matrix3;
            MatrixF44.MatrixF44_RotY(Matrix3, sinY, cosY, fConstRotY);

            MatrixF44 Matrix4 = MatrixF44.g_Matrix4;
            MatrixF44.MatrixF44_RotZ(Matrix4, sinZ, cosZ, fConstRotZ);

            MatrixF44 Matrix5 = MatrixF44.g_Matrix5;
            MatrixF44 Matrix6 = MatrixF44.g_Matrix6;
            MatrixF44 Matrix7 = MatrixF44.g_Matrix7;
            // Rotation is composed as Z times X, then times Y. The scale uses X and Z with 1 for
            // Y, and the result is finally multiplied onto the positioned matrix.
            MatrixF44.MatrixF44_Multiply(Matrix4, Matrix2, Matrix5);
            MatrixF44.MatrixF44_Multiply(Matrix5, Matrix3, Matrix6);
            MatrixF44.MatrixF44_Scale(Matrix7, fScaleX, 1.0f, fScaleZ);
            MatrixF44.MatrixF44_Multiply(Matrix7, Matrix6, Matrix7);
            MatrixF44.MatrixF44_Multiply(Matrix7, mat, mat);

            // Rotation and scale part only, without translation
            MatrixF44 mat2 = MatrixF44.g_Matrix8;

            // Only the upper three rows of the combined matrix are copied, with their fourth
            // entries zeroed, so that mesh corners are rotated and scaled but not moved. The
            // position is added separately from fPlanePos.
            mat2.a[0] = mat.a[0];
            mat2.a[1] = mat.a[1];
            mat2.a[2] = mat.a[2];
            mat2.a[3] = 0.0f;

            mat2.a[4] = mat.a[4 + 0];
            mat2.a[5] = mat.a[4 + 1];
            mat2.a[6] = mat.a[4 + 2];
            mat2.a[7] = 0.0f;

            mat2.a[8] = mat.a[8 + 0];
            mat2.a[9] = mat.a[8 + 1];
            mat2.a[10] = mat.a[8 + 2];
            mat2.a[11] = 0.0f;

            mat = mat2;

            // Update particle mesh position
            VectorF3 pdwV = VectorF3.g_Vector8;

            // The four corners come from the emitter's normal-particle mesh, not the billboard
            // mesh.
            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[0], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(0, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[1], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(1, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[2], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(2, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);

            MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[3], mat, pdwV);
            CGDynamicObj.GetParticlePlanarObject().SetPos(3, fPlanePosX + pdwV.x, fPlanePosY + pdwV.y, fPlanePosZ + pdwV.z);


            float red = m_pEmiter.GetParticleParams().m_Curve[9].GetValueAtX(fFraction);
            if (red > 1.0f) {
                red = 1.0f;
            } else if (red < 0.0f) {
                red = 0.0f;
            }
            float green = m_pEmiter.GetParticleParams().m_Curve[10].GetValueAtX(fFraction);
            if (green > 1.0f) {
                green = 1.0f;
            } else if (green < 0.0f) {
                green = 0.0f;
            }
            float blue = m_pEmiter.GetParticleParams().m_Curve[11].GetValueAtX(fFraction);
            if (blue > 1.0f) {
                blue = 1.0f;
            } else if (blue < 0.0f) {
                blue = 0.0f;
            }
            float alpha = m_pEmiter.GetParticleParams().m_Curve[12].GetValueAtX(fFraction);
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0.0f) {
                alpha = 0.0f;
            }

            // Channels are clamped to 0 to 1 and then sent as bytes. A value of 1.0 becomes 255,
            // which as a Java byte is -1, the same 0xFF bit pattern; 0.5 becomes 127.
            CGDynamicObj.GetParticlePlanarObject().SetColor((byte)(red * 255.0f), (byte)(green * 255.0f), (byte)(blue * 255.0f), (byte)(alpha * 255.0f));

            // Same frame selection as in UpdateBillboard, using the same shared time fields.
            final int nNumTextures = m_pEmiter.GetParticleParams().m_nAnimationFrameLast - m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
            if(nNumTextures > 0)
            {
                if(m_pEmiter.GetParticleParams().IsRandomTextureAnimation() > 0)
                {
                    final int nModTime = m_nTime + (nTime - m_nLastTime);

                    if(m_fTextureTmpVariable * (nModTime - m_nLastAnimTextureChangeTime) >= 1.0f)
                    {
                        final int nRandomedTexture = RandSync.nextInt() % (nNumTextures + 1);
                        m_nLastAnimTextureChangeTime = nModTime;
                        m_nCurAnimTexture = nRandomedTexture + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
                    }
                }
                else
                {
                    if (m_pEmiter.GetParticleParams().IsRandomStartTextureAnimation() > 0)
                    {
                        m_nCurAnimTexture = (int)(m_nTime * m_fTextureTmpVariable + nStartTextureAnimationOffset) % (nNumTextures + 1);
                    }
                    else
                    {
                        m_nCurAnimTexture = (int)(m_nTime * m_fTextureTmpVariable) % (nNumTextures + 1);
                    }
                    m_nCurAnimTexture += m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
                }
            }
            float du = m_nCurAnimTexture % m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
            float dv = m_nCurAnimTexture / m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
            du *= m_fTextureDU;
            dv *= m_fTextureDV;

            CGDynamicObj.GetParticlePlanarObject().SetUV(0, du, dv);
            CGDynamicObj.GetParticlePlanarObject().SetUV(1, du + m_fTextureDU, dv);
            CGDynamicObj.GetParticlePlanarObject().SetUV(2, du, dv + m_fTextureDV);
            CGDynamicObj.GetParticlePlanarObject().SetUV(3, du + m_fTextureDU, dv + m_fTextureDV);

            Draw();

            m_nTime += nTime - m_nLastTime;
            m_nLastTime = nTime;

            return 1;
        }
        return 0;
    }

    /**
     * Must follow SetEmiter and SetInitSpeed, since it reads the emitter's parameters and the
     * speed. It sets the particle's clock to nTime and draws all random values for this life.
     */
    void Start(int nTime)
    {
        m_fTextureDU = 1.0f;
        if (m_pEmiter.GetParticleParams().m_nTextureFrameWidth > 1)
        {
            m_fTextureDU = 1.0f / m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
        }

        m_fTextureDV = 1.0f;
        if (m_pEmiter.GetParticleParams().m_nTextureFrameHeight > 1)
        {
            m_fTextureDV = 1.0f / m_pEmiter.GetParticleParams().m_nTextureFrameHeight;
        }

        final float fMilliSecs = 1000.0f;
        // Frames per ms, scaled by the particle's speed. At 12 frames per second and speed 1 this
        // is 0.012; at speed 2 it is 0.024.
        m_fTextureTmpVariable = m_fInitSpeed * m_pEmiter.GetParticleParams().m_nAnimationFramePerSec / fMilliSecs;

        m_nInitTime = nTime;
        m_nTime = 0;
        m_nLastTime = nTime;
        // Lifetime in seconds is truncated to whole ms, so 1.5 s gives 1500. A lifetime under 1 ms
        // gives 0, and the particle is then never drawn.
        m_nFullTime = (int) (m_pEmiter.GetParticleParams().m_fTimeOfLife * fMilliSecs);
        m_nFlag = eFlag_Enabled;
        m_nLastAnimTextureChangeTime = 0;
        m_nCurAnimTexture = 0;

        // Each random factor takes a draw modulo 1001 and divides by 1000; for a non-negative draw
        // this gives 0 to 1 in steps of 0.001. Reset sets all of them back to 0.
        m_fRandomTrajectoryX = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomTrajectoryY = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomTrajectoryZ = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomRotationX = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomRotationY = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomRotationZ = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomScaleX = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomScaleY = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomScaleZ = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomColorR = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomColorG = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomColorB = (RandSync.nextInt() % 1001) / 1000.0f;
        m_fRandomColorA = (RandSync.nextInt() % 1001) / 1000.0f;

        if (m_pEmiter.GetParticleParams().IsRandomStartTextureAnimation() > 0)
        {
            // The offset is bounded by 64 frames; it is added to the animation time and also
            // decides the first frame below.
            final int nMaxOffsetForReasonableLifeTime = 64;
            nStartTextureAnimationOffset = RandSync.nextInt() % nMaxOffsetForReasonableLifeTime;
        }
        else
        {
            nStartTextureAnimationOffset = 0;
        }

        final int nNumTextures = m_pEmiter.GetParticleParams().m_nAnimationFrameLast - m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
        // The initial frame is the offset wrapped to the frame range, plus the first frame. With
        // no random start the offset is 0, so the particle starts on the first frame.
        m_nCurAnimTexture = nStartTextureAnimationOffset % (nNumTextures + 1);
        m_nCurAnimTexture = m_nCurAnimTexture + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
    }

    /**
     * Renders the shared planar object using whatever positions, colour and UVs the last update
     * wrote into it.
     */
    public void Draw()
    {
        CGDynamicObj.GetParticlePlanarObject().Display();
    }

    /**
     * Stores the particle's emission transform in its own matrix, passed as the copy target; both
     * update paths read it every frame for placement.
     */
    public void SetInitMatrix(final MatrixF44 matrixFree)
    {
        MatrixF44.MatrixF44_Copy(matrixFree, m_InitMatrix);
    }

    /**
     * Same as SetInitMatrix, for the orientation used by billboards in coordinates type 1.
     */
    public void SetInitMatrixForBillboards(final MatrixF44 matrixFree)
    {
        MatrixF44.MatrixF44_Copy(matrixFree, m_InitMatrixForBillboards);
    }

    /**
     * Speed multiplies both the curve fraction and the animation rate, but Start only reads it for
     * the rate, so it must be set before Start.
     */
    public void SetInitSpeed(float fInitSpeed) {  m_fInitSpeed = fInitSpeed; }

    /**
     * Multiplies the curve scales on every axis during updates.
     */
    public void SetInitScale(float fInitScale)
    {
        m_fInitScale = fInitScale;
    }

    public void SetEmiter(CGEmiter pEmiter)
    {
        m_pEmiter = pEmiter;
    }

    /**
     * Returns every field to zero or identity, including a null emitter, so SetEmiter and Start
     * must run again before any update. The flag is set to 0, which is neither the enabled nor the
     * disabled value.
     */
    public void Reset()
    {
        m_pEmiter = null;

        m_nTime = 0;
        m_nFullTime = 0;
        m_nLastTime = 0;
        m_nInitTime = 0;
        // The matrices are reset in place, not replaced, so the objects allocated with the
        // particle are reused.
        MatrixF44.IdentityMatrix(m_InitMatrix.a);
        MatrixF44.IdentityMatrix(m_InitMatrixForBillboards.a);
        m_fInitSpeed = 0.0f;
        m_fInitScale = 0.0f;
        m_nFlag = 0;
        MatrixF44.IdentityMatrix(m_CurrentMatrix.a);

        m_fTextureDU = 0.0f; // frame width
        m_fTextureDV = 0.0f; // frame height
        m_fTextureTmpVariable = 0.0f;
        m_nLastAnimTextureChangeTime = 0;
        m_nCurAnimTexture = 0;

        m_fRandomTrajectoryX = 0.0f;
        m_fRandomTrajectoryY = 0.0f;
        m_fRandomTrajectoryZ = 0.0f;
        m_fRandomRotationX = 0.0f;
        m_fRandomRotationY = 0.0f;
        m_fRandomRotationZ = 0.0f;
        m_fRandomScaleX = 0.0f;
        m_fRandomScaleY = 0.0f;
        m_fRandomScaleZ = 0.0f;
        m_fRandomColorR = 0.0f;
        m_fRandomColorG = 0.0f;
        m_fRandomColorB = 0.0f;
        m_fRandomColorA = 0.0f;

        nStartTextureAnimationOffset = 0;
    }
}
