/*
 * Flying food and bomb objects for the gameplay screen. The static Init loads per-galaxy textures
 * and per-type sizes. Start places an instance at one of eight launch spots and sets its speed.
 * Each Update advances a jump arc under constant gravity and sets the removal flag once a falling
 * item passes below the screen. A bomb also pushes nearby non-bomb items away, reading them from
 * FruitManager.m_Vector. CheckTouch tests a segment against the item's unrotated bounding box,
 * while drawing is passed to CGEngineRenderer.
 */
package dormerix.project_gameplay;

import dormerix.core.MathExt;
import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

public class Fruit
{
	/**
	 * Type ids double as the first index into m_Textures and m_fSizeX; eLast is the count used to
	 * size the per-type arrays.
	 */
	public static final int eAvocado = 0;
	public static final int eCrab = 1;
	public static final int eGlon = 2;
	public static final int eImbir = 3;
	public static final int eKawior = 4;
	public static final int eKrewetka = 5;
	public static final int eLosos = 6;
	public static final int eBomb = 7;
	public static final int eLast = 8;
	
	/**
	 * Per-type width and height, filled by Init; they stay null until Init runs.
	 */
	public static float[] m_fSizeX;
	public static float[] m_fSizeY;	
	/**
	 * Launch speeds and gravity are all multiplied by this scale, giving minimum 1000, maximum
	 * 1005 and gravity 900 in units per second.
	 */
	public static float eJumpPhisycScale = 0.5f;
	public static float eJumpMinVelocity = 2000.0f*eJumpPhisycScale;
	public static float eJumpMaxVelocity = 2010.0f*eJumpPhisycScale;
	public static float eJumpDefaultG = 1800.0f*eJumpPhisycScale;
	/**
	 * [type][frame] textures; Init fills rows 0 to 6 only, so the bomb row stays null and bombs
	 * use the separate bomb arrays.
	 */
	public static CGTexture m_Textures[][] = null;
	public static CGTexture m_ShadowTextures[][] = null;
	public static CGTexture m_BombTextures[] = null;
	public static CGTexture m_Bomb2Textures[] = null;
	public static CGTexture m_ShadowBombTextures[] = null;
	public static CGTexture m_ShadowBomb2Textures[] = null;

	public int m_nType = eAvocado;	
	/**
	 * Horizontal drift added per unit of scaled millisecond delta in Update, not per second.
	 */
	public float m_fDXPerSec;
	public float m_fStartJumpVelocity;	
	/**
	 * Launch point, also the base of the arc formula in Update.
	 */
	public float m_fJumpX;
	public float m_fJumpY;
	public float m_fX;	
	public float m_fY;
	public float m_fW;
	public float m_fH;
	/**
	 * Elapsed jump time in milliseconds, scaled by 0.84 in Update; -1 until Start sets it to 0.
	 */
	public int m_nJumpTime;
	/**
	 * m_bDestroyed2 is set by Update when the item has fallen off the bottom; m_bDestroyed is only
	 * reset here, in Start.
	 */
	public boolean m_bDestroyed = false;
	public boolean m_bDestroyed2 = false;
	
	public float m_fAngle;
	/**
	 * Stays true while the item rises and is cleared on the first frame in which Y grows, that is,
	 * when it moves down the screen.
	 */
	public boolean m_bFlyUp;
	
	public Fruit() 
	{
		m_nJumpTime = -1;
		m_bFlyUp = false;
		m_fStartJumpVelocity = 0;
		m_fDXPerSec = 0;
	}
	
