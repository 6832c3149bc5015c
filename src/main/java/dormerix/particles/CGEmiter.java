/*
 * Runs one particle emitter through repeated lives, timed in milliseconds, over a fixed pool of
 * particle objects. Emitter and particle parameter objects must be attached, through the setters
 * or CopyFrom, before CheckConst and Initialize run, because both read them without null checks;
 * CheckConst must also run before Update, or the cached constant fields stay at 0 and every axis
 * is treated as a constant zero. Each Update turns the emitter's parameter curves into a placement
 * matrix, emits particles at a curve-driven rate through EmitParticles and InitializeNewParticle,
 * and steps the Enabled, Disabled, WaitForDestroying and Destroyed states. It then updates and
 * compacts the live particles between a graphic device prepare and restore. Scratch matrices and
 * vectors from MatrixF44 and VectorF3, and the random draws from RandSync, are shared statics, not
 * owned here.
 */
package dormerix.particles;

import dormerix.core.CGDIS;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

import java.io.DataInputStream;
import java.io.IOException;

public class CGEmiter
{
	// typy emitow
	public final static int			eType_Simple					= 1;
	/**
	 * Bit values kept in m_bType; SetTypeSimple and SetTypeLooped each clear the other bit, while
	 * RandomStart can be combined with either.
	 */
	public final static int			eType_Looped					= 2;
	public final static int			eType_RandomStart				= 4;

	// wartosc oznaczajaca, ze krzywa nie jest stala
	public final static int			F32_UNDEFINED					= -16384;

	// stany emitow
	public final static int			eFlag_Destroyed					= 0;
	/**
	 * Values of m_nFlags, not bits; Update returns at once in the Destroyed state, and only the
	 * Enabled state emits new particles.
	 */
	public final static int			eFlag_Enabled					= 1;
	public final static int			eFlag_Disabled					= 2;
	public final static int			eFlag_WaitForDestroying			= 3;

	/**
	 * Upper cap applied by SetMaxParticles.
	 */
	public final static int			eMaxParticles					= 1024;

	/**
	 * Size of the particle pool allocated by Initialize, and also the cap Initialize puts on
	 * m_nMaxParticles.
	 */
	public final static int			__NUM_PARTICLES__				= 80;

	
	/**
	 * Quad corners in the XY plane (z = 0), filled by Initialize from the particle size and
	 * centre.
	 */
	public VectorF3[]				m_pParticleMeshBillboard		= null;					//! mesh czastki

	/**
	 * Same quad laid in the XZ plane (y = 0).
	 */
	public VectorF3[]				m_pParticleMeshNormal			= null;					//! mesh czastki

	/**
	 * Rotation and translation from the emitter curves times m_WorldMatrix, rebuilt on every
	 * unpaused Update.
	 */
	public MatrixF44				m_CurrentLocalMatrix			= new MatrixF44();		//! aktualna macierz lokalna emita

	/**
	 * Holds only the Z rotation times m_WorldMatrix.
	 */
	public MatrixF44				m_CurrentLocalMatrixForBillboards = new MatrixF44();	//! aktualna macierz lokalna emita dla billboardow

	/**
	 * Pool of particles; the live ones always sit in slots 0 to m_nNumParticles - 1, and the slots
	 * after them hold finished particles kept for reuse.
	 */
	protected CGParticle[]			m_pParticlesList				= null;					//! czastki tworzace emiter
	
	/**
	 * m_fConstPos and m_fConstRot fields hold the cached value of a constant curve, already
	 * scaled, or F32_UNDEFINED; see CheckConst.
	 */
	protected float					m_fConstPosX;

	protected float					m_fConstPosY;

	protected float					m_fConstPosZ;

	protected float					m_fConstRotX;

	protected float					m_fConstRotY;

	protected float					m_fConstRotZ;

	/**
	 * Cached the same way from curves 11 to 16.
	 */
	protected float					m_fConstPosX2;

	protected float					m_fConstPosY2;

	protected float					m_fConstPosZ2;

	protected float					m_fConstRotX2;

	protected float					m_fConstRotY2;
	
	protected float					m_fConstRotZ2;

	/**
	 * Per-life random weights, rolled by Initialize and at each restart, that blend pairs of
	 * curves.
	 */
	protected float					m_fRandomTrajectoryX;

	protected float					m_fRandomTrajectoryY;

	protected float					m_fRandomTrajectoryZ;

	protected float					m_fRandomRotationX;

	protected float					m_fRandomRotationY;

	protected float					m_fRandomRotationZ;

	protected float					m_fRandomPlaneScaleX;

	protected float					m_fRandomPlaneScaleZ;

	/**
	 * Weight between curve 8 and curve 19 when computing the emission rate.
	 */
	protected float					m_fRandomParticlesToEmit;

	/**
	 * Right-hand factor of both local matrices; SetWorldMatrix copies into it.
	 */
	protected MatrixF44				m_WorldMatrix					= new MatrixF44();		//! macierz swiata do ktorej beda sie odnosily czastki

	protected String				m_szName;								//! nazwa emita, wygodna dla edytorow

	/**
	 * Emission rate in particles per millisecond, from the per-second count in the emitter params.
	 */
	protected float					m_fParticlesPerMiliseconds;						

	/**
	 * Fractional particles carried between frames so slow rates still emit over time.
	 */
	protected float					m_fCurrentParticlesValue;

	/**
	 * Milliseconds into the current life, capped at m_nFullTime once the life ends.
	 */
	protected int					m_nTime;

	/**
	 * Timestamp handed to each new particle's Start.
	 */
	protected int					m_nCurrentTime;

	/**
	 * Length of one life in milliseconds.
	 */
	protected int					m_nFullTime;

	protected int					m_nDisableTime;								//! czas przez jaki system byl wylaczony i nie emitowal czastek

	protected int					m_nFullDisableTime;							//! pelny czas wylaczenia generatora

	/**
	 * Load stores the raw value; Initialize and SetMaxParticles clamp it.
	 */
	protected int					m_nMaxParticles;							//! maksymalna liczba czastek w emitrze

	protected byte					m_bDisplay;									//! czy emiter jest wyswietlany

	protected byte					m_bDisplayEmiter;							//! czy zostanie wyswietlony emiter jako obiekt

	/**
	 * Combination of the eType bits.
	 */
	protected byte					m_bType;									//! typ emita

