/*
 * A timed splat mark with a position, type and random angle. Start resets it for reuse, Update
 * marks it destroyed after 3000 ms, and drawing goes to CGEngineRenderer in two passes.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

public class Splatter
{
	public static CGTexture m_Textures[];
	public static CGTexture m_AnimTextures[];
	public int m_nType = 0;
	public int m_nTime;
	public boolean m_bDestroyed = false;
	public float m_fH,m_fW;
	public float m_fAngle,m_fX,m_fY;
	
	public static void Init()
	{
		int g = CGEngine.m_nCurrentGalaxy + 1;
		
		int i = 0;
		// Slots 0-6 hold the current galaxy's splatters and slot 7 a shared image, which matches
		// Start's special case for type 7.
		m_Textures = new CGTexture[8];
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_01.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_02.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_03.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_04.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_05.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_06.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/" + g + "/splatter_07.png");
		m_Textures[i++] = TextureManager.AddTexture("/gameplay/splatters/bryzg2.png");
	}
	
	public void Update(int elapsedTime)
	{
		m_nTime += elapsedTime;
		if(m_nTime >= 3000) 
		{	
			m_bDestroyed = true;
		}
	}
	
	public void Start(float x, float y, int type)
	{
		m_bDestroyed = false;
		m_nTime = 0;
		m_nType = type;
        m_fX = x;
        m_fY = y;
		m_fW = 140.0f; m_fH = 140.0f;
		// Type 7 is drawn larger, at 256 instead of 140.
		if(type == 7)
		{
			m_fW = 256.0f; 
			m_fH = 256.0f;
		}
		// A random step from nextInt(360) is converted to radians, using 6.282 as a full turn.
		m_fAngle = (RandSync.nextInt(360) / (360.0f)) * 6.282f;
	}
	
	public void Render1()
	{
		CGEngineRenderer.RenderSplatter1(this);
	}
	
	public void Render2()
	{
		CGEngineRenderer.RenderSplatter2(this);
	}
}
