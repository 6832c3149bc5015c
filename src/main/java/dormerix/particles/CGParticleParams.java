/*
 * Holds the settings of one particle type and turns them into values ready for use. Load reads the
 * settings from a binary stream in a fixed field order. Bezier then replaces each disabled second
 * curve with a copy of its first curve, runs CGCurve.Bezier on all 26 curves and calls CheckConst.
 * CheckConst caches the value of every constant curve, scaled for position, rotation, size and
 * color, and stores F32_UNDEFINED for every curve that is not constant. The flag byte packs four
 * switches that the Set and Is methods read and write, and CopyFrom copies one instance into
 * another whose curve array is already filled, as the constructor leaves it.
 */
package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

public class CGParticleParams {
	// Particle parameters
	public static final int		eCurveTrajectoryX		= 0;
	public static final int		eCurveTrajectoryY		= 1;
	public static final int		eCurveTrajectoryZ		= 2;
	public static final int		eCurveRotationX			= 3;
	public static final int		eCurveRotationY			= 4;
	public static final int		eCurveRotationZ			= 5;
	public static final int		eCurveScaleX			= 6;
	public static final int		eCurveScaleY			= 7;
	public static final int		eCurveScaleZ			= 8;
	public static final int		eCurveColorR			= 9;
	public static final int		eCurveColorG			= 10;
	public static final int		eCurveColorB			= 11;
	public static final int		eCurveColorA			= 12;
	/**
	 * The second set starts right after eCurveColorA, so first-set index i pairs with i+13; for
	 * example eCurveScaleY (7) pairs with eCurveScaleY_2 (20).
	 */
	public static final int		eCurveTrajectoryX_2		= 13;
	public static final int		eCurveTrajectoryY_2		= 14;
	public static final int		eCurveTrajectoryZ_2		= 15;
	public static final int		eCurveRotationX_2		= 16;
	public static final int		eCurveRotationY_2		= 17;
	public static final int		eCurveRotationZ_2		= 18;
	public static final int		eCurveScaleX_2			= 19;
	public static final int		eCurveScaleY_2			= 20;
	public static final int		eCurveScaleZ_2			= 21;
	public static final int		eCurveColorR_2			= 22;
	public static final int		eCurveColorG_2			= 23;
	public static final int		eCurveColorB_2			= 24;
	public static final int		eCurveColorA_2			= 25;
	/**
	 * Count of curves, used as the length of m_Curve and as the bound of every loop that runs over
	 * all curves.
	 */
	public static final int		eCurveLast				= 26;

	/**
	 * Values stored in m_bCoordinatesType; the constructor picks world coordinates.
	 */
	public static final int		eCoordinates_World		= 1;
	public static final int		eCoordinates_Local		= 2;

	/**
	 * Each flag is one bit of m_bFlag, so several can be on at once.
	 */
	public static final int		eFlag_Billboard			= 0x1;	// Particle is always facing to the screen
	public static final int		eFlag_Additive			= 0x2;	// Additive blending
	public static final int		eFlag_RandomTextureAnimation		= 0x4;	// select particle's sprite animation randomly 
	public static final int		eFlag_RandomStartTextureAnimation	= 0x8;	// select particle's sprite animation starting frame randomly

	/**
	 * Marker that CheckConst writes into a cached m_fConst value whose curve is not constant.
	 */
	public static final int F32_UNDEFINED = -16384;
	// curves
	public CGCurve	m_Curve[] = null;	/* eCurveLast */
	// second curve enable
	public byte		m_bSecondCurveEnable[] = new byte[eCurveColorA+1];
	// Time of life in seconds
	public float		m_fTimeOfLife;
	/**
	 * Holds eCoordinates_World or eCoordinates_Local; Load stores the byte as read, without
	 * checking it.
	 */
	public byte		m_bCoordinatesType;
	/**
	 * Bit set of the eFlag values; the constructor starts it at billboard only.
	 */
	public byte		m_bFlag;
	/** Size of particle's sprite */
	public float			m_fSizeX, m_fSizeZ;
	public float			m_fCenterX, m_fCenterZ;
	/** animation frame range and speed */
	public byte	m_nAnimationFrameFirst;	/* start frame No */
	public byte	m_nAnimationFrameLast;	/* end frame No */
	public byte	m_nTextureFrameWidth, m_nTextureFrameHeight;
	public int		m_nAnimationFramePerSec;	/* number of displayed frames per second */
	/** Coefficient to scale all graphs */
	public float	m_fTrajectoryX, m_fTrajectoryY, m_fTrajectoryZ;
	public float	m_fRotationX, m_fRotationY, m_fRotationZ;
	public float	m_fScaleX, m_fScaleY, m_fScaleZ;
	public float	m_fMoved;	// how much particle moved