	/**
	 * Seconds; Initialize converts it to milliseconds for the first disabled wait.
	 */
	protected float					m_fDelayToStart;							//! czas z jakim zostanie wystartowany emiter

	/**
	 * Seconds; a negative value keeps the emitter enabled at the end of a life and resets m_nTime
	 * instead of waiting.
	 */
	protected float					m_fDelayBetweenLifes;						//! czas przerwy pomiedzy kolejnymi zyciami emita

	/**
	 * Set by SetInitTime, reset to 0 by Initialize and Destroy, and moved on each restart so the
	 * new life starts where the previous wait ended.
	 */
	protected int					m_nInitTime;								//! w jakim czasie zostal utworzony emiter

	protected int					m_nLastTime;								//! czas ostatniej aktualizacji emita

	protected int					m_nNumParticles;							//! liczba czastek w liscie czastek

	/**
	 * Holds one eFlag value.
	 */
	protected int					m_nFlags;								//! flagi stanu emita

	protected CGTexture				m_pTexture;									//! tekstura czastki

	protected CGEmiterParams		m_pEmiterParams;							//! parametry emita

	protected CGParticleParams		m_pParticleParams;							//! parametry czastki

	/**
	 * 0 until the single opening particle of a life has been emitted; Update replaces the
	 * rate-based emission with that one particle.
	 */
	protected byte					m_bFirstEmit;								//! czy byla juz pierwsza emisja


	/**
	 * Only stored, loaded and copied by this class.
	 */
	public String					m_szEmiterParamsName;
	public String					m_szParticleParamsName;

	/**
	 * Starts in the Destroyed state with a looped type, identity world matrix and zero quad
	 * corners; no particle pool exists until Initialize.
	 */
	public CGEmiter()
	{
		m_pParticleMeshBillboard = new VectorF3[4];
		m_pParticleMeshNormal = new VectorF3[4];

		for ( int i = 0; i < 4; ++i )
		{
			m_pParticleMeshBillboard[ i ] = new VectorF3();
			m_pParticleMeshNormal[ i ] = new VectorF3();
		}

		m_nMaxParticles = eMaxParticles;
		m_bDisplay = 1;
		m_bDisplayEmiter = 0;
		m_bType = eType_Looped;
		m_fDelayToStart = 0.0f;
		m_fDelayBetweenLifes = 0.0f;
		m_nInitTime = 0;
		m_nLastTime = 0;
		m_nNumParticles = 0;
		m_nFlags = eFlag_Destroyed;
		m_pParticlesList = null;
		m_pTexture = null;
		m_pEmiterParams = null;
		m_pParticleParams = null;
		MatrixF44.MatrixF44_Identity( m_WorldMatrix );

		m_bFirstEmit = 0;

		m_szEmiterParamsName = "";
		m_szParticleParamsName = "";
	}

	/**
	 * Resets the emitter for a new run; it reads both parameter objects, so they must be set
	 * first, and it clamps some particle params in place.
	 */
	public void Initialize( int nMaxParticles )
	{
		m_nMaxParticles = nMaxParticles;

		// Initialize caps at the pool size rather than at eMaxParticles, e.g. a request for 200
		// becomes 80.
		if ( m_nMaxParticles > __NUM_PARTICLES__ )
		{
			m_nMaxParticles = __NUM_PARTICLES__;
		}

		// The pool is allocated once and later reset in place, so repeated Initialize calls reuse
		// the same particle objects.
		if ( m_pParticlesList == null )
		{
			m_pParticlesList = new CGParticle[ __NUM_PARTICLES__ ];

			for ( int i = 0; i < __NUM_PARTICLES__; ++i )
			{
				m_pParticlesList[ i ] = CGDynamicObj.NewParticle();
			}
		}
		else
		{
			for ( int i = 0; i < __NUM_PARTICLES__; ++i )
			{
				m_pParticlesList[ i ].Reset();
			}
		}

		m_nNumParticles = 0;

		m_nInitTime = 0;
		m_nLastTime = 0;
		m_nTime = 0;
		// Seconds to milliseconds, e.g. a life of 2.5 s gives 2500; a count of 50 per second gives
		// 0.05 per millisecond.
		m_nFullTime = (int)( m_pEmiterParams.m_fTimeOfLife * 1000 );
		m_fParticlesPerMiliseconds = m_pEmiterParams.m_fNrOfParticlesToEmit / 1000.0f;

		m_fCurrentParticlesValue = 0.0f;
		m_nDisableTime = 0;
		// The start delay becomes the first disabled wait, e.g. 1.5 s gives 1500 ms.
		m_nFullDisableTime = (int) ( m_fDelayToStart * 1000.0f );

		// With random start the wait is the remainder of a random draw by 1000 times the delay in
		// seconds, e.g. a remainder of 437 with a 2 s delay gives 874 ms.
		if ( ( m_fDelayToStart > 0.0f ) && ( ( m_bType & eType_RandomStart ) > 0 ) )
		{
			m_nFullDisableTime = (int) ( ( RandSync.nextInt() % 1000 ) * m_fDelayToStart );
		}

		// Any positive wait starts the emitter Disabled so the Disabled branch of Update counts it
		// down.
		if ( m_nFullDisableTime > 0 )
		{
			m_nFlags = eFlag_Disabled;
		}
		else
		{
			m_nFlags = eFlag_Enabled;
		}

		// Corners go top-left, top-right, bottom-left, bottom-right, shifted by the centre; e.g.
		// size 2 by 2, centre 0 and global scale 1 give (-1,1), (1,1), (-1,-1), (1,-1), and centre
		// X 0.5 moves x to -1.5 and 0.5.
		m_pParticleMeshBillboard[ 0 ].x = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshBillboard[ 0 ].y = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshBillboard[ 0 ].z = 0.0f;

		m_pParticleMeshBillboard[ 1 ].x = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshBillboard[ 1 ].y = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshBillboard[ 1 ].z = 0.0f;

		m_pParticleMeshBillboard[ 2 ].x = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshBillboard[ 2 ].y = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshBillboard[ 2 ].z = 0.0f;

		m_pParticleMeshBillboard[ 3 ].x = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshBillboard[ 3 ].y = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshBillboard[ 3 ].z = 0.0f;


		// Same corners with the size Z mapped onto the Z axis, for particles drawn flat rather
		// than as billboards.
		m_pParticleMeshNormal[ 0 ].x = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshNormal[ 0 ].z = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshNormal[ 0 ].y = 0.0f;

		m_pParticleMeshNormal[ 1 ].x = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshNormal[ 1 ].z = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshNormal[ 1 ].y = 0.0f;

		m_pParticleMeshNormal[ 2 ].x = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshNormal[ 2 ].z = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshNormal[ 2 ].y = 0.0f;

		m_pParticleMeshNormal[ 3 ].x = CGDynamicObj.GetGlobalScale() * ( ( m_pParticleParams.m_fSizeX / 2.0f ) - m_pParticleParams.m_fCenterX );
		m_pParticleMeshNormal[ 3 ].z = CGDynamicObj.GetGlobalScale() * ( -( m_pParticleParams.m_fSizeZ / 2.0f ) - m_pParticleParams.m_fCenterZ );
		m_pParticleMeshNormal[ 3 ].y = 0.0f;

		// These clamps write into the params object itself, so every emitter holding the same
		// object through CopyFrom sees the changed values.
		if ( m_pParticleParams.m_nTextureFrameWidth < 1 ) 
		{
			m_pParticleParams.m_nTextureFrameWidth = 1;
		}

		if ( m_pParticleParams.m_nTextureFrameHeight < 1 )
		{
			m_pParticleParams.m_nTextureFrameHeight = 1;
		}

		if ( m_pParticleParams.m_nAnimationFrameFirst < 0 )
		{
			m_pParticleParams.m_nAnimationFrameFirst = 0;
		}

		// Frame count is width times height; e.g. a 4 by 2 sheet caps the last frame at 8.
		if ( m_pParticleParams.m_nAnimationFrameLast >= ( m_pParticleParams.m_nTextureFrameWidth * m_pParticleParams.m_nTextureFrameHeight ) )
		{
			m_pParticleParams.m_nAnimationFrameLast = (byte) ( m_pParticleParams.m_nTextureFrameWidth * m_pParticleParams.m_nTextureFrameHeight );
		}

		// Swapping keeps first no greater than last after the clamps above.
		if ( m_pParticleParams.m_nAnimationFrameFirst > m_pParticleParams.m_nAnimationFrameLast )
		{
			byte temp = m_pParticleParams.m_nAnimationFrameFirst;
			m_pParticleParams.m_nAnimationFrameFirst = m_pParticleParams.m_nAnimationFrameLast;
			m_pParticleParams.m_nAnimationFrameLast = temp;
		}

		// The remainder of a draw by 1001, divided by 1000, lies in 0 to 1 when the draw is
		// non-negative.
		m_fRandomTrajectoryX = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomTrajectoryY = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomTrajectoryZ = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomRotationX = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomRotationY = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomRotationZ = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomPlaneScaleX = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomPlaneScaleZ = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		m_fRandomParticlesToEmit = (float) ( RandSync.nextInt() % 1001 ) / 1000;

		// Forces the next emitting Update to emit the opening particle.
		m_bFirstEmit = 0;
	}

