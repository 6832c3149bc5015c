/*
 * Moves one piece of a sliced fruit along a thrown arc. Start sets the launch point, the size from
 * Fruit's tables, the angle, the horizontal speed and the upward launch velocity, and it resets
 * the elapsed time. Each Update recomputes height from the elapsed time under constant gravity,
 * moves x linearly, spins the piece, and sets m_bDestroyed2 once the falling piece passes y 580.
 * Rendering is passed to CGEngineRenderer.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

public class DeadFruit 
{
	public int		m_nType		 = 0;
	public int		m_nSubType   = 0;
	public boolean	m_bDestroyed = false;
	public boolean  m_bDestroyed2   = false;
	public float	m_fX, m_fY, m_fW, m_fH, m_fAngle;
	
	public float m_fJumpY;
	public float m_fJumpX;
	public int m_nJumpTime=-1;
	public boolean m_bFlyUp=false;

	public float m_fStartJumpVelocity=0.0f;
	public float m_fDXPerSec=0;

	/**
	 * Scaling by 0.6 gives a gravity of 1260 and a velocity range of 1020 to 1440.
	 */
	public static float eJumpPhisycScale		= 0.6f;
	public static float eJumpMinVelocity		= 1700	 *eJumpPhisycScale;
	public static float eJumpMaxVelocity		= 2400	 *eJumpPhisycScale;
	public static float eJumpDefaultG			= 2100.0f*eJumpPhisycScale;

	public void Start(int nType, int nSubType, float jumpX, float jumpY, float Angle, float dxpersec, float startJumVelocity)
	{
		// Elapsed time restarts at 0, so a pooled object that is reused follows a fresh arc.
		m_nJumpTime = 0;
		m_fJumpX = jumpX;
		m_fJumpY = jumpY;
		m_fStartJumpVelocity= startJumVelocity;
		
		m_bFlyUp = true;
		m_bDestroyed  = false;
		m_bDestroyed2 = false;
		
		m_nType		= nType;
		m_nSubType	= nSubType;

		m_fW		= Fruit.m_fSizeX[ nType ];
		m_fH		= Fruit.m_fSizeY[ nType ];
		
		
		m_fY		= m_fJumpY;
		m_fX		= m_fJumpX;
		m_fAngle	= Angle;
		
		// The result is discarded; the call only advances the shared random sequence.
		RandSync.nextInt(320);
		m_fDXPerSec=dxpersec;
	}

/////////////////////////////////////////////////////////////////////////////
		
	public void Update( int dt )
	{	
		m_nJumpTime +=dt;
		
		float t=(m_nJumpTime)/1000.0f;
		float t2= t*t;
		// Height above the launch point is v·t − g·t²/2. With v 1200 at t 0.5, this is 600 − 157.5
		// = 442.5, and screen y then becomes m_fJumpY − 442.5 because y grows downward.
		float y = (((m_fStartJumpVelocity * t - (eJumpDefaultG * t2 / 2.0f))));
		float testy = m_fJumpY-y;
		float oldy=m_fY;
		
		// dt is in milliseconds and is not divided by 1000 here, so m_fDXPerSec acts as a distance
		// per millisecond.
		m_fX+=(float)dt*m_fDXPerSec;
		// A larger y than on the previous frame means the piece has passed its peak and is
		// falling.
		if(testy>oldy)
			m_bFlyUp = false;
		
		
		m_fY = testy;
		
		// Type 7, and any piece moving right, spins in the positive direction at 12 angle units
		// per second; the rest spin the other way.
		if((m_fDXPerSec>0)||(m_nType==7))
			m_fAngle+=((float)dt*12.0f)/1000.0f;
		else m_fAngle-=((float)dt*12.0f)/1000.0f;
		
		// Removal needs both conditions, so a piece launched from below 580 is not removed while
		// it is still rising.
		if((m_bFlyUp==false)&&(testy>580))
			m_bDestroyed2=true;
	}

/////////////////////////////////////////////////////////////////////////////

	public void Render() 
	{
		CGEngineRenderer.RenderDeadFruit( this );
	}

/////////////////////////////////////////////////////////////////////////////

	public void RenderShadow() 
	{
		CGEngineRenderer.RenderDeadFruitShadow( this );
	}
}