	public String			m_szTextureName;
	/**
	 * Load reads this, but the constructor leaves it null and CopyFrom does not copy it.
	 */
	public String			m_szName;
	// if some value is constant, store it here...
	public float	m_fConstPosX, m_fConstPosY, m_fConstPosZ;
	public float	m_fConstRotX, m_fConstRotY, m_fConstRotZ;
	public float	m_fConstColorR, m_fConstColorG, m_fConstColorB, m_fConstColorA;
	public float	m_fConstScaleX, m_fConstScaleY, m_fConstScaleZ;
	public float	m_fConstPosX2, m_fConstPosY2, m_fConstPosZ2;
	public float	m_fConstRotX2, m_fConstRotY2, m_fConstRotZ2;
	public float	m_fConstColorR2, m_fConstColorG2, m_fConstColorB2, m_fConstColorA2;
	public float	m_fConstScaleX2, m_fConstScaleY2, m_fConstScaleZ2;

	public CGParticleParams()
	{
		// One new curve per index, so every slot is non-null; CopyFrom and PrepareSecondCurves
		// copy into these existing objects rather than replacing them.
		m_Curve = new CGCurve[eCurveLast];
		for(int i=0;i<eCurveLast;i++)
		{
			m_Curve[i] = new CGCurve();
		}

		// Defaults: one second of life, world coordinates, billboard on, unit size and
		// coefficients, and a single-frame 1x1 texture grid.
		m_fTimeOfLife = 1;
		m_bCoordinatesType = eCoordinates_World;
		m_bFlag = eFlag_Billboard;
		m_fSizeX = 1;
		m_fSizeZ = 1;
		m_fCenterX = 0;
		m_fCenterZ = 0;
		m_nAnimationFrameFirst = 0;
		m_nAnimationFrameLast = 0;
		m_nTextureFrameWidth = 1;
		m_nTextureFrameHeight = 1;
		m_nAnimationFramePerSec = 1;
		m_fTrajectoryX = 1;
		m_fTrajectoryY = 1;
		m_fTrajectoryZ = 1;
		m_fRotationX = 1;
		m_fRotationY = 1;
		m_fRotationZ = 1;
		m_fScaleX = 1;
		m_fScaleY = 1;
		m_fScaleZ = 1;
		m_fMoved = 0;
		m_szTextureName = "";

		// All second curves start disabled, so PrepareSecondCurves would make each one a copy of
		// its first curve.
		for(int i=0;i<=eCurveColorA;i++)
			m_bSecondCurveEnable[i] = 0;
	}