	/**
	 * Destroyed at once; Update returns early, so live particles are no longer updated or drawn.
	 */
	public void Stop()
	{
		m_nFlags = eFlag_Destroyed;
	}

	/**
	 * Stops emission but lets live particles finish; Update switches to Destroyed once none are
	 * left.
	 */
	public void StopWait()
	{
		m_nFlags = eFlag_WaitForDestroying;
	}

	/**
	 * Clears the count and texture but keeps the pool, so a later Initialize resets rather than
	 * reallocates.
	 */
	public void Destroy()
	{
		m_nNumParticles = 0;

		m_pTexture = null;

		m_nInitTime = 0;

		m_nFlags = eFlag_Destroyed;
	}


	/**
	 * Advances timing, placement, emission and lifecycle unless paused, then updates and draws
	 * particles if displayed; nTime is in milliseconds and m_nLastTime is always set to it at the
	 * end.
	 */
	public void Update( int nTime, byte bPauseFlag )
	{
		if ( m_nFlags == eFlag_Destroyed )
		{
			return;
		}

		// Only a pause flag of exactly 1 skips timing, emission and state changes; particles are
		// still updated and drawn.
		int bUpdateDevice = ( bPauseFlag == 1 ? 0 : (byte) 1 );

		if ( bUpdateDevice > 0)
		{
			int nEmiterCurrentTime = nTime - m_nInitTime;

			m_nCurrentTime = nTime;

			float fEmiterProcent;
			
			// Progress through the life, e.g. 500 ms into a 2000 ms life gives 0.25; it is held at
			// 1 after the end and is 0 when the life length is 0.
			if ( m_nFullTime > 0.0f )
			{
				fEmiterProcent = (float) nEmiterCurrentTime / m_nFullTime;
			}
			else
			{
				fEmiterProcent = 0.0f;
			}

			if ( fEmiterProcent > 1.0f )
			{
				fEmiterProcent = 1.0f;
			}

			float fWorldPosX;
			float fWorldPosY;
			float fWorldPosZ;

			float fWorldRotX;     
			float fWorldRotY;
			float fWorldRotZ;

			// Each axis uses the cached constant when CheckConst found one, else evaluates its
			// curve at the current progress; Y is negated in both cases, so the cached Y is stored
			// positive.
			if ( m_fConstPosX == F32_UNDEFINED )
			{
				fWorldPosX = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryX * m_pEmiterParams.m_Curve[ 0 ].GetValueAtX( fEmiterProcent );
			}
			else
			{
				fWorldPosX = m_fConstPosX;
			}

			if ( m_fConstPosY == F32_UNDEFINED )
			{
				fWorldPosY = - ( CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryY * m_pEmiterParams.m_Curve[ 1 ].GetValueAtX( fEmiterProcent ) );
			}
			else
			{
				fWorldPosY = - m_fConstPosY;
			}

			if ( m_fConstPosZ == F32_UNDEFINED )
			{
				fWorldPosZ = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryZ * m_pEmiterParams.m_Curve[ 2 ].GetValueAtX( fEmiterProcent );
			}
			else
			{
				fWorldPosZ = m_fConstPosZ;
			}

			if ( m_fConstRotX == F32_UNDEFINED )
			{
				// Curve value times rotation factor times 360, truncated and wrapped by Java's
				// remainder into -359 to 359; e.g. 0.5 and 1.25 give 225, and 1 and 2 give 720,
				// wrapped to 0.
				fWorldRotX = (int)( (int) ( m_pEmiterParams.m_Curve[ 3 ].GetValueAtX( fEmiterProcent ) * m_pEmiterParams.m_fRotationX * 360 ) % 360 );
			}
			else
			{
				fWorldRotX = (int) m_fConstRotX % 360;
			}

			if ( m_fConstRotY == F32_UNDEFINED )
			{
				fWorldRotY = (int)( (int) ( m_pEmiterParams.m_Curve[ 4 ].GetValueAtX( fEmiterProcent ) * m_pEmiterParams.m_fRotationY * 360 ) % 360 );
			}
			else
			{
				fWorldRotY = (int) m_fConstRotY % 360;
			}

			if ( m_fConstRotZ == F32_UNDEFINED )
			{
				fWorldRotZ = (int)( (int) ( m_pEmiterParams.m_Curve[ 5 ].GetValueAtX( fEmiterProcent ) * m_pEmiterParams.m_fRotationZ * 360 ) % 360 );
			}
			else
			{
				fWorldRotZ = (int) m_fConstRotZ % 360;
			}

			// These are shared scratch matrices; the local matrices must be finished before
			// EmitParticles runs, because particle setup overwrites g_Matrix1 and g_Matrix2.
			MatrixF44 matrix1 = MatrixF44.g_Matrix1;
			MatrixF44 matrix2 = MatrixF44.g_Matrix2;
			MatrixF44 matrix3 = MatrixF44.g_Matrix3;


	        // The whole-number angles go to CGSinCosUtility for the sine and cosine.
	        MatrixF44.MatrixF44_RotX( matrix1, CGSinCosUtility.GetFSinX( (int) fWorldRotX ), CGSinCosUtility.GetFCosX( (int) fWorldRotX ), fWorldRotX );  
	        MatrixF44.MatrixF44_RotY( matrix2, CGSinCosUtility.GetFSinX( (int) fWorldRotY ), CGSinCosUtility.GetFCosX( (int) fWorldRotY ), fWorldRotY );  
	        MatrixF44.MatrixF44_RotZ( matrix3, CGSinCosUtility.GetFSinX( (int) fWorldRotZ ), CGSinCosUtility.GetFCosX( (int) fWorldRotZ ), fWorldRotZ );  

	        // Builds (Z times X) times Y into matrix1, then writes the translation into elements
	        // 12 to 14.
	        MatrixF44.MatrixF44_MultiplyQ( matrix3, matrix1, MatrixF44.g_Matrix4 );
	        MatrixF44.MatrixF44_MultiplyQ( MatrixF44.g_Matrix4, matrix2, matrix1 );

	        matrix1.a[ 12 ] = fWorldPosX;
	        matrix1.a[ 13 ] = fWorldPosY;
	        matrix1.a[ 14 ] = fWorldPosZ;

	        MatrixF44.MatrixF44_MultiplyQ( matrix1, m_WorldMatrix, m_CurrentLocalMatrix );

			// matrix3 still holds only the Z rotation here, because the products above wrote into
			// g_Matrix4 and matrix1.
			MatrixF44.MatrixF44_MultiplyQ( matrix3, m_WorldMatrix, m_CurrentLocalMatrixForBillboards );

			// No emission once progress reaches 1, so a life never emits past its end.
			if ( ( m_nFlags == eFlag_Enabled ) && ( fEmiterProcent < 1.0f ) )
			{
				int nEmitedParticles;

				// The opening particle gets the life's start time and progress 0, and the
				// accumulator restarts so no backlog carries into the rate-based frames.
				if ( m_bFirstEmit == 0 )
				{
					m_nCurrentTime = m_nInitTime;
					EmitParticles( 1, 0.0f );

					m_nCurrentTime = nTime;
					m_bFirstEmit = 1;
					m_fCurrentParticlesValue = 0.0f;
				}
				else
				{
					// Rate times frame length times the blend of curves 8 and 19; e.g. 0.05 per ms
					// over 33 ms with a blend of 1 adds 1.65, so 1 particle is emitted and 0.65 is
					// kept, and the next such frame reaches 2.3 and emits 2.
					float fNrOfParticlesToEmit  = m_fParticlesPerMiliseconds * ( nTime - m_nLastTime ) * 
						( m_pEmiterParams.m_Curve[ 8 ].GetValueAtX( fEmiterProcent ) * m_fRandomParticlesToEmit +
						m_pEmiterParams.m_Curve[ 19 ].GetValueAtX( fEmiterProcent ) * ( 1.0f - m_fRandomParticlesToEmit ) );
					m_fCurrentParticlesValue += fNrOfParticlesToEmit;

					if( m_fCurrentParticlesValue >= 1.0f )
					{
						nEmitedParticles = (int) m_fCurrentParticlesValue;
						m_fCurrentParticlesValue -= nEmitedParticles;
						EmitParticles( nEmitedParticles, fEmiterProcent );
					}
				}
			}
		}

		// Lifecycle step: ends the life when m_nTime reaches m_nFullTime, then counts down any
		// disabled wait.
		if ( bUpdateDevice > 0 )
		{
			m_nTime = nTime - m_nInitTime;

			int nTimeOverStartTime = 0;

			if ( m_nFlags == eFlag_Enabled )
			{
				if ( m_nTime >= m_nFullTime )
				{
					// Overshoot past the end of life, e.g. 2030 ms into a 2000 ms life gives 30.
					nTimeOverStartTime = m_nTime - m_nFullTime;
					m_nTime = m_nFullTime;

					// A simple emitter stops emitting and waits for its particles to die.
					if ( (m_bType & eType_Simple ) > 0 )
					{
						m_nFlags = eFlag_WaitForDestroying;
					}
					else
					{
						// A looped emitter with a non-negative delay waits that many milliseconds
						// before its next life.
						if ( m_fDelayBetweenLifes >= 0.0f )
						{
							m_nFlags = eFlag_Disabled;

							m_nDisableTime = 0;
							m_nFullDisableTime = (int) ( m_fDelayBetweenLifes * 1000.0f );

							// The overshoot carries into the next life only when there is no wait;
							// after a real wait the new life starts at the current frame.
							if ( m_nFullDisableTime > 0 )
							{
								nTimeOverStartTime = 0;
							}
						}
						else
						{
							m_nTime = 0;
						}
					}
				}
			}

			// Also runs in the same frame the life ended, so with a zero wait the emitter restarts
			// immediately.
			if ( m_nFlags == eFlag_Disabled )
			{
				m_nDisableTime += nTime - m_nLastTime;

				if ( m_nDisableTime >= m_nFullDisableTime )
				{
					m_nFlags = eFlag_Enabled;
					m_nTime = 0;
					// Backdates the life by the overshoot, e.g. 30 ms of overshoot makes the new
					// life already 30 ms old.
					m_nInitTime = nTime - nTimeOverStartTime;
					m_fCurrentParticlesValue = 0.0f;

					m_bFirstEmit = 0;

					// A new life rolls new blend weights, so trajectory and rate vary between
					// lives.
					m_fRandomTrajectoryX = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomTrajectoryY = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomTrajectoryZ = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomRotationX = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomRotationY = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomRotationZ = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomPlaneScaleX = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomPlaneScaleZ = (float) ( RandSync.nextInt() % 1001 ) / 1000;
					m_fRandomParticlesToEmit = (float) ( RandSync.nextInt() % 1001 ) / 1000;

					// Emits the opening particle of the new life at its start time and marks it
					// done so the next frame uses the rate.
					m_nCurrentTime = m_nInitTime;
					EmitParticles( 1, 0.0f );

					m_fCurrentParticlesValue = 0.0f;
					m_bFirstEmit = 1;
				}
			}
		}

		// Particle updates run between PrepareGraphicDevice and RestoreGraphicDevice with this
		// emitter's texture and additive setting.
		if ( m_bDisplay > 0 )
		{
			PrepareGraphicDevice();

			if ( m_pParticleParams.IsBillboard() > 0 )
			{
				// Both branches do the same compaction and differ only in the billboard setting
				// and the particle update called.
				CGDynamicObj.GetParticlePlanarObject().SetBillboard( 1 );

				int i = 0;
				int n = m_nNumParticles;
				while ( i < n )
				{
					// A particle whose update returns 0 is swapped with the last live one and the
					// live count shrinks; i is not advanced, so the swapped-in particle is updated
					// in the same pass, and particle order is not kept.
					if ( m_pParticlesList[ i ].UpdateBillboard( nTime ) == 0 )
					{
						CGParticle particle = m_pParticlesList[ n - 1 ];
						m_pParticlesList[ n - 1 ] = m_pParticlesList[ i ];
						m_pParticlesList[ i ] = particle;
						n--;
					}
					else
					{
						i++;
					}
				}

				m_nNumParticles = n;
			}
			else
			{
				CGDynamicObj.GetParticlePlanarObject().SetBillboard( 0 );

				int i = 0;
				int n = m_nNumParticles;
				while ( i < n )
				{
					if ( m_pParticlesList[ i ].Update( nTime ) == 0 )
					{
						CGParticle particle = m_pParticlesList[ n - 1 ];
						m_pParticlesList[ n - 1 ] = m_pParticlesList[ i ];
						m_pParticlesList[ i ] = particle;
						n--;
					}
					else
					{
						i++;
					}
				}

				m_nNumParticles = n;
			}

			RestoreGraphicDevice();
		}

		// Completes StopWait or a finished simple life once every particle is gone.
		if ( ( m_nFlags == eFlag_WaitForDestroying ) && ( m_nNumParticles <= 0 ) )
		{
			m_nFlags = eFlag_Destroyed;
		}

		m_nLastTime = nTime;
	}

