/*
 * Holds one power-up's use count, which sets its level from 0 to 3 at 3, 10 and 20 uses. Each
 * level indexes its own duration, cooldown and amount, filled in by the setters. On each use, a
 * level change is reported to PowerUpManager, and reaching the top level completes an achievement.
 */
package dormerix.project_gameplay;

public class PowerUp 
{
	static final int eMaxLevel 		= 3;
	
	static final int eUseToLevel1 	= 3;
	static final int eUseToLevel2 	= 10;
	static final int eUseToLevel3	= 20;

	/**
	 * One availability flag for each of the two game-mode indices 0 and 1.
	 */
	public boolean[] m_AvailableInMode = new boolean[2];
	
	/**
	 * Four entries each, one for every level from 0 to eMaxLevel.
	 */
	protected int[] m_arrDuration  	= new int[eMaxLevel + 1];
	protected int[] m_arrCoolDown 	= new int[eMaxLevel + 1];
	protected float[] m_arrAmount 	= new float[eMaxLevel + 1];
	
	public int m_nType = -1;
	public int m_nQuantity = 0;
	protected int m_nCounterOfUse = 0;
	
	//Typical get methdod
	public int GetCounterOfUse()
	{
		return m_nCounterOfUse;
	}
	
	/**
	 * Uses made within the current level; for example 12 uses is level 2 and returns 12 - 10 = 2.
	 * At 20 or more it returns -1.
	 */
	public int GetCounterOfUseToNextLevel()
	{
		if ( m_nCounterOfUse < eUseToLevel1 )
			return m_nCounterOfUse;
		else if ( m_nCounterOfUse >= eUseToLevel1 && m_nCounterOfUse < eUseToLevel2 )
			return m_nCounterOfUse - eUseToLevel1;
		else if ( m_nCounterOfUse >= eUseToLevel2 && m_nCounterOfUse < eUseToLevel3 )
			return m_nCounterOfUse - eUseToLevel2;
		
		return -1;
	}

	/**
	 * Uses that the current level needs in total: 3, then 7, then 10, and -1 once the top level is
	 * reached.
	 */
	public int GetReqOfUseToNextLevel()
	{
		if (m_nCounterOfUse < eUseToLevel1)
			return  eUseToLevel1;
		if (m_nCounterOfUse >= eUseToLevel1 && m_nCounterOfUse < eUseToLevel2)
			return (eUseToLevel2 - eUseToLevel1);
		if (m_nCounterOfUse >= eUseToLevel2 && m_nCounterOfUse < eUseToLevel3)
			return (eUseToLevel3 - eUseToLevel2);
		
		return -1 ;
	}
	
	// Logic methods
	
	
	public int GetCurrentLevel()
	{
		if ( m_nCounterOfUse < eUseToLevel1 )
			return 0;
		else
		if ( m_nCounterOfUse >= eUseToLevel1 && m_nCounterOfUse < eUseToLevel2 )
			return 1;
		else 
		if ( m_nCounterOfUse >= eUseToLevel2 && m_nCounterOfUse < eUseToLevel3 )
			return 2;
		else
			return 3;	
	}
	
	public void IncreaseCounterOfUse()
	{
		// The level before and after the increment is compared, so PowerUpManager hears only about
		// actual level changes.
		int levelBefore = GetCurrentLevel();
		
		++m_nCounterOfUse;
		
		if(GetCurrentLevel() != levelBefore)
		{
			PowerUpManager.SetPowerupUpgradeIndex(m_nType);
			
			// achievement for reaching the max level
			if(GetCurrentLevel() == eMaxLevel)
				if(levelBefore == (eMaxLevel - 1))
				{					
					// The achievement ID is the type plus one. Since uses rise by one, reaching
					// level 3 always comes from level 2.
					CGAchievements.completeAchievement(m_nType + 1);					
				}
		}
	}

	public int GetCurrentDuration()
	{
		// Each getter looks up its table by the level that the current use count gives.
		return m_arrDuration[GetCurrentLevel()];
	}

	public int GetCurrentCoolDown()
	{
		return m_arrCoolDown[GetCurrentLevel()];
	}	

	public float GetCurrentAmount()
	{
		return m_arrAmount[GetCurrentLevel()];
	}	

	public void SetDurations( int dur1, int dur2, int dur3, int dur4 ) 
	{
		m_arrDuration[0] = dur1;
		m_arrDuration[1] = dur2;
		m_arrDuration[2] = dur3;
		m_arrDuration[3] = dur4;
	}	
	
	public void SetCoolDowns( int cd1, int cd2, int cd3, int cd4 ) 
	{
		m_arrCoolDown[0] = cd1;
		m_arrCoolDown[1] = cd2;
		m_arrCoolDown[2] = cd3;
		m_arrCoolDown[3] = cd4;
	}	
	
	public void SetAmounts( float amount1, float amount2, float amount3, float amount4 ) 
	{
		m_arrAmount[0] = amount1;
		m_arrAmount[1] = amount2;
		m_arrAmount[2] = amount3;
		m_arrAmount[3] = amount4;
	}	
}