	/**
	 * Copies every setting of pp into this instance field by field, except m_szName, which keeps
	 * its own value. Curves are copied through CGCurve.CopyFrom into this object's own curves, so
	 * both arrays must hold 26 curves. Cached constants are copied as they are, not recomputed.
	 */
	public void CopyFrom(final CGParticleParams pp)
	{
		m_fTimeOfLife			= pp.m_fTimeOfLife;
		m_bCoordinatesType		= pp.m_bCoordinatesType;
		m_bFlag					= pp.m_bFlag;
		m_fSizeX				= pp.m_fSizeX;
		m_fSizeZ				= pp.m_fSizeZ;
		m_fCenterX				= pp.m_fCenterX;
		m_fCenterZ				= pp.m_fCenterZ;
		m_nAnimationFrameFirst	= pp.m_nAnimationFrameFirst;
		m_nAnimationFrameLast	= pp.m_nAnimationFrameLast;
		m_nTextureFrameWidth	= pp.m_nTextureFrameWidth;
		m_nTextureFrameHeight	= pp.m_nTextureFrameHeight;
		m_nAnimationFramePerSec = pp.m_nAnimationFramePerSec;
		m_fTrajectoryX			= pp.m_fTrajectoryX;
		m_fTrajectoryY			= pp.m_fTrajectoryY;
		m_fTrajectoryZ			= pp.m_fTrajectoryZ;
		m_fRotationX			= pp.m_fRotationX;
		m_fRotationY			= pp.m_fRotationY;
		m_fRotationZ			= pp.m_fRotationZ;
		m_fScaleX				= pp.m_fScaleX;
		m_fScaleY				= pp.m_fScaleY;
		m_fScaleZ				= pp.m_fScaleZ;
		m_fConstPosX			= pp.m_fConstPosX;
		m_fConstPosY			= pp.m_fConstPosY;
		m_fConstPosZ			= pp.m_fConstPosZ;
		m_fConstRotX			= pp.m_fConstRotX;
		m_fConstRotY			= pp.m_fConstRotY;
		m_fConstRotZ			= pp.m_fConstRotZ;
		m_fConstScaleX			= pp.m_fConstScaleX;
		m_fConstScaleY			= pp.m_fConstScaleY;
		m_fConstScaleZ			= pp.m_fConstScaleZ;
		m_fConstColorR			= pp.m_fConstColorR;
		m_fConstColorG			= pp.m_fConstColorG;
		m_fConstColorB			= pp.m_fConstColorB;
		m_fConstColorA			= pp.m_fConstColorA;
		m_fConstPosX2			= pp.m_fConstPosX2;
		m_fConstPosY2			= pp.m_fConstPosY2;
		m_fConstPosZ2			= pp.m_fConstPosZ2;
		m_fConstRotX2			= pp.m_fConstRotX2;
		m_fConstRotY2			= pp.m_fConstRotY2;
		m_fConstRotZ2			= pp.m_fConstRotZ2;
		m_fConstScaleX2			= pp.m_fConstScaleX2;
		m_fConstScaleY2			= pp.m_fConstScaleY2;
		m_fConstScaleZ2			= pp.m_fConstScaleZ2;
		m_fConstColorR2			= pp.m_fConstColorR2;
		m_fConstColorG2			= pp.m_fConstColorG2;
		m_fConstColorB2			= pp.m_fConstColorB2;
		m_fConstColorA2			= pp.m_fConstColorA2;

		for(int i=0;i<eCurveLast;i++)
			m_Curve[i].CopyFrom(pp.m_Curve[i]);

		for(int i=0;i<=eCurveColorA;i++)
			m_bSecondCurveEnable[i] = pp.m_bSecondCurveEnable[i];

		// Java strings are immutable, so sharing the reference leaves the two objects independent.
		m_szTextureName = pp.m_szTextureName;
		m_fMoved = pp.m_fMoved;
	}

	/**
	 * Any positive val turns billboard on; zero or a negative val turns it off, and a byte above
	 * 127 reads as negative. The other Set methods follow the same rule for their own bit.
	 */
	public void SetBillboard(byte val)
	{
		if(val > 0) m_bFlag	|=	eFlag_Billboard;
		else		m_bFlag	&= (~eFlag_Billboard);
	}

	/**
	 * Returns the masked bit itself, 1 when set, so callers test for a value above 0, as
	 * CheckConst does.
	 */
	public int IsBillboard() 		{ return (m_bFlag & eFlag_Billboard); }

	public void SetAdditive(byte val)
	{
		if(val > 0) m_bFlag	|=	eFlag_Additive;
		else		m_bFlag	&= (~eFlag_Additive);
	}

	/**
	 * Returns 2 when additive blending is set and 0 otherwise.
	 */
	public int IsAdditive()		{ return (m_bFlag & eFlag_Additive); }

	public void SetRandomTextureAnimation(byte val)
	{
		if(val > 0) m_bFlag	|=	eFlag_RandomTextureAnimation;
		else		m_bFlag	&= (~eFlag_RandomTextureAnimation);
	}

	/**
	 * Returns 4 when set and 0 otherwise.
	 */
	public int IsRandomTextureAnimation()		{return (m_bFlag & eFlag_RandomTextureAnimation);	}
	
	public void SetRandomStartTextureAnimation(byte val)
	{
		if(val > 0) m_bFlag	|=	eFlag_RandomStartTextureAnimation;
		else		m_bFlag	&= (~eFlag_RandomStartTextureAnimation);
	}

	/**
	 * Returns 8 when set and 0 otherwise.
	 */
	public int IsRandomStartTextureAnimation()
	{
		return (m_bFlag & eFlag_RandomStartTextureAnimation);
	}