	public void SetName( String szPrefix, String szSuffix )
	{
		m_szName = szPrefix + szSuffix;
	}

	public String GetName()
	{
		return m_szName;
	}

	/**
	 * Starts up to nParticles new particles in the free slots and returns how many could not fit;
	 * e.g. with 78 live, a cap of 80 and a request of 5, it starts 2 and returns 3.
	 */
	public int EmitParticles( int nParticles, float fEmiterProcent )
	{
		float fScaleX = .0f;

		float fScaleZ = .0f;

		// For a plane surface the plane size is computed once per call from curves 6 and 17 for X
		// and 7 and 18 for Z, blended by the per-life weights.
		if ( m_pEmiterParams.m_bSurfaceType == 2 )
		{
			float fScale = m_pEmiterParams.m_Curve[ 6 ].GetValueAtX( fEmiterProcent ) * m_fRandomPlaneScaleX
				+ m_pEmiterParams.m_Curve[ 17 ].GetValueAtX( fEmiterProcent ) * ( 1.0f - m_fRandomPlaneScaleX );

			fScaleX = CGDynamicObj.GetGlobalScale() * fScale * m_pEmiterParams.m_fScaleX * m_pEmiterParams.m_fSurfacePlaneX;

			fScale = m_pEmiterParams.m_Curve[ 7 ].GetValueAtX( fEmiterProcent ) * m_fRandomPlaneScaleZ
				+ m_pEmiterParams.m_Curve[ 18 ].GetValueAtX( fEmiterProcent ) * ( 1.0f - m_fRandomPlaneScaleZ );

			fScaleZ = CGDynamicObj.GetGlobalScale() * fScale * m_pEmiterParams.m_fScaleZ * m_pEmiterParams.m_fSurfacePlaneZ;
		}

		int nParticlesToEmit = nParticles;

		while ( nParticlesToEmit > 0 )
		{
			if ( m_nNumParticles < m_nMaxParticles )
			{
				// New particles take the first free slot, which keeps the live block contiguous.
				InitializeNewParticle( m_nNumParticles, fEmiterProcent, fScaleX, fScaleZ );
				m_nNumParticles++;
				nParticlesToEmit--;
			}
			else
			{
				break;
			}
		}

		return nParticlesToEmit;
	}