	/**
	 * Must run before any Start, because Start reads m_fSizeX and m_fSizeY, and it must run again
	 * after the galaxy or mode changes so the texture folder matches.
	 */
	public static void Init()
	{	
		// The folder number is the zero-based galaxy plus one, so galaxy 0 loads
		// "/gameplay/food/1/". Mode 3 always uses folder 2.
		int nGalaxy = CGEngine.m_nCurrentGalaxy+1;
		
		if(CGEngine.m_nCurrentMode == 3) nGalaxy = 2;
		
		m_Textures = new CGTexture[8][3];
		
 		
        m_Textures[eAvocado][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/awokado_0.png");
        m_Textures[eAvocado][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/awokado_1.png");
        m_Textures[eAvocado][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/awokado_2.png");
        
        m_Textures[eCrab][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/crab_0.png");
        m_Textures[eCrab][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/crab_1.png");
        m_Textures[eCrab][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/crab_2.png");                
        
        m_Textures[eGlon][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/glon_0.png");
        m_Textures[eGlon][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/glon_1.png");
        m_Textures[eGlon][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/glon_2.png");  
        
        m_Textures[eImbir][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/imbir_0.png");
        m_Textures[eImbir][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/imbir_1.png");
        m_Textures[eImbir][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/imbir_2.png");  
        
        m_Textures[eKawior][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/kawior_0.png");
        m_Textures[eKawior][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/kawior_1.png");
        m_Textures[eKawior][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/kawior_2.png");  
        
        m_Textures[eKrewetka][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/krewetka_0.png");
        m_Textures[eKrewetka][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/krewetka_1.png");
        m_Textures[eKrewetka][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/krewetka_2.png");
        
        m_Textures[eLosos][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/losos_0.png");
        m_Textures[eLosos][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/losos_1.png");
        m_Textures[eLosos][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/losos_2.png");
        
      
        // Bomb textures do not depend on the galaxy and live in their own arrays.
        m_BombTextures = new CGTexture[2]; 
		m_BombTextures[0] = TextureManager.AddTexture("/gameplay/bomb/f1.png");
		m_BombTextures[1] = TextureManager.AddTexture("/gameplay/bomb/f3.png");
		m_Bomb2Textures = new CGTexture[1];
		m_Bomb2Textures[0] = TextureManager.AddTexture("/gameplay/bomb/fuguboom1.png");
		
		m_ShadowTextures = new CGTexture[8][3];
		
 		
        m_ShadowTextures[eAvocado][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/awokado_0.png");
        m_ShadowTextures[eAvocado][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/awokado_1.png");
        m_ShadowTextures[eAvocado][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/awokado_1.png");
        
        m_ShadowTextures[eCrab][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/crab_0.png");
        m_ShadowTextures[eCrab][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/crab_1.png");
        m_ShadowTextures[eCrab][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/crab_2.png");                
        
        m_ShadowTextures[eGlon][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/glon_0.png");
        m_ShadowTextures[eGlon][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/glon_1.png");
        m_ShadowTextures[eGlon][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/glon_2.png");  
        
        m_ShadowTextures[eImbir][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/imbir_0.png");
        m_ShadowTextures[eImbir][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/imbir_1.png");
        m_ShadowTextures[eImbir][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/imbir_2.png");  
        
        m_ShadowTextures[eKawior][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/kawior_0.png");
        m_ShadowTextures[eKawior][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/kawior_1.png");
        m_ShadowTextures[eKawior][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/kawior_2.png");  
        
        m_ShadowTextures[eKrewetka][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/krewetka_0.png");
        m_ShadowTextures[eKrewetka][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/krewetka_1.png");
        m_ShadowTextures[eKrewetka][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/krewetka_2.png");
        
        m_ShadowTextures[eLosos][0] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/losos_0.png");
        m_ShadowTextures[eLosos][1] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/losos_1.png");
        m_ShadowTextures[eLosos][2] = TextureManager.AddTexture("/gameplay/food/"+nGalaxy + "/s/losos_2.png");
        
      
        m_ShadowBombTextures = new CGTexture[2]; 
		m_ShadowBombTextures[0] = TextureManager.AddTexture("/gameplay/bomb/s/f1.png");
		m_ShadowBombTextures[1] = TextureManager.AddTexture("/gameplay/bomb/s/f3.png");
		m_ShadowBomb2Textures = new CGTexture[1];
		m_ShadowBomb2Textures[0] = TextureManager.AddTexture("/gameplay/bomb/s/fuguboom1.png");
        
		// All eight types share one size, 204.8 × 0.5 = 102.4. The bomb push radius in Update uses
		// the same value.
		m_fSizeX = new float[eLast]; 
		m_fSizeY = new float[eLast];
						
		m_fSizeX[eAvocado] = 204.8f*0.5f;   m_fSizeY[eAvocado] = 204.8f*0.5f;
		m_fSizeX[eCrab]    = 204.8f*0.5f;   m_fSizeY[eCrab] = 204.8f*0.5f;
		m_fSizeX[eGlon]    = 204.8f*0.5f;   m_fSizeY[eGlon] = 204.8f*0.5f;
		m_fSizeX[eImbir]   = 204.8f*0.5f;   m_fSizeY[eImbir] = 204.8f*0.5f;
		m_fSizeX[eKawior]  = 204.8f*0.5f;   m_fSizeY[eKawior] = 204.8f*0.5f;
		m_fSizeX[eKrewetka]= 204.8f*0.5f;   m_fSizeY[eKrewetka] = 204.8f*0.5f;
		m_fSizeX[eLosos]   = 204.8f*0.5f;   m_fSizeY[eLosos] = 204.8f*0.5f;
		m_fSizeX[eBomb]    = 204.8f*0.5f;   m_fSizeY[eBomb] = 204.8f*0.5f;
	}


	/**
	 * Computes the height from the launch point by closed form, so the result does not depend on
	 * frame rate, apart from the int truncation of time.
	 */
	public void Update(int nDeltaTime)
	{
		// power-up 0 freezes the fruit
		if(PowerUpManager.IsActive(0))
		{
			nDeltaTime = 0;
		}
		
		// power-up 1 scales the elapsed time
		float fDelta = nDeltaTime;
		// The amount from power-up 1 multiplies the delta. For example, 16 ms at 0.5 gives 8, and
		// the cast truncates fractions.
		if(PowerUpManager.IsActive(1))
		{		
			fDelta = (int)(nDeltaTime*PowerUpManager.GetPowerup(1).GetCurrentAmount());
		}	
		      
		// Jump time advances at 84% of the scaled delta, so the arc runs slower than real time.
		m_nJumpTime = (int)(m_nJumpTime + 0.84f*fDelta);
		
		float fDist = 0;
		float fTime =  m_nJumpTime/1000.0f;
		
		// Standard projectile height v·t − g·t²/2 is subtracted from the launch Y because screen Y
		// grows downward. With v = 1000 and g = 900, the apex comes at jump time 1000/900 ≈ 1.11
		// s, about 555.6 units above m_fJumpY. From Y 580 that apex is about Y 24.
		fDist = eJumpDefaultG*fTime*fTime/2.0f;
						
		float fNewY = m_fJumpY - (m_fStartJumpVelocity*fTime - fDist);		
			
		// For example, nSpeed 20 gives 0.1 per ms, so a 16 ms frame moves it 1.6 units.
		m_fX += m_fDXPerSec*fDelta;
		
		// Compares against the previous Y before overwriting it.
		if(fNewY > m_fY) m_bFlyUp = false;
		
		m_fY = fNewY;
		
		// The spin rate is 6 angle units per second of scaled time, so it stops when power-up 0
		// freezes the delta.
		m_fAngle += fDelta*6.0f/1000.0f;
		
		// Removal needs both the falling flag and Y below 580. Items launched from the bottom
		// spots start at Y 580 and are not removed while still rising.
		if(m_bFlyUp == false && fNewY > 580) m_bDestroyed2 = true;
        
          // Other bombs, and this bomb itself, are skipped by the type check. Only non-bomb items
          // within 102.4 units are pushed.
          if(m_nType == eBomb)
          {
        	  for(int i=0;i<FruitManager.m_Vector.size();i++)
        	  {
        		  VectorF2.vecTmp1.x = m_fX - ((Fruit)FruitManager.m_Vector.elementAt(i)).m_fX;
        		  VectorF2.vecTmp1.y = m_fY - ((Fruit)FruitManager.m_Vector.elementAt(i)).m_fY;
                  if(VectorF2.vecTmp1.Length() < m_fSizeX[eBomb])
                  {
                	  if(((Fruit)FruitManager.m_Vector.elementAt(i)).m_nType != eBomb)
                	  {
                		  // The push grows linearly as the items get closer. At distance 51.2,
                		  // (102.4 − 51.2)/102.4 × 5 = 2.5 units, with half applied to each side
                		  // along the separating direction.
                		  float fD = (m_fSizeX[eBomb] - (float)VectorF2.vecTmp1.Length())/m_fSizeX[eBomb];
                		  fD *= 5f;
                    	  VectorF2.vecTmp1.Normalize();
                    	  m_fX += fD*VectorF2.vecTmp1.x;
                    	  m_fY += fD*VectorF2.vecTmp1.y;
                    	  
                    	  ((Fruit)FruitManager.m_Vector.elementAt(i)).m_fX -= fD*VectorF2.vecTmp1.x;
                    	  ((Fruit)FruitManager.m_Vector.elementAt(i)).m_fY -= fD*VectorF2.vecTmp1.y;
                	  }
                  }
        	  }
          }
        
	}
	
	 
	/**
	 * Returns a per-spot force whose x sign matches the side of the launch spot. Spots 0 to 2 lean
	 * positive and 4 to 6 negative, mirroring each other. Spot 7 and unknown spots get zero.
	 */
	public static VectorF2 GetRandomForceForSpot(int nSpot)
	{
		VectorF2 vF = new VectorF2();
		
		switch(nSpot)
		{
			case 0:
					vF.x = RandSync.nextFloat()*80.0f + 40;			
					vF.y = RandSync.nextFloat()*25.0f + 10;
					break;
						
			case 1:
				
					vF.x = RandSync.nextFloat()*60.0f + 40;			
					vF.y = RandSync.nextFloat()*30.0f + 30;
					break;
						
			case 2:
				
					vF.x = RandSync.nextFloat()*60.0f + -10;			
					vF.y = RandSync.nextFloat()*45.0f + 50;
					break;
					
			case 3:
			
					vF.x = RandSync.nextFloat()*80.0f + -40;			
					vF.y = RandSync.nextFloat()*45.0f + 50;
					break;
						
			case 4:
				
					vF.x = 10 - RandSync.nextFloat()*60.0f;			
					vF.y = RandSync.nextFloat()*45.0f + 50;
					break;
								
			case 5:
				
					vF.x = -40 - RandSync.nextFloat()*60.0f;			
					vF.y = RandSync.nextFloat()*30.0f + 30;
					break;		
					
			case 6:
					vF.x = -40 - RandSync.nextFloat()*80.0f;			
					vF.y = RandSync.nextFloat()*25.0f + 10;
					break;
			case 7:
				vF.x = 0;			
				vF.y = 0;
				break;
			default:
					vF.x = 0;			
					vF.y = 0;
					break;
		}
		
		return vF;
	}

	/**
	 * Resets all per-flight state, so one instance can be reused for a new flight. nType indexes
	 * m_fSizeX and must lie in 0 to 7.
	 */
	public void Start(int nType,int nSpot,int nSpeed,int nAmount)
	{
		switch(nSpot)
		{
			case 0:
					m_fJumpX = -100;	    //0
					m_fJumpY = 220; //220
					break;
						
			case 1:
					m_fJumpX = -100;	   //1     
					m_fJumpY = 400; //400
					break;
						
			case 2:
					m_fJumpX = 150;	    //2     
					m_fJumpY = 580; //580
					break;
					
			case 3:
					m_fJumpX = 400;		//3   
					m_fJumpY = 580;    //580
					break;
						
			case 4:
					m_fJumpX = 650;		//4     
					m_fJumpY = 580;    //580
					break;
								
			case 5:
					m_fJumpX = 900;	    //5     
					m_fJumpY = 400;    //400
					 
					break;		
					
			case 6:
					m_fJumpX = 900;	    //6     
					m_fJumpY = 220;  //220
					break;
					
			case 7:
					// Spot 7 starts above the screen at a random x from 50 upward, so it begins by
					// falling in screen terms and Update clears m_bFlyUp on its first moving
					// frame.
					m_fJumpX = RandSync.nextInt(701)+50;
					m_fJumpY = -100;
					break;		
					
			default:
					m_fJumpX = 400;
					m_fJumpY = 240;
					break;
		}

		
		
		m_fDXPerSec = nSpeed*0.005f;
		// Launch strength scales with the square root of nAmount. For example, nAmount 100 gives
		// 1.0 and nAmount 400 gives 2.0.
		float fValue = (float)Math.sqrt(nAmount)*0.1f;
		
		m_nJumpTime = 0;
		// The base speed is 1000 plus RandSync.nextInt(5), taken from the 1005 − 1000 spread and
		// then scaled by fValue.
		m_fStartJumpVelocity = fValue*(eJumpMinVelocity + RandSync.nextInt((int) (eJumpMaxVelocity - eJumpMinVelocity)));
	
		m_bFlyUp = true;
		m_bDestroyed = false;
		m_bDestroyed2 = false;
		m_nType = nType;
	    // Width and height are copied from the static tables at launch. Changing the tables later
	    // does not affect items already in flight.
	    m_fW = m_fSizeX[m_nType];
		m_fH = m_fSizeY[m_nType];
		
		m_fY = m_fJumpY;
		m_fX = m_fJumpX;
		m_fAngle = 0;		
	}
	
	public void Render()
	{
		CGEngineRenderer.RenderFruit(this);
	}
	
	public void RenderShadow()
	{
		CGEngineRenderer.RenderFruitShadow(this);       
	}
    
	/**
	 * Returns true as soon as the segment from (nX1,nY1) to (nX2,nY2) gives MathExt.CheckSections
	 * a result in [0,1] for one of the box edges: top, right, bottom, then left. The box is
	 * centred on m_fX,m_fY and ignores m_fAngle.
	 */
	public boolean CheckTouch(int nX1,int nY1,int nX2,int nY2)
	{
		double fD = 0;
		
		fD = MathExt.CheckSections(m_fX - m_fW/2,m_fY - m_fH/2,m_fX + m_fW/2,m_fY - m_fH/2,nX1,nY1,nX2,nY2);
		
		if(fD >= 0 && fD <= 1)
		{
			return true;
		}
		

		fD = MathExt.CheckSections(m_fX + m_fW/2,m_fY - m_fH/2,m_fX + m_fW/2,m_fY + m_fH/2,nX1,nY1,nX2,nY2);

		if(fD >= 0 && fD <= 1)
		{
			return true;
		}
		
		fD = MathExt.CheckSections(m_fX - m_fW/2,m_fY + m_fH/2,m_fX + m_fW/2,m_fY + m_fH/2,nX1,nY1,nX2,nY2);
		
		if(fD >= 0 && fD <= 1)
		{
			return true;
		}
		
		fD = MathExt.CheckSections(m_fX - m_fW/2,m_fY - m_fH/2,m_fX - m_fW/2,m_fY + m_fH/2,nX1,nY1,nX2,nY2);
		
		if(fD >= 0 && fD <= 1)
		{
			return true;
		}		
		 
		return false;
	}
	
	
}