	/**
	 * For each of the 13 first curves whose enable byte is 0, overwrites the paired second curve
	 * at index i+13 with a copy of it. For example, with m_bSecondCurveEnable[9] == 0, curve 22
	 * (second red) becomes a copy of curve 9. A nonzero byte leaves the second curve as loaded.
	 */
	public void PrepareSecondCurves()
	{
		// a disabled second curve mirrors its first curve
		for(int i=0;i<=eCurveColorA;i++)
		{
			if(m_bSecondCurveEnable[i] == 0)
				m_Curve[eCurveColorA+1+i].CopyFrom(m_Curve[i]);
		}
	}

	/**
	 * Prepares all curves for evaluation, then refreshes the cached constants. Second curves are
	 * mirrored first so that the copies also pass through CGCurve.Bezier, and CheckConst runs last
	 * because it reads values from the processed curves.
	 */
	public void Bezier()
	{
		PrepareSecondCurves();

		for(int i=0; i < eCurveLast; i++)
		{
			m_Curve[i].Bezier();
		}

		CheckConst();
	}

	/**
	 * Recomputes every cached constant from the curve value at x = 0 for each curve whose
	 * IsConstCurve result is positive, and writes F32_UNDEFINED for the rest. Positions are
	 * multiplied by the global scale and the trajectory coefficient, sizes by the scale
	 * coefficient, rotations by the rotation coefficient and 360, and colors by 255. The result
	 * depends on IsBillboard, so changing that flag needs another call.
	 */
	public void CheckConst()
	{
		// For example, a constant trajectory value of 2 with m_fTrajectoryX at 0.5 and a global
		// scale of 1 caches m_fConstPosX as 1.
		m_fConstPosX	= F32_UNDEFINED; { if(m_Curve[eCurveTrajectoryX].IsConstCurve()>0)	 m_fConstPosX	= CGDynamicObj.GetGlobalScale()*m_Curve[eCurveTrajectoryX].GetValueAtX(0)*m_fTrajectoryX; }
		m_fConstPosY	= F32_UNDEFINED; { if(m_Curve[eCurveTrajectoryY].IsConstCurve()>0)	 m_fConstPosY	= CGDynamicObj.GetGlobalScale()*m_Curve[eCurveTrajectoryY].GetValueAtX(0)*m_fTrajectoryY; }
		m_fConstPosZ	= F32_UNDEFINED; { if(m_Curve[eCurveTrajectoryZ].IsConstCurve()>0)  m_fConstPosZ	= CGDynamicObj.GetGlobalScale()*m_Curve[eCurveTrajectoryZ].GetValueAtX(0)*m_fTrajectoryZ; }
		m_fConstScaleX	= F32_UNDEFINED; { if(m_Curve[eCurveScaleX].IsConstCurve()>0)		 m_fConstScaleX = m_Curve[eCurveScaleX].GetValueAtX(0)*m_fScaleX; }
		m_fConstScaleY	= F32_UNDEFINED; { if(m_Curve[eCurveScaleY].IsConstCurve()>0)		 m_fConstScaleY = m_Curve[eCurveScaleY].GetValueAtX(0)*m_fScaleY; }
		m_fConstScaleZ	= F32_UNDEFINED; { if(m_Curve[eCurveScaleZ].IsConstCurve()>0)		 m_fConstScaleZ = m_Curve[eCurveScaleZ].GetValueAtX(0)*m_fScaleZ; }

		{ if(m_Curve[eCurveRotationX].IsConstCurve()>0)	 m_fConstRotX = (int)(m_Curve[eCurveRotationX].GetValueAtX(0)*m_fRotationX*360.0f); else m_fConstRotX = F32_UNDEFINED; }

		// For billboards the Y and Z rotation caches swap sources: the Y rotation curve feeds
		// m_fConstRotZ and the Z curve feeds m_fConstRotY. Otherwise each axis keeps its own
		// curve. Only these two caches depend on the flag.
		if(IsBillboard()>0)
		{
			// The int cast keeps whole degrees, rounding toward zero: a curve value of 0.25 with
			// coefficient 1 gives 90, and a product of -45.9 gives -45.
			m_fConstRotZ	= F32_UNDEFINED; { if(m_Curve[eCurveRotationY].IsConstCurve()>0)  m_fConstRotZ	= (int)(m_Curve[eCurveRotationY].GetValueAtX(0)*m_fRotationY*360.0f);   }
			m_fConstRotY	= F32_UNDEFINED; { if(m_Curve[eCurveRotationZ].IsConstCurve()>0)	 m_fConstRotY	= (int)(m_Curve[eCurveRotationZ].GetValueAtX(0)*m_fRotationZ*360.0f); }
		}
		else
		{
			m_fConstRotY	= F32_UNDEFINED; { if(m_Curve[eCurveRotationY].IsConstCurve()>0)  m_fConstRotY = (int)(m_Curve[eCurveRotationY].GetValueAtX(0)*m_fRotationY*360.0f);   }
			m_fConstRotZ	= F32_UNDEFINED; { if(m_Curve[eCurveRotationZ].IsConstCurve()>0)  m_fConstRotZ = (int)(m_Curve[eCurveRotationZ].GetValueAtX(0)*m_fRotationZ*360.0f);   }
		}

		// Colors are scaled by 255 with no cast, so a value of 0.5 caches 127.5, and values
		// outside 0 to 1 land outside 0 to 255.
		m_fConstColorR	= F32_UNDEFINED; { if(m_Curve[eCurveColorR].IsConstCurve()>0)		 m_fConstColorR = m_Curve[eCurveColorR].GetValueAtX(0)*255.0f; }
		m_fConstColorG	= F32_UNDEFINED; { if(m_Curve[eCurveColorG].IsConstCurve()>0)		 m_fConstColorG = m_Curve[eCurveColorG].GetValueAtX(0)*255.0f; }
		m_fConstColorB	= F32_UNDEFINED; { if(m_Curve[eCurveColorB].IsConstCurve()>0)		 m_fConstColorB = m_Curve[eCurveColorB].GetValueAtX(0)*255.0f; }
		m_fConstColorA	= F32_UNDEFINED; { if(m_Curve[eCurveColorA].IsConstCurve()>0)		 m_fConstColorA = m_Curve[eCurveColorA].GetValueAtX(0)*255.0f; }

		// The second set follows the same rules and uses the same coefficients as the first,
		// including the billboard swap below.
		m_fConstPosX2	= F32_UNDEFINED; { if(m_Curve[eCurveTrajectoryX_2].IsConstCurve()>0) m_fConstPosX2	= CGDynamicObj.GetGlobalScale()*m_Curve[eCurveTrajectoryX_2].GetValueAtX(0)*m_fTrajectoryX; }
		m_fConstPosY2	= F32_UNDEFINED; { if(m_Curve[eCurveTrajectoryY_2].IsConstCurve()>0) m_fConstPosY2	= CGDynamicObj.GetGlobalScale()*m_Curve[eCurveTrajectoryY_2].GetValueAtX(0)*m_fTrajectoryY; }
		m_fConstPosZ2	= F32_UNDEFINED; { if(m_Curve[eCurveTrajectoryZ_2].IsConstCurve()>0) m_fConstPosZ2	= CGDynamicObj.GetGlobalScale()*m_Curve[eCurveTrajectoryZ_2].GetValueAtX(0)*m_fTrajectoryZ; }
		m_fConstScaleX2	= F32_UNDEFINED; { if(m_Curve[eCurveScaleX_2].IsConstCurve()>0)	 m_fConstScaleX2 = m_Curve[eCurveScaleX_2].GetValueAtX(0)*m_fScaleX; }
		m_fConstScaleY2	= F32_UNDEFINED; { if(m_Curve[eCurveScaleY_2].IsConstCurve()>0)	 m_fConstScaleY2 = m_Curve[eCurveScaleY_2].GetValueAtX(0)*m_fScaleY; }
		m_fConstScaleZ2	= F32_UNDEFINED; { if(m_Curve[eCurveScaleZ_2].IsConstCurve()>0)	 m_fConstScaleZ2 = m_Curve[eCurveScaleZ_2].GetValueAtX(0)*m_fScaleZ; }

		{ if(m_Curve[eCurveRotationX_2].IsConstCurve()>0)	 m_fConstRotX2 = (int)(m_Curve[eCurveRotationX_2].GetValueAtX(0)*m_fRotationX*360.0f);  else m_fConstRotX2 = F32_UNDEFINED; }

		if(IsBillboard()>0)
		{
			m_fConstRotZ2	= F32_UNDEFINED; { if(m_Curve[eCurveRotationY_2].IsConstCurve()>0)  m_fConstRotZ2	= (int)(m_Curve[eCurveRotationY_2].GetValueAtX(0)*m_fRotationY*360.0f);   }
			m_fConstRotY2	= F32_UNDEFINED; { if(m_Curve[eCurveRotationZ_2].IsConstCurve()>0)	 m_fConstRotY2	= (int)(m_Curve[eCurveRotationZ_2].GetValueAtX(0)*m_fRotationZ*360.0f); }
		}
		else
		{
			m_fConstRotY2	= F32_UNDEFINED; { if(m_Curve[eCurveRotationY_2].IsConstCurve()>0)  m_fConstRotY2 = (int)(m_Curve[eCurveRotationY_2].GetValueAtX(0)*m_fRotationY*360.0f);   }
			m_fConstRotZ2	= F32_UNDEFINED; { if(m_Curve[eCurveRotationZ_2].IsConstCurve()>0)  m_fConstRotZ2 = (int)(m_Curve[eCurveRotationZ_2].GetValueAtX(0)*m_fRotationZ*360.0f);   }
		}

		m_fConstColorR2	= F32_UNDEFINED; { if(m_Curve[eCurveColorR_2].IsConstCurve()>0)		m_fConstColorR2 = m_Curve[eCurveColorR_2].GetValueAtX(0)*255.0f; }
		m_fConstColorG2	= F32_UNDEFINED; { if(m_Curve[eCurveColorG_2].IsConstCurve()>0)		m_fConstColorG2 = m_Curve[eCurveColorG_2].GetValueAtX(0)*255.0f; }
		m_fConstColorB2	= F32_UNDEFINED; { if(m_Curve[eCurveColorB_2].IsConstCurve()>0)		m_fConstColorB2 = m_Curve[eCurveColorB_2].GetValueAtX(0)*255.0f; }
		m_fConstColorA2	= F32_UNDEFINED; { if(m_Curve[eCurveColorA_2].IsConstCurve()>0)		m_fConstColorA2 = m_Curve[eCurveColorA_2].GetValueAtX(0)*255.0f; }
	}