	public void SetWorldMatrix( MatrixF44 pWorldMatrix )
	{
		MatrixF44.MatrixF44_Copy( pWorldMatrix, m_WorldMatrix );
	}

	/**
	 * Reads, in order, the name, type byte, delay between lives, start delay, particle cap and the
	 * two parameter names.
	 */
	public void Load( DataInputStream stream ) throws IOException
	{
		m_szName = CGDIS.readString( stream );
		m_bType = CGDIS.readByte( stream );
		m_fDelayBetweenLifes = CGDIS.readFloat( stream );
		m_fDelayToStart = CGDIS.readFloat( stream );
		m_nMaxParticles = CGDIS.readInt( stream );

		m_szEmiterParamsName = CGDIS.readString( stream );
		m_szParticleParamsName = CGDIS.readString( stream );
	}

	public void SetTexture( CGTexture pTexture )
	{
		m_pTexture = pTexture;
	}

	/**
	 * Looks the texture up by name through the shared planar particle object.
	 */
	public void SetTexture( String szName )
	{
		m_pTexture = CGDynamicObj.GetParticlePlanarObject().LoadTexture( szName );
	}

	public void SetEmiterParams( CGEmiterParams pEmiterParams )
	{
		m_pEmiterParams = pEmiterParams;
	}

