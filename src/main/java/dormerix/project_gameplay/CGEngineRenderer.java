/*
 * Draws the gameplay scene through Graphic2D: whole and sliced fruits with offset shadows, fading
 * splatters, full-screen flash and dim layers, the finger-slash trail as textured triangles, bonus
 * icons, and world objects with sprite-sheet frames and mirroring. All methods are static. Most
 * positions are in design units, multiplied by CGEngine.m_fEngineScale and then shifted by the
 * public screen offsets. Each call draws at once, so later calls paint over earlier ones and the
 * caller's call order sets the layering. The fruit and dead-fruit renderers also fold the object's
 * m_nType in place as a side effect.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

public class CGEngineRenderer
{
    /**
     * Design-space size; only the height is read in this file, as the divisor that makes shadows
     * larger and lower the further down the screen an object sits.
     */
    static final float DESIGN_HTC_WIDTH = 480;
    static final float DESIGN_HTC_HEIGHT = 800;
    /**
     * Shared screen offsets added after scaling to every position drawn here except the finger
     * trail vertices.
     */
    public static float m_fScreenOffsetX;
    public static float m_fScreenOffsetY;

    public CGEngineRenderer()
    {
    }

    public static void Init()
    {
    }

    public static void Render()
    {
        // the ratios are computed but the screen offsets are left unchanged
        float fDesignRatio = DESIGN_HTC_WIDTH/DESIGN_HTC_HEIGHT;
        // Casting the width to float before dividing keeps the fraction; plain int division would
        // truncate the ratio.
        float fRealRatio = (float)ApplicationData.screenWidth/ApplicationData.screenHeight;
    }

    /**
     * Draws a fruit as a box of m_fW by m_fH centred on (m_fX, m_fY), scaled and offset, covering
     * the full 0..1 texture and rotated by m_fAngle.
     */
    public static void RenderFruit(Fruit oFruit)
    {
        float fX = oFruit.m_fX;
        float fY = oFruit.m_fY;

        // Type 7 is drawn from the animated bomb textures instead of the fruit table.
        if(oFruit.m_nType == 7)
        {
            // Alternates between two frames every 300 jump-time units: 0..299 gives 0, 300..599
            // gives 1, 600 gives 0 again.
            int nTextureIndex = (oFruit.m_nJumpTime / 300) % 2;
            Graphic2D.DrawRegion(Fruit.m_BombTextures[nTextureIndex],
                    m_fScreenOffsetX + (fX - oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
        else
        {
            // The remainder is written back into the fruit, so its stored type changes too; for
            // example type 9 becomes 1 here and stays 1 afterwards.
            oFruit.m_nType %= 8;
            // Whole fruits always use column 0 of their texture row.
            Graphic2D.DrawRegion(Fruit.m_Textures[oFruit.m_nType][0],
                    m_fScreenOffsetX + (fX - oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
    }

    /**
     * Draws the shadow 32 units right of the fruit, pushed down and enlarged more the lower the
     * fruit is.
     */
    public static void RenderFruitShadow(Fruit oFruit)
    {
        float fX = oFruit.m_fX + 32;
        float fY = oFruit.m_fY;
        // The scale reads the unshifted y; for y = 400 it is 1.2 + 400/800 * 0.5 = 1.45.
        float fScale = 1.2f + (float)fY / DESIGN_HTC_HEIGHT * 0.5f;
        // The shift also reads the original y before adding to it, so for y = 400 the shadow
        // centre moves to 400 + 32 + 16 = 448.
        fY += 32 + (float)fY / DESIGN_HTC_HEIGHT * 32;

        if(oFruit.m_nType == 7)
        {
            int nTextureIndex = (oFruit.m_nJumpTime / 300) % 2;
            Graphic2D.DrawRegion(Fruit.m_ShadowBombTextures[nTextureIndex],
                    m_fScreenOffsetX + (fX - oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
        else
        {
            oFruit.m_nType %= 8;
            Graphic2D.DrawRegion(Fruit.m_ShadowTextures[oFruit.m_nType][0],
                    m_fScreenOffsetX + (fX - oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
    }

    /**
     * A sliced fruit half, picked by m_nSubType as the column of its type's texture row, where
     * whole fruits use column 0.
     */
    public static void RenderDeadFruit(DeadFruit oFruit)
    {
        float fX = oFruit.m_fX;
        float fY = oFruit.m_fY;

        if(oFruit.m_nType == 7)
        {
            // A sliced bomb has a single fixed texture, with no frame alternation.
            Graphic2D.DrawRegion(Fruit.m_Bomb2Textures[0],
                    m_fScreenOffsetX + (fX - oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
        else
        {
            oFruit.m_nType %= 8;
            Graphic2D.DrawRegion(Fruit.m_Textures[oFruit.m_nType][oFruit.m_nSubType],
                    m_fScreenOffsetX + (fX - oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
    }

    /**
     * Uses the same offset and scale rules as the whole-fruit shadow, with the slice's m_nSubType
     * picking the texture column.
     */
    public static void RenderDeadFruitShadow(DeadFruit oFruit)
    {
        float fX = oFruit.m_fX + 32;
        float fY = oFruit.m_fY;
        float fScale = 1.2f + (float)fY / DESIGN_HTC_HEIGHT * 0.5f;
        fY += 32 + (float)fY / DESIGN_HTC_HEIGHT * 32;


        if(oFruit.m_nType == 7)
        {
            Graphic2D.DrawRegion(Fruit.m_ShadowBomb2Textures[0],
                    m_fScreenOffsetX + (fX - oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
        else
        {
            oFruit.m_nType %= 8;
            Graphic2D.DrawRegion(Fruit.m_ShadowTextures[oFruit.m_nType][oFruit.m_nSubType],
                    m_fScreenOffsetX + (fX - oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oFruit.m_fW * fScale / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oFruit.m_fH * fScale / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oFruit.m_fAngle);
        }
    }

    /**
     * Draws a splatter only for types below 8, with an alpha taken from its age m_nTime.
     */
    public static void RenderSplatter1(Splatter oSplatter )
    {
        float fX = oSplatter.m_fX;
        float fY = oSplatter.m_fY;
        if(oSplatter.m_nType < 8)
        {
            int nAlpha = 0;
            // Fades in with alpha equal to the age up to 255, holds full alpha until 1500, then
            // fades out as (3000 - time) / 6; for example age 2100 gives 150.
            if(oSplatter.m_nTime <= 255)
            {
                nAlpha = oSplatter.m_nTime;
            }
            else if(oSplatter.m_nTime < 1500)
            {
                nAlpha = 255;
            }
            else
            {
                nAlpha = (3000 - oSplatter.m_nTime) / 6;
            }
            // Keeps alpha within 0..255 for ages below zero or at 3000 and beyond.
            if(nAlpha < 0)
                nAlpha = 0;
            else if(nAlpha > 255)
                nAlpha = 255;

            Graphic2D.DrawRegionAlpha(Splatter.m_Textures[oSplatter.m_nType],
                    m_fScreenOffsetX + (fX - oSplatter.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY - oSplatter.m_fH / 2) * CGEngine.m_fEngineScale,
                    0, 0,
                    m_fScreenOffsetX + (fX + oSplatter.m_fW / 2) * CGEngine.m_fEngineScale,
                    m_fScreenOffsetY + (fY + oSplatter.m_fH / 2) * CGEngine.m_fEngineScale,
                    1, 1,
                    oSplatter.m_fAngle,
                    nAlpha);
        }
    }

    /**
     * Full-screen flash for type-7 splatters, drawn only while the age is below 500.
     */
    public static void RenderSplatter2(Splatter oSplatter)
    {
        if(oSplatter.m_nTime >= 500)
            return;
        // Each 100 units of age selects the next band: age 0..99 gives 0, and age 450 gives 4.
        int nClearClrIndex = oSplatter.m_nTime / 100;
        if(oSplatter.m_nType == 7)
        {
            // Each band clears the whole screen with its own constant colour; no other type draws
            // anything here.
            switch(nClearClrIndex)
            {
                case 0:
                    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xFFFFFFFF90FFFFFFL );
                    break;
                case 1:
                    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x70FFFFFFL );
                    break;
                case 2:
                    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x50FFFFFFL );
                    break;
                case 3:
                    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x30FFFFFFL );
                    break;
                case 4:
                    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x10FFFFFFL );
                    break;

            }
        }

    }

    /**
     * Builds the trail from the first nCount points of oTrails. It needs at least three points,
     * since it reads indices nCount-3 and 0..2. Vertices are passed without screen offset or
     * scaling; only the width is scaled. bBomb picks texture row 1 instead of 0.
     */
    public static void RenderFingerTrail(Vector oTrails, int nCount, boolean bBomb)
    {
        float fX1 = ((FingerTrail)oTrails.elementAt(nCount - 1)).m_fX;
        float fY1 = ((FingerTrail)oTrails.elementAt(nCount - 1)).m_fY;
        float fX2 = ((FingerTrail)oTrails.elementAt(nCount - 2)).m_fX;
        float fY2 = ((FingerTrail)oTrails.elementAt(nCount - 2)).m_fY;
        float fX3 = ((FingerTrail)oTrails.elementAt(nCount - 3)).m_fX;
        float fY3 = ((FingerTrail)oTrails.elementAt(nCount - 3)).m_fY;
        // The perpendicular (y3 - y1, x1 - x3) to the chord from the older point to the newer one
        // is normalised into the shared scratch vector, overwriting whatever it held.
        VectorF2.vecTmp1.y = fX1 - fX3;
        VectorF2.vecTmp1.x = fY3 - fY1;
        VectorF2.vecTmp1.Normalize();
        // Half-width shrinks with the middle point's age: time 0 gives 10 * scale, 100 gives 5 *
        // scale and 200 gives 0.
        float fWidth = (1.0f - ((FingerTrail)oTrails.elementAt(nCount - 2)).m_nTime / 200.0f) * 10 * CGEngine.m_fEngineScale;
        // The head tip is pushed ahead along the chord by three chord lengths; for example x1 =
        // 100 and x3 = 90 gives 130. This must run after the perpendicular is taken from the
        // original points.
        fX1 = fX1 + 3 * (fX1 - fX3);
        fY1 = fY1 + 3 * (fY1 - fY3);
        float fRealX1 = fX2 + (float)VectorF2.vecTmp1.x * fWidth;
        float fRealY1 = fY2 + (float)VectorF2.vecTmp1.y * fWidth;
        float fRealX2 = fX2 - (float)VectorF2.vecTmp1.x * fWidth;
        float fRealY2 = fY2 - (float)VectorF2.vecTmp1.y * fWidth;
        // The head cap is one triangle from the extended tip to the two edge points beside point
        // nCount-2, using column 0 of the texture row.
        Graphic2D.RenderTriangleColor(FingerTrail.m_Textures[bBomb ? 1 : 0][0], fX1, fY1, 1, 0.5f, fRealX1, fRealY1, 0, 0, fRealX2, fRealY2, 0, 1,
                1, 1, 1, 1,
                0, 0, 0);

        // The tail cap uses points 2, 1 and 0, with its tip at point 0 itself and its edge at
        // point 1.
        fX1 = ((FingerTrail)oTrails.elementAt(2)).m_fX;
        fY1 = ((FingerTrail)oTrails.elementAt(2)).m_fY;
        fX2 = ((FingerTrail)oTrails.elementAt(1)).m_fX;
        fY2 = ((FingerTrail)oTrails.elementAt(1)).m_fY;
        fX3 = ((FingerTrail)oTrails.elementAt(0)).m_fX;
        fY3 = ((FingerTrail)oTrails.elementAt(0)).m_fY;
        VectorF2.vecTmp1.y = fX1 - fX3;
        VectorF2.vecTmp1.x = fY3 - fY1;
        VectorF2.vecTmp1.Normalize();
        fWidth = (1.0f - ((FingerTrail)oTrails.elementAt(1)).m_nTime / 200.0f) * 10 * CGEngine.m_fEngineScale;
        float fRealX3 = fX3;
        float fRealY3 = fY3;
        fRealX1 = fX2 + (float)VectorF2.vecTmp1.x * fWidth;
        fRealY1 = fY2 + (float)VectorF2.vecTmp1.y * fWidth;
        fRealX2 = fX2 - (float)VectorF2.vecTmp1.x * fWidth;
        fRealY2 = fY2 - (float)VectorF2.vecTmp1.y * fWidth;
        Graphic2D.RenderTriangleColor(FingerTrail.m_Textures[bBomb ? 1 : 0][0], fRealX3, fRealY3, 1, 0.5f, fRealX1, fRealY1, 0, 0, fRealX2, fRealY2, 0, 1,
                1, 1, 1, 1,
                0, 0, 0);

        // With exactly three points the two caps already meet at point 1, so there is no body to
        // draw.
        if(nCount <= 3)
            return;

        // Each pass joins the edge at point i to the edge at point i+1. For nCount = 5, i runs 1
        // and 2, covering points 1..3 between the tail edge at 1 and the head edge at 3.
        for(int i = 1; i < nCount - 2; i++)
        {
            fX1 = ((FingerTrail)oTrails.elementAt(i + 1)).m_fX;
            fY1 = ((FingerTrail)oTrails.elementAt(i + 1)).m_fY;
            fX2 = ((FingerTrail)oTrails.elementAt(i)).m_fX;
            fY2 = ((FingerTrail)oTrails.elementAt(i)).m_fY;
            fX3 = ((FingerTrail)oTrails.elementAt(i - 1)).m_fX;
            fY3 = ((FingerTrail)oTrails.elementAt(i - 1)).m_fY;
            VectorF2.vecTmp1.y = fX1 - fX3;
            VectorF2.vecTmp1.x = fY3 - fY1;
            VectorF2.vecTmp1.Normalize();
            fWidth = (1.0f - ((FingerTrail)oTrails.elementAt(i)).m_nTime / 200.0f) * 10 * CGEngine.m_fEngineScale;
            fRealX1 = fX2 + (float)VectorF2.vecTmp1.x * fWidth;
            fRealY1 = fY2 + (float)VectorF2.vecTmp1.y * fWidth;
            fRealX2 = fX2 - (float)VectorF2.vecTmp1.x * fWidth;
            fRealY2 = fY2 - (float)VectorF2.vecTmp1.y * fWidth;

            // The second edge's perpendicular is taken from points i and i+2, so each edge
            // direction is that of its two neighbours.
            fX1 = ((FingerTrail)oTrails.elementAt(i + 2)).m_fX;
            fY1 = ((FingerTrail)oTrails.elementAt(i + 2)).m_fY;
            fX2 = ((FingerTrail)oTrails.elementAt(i + 1)).m_fX;
            fY2 = ((FingerTrail)oTrails.elementAt(i + 1)).m_fY;
            fX3 = ((FingerTrail)oTrails.elementAt(i)).m_fX;
            fY3 = ((FingerTrail)oTrails.elementAt(i)).m_fY;
            VectorF2.vecTmp1.y = fX1 - fX3;
            VectorF2.vecTmp1.x = fY3 - fY1;
            VectorF2.vecTmp1.Normalize();
            fWidth = (1.0f - ((FingerTrail)oTrails.elementAt(i + 1)).m_nTime / 200.0f) * 10 * CGEngine.m_fEngineScale;
            float fRealX5 = fX2 + (float)VectorF2.vecTmp1.x * fWidth;
            float fRealY5 = fY2 + (float)VectorF2.vecTmp1.y * fWidth;
            float fRealX6 = fX2 - (float)VectorF2.vecTmp1.x * fWidth;
            float fRealY6 = fY2 - (float)VectorF2.vecTmp1.y * fWidth;

            // The two triangles split the quad along the diagonal from point 2 to point 5, using
            // column 1 of the texture row.
            Graphic2D.RenderTriangleColor(FingerTrail.m_Textures[bBomb ? 1 : 0][1], fRealX1, fRealY1, 0, 0, fRealX2, fRealY2, 0, 1, fRealX5, fRealY5, 1, 0,
                    1, 1, 1, 1,
                    0, 0, 0);
            Graphic2D.RenderTriangleColor(FingerTrail.m_Textures[bBomb ? 1 : 0][1], fRealX2, fRealY2, 0, 1, fRealX5, fRealY5, 1, 0, fRealX6, fRealY6, 1, 1,
                    1, 1, 1, 1,
                    0, 0, 0);

        }
    }

    /**
     * Draws the texture as an unrotated square of side fWidth centred on (fX, fY). RenderExtraTime
     * and RenderPowerUpEffect compute the same square.
     */
    public static void RenderExtraLife(float fX, float fY, CGTexture oTexture, float fWidth)
    {
        Graphic2D.DrawRegion(oTexture,
                m_fScreenOffsetX + (fX - fWidth / 2) * CGEngine.m_fEngineScale,
                m_fScreenOffsetY + (fY - fWidth / 2) * CGEngine.m_fEngineScale,
                0, 0,
                m_fScreenOffsetX + (fX + fWidth / 2) * CGEngine.m_fEngineScale,
                m_fScreenOffsetY + (fY + fWidth / 2) * CGEngine.m_fEngineScale,
                1, 1,
                0);
    }

    public static void RenderExtraTime(float fX, float fY, CGTexture oTexture, float fWidth)
    {
        Graphic2D.DrawRegion(oTexture,
                m_fScreenOffsetX + (fX - fWidth / 2) * CGEngine.m_fEngineScale,
                m_fScreenOffsetY + (fY - fWidth / 2) * CGEngine.m_fEngineScale,
                0, 0,
                m_fScreenOffsetX + (fX + fWidth / 2) * CGEngine.m_fEngineScale,
                m_fScreenOffsetY + (fY + fWidth / 2) * CGEngine.m_fEngineScale,
                1, 1,
                0);
    }

    public static void RenderPowerUpEffect(float fX, float fY, CGTexture oTexture, float fWidth)
    {
        Graphic2D.DrawRegion(oTexture,
                m_fScreenOffsetX + (fX - fWidth / 2) * CGEngine.m_fEngineScale,
                m_fScreenOffsetY + (fY - fWidth / 2) * CGEngine.m_fEngineScale,
                0, 0,
                m_fScreenOffsetX + (fX + fWidth / 2) * CGEngine.m_fEngineScale,
                m_fScreenOffsetY + (fY + fWidth / 2) * CGEngine.m_fEngineScale,
                1, 1,
                0);
    }

    /**
     * Puts the truncated value in the top byte and leaves the low 24 bits zero; for example 128
     * becomes 0x80000000.
     */
    public static void RenderPowerUpBG(float nAlpha)
    {
        long nCol = (long)nAlpha;
        nCol = nCol << 24;
        Graphic2D.ClearScreen(0,0, ApplicationData.screenWidth, ApplicationData.screenHeight, nCol);
    }

    /**
     * Draws a visible world object. A single-frame object uses one of two paths depending on
     * CGEngine.m_bEngineChangeAxis, and any other frame count uses sprite-sheet coordinates and
     * mirroring.
     */
    public static void RenderWorldObject(WorldObject oObj)
    {
        if( oObj.m_bVisible == false )
            return;
        if(oObj.m_nAnimSize == 1)
        {
            if (CGEngine.m_bEngineChangeAxis)
            {
                float fX = (oObj.m_fX + (oObj.m_fW) / 2);
                float fY = -(oObj.m_fY + (oObj.m_fH) / 2);
                // With the axis change, the centre's x becomes the screen y, and 480 minus the
                // centre's y becomes the screen x. For y = 100 and h = 40 that gives 480 - 120 =
                // 360 before scaling. Each term is truncated to int separately.
                Graphic2D.DrawImage(oObj.m_Texture[0], ((int)((480 + fY) * CGEngine.m_fEngineScale) + (int)CGEngineRenderer.m_fScreenOffsetX) - ((int)CGEngine.m_fCameraPosX), ((int)(fX * CGEngine.m_fEngineScale) + (int)CGEngineRenderer.m_fScreenOffsetY) - ((int)CGEngine.m_fCameraPosY), 3);
            }
            else
            {
                // Draws top-left at (m_fX, m_fY) with no rotation. The camera position is
                // truncated to int and subtracted after scaling, and a null first texture is
                // skipped.
                if(oObj.m_Texture[0] != null )
                Graphic2D.DrawRegion(oObj.m_Texture[0],
                        CGEngineRenderer.m_fScreenOffsetX + oObj.m_fX * CGEngine.m_fEngineScale - (int)CGEngine.m_fCameraPosX,
                        CGEngineRenderer.m_fScreenOffsetY + oObj.m_fY * CGEngine.m_fEngineScale - (int)CGEngine.m_fCameraPosY,
                        0, 0,
                        (oObj.m_fX + oObj.m_fW) * CGEngine.m_fEngineScale + CGEngineRenderer.m_fScreenOffsetX - (int)CGEngine.m_fCameraPosX,
                        (oObj.m_fY + oObj.m_fH) * CGEngine.m_fEngineScale + CGEngineRenderer.m_fScreenOffsetY - (int)CGEngine.m_fCameraPosY,
                        1, 1);
            }
        }
        else
        {
            // Here the camera is subtracted in design units before scaling, whereas the
            // single-frame branch subtracts it after scaling.
            float fX = oObj.m_fX - ((int)CGEngine.m_fCameraPosX);
            float fY = oObj.m_fY - ((int)CGEngine.m_fCameraPosY);
            float fX1, fY1, fX2, fY2;
            if(oObj.m_nAnimSize > 1)
            {
                // Frames run row by row across m_nAnimGridX columns; for a 4 by 2 grid, frame 5 is
                // cell (1,1), giving u 0.25..0.5 and v 0.5..1.0. A zero m_nAnimGridX throws here.
                int nCellX = oObj.m_nCurrentFrame % oObj.m_nAnimGridX;
                int nCellY = oObj.m_nCurrentFrame / oObj.m_nAnimGridX;
                fX1 = (float)(nCellX) / (float)oObj.m_nAnimGridX;
                fY1 = (float)(nCellY) / (float)oObj.m_nAnimGridY;
                fX2 = fX1 +  (1.0f) / (float)oObj.m_nAnimGridX;
                fY2 = fY1 +  (1.0f) / (float)oObj.m_nAnimGridY;
            }
            else
            {
                // Frame counts of zero or below use the whole texture.
                fX1 = fY1 = 0;
                fX2 = fY2 = 1;
            }
            // Mode 1 swaps the u bounds so the frame is mirrored left to right, mode 2 swaps the v
            // bounds to flip it vertically, and mode 3 swaps both.
            if(oObj.m_nM == 1)
            {
                Graphic2D.DrawRegion(oObj.m_Texture[0],
                        CGEngineRenderer.m_fScreenOffsetX + fX * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + fY * CGEngine.m_fEngineScale,
                        fX2, fY1,
                        CGEngineRenderer.m_fScreenOffsetX + (oObj.m_fW + fX) * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + (oObj.m_fH + fY) * CGEngine.m_fEngineScale,
                        fX1, fY2);
            }
            else if(oObj.m_nM == 2)
            {
                Graphic2D.DrawRegion(oObj.m_Texture[0],
                        CGEngineRenderer.m_fScreenOffsetX + fX * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + fY * CGEngine.m_fEngineScale,
                        fX1, fY2,
                        CGEngineRenderer.m_fScreenOffsetX + (oObj.m_fW + fX) * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + (oObj.m_fH + fY) * CGEngine.m_fEngineScale,
                        fX2, fY1);
            }
            else if(oObj.m_nM == 3)
            {
                Graphic2D.DrawRegion(oObj.m_Texture[0],
                        CGEngineRenderer.m_fScreenOffsetX + fX * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + fY * CGEngine.m_fEngineScale,
                        fX2, fY2,
                        CGEngineRenderer.m_fScreenOffsetX + (fX + oObj.m_fW) * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + (fY + oObj.m_fH) * CGEngine.m_fEngineScale,
                        fX1, fY1);
            }
            else
            {
                // Any other mode draws the frame unmirrored, and no branch here passes a rotation.
                Graphic2D.DrawRegion(oObj.m_Texture[0],
                        CGEngineRenderer.m_fScreenOffsetX + fX * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + fY * CGEngine.m_fEngineScale,
                        fX1, fY1,
                        CGEngineRenderer.m_fScreenOffsetX + (fX + oObj.m_fW) * CGEngine.m_fEngineScale,
                        CGEngineRenderer.m_fScreenOffsetY + (fY + oObj.m_fH) * CGEngine.m_fEngineScale,
                        fX2, fY2);
            }
        }
    }
}
