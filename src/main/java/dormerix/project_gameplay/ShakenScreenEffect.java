/*
 * Shakes the screen for one second by moving CGEngineRenderer's screen offsets around stored
 * defaults, with an amplitude that decays quadratically. StartShake arms the timer, and Update,
 * called each frame, applies the shake and counts it down.
 */
package dormerix.project_gameplay;

public class ShakenScreenEffect
{
	protected static float m_fDefaultScreenOffsetX;
	protected static float m_fDefaultScreenOffsetY;
	protected static float m_fDefaultScreenScale;
	
	public static float m_fPosX;  
	public static float m_fPosY;
	
	protected static int m_nTime; 
	
	public static void Init(float m_fDefaultScreenOffsetX, float m_fDefaultScreenOffsetY, float m_fDefaultScreenScale)
	{
		ShakenScreenEffect.m_fDefaultScreenOffsetX = m_fDefaultScreenOffsetX;
		ShakenScreenEffect.m_fDefaultScreenOffsetY = m_fDefaultScreenOffsetY;
		ShakenScreenEffect.m_fDefaultScreenScale = m_fDefaultScreenScale;
		
		m_nTime = 0;
	}	
	
	public static void Update(int elapsedTime)
	{
		// When idle, the defaults are written every frame, so the frame after a shake ends puts
		// the screen back.
		if(m_nTime <= 0)
		{
			CGEngineRenderer.m_fScreenOffsetX = m_fDefaultScreenOffsetX;
			CGEngineRenderer.m_fScreenOffsetY = m_fDefaultScreenOffsetY;
		}
		else
		{
			// calculate new screen position
			float timeFactor = m_nTime / 1000.0f;
			// Example with scale 1 and 500 ms left: the factor is 0.25, and 500 % 100 is 0, so X
			// moves by +2.5.
			float scaleFactor = m_fDefaultScreenScale * timeFactor * timeFactor;
			float posXAdditionalValue = (m_nTime % 100) > 50 ? -10.0f : 10.0f;
			float posYAdditionalValue = (m_nTime % 150) > 75 ? -5.0f : 5.0f;		
			CGEngineRenderer.m_fScreenOffsetX = m_fDefaultScreenOffsetX + scaleFactor * posXAdditionalValue;
			CGEngineRenderer.m_fScreenOffsetY = m_fDefaultScreenOffsetY + scaleFactor * posYAdditionalValue;

			m_nTime -= elapsedTime;
			if (m_nTime < 0) m_nTime = 0;
		}
	}
		
	public static void StartShake()
	{
		m_nTime = 1000;  
	}
}