	public void SetParticleParams( CGParticleParams pParticleParams )
	{
		m_pParticleParams = pParticleParams;
	}

	public CGEmiterParams GetEmiterParams()
	{
		return m_pEmiterParams;
	}

	public CGParticleParams GetParticleParams()
	{
		return m_pParticleParams;
	}

	public int GetFlag()
	{
		return m_nFlags;
	}

	/**
	 * Simple and Looped are kept exclusive; the RandomStart bit is left unchanged.
	 */
	public void SetTypeSimple()
	{
		m_bType |= eType_Simple;
		m_bType &= ~eType_Looped;
	}

	public int IsTypeSimple()
	{
		return m_bType & eType_Simple;
	}

	public void SetTypeLooped()
	{
		m_bType |= eType_Looped;
		m_bType &= ~eType_Simple;
	}

	public int IsTypeLooped()
	{
		return m_bType & eType_Looped;
	}

	/**
	 * Any positive value sets the RandomStart bit and anything else clears it.
	 */
	public void SetTypeRandomStart( byte bRandomStart )
	{
		if ( bRandomStart > 0 )
		{
			m_bType |= eType_RandomStart;
		}
		else
		{
			m_bType &= ~eType_RandomStart;
		}
	}

	public int IsTypeRandomStart()
	{
		return m_bType & eType_RandomStart;
	}

	/**
	 * Copies settings and shares, not clones, the parameter objects and texture, then caches
	 * constant curves; the source's emitter params must be non-null.
	 */
	public void CopyFrom( CGEmiter pEmiter )
	{
		m_bType = pEmiter.m_bType;
		m_fDelayBetweenLifes = pEmiter.m_fDelayBetweenLifes;
		m_fDelayToStart = pEmiter.m_fDelayToStart;
		m_nMaxParticles = pEmiter.m_nMaxParticles;

		m_pEmiterParams = pEmiter.m_pEmiterParams;
		m_pParticleParams = pEmiter.m_pParticleParams;

		m_szEmiterParamsName = pEmiter.m_szEmiterParamsName;
		m_szParticleParamsName = pEmiter.m_szParticleParamsName;

		m_pTexture = pEmiter.m_pTexture;

		CheckConst();
	}

	public void SetDisplay( byte bDisplay )
	{
		m_bDisplay = bDisplay;
	}

	public byte IsDisplayed()
	{
		return m_bDisplay;
	}

	void SetDisplayEmiter( byte bDisplayEmiter )
	{
		m_bDisplayEmiter = bDisplayEmiter;
	}

	public byte IsDisplayedEmiter()
	{
		return m_bDisplayEmiter;
	}

	/**
	 * Runs Bezier on whichever parameter objects are set, then refreshes the constant cache;
	 * CheckConst needs the emitter params even if they were null here.
	 */
	public void Bezier()
	{
		if ( m_pEmiterParams != null )
		{
			m_pEmiterParams.Bezier();
		}

		if ( m_pParticleParams != null )
		{
			m_pParticleParams.Bezier();
		}

		CheckConst();
	}