	/**
	 * Reads one particle type from stream in this fixed order: life time, coordinate type, flags,
	 * size, center, four frame bytes, frames per second as an int, nine coefficients, all 26
	 * curves by index, texture name, name, moved distance, then 13 second-curve enable bytes. The
	 * order must match the order the data was written in. An IOException propagates and leaves the
	 * fields read so far updated.
	 */
	public void Load(final DataInputStream stream) throws IOException
	{
		m_fTimeOfLife				= CGDIS.readFloat(stream);
		m_bCoordinatesType			= CGDIS.readByte(stream);
		m_bFlag						= CGDIS.readByte(stream);
		m_fSizeX					= CGDIS.readFloat(stream);
		m_fSizeZ					= CGDIS.readFloat(stream);
		m_fCenterX					= CGDIS.readFloat(stream);
		m_fCenterZ					= CGDIS.readFloat(stream);
		m_nAnimationFrameFirst		= CGDIS.readByte(stream);
		m_nAnimationFrameLast		= CGDIS.readByte(stream);
		m_nTextureFrameWidth		= CGDIS.readByte(stream);
		m_nTextureFrameHeight 		= CGDIS.readByte(stream);
		m_nAnimationFramePerSec 	= CGDIS.readInt(stream);
		m_fTrajectoryX				= CGDIS.readFloat(stream);
		m_fTrajectoryY				= CGDIS.readFloat(stream);
		m_fTrajectoryZ				= CGDIS.readFloat(stream);
		m_fRotationX				= CGDIS.readFloat(stream);
		m_fRotationY				= CGDIS.readFloat(stream);
		m_fRotationZ				= CGDIS.readFloat(stream);
		m_fScaleX					= CGDIS.readFloat(stream);
		m_fScaleY					= CGDIS.readFloat(stream);
		m_fScaleZ					= CGDIS.readFloat(stream);

		// Each curve reads its own data, so how many bytes this consumes depends on CGCurve.Load.
		for(int i=0;i<eCurveLast;i++)
			m_Curve[i].Load(stream);

		m_szTextureName				= CGDIS.readString(stream);
		m_szName					= CGDIS.readString(stream);
		m_fMoved					= CGDIS.readFloat(stream);

		// The enable bytes come after the curves but must be read before Bezier, which uses them
		// to decide which second curves to overwrite.
		for(int i=0; i<=eCurveColorA; i++) m_bSecondCurveEnable[i] = CGDIS.readByte(stream);

		// Replaces the loaded data of every second curve whose enable byte is 0 with its first
		// curve, then processes all curves and caches the constants.
		Bezier();
		CheckConst();
	}
}