	/**
	 * For each placement curve that reports itself constant, stores its value at 0, scaled as
	 * Update would scale it, so Update can skip evaluating it; otherwise stores F32_UNDEFINED.
	 */
	public void CheckConst()
	{
		m_fConstPosX = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 0 ].IsConstCurve() > 0 )
		{
			m_fConstPosX = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryX * m_pEmiterParams.m_Curve[ 0 ].GetValueAtX( 0.0f );
		}

		m_fConstPosY = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 1 ].IsConstCurve() > 0 )
		{
			m_fConstPosY = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryY * m_pEmiterParams.m_Curve[ 1 ].GetValueAtX( 0.0f );
		}

		m_fConstPosZ = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 2 ].IsConstCurve() > 0 )
		{
			m_fConstPosZ = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryZ * m_pEmiterParams.m_Curve[ 2 ].GetValueAtX( 0.0f );
		}

		m_fConstRotX = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 3 ].IsConstCurve() > 0 )
		{
			// Rotations are truncated to whole numbers here but not wrapped; Update applies the
			// remainder by 360.
			m_fConstRotX = (int) ( ( (int) ( m_pEmiterParams.m_Curve[ 3 ].GetValueAtX( 0.0f ) * m_pEmiterParams.m_fRotationX * 360 ) ) );
		}

		m_fConstRotY = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 4 ].IsConstCurve() > 0 )
		{
			m_fConstRotY = (int) ( ( (int) ( m_pEmiterParams.m_Curve[ 4 ].GetValueAtX( 0.0f ) * m_pEmiterParams.m_fRotationY * 360 ) ) );
		}

		m_fConstRotZ = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 5 ].IsConstCurve() > 0 )
		{
			m_fConstRotZ = (int) ( ( (int) ( m_pEmiterParams.m_Curve[ 5 ].GetValueAtX( 0.0f ) * m_pEmiterParams.m_fRotationZ * 360 ) ) );
		}

		// The same caching for curves 11 to 16.
		m_fConstPosX2 = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 11 ].IsConstCurve() > 0 )
		{
			m_fConstPosX2 = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryX * m_pEmiterParams.m_Curve[ 11 ].GetValueAtX( 0.0f );
		}

		m_fConstPosY2 = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 12 ].IsConstCurve() > 0 )
		{
			m_fConstPosY2 = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryY * m_pEmiterParams.m_Curve[ 12 ].GetValueAtX( 0.0f );
		}

		m_fConstPosZ2 = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 13 ].IsConstCurve() > 0 )
		{
			m_fConstPosZ2 = CGDynamicObj.GetGlobalScale() * m_pEmiterParams.m_fTrajectoryZ * m_pEmiterParams.m_Curve[ 13 ].GetValueAtX( 0.0f );
		}

		m_fConstRotX2 = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 14 ].IsConstCurve() > 0 )
		{
			m_fConstRotX2 = (int) ( ( (int) ( m_pEmiterParams.m_Curve[ 14 ].GetValueAtX( 0.0f ) * m_pEmiterParams.m_fRotationX * 360 ) ) );
		}

		m_fConstRotY2 = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 15 ].IsConstCurve() > 0 )
		{
			m_fConstRotY2 = (int) ( ( (int) ( m_pEmiterParams.m_Curve[ 15 ].GetValueAtX( 0.0f ) * m_pEmiterParams.m_fRotationY * 360 ) ) );
		}

		m_fConstRotZ2 = F32_UNDEFINED;

		if ( m_pEmiterParams.m_Curve[ 16 ].IsConstCurve() > 0 )
		{
			m_fConstRotZ2 = (int) ( ( (int) ( m_pEmiterParams.m_Curve[ 16 ].GetValueAtX( 0.0f ) * m_pEmiterParams.m_fRotationZ * 360 ) ) );
		}
	}

	/**
	 * Fills the particle at the given slot with a start matrix, speed and scale drawn from the
	 * curves, then starts it at m_nCurrentTime.
	 */
	protected void InitializeNewParticle( int nParticlePosition, float fEmiterProcent, float fScaleX, float fScaleZ )
	{
		float fSpeed;

		float fSpeed1 = m_pEmiterParams.m_Curve[ 9 ].GetValueAtX( fEmiterProcent );
		float fSpeed2 = m_pEmiterParams.m_Curve[ 20 ].GetValueAtX( fEmiterProcent );

		// Only the first speed curve is clamped at 0; the second is used as evaluated.
		if ( fSpeed1 < 0.0f)
		{
			fSpeed1 = 0.0f;
		}

		// Each particle draws its own weight between curves 9 and 20, so speeds vary within one
		// emission.
		float fRandomValue = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		fSpeed = ( ( fSpeed1 * fRandomValue ) + ( fSpeed2 * ( 1.0f - fRandomValue ) ) ) * m_pEmiterParams.m_fEmitedParticlesSpeed;

		float fScale;
		float fScale1;
		float fScale2;

		fScale1 = m_pEmiterParams.m_Curve[ 10 ].GetValueAtX( fEmiterProcent );
		fScale2 = m_pEmiterParams.m_Curve[ 21 ].GetValueAtX( fEmiterProcent );

		if ( fScale1 < 0.0f )
		{
			fScale1 = 0.0f;
		}

		// Scale uses curves 10 and 21 the same way, with a fresh draw.
		fRandomValue = (float) ( RandSync.nextInt() % 1001 ) / 1000;
		fScale = ( ( fScale1 * fRandomValue ) + ( fScale2 * ( 1.0f - fRandomValue ) ) ) * m_pEmiterParams.m_fEmitedParticlesScale;
	
		// Surface type 1 starts particles at the emitter's placement when coordinates type is 1,
		// else at identity; no start matrix is set for surface types other than 1 to 3.
		if ( m_pEmiterParams.m_bSurfaceType == 1 )
		{
			if ( m_pParticleParams.m_bCoordinatesType == 1 )
			{
				m_pParticlesList[ nParticlePosition ].SetInitMatrix( m_CurrentLocalMatrix );
				m_pParticlesList[ nParticlePosition ].SetInitMatrixForBillboards( m_CurrentLocalMatrixForBillboards );
			}
			else
			{
				MatrixF44 CurrentMatrix = MatrixF44.g_Matrix1;
				MatrixF44.MatrixF44_Identity( CurrentMatrix );
				m_pParticlesList[ nParticlePosition ].SetInitMatrix( CurrentMatrix );
				m_pParticlesList[ nParticlePosition ].SetInitMatrixForBillboards( CurrentMatrix );
			}
		}
		else if ( m_pEmiterParams.m_bSurfaceType == 2 )
		{
			// Remainder by 1000 minus 500, times the plane size over 1000; e.g. a remainder of 750
			// with size 4 gives 1.0, and non-negative draws keep the offset within half the size.
			float fTrajectoryX = ( ( RandSync.nextInt() % 1000 ) - 500 ) * fScaleX / 1000;
			float fTrajectoryZ = ( ( RandSync.nextInt() % 1000 ) - 500 ) * fScaleZ / 1000;

			MatrixF44 CurrentMatrix = MatrixF44.g_Matrix1;
			MatrixF44.MatrixF44_Identity( CurrentMatrix );
			CurrentMatrix.a[ 12 ] = fTrajectoryX;
			CurrentMatrix.a[ 13 ] = 0.0f;
			CurrentMatrix.a[ 14 ] = fTrajectoryZ;

			if ( m_pParticleParams.m_bCoordinatesType == 1 )
			{
				// Coordinates type 1 places the offset in the emitter's placement; otherwise the
				// offset stays as is and the billboard matrix is identity.
				MatrixF44.MatrixF44_Multiply( CurrentMatrix, m_CurrentLocalMatrix, CurrentMatrix );
				m_pParticlesList[ nParticlePosition ].SetInitMatrixForBillboards( m_CurrentLocalMatrixForBillboards );
			}
			else
			{
				MatrixF44 CurrentMatrix2 = MatrixF44.g_Matrix2;
				MatrixF44.MatrixF44_Identity( CurrentMatrix2 );
				m_pParticlesList[ nParticlePosition ].SetInitMatrixForBillboards( CurrentMatrix2 );
			}

			m_pParticlesList[ nParticlePosition ].SetInitMatrix( CurrentMatrix );
		}
		else if ( m_pEmiterParams.m_bSurfaceType == 3 )
		{
			// Sphere radius, with curve 6 scaling it over the life.
			float fSphereScale = CGDynamicObj.GetGlobalScale() * 0.5f * m_pEmiterParams.m_fScaleX * m_pEmiterParams.m_fSurfaceSphereR * m_pEmiterParams.m_Curve[ 6 ].GetValueAtX( fEmiterProcent );

			// A positive range gives a random angle in min to max - 1, e.g. min 10 and max 80 with
			// a remainder of 53 give 63; otherwise the angle is range plus min.
			int nStartAngleXY = (int) ( m_pEmiterParams.m_fSurfaceSphereMaxAngleGenerateXY - m_pEmiterParams.m_fSurfaceSphereMinAngleGenerateXY );
			float fFloatAngleXY = nStartAngleXY;

			if ( nStartAngleXY > 0 )
			{
				fFloatAngleXY = RandSync.nextInt() % nStartAngleXY;
			}

			fFloatAngleXY += (int) ( m_pEmiterParams.m_fSurfaceSphereMinAngleGenerateXY );

			int nStartAngleXZ = (int) ( m_pEmiterParams.m_fSurfaceSphereMaxAngleGenerateXZ - m_pEmiterParams.m_fSurfaceSphereMinAngleGenerateXZ );
			float fFloatAngleXZ = nStartAngleXZ;

			if ( nStartAngleXZ > 0 )
			{
				fFloatAngleXZ = RandSync.nextInt() % nStartAngleXZ;
			}

			fFloatAngleXZ += (int) ( m_pEmiterParams.m_fSurfaceSphereMinAngleGenerateXZ );

			// Point on the sphere: Y from the sine of the XY angle, and the horizontal radius
			// split into Z and X by the XZ angle.
			float fTrajectoryY = fSphereScale * CGSinCosUtility.GetFSinX( (int) fFloatAngleXY );
			float fTempScale = fSphereScale * CGSinCosUtility.GetFCosX( (int) fFloatAngleXY );

			float fTrajectoryZ = fTempScale * CGSinCosUtility.GetFSinX( (int) fFloatAngleXZ );
			float fTrajectoryX = fTempScale * CGSinCosUtility.GetFCosX( (int) fFloatAngleXZ );

			VectorF3 vUp = VectorF3.g_Vector1;
			vUp.x = fTrajectoryX;
			vUp.y = fTrajectoryY;
			vUp.z = fTrajectoryZ;
			VectorF3.VectorF3_Normalize( vUp, vUp );

			// Builds a frame whose Y points outward from the centre, whose X is the horizontal
			// tangent (-z, 0, x), and whose Z is their cross product.
			VectorF3 vAxisX = VectorF3.g_Vector2;

			vAxisX.x = -fTrajectoryZ;
			vAxisX.y = 0.0f;
			vAxisX.z = fTrajectoryX;

			VectorF3.VectorF3_Normalize( vAxisX, vAxisX );

			VectorF3 vAxisZ = VectorF3.g_Vector3;
			VectorF3.VectorF3_CrossProduct( vAxisX, vUp, vAxisZ );

            // Axes go into elements 0 to 2, 4 to 6 and 8 to 10 and the surface point into 12 to
            // 14, so the particle starts on the sphere facing outward.
            MatrixF44 CurrentMatrix = MatrixF44.g_Matrix1;
            MatrixF44.MatrixF44_Identity( CurrentMatrix );
            CurrentMatrix.a[ 0 ] = vAxisX.x;
            CurrentMatrix.a[ 1 ] = vAxisX.y;
            CurrentMatrix.a[ 2 ] = vAxisX.z;
            CurrentMatrix.a[ 3 ] = 0.0f;
            CurrentMatrix.a[ 4 ] = vUp.x;
            CurrentMatrix.a[ 5 ] = vUp.y;
            CurrentMatrix.a[ 6 ] = vUp.z;
            CurrentMatrix.a[ 7 ] = 0.0f;
            CurrentMatrix.a[ 8 ] = vAxisZ.x;
            CurrentMatrix.a[ 9 ] = vAxisZ.y;
            CurrentMatrix.a[ 10 ] = vAxisZ.z;
            CurrentMatrix.a[ 11 ] = 0.0f;
            CurrentMatrix.a[ 12 ] = fTrajectoryX;
            CurrentMatrix.a[ 13 ] = fTrajectoryY;
            CurrentMatrix.a[ 14 ] = fTrajectoryZ;
            CurrentMatrix.a[ 15 ] = 1.0f;

			if ( m_pParticleParams.m_bCoordinatesType == 1 )
			{
				MatrixF44.MatrixF44_Multiply( CurrentMatrix, m_CurrentLocalMatrix, CurrentMatrix );
				m_pParticlesList[ nParticlePosition ].SetInitMatrixForBillboards( m_CurrentLocalMatrixForBillboards );
			}
			else
			{
				MatrixF44 CurrentMatrix2 = MatrixF44.g_Matrix2;
				MatrixF44.MatrixF44_Identity( CurrentMatrix2 );
				m_pParticlesList[ nParticlePosition ].SetInitMatrixForBillboards( CurrentMatrix2 );
			}

			m_pParticlesList[ nParticlePosition ].SetInitMatrix( CurrentMatrix );
		}

		// The particle keeps a reference to this emitter, and its start time is m_nCurrentTime,
		// which Update sets to the frame or life start.
		m_pParticlesList[ nParticlePosition ].SetEmiter( this );
		m_pParticlesList[ nParticlePosition ].SetInitSpeed( fSpeed );
		m_pParticlesList[ nParticlePosition ].SetInitScale( fScale );
		m_pParticlesList[ nParticlePosition ].Start( m_nCurrentTime );
	}

	protected void PrepareGraphicDevice()
	{
		CGDynamicObj.GetParticlePlanarObject().PrepareToDisplay( m_pTexture, GetParticleParams().IsAdditive() );
	}

	protected void RestoreGraphicDevice()
	{
		CGDynamicObj.GetParticlePlanarObject().RestoreAfterDisplay();
	}

	/**
	 * Resolves the texture named in the particle params; those params must be set.
	 */
	public void PrepareTexture()
	{
		SetTexture( m_pParticleParams.m_szTextureName );
	}

	/**
	 * Clamps to eMaxParticles, and to the pool size once the pool exists. Initialize applies its
	 * own smaller cap.
	 */
	public void SetMaxParticles( int nMaxParticles )
	{
		m_nMaxParticles = nMaxParticles;

		if ( m_nMaxParticles > eMaxParticles )
		{
			m_nMaxParticles = eMaxParticles;
		}

		if ( ( m_pParticlesList != null ) && ( m_nMaxParticles > m_pParticlesList.length ) )
		{
			m_nMaxParticles = m_pParticlesList.length;
		}
	}

	public int GetMaxParticles()
	{
		return m_nMaxParticles;
	}

	/**
	 * Marks the start of the current life; progress and m_nTime are measured from it.
	 */
	public void SetInitTime( int nTime )
	{
		m_nInitTime = nTime;
	}

};
