/*
 * Tracks six powerup types in two slots. Each slot holds a type in currentActive and a millisecond
 * timer in currentActiveTime, and the timer's sign is the slot's state: positive while the effect
 * runs, negative while it cools down, zero when it is ready. StartActivePowerup moves a ready slot
 * to running. Update counts timers toward zero and passes expiry to StopActivePowerup, which sets
 * the negative cooldown. Render draws the running effect or the frenzy background.
 * LoadParamsFromXML must run first, because it builds the PowerUp objects and sets the loading
 * state that Load and Save check before they read or write saved quantities and use counters.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.system.BGStore;
import dormerix.system.XMLParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PowerUpManager
{
	public static final int eFreeze = 0;
	public static final int eSlow = 1;
	public static final int eSliceAll = 2;
	public static final int eReplenishLife = 3;
	public static final int eImmune = 4;
	public static final int eBonus = 5;
	public static final int eLast = 6;
	
	protected static final int ePassivePowerUpDuration = 10000000;
		
	/**
	 * Filled by LoadParamsFromXML; until then every entry is null, and GetPowerup hands entries
	 * back as they are.
	 */
	protected static PowerUp m_arrPowerups[] = new PowerUp[eLast];
	public static final int powerupsPrice[] = {200, 500, 800, 1200, 1600, 2000};
	/**
	 * One flag per slot, set when that slot's powerup starts and cleared by Init.
	 */
	public static boolean powerUsed[] = new boolean[2];
	/**
	 * Entry 0 and entry 1 hold the powerup type of slot 0 and slot 1; a negative value means the
	 * slot is empty, and Update, StartActivePowerup and StopActivePowerup then skip it.
	 */
	protected static int currentActive[] = new int[2];
	/**
	 * Per-slot timer in ms: above zero the effect is running, below zero its magnitude is the
	 * remaining cooldown, and exactly zero means ready.
	 */
	protected static int currentActiveTime[] = new int[2];
	
	protected static int m_nNewPowerupIndex = -1;
	/**
	 * Two queued upgrade indices, where -1 marks an empty entry.
	 */
	protected static int m_nPowerupUpgradeIndex[] = {-1,-1};
	
	/**
	 * Rises to XmlReady after LoadParamsFromXML and to LoadReady after a completed Load; below
	 * XmlReady, Load and Save return at once.
	 */
	protected static int m_nLoadingState = PowerUpManager.eLoadingState_Zero;
	public static final int eLoadingState_Zero = 0;
	public static final int eLoadingState_XmlReady = 1;
	public static final int eLoadingState_LoadReady = 2;
	

	public static void SetNewPowerupIndex(int index) { m_nNewPowerupIndex = index; }
	public static int GetNewPowerupIndex() { return m_nNewPowerupIndex; } 
	/**
	 * Fills entry 0 if it is empty, otherwise overwrites entry 1, so a third call replaces the
	 * second value.
	 */
	public static void SetPowerupUpgradeIndex(int index) { if(m_nPowerupUpgradeIndex[0] < 0) m_nPowerupUpgradeIndex[0] = index; else m_nPowerupUpgradeIndex[1] = index; } 
	public static int GetPowerupUpgradeIndex(int index) { return m_nPowerupUpgradeIndex[index]; } 
	public static void ResetPowerupUpgradeIndex(int index) { m_nPowerupUpgradeIndex[index] = -1; } 
	
	public static void SetCurrentActivePowerupType (int slot, int type) { currentActive[0] = slot; currentActive[1] = type; }
	public static int GetCurrentActivePowerupType (int slot) { return currentActive[slot]; }
	public static int GetCurrentActivePowerupTime (int slot) { return currentActiveTime[slot]; }

	/**
	 * Levels past the table's last row count as fully unlocked, and level must not be negative.
	 * Example: level 0 with eSliceAll reads row 0, column 2, which is 10.
	 */
	public static int GetPowerupUnlockPercent(int powerup, int level) { if(level >= m_arrPowerupsTab.length) return 100; else return m_arrPowerupsTab[level][powerup]; }

	/**
	 * Rows are levels counted from 0, and columns are the powerup types in constant order; a value
	 * of 100 means unlocked.
	 */
	protected static final int[][] m_arrPowerupsTab =
	{
		{100,25,10,8,6,4},		//1
		{100,50,20,16,14,8},	//2
		{100,75,30,24,20,12},	//3
		{100,100,40,32,26,16},	//4
		{100,100,50,40,32,20},	//5
		{100,100,60,48,37,24},	//6
		{100,100,70,56,44,28},	//7
		{100,100,80,64,50,32},	//8
		{100,100,90,72,57,36},	//9
		{100,100,100,80,62,40},	//10*
		{100,100,100,88,68,44},	//11*
		{100,100,100,96,74,48},	//12*
		{100,100,100,100,80,52},	//13*
		{100,100,100,100,89,56},	//14*
		{100,100,100,100,96,60},	//15*
		{100,100,100,100,100,64},	//16*
		{100,100,100,100,100,68},	//17*
		{100,100,100,100,100,72},	//18*
		{100,100,100,100,100,76},	//19*
		{100,100,100,100,100,80},	//20*
		{100,100,100,100,100,84},	//21
		{100,100,100,100,100,88},	//22
		{100,100,100,100,100,92},	//23
		{100,100,100,100,100,96},	//24
		{100,100,100,100,100,100},	//25
	};

	/**
	 * Counts the types whose unlock percent has reached 100 at this level; level 3 reads row
	 * {100,100,40,32,26,16}, so the result is 2.
	 */
	public static int CountUnlockedPowerups(int level)
	{
		int amount = 0;
		for(int p = 0; p < eLast; ++p) if(GetPowerupUnlockPercent(p,level) >= 100) amount++;
		return amount;		
	}		
	
	public static PowerUp GetPowerup(int index)
	{
		return m_arrPowerups[index];
	}
	
	/**
	 * True when either slot holds type p and its timer is still running.
	 */
	public static boolean IsActive(int p) { if((currentActive[0] == p && currentActiveTime[0] > 0) || (currentActive[1] == p && currentActiveTime[1] > 0)) return true; else return false; }
	/**
	 * True when a slot holds p, its timer is exactly zero (so not cooling down), and the other
	 * slot is not running, which keeps at most one effect running at a time.
	 */
	public static boolean CanUse(int p) { if((currentActive[0] == p && currentActiveTime[0] == 0 && currentActiveTime[1] <= 0) || (currentActive[1] == p && currentActiveTime[1] == 0 && currentActiveTime[0] <= 0)) return true; else return false; }
	
	
	/**
	 * Clears the usage flags and timers, and rearms the one-time removal of the frenzy animation
	 * in Render.
	 */
	public static void Init()
	{
		powerUsed[1] = powerUsed[0] = false;

		renderFrenzyOver = true;
		currentActiveTime[1] = 
		currentActiveTime[0] = 0;
	}

	public static CGTexture m_Textures[];
	
	public static void InitTextures()
	{
		m_Textures = new CGTexture[eLast];
		// Type i uses image number i+1, so eFreeze maps to b_boost_1.
		for(int i = 0; i< eLast; i++) m_Textures[i] = TextureManager.CreateFilteredTexture("/menu/b_boost_" + (i+1) + "_visual.png");
	}


	public static void Update(int elapsed)
	{
		// A cooldown counts up and is clamped at zero so the slot lands exactly on ready; a
		// running timer counts down, and at zero or below StopActivePowerup turns it into a
		// cooldown. Example: with duration 5000 and cooldown 3000, the effect runs 5000 ms, drops
		// to -3000, then reaches 0 after 3000 ms more.
		if(currentActive[0] >= 0)
		{
			if(currentActiveTime[0] < 0)
			{
				currentActiveTime[0]+= elapsed;
				if(currentActiveTime[0] >= 0) currentActiveTime[0] = 0;
			}
			else if(currentActiveTime[0] > 0)
			{
				currentActiveTime[0]-= elapsed;
				if(currentActiveTime[0] <= 0) StopActivePowerup(0);
			}
		}
		
		if(currentActive[1] >= 0)
		{
			if(currentActiveTime[1] < 0)
			{
				currentActiveTime[1]+= elapsed;
				if(currentActiveTime[1] >= 0) currentActiveTime[1] = 0;
			}
			else if(currentActiveTime[1] > 0)
			{
				currentActiveTime[1]-= elapsed;
				if(currentActiveTime[1] <= 0) StopActivePowerup(1);
			}
		}
	}

	/**
	 * Ends any running powerup into its cooldown before the 13000 ms frenzy begins, then adds the
	 * start and run animations centred at 400,240.
	 */
	public static void FrenzyStart()
	{
		FruitManager.frenzyAvailable = false;
		FruitManager.frenzyTime = 13000; 
		ForceStop();
		CGDynamicObj.AddToCurrentDynamics("frenzy_start.do",400,240,0.0f,0);
		CGDynamicObj.AddToCurrentDynamics("frenzy_run.do",400,240,0.0f,0);
		CGSoundSystem.Play(28,false);
	}

	public static boolean renderFrenzyOver = false;

	public static void Render()
	{
		// Full size is 256. A running effect shrinks linearly over its last 1000 ms, so 400 ms
		// left gives 102.4, and the background is drawn at 80% of that size.
		float scale = 256.0f;

		// Slot 0 takes priority over slot 1, and both take priority over the frenzy, so only one
		// effect is drawn per frame.
		if(currentActiveTime[0] > 0)
		{
			if(currentActiveTime[0] < 1000) scale *= (currentActiveTime[0] / 1000.0f);
			CGEngineRenderer.RenderPowerUpBG(scale * 0.8f);
			CGEngineRenderer.RenderPowerUpEffect(400, 240, m_Textures[currentActive[0]], scale);
		}
		else if(currentActiveTime[1] > 0)
		{
			if(currentActiveTime[1] < 1000) scale *= (currentActiveTime[1] / 1000.0f);
			CGEngineRenderer.RenderPowerUpBG(scale * 0.8f);
			CGEngineRenderer.RenderPowerUpEffect(400, 240, m_Textures[currentActive[1]], scale);
		}
		else if(FruitManager.frenzyTime > 0)
		{
			if(FruitManager.frenzyTime < 1000)
			{
				scale *= (FruitManager.frenzyTime / 1000.0f);
				// The flag makes the run animation get removed only once per frenzy; Init sets it
				// again.
				if(renderFrenzyOver)
				{
					renderFrenzyOver = false;
					CGDynamicObj id = CGDynamicObj.FindInCurrentDynamics("frenzy_run.do");
					CGDynamicObj.RemoveFromCurrentDynamics(id,'1');
				}
			}
			else if(FruitManager.frenzyTime > 12000)
			{
				// The scale grows during the first second of the 13000 ms frenzy: with 12500 left
				// the factor is 0.5, giving a scale of 128.
				scale *= ((13000 - FruitManager.frenzyTime) / 1000.0f);
			}
			CGEngineRenderer.RenderPowerUpBG(scale * 0.8f);
		}
	}

	public static void StartActivePowerup(int slot)
	{
		// Only a ready type starts. eSliceAll and eReplenishLife act at once and keep a 1000 ms
		// timer just for the shrinking visual; the other types run for the PowerUp's current
		// duration.
		if(currentActive[slot] >= 0 && CanUse(currentActive[slot]))
		{
			PowerUp powerup = GetPowerup(currentActive[slot]);
			if(currentActive[slot] == eSliceAll)
			{
					FruitManager.DestroyAllFruitsOnScreen();
					currentActiveTime[slot] = 1000;
			}
			else if(currentActive[slot] == eReplenishLife)
			{
				CGLevelStats.m_Lifes += powerup.GetCurrentAmount();
				// Lives are capped at the level's starting count.
				if(CGLevelStats.m_Lifes > CGLevelStats.m_nStartLifes) CGLevelStats.m_Lifes = CGLevelStats.m_nStartLifes;
				currentActiveTime[slot] = 1000;
			}
			else
			{
				currentActiveTime[slot] = powerup.GetCurrentDuration();
			}
			powerUsed[slot] = true;
			CGAchievements.CheckUsePower(currentActive[slot]);
			// Only types outside eSliceAll..eReplenishLife get a looping power_run animation,
			// which StopActivePowerup later finds by the same name.
			if(currentActive[slot] < eSliceAll || currentActive[slot] > eReplenishLife) CGDynamicObj.AddToCurrentDynamics("power_run_" + currentActive[slot] + ".do",400,240,0.0f,0);
		}
	}

	public static boolean IsInUse(int p)
	{
		if((currentActive[0] == p && currentActiveTime[0] > 0) || (currentActive[1] == p && currentActiveTime[1] > 0)) return true;
		else return false;
	}

	public static void StopActivePowerup(int slot)
	{
		if(currentActive[slot] >= 0)
		{
			PowerUp powerup = GetPowerup(currentActive[slot]);
			// The cooldown is stored negated so Update counts it back up to zero; a zero cooldown
			// makes the slot ready at once.
			currentActiveTime[slot] = -powerup.GetCurrentCoolDown();
			CGDynamicObj id = CGDynamicObj.FindInCurrentDynamics("power_run_" + currentActive[slot] + ".do");
			CGDynamicObj.RemoveFromCurrentDynamics(id,'1');
		}
	}

	/**
	 * Stops only the slots that are still running and leaves slots already cooling down unchanged.
	 */
	public static void ForceStop()
	{
		if(currentActiveTime[0] > 0)
		{
			PowerUp powerup = GetPowerup(currentActive[0]);
			currentActiveTime[0] = -powerup.GetCurrentCoolDown();
			CGDynamicObj id = CGDynamicObj.FindInCurrentDynamics("power_run_" + currentActive[0] + ".do");
			CGDynamicObj.RemoveFromCurrentDynamics(id,'1');
		}
		if(currentActiveTime[1] > 0)
		{
			PowerUp powerup = GetPowerup(currentActive[1]);
			currentActiveTime[1] = -powerup.GetCurrentCoolDown();
			CGDynamicObj id = CGDynamicObj.FindInCurrentDynamics("power_run_" + currentActive[1] + ".do");
			CGDynamicObj.RemoveFromCurrentDynamics(id,'1');
		}
	}
			
	public static boolean LoadParamsFromXML()
	{
		String strFile = "powerup_params.xml";
		XMLParser xmlParser = new XMLParser();
		Document  xmlDocument = xmlParser.OpenXML(strFile);
		if (xmlDocument == null)
		{
			System.out.println("Error while loading XML file " + strFile);
			return false;
		}
			
		NodeList nodeList = null;
			
		// Read objects		
		String strEntityName = "params";
		nodeList = xmlDocument.getElementsByTagName(strEntityName);
		// All values are read from the first params element.
		Element entityElement = (Element)nodeList.item(0);
			
		for(int p = 0; p < PowerUpManager.eLast; ++p)
		{
			// Creating new objects discards any loaded quantities, so Load has to run after this.
			m_arrPowerups[p] = new PowerUp();
			PowerUp powerup = GetPowerup(p);
			powerup.m_nType = p;
			String s;
			// Four levels per type, with keys such as Powerup_1_Level_0_DurationInMs. A missing
			// key keeps the PowerUp's default, and durations and cooldowns are parsed as floats,
			// then truncated to int.
			for(int level = 0; level < 4; ++level)
			{
				s = (String)xmlParser.getValue(entityElement, "Powerup_" + (p + 1) + "_" + "Level_" + level + "_" + "DurationInMs"); 
				if(s != null) { float t = Float.parseFloat(s); powerup.m_arrDuration[level] = (int)t; }
				s = (String)xmlParser.getValue(entityElement, "Powerup_" + (p + 1) + "_" + "Level_" + level + "_" + "CoolDownInMs"); 
				if(s != null) { float t = Float.parseFloat(s); powerup.m_arrCoolDown[level] = (int)t; }
				s = (String)xmlParser.getValue(entityElement, "Powerup_" + (p + 1) + "_" + "Level_" + level + "_" + "Amount"); 
				if(s != null) { float t = Float.parseFloat(s); powerup.m_arrAmount[level] = t;}
			}
		}
		
		// set availabled modes
		m_arrPowerups[eFreeze].m_AvailableInMode[0] = true; m_arrPowerups[eFreeze].m_AvailableInMode[1] = true;
		m_arrPowerups[eSlow].m_AvailableInMode[0] = true; m_arrPowerups[eSlow].m_AvailableInMode[1] = true; 
		m_arrPowerups[eSliceAll].m_AvailableInMode[0] = true; m_arrPowerups[eSliceAll].m_AvailableInMode[1] = true;
		// eReplenishLife is the only type not available in mode 1.
		m_arrPowerups[eReplenishLife].m_AvailableInMode[0] = true; m_arrPowerups[eReplenishLife].m_AvailableInMode[1] = false;
		m_arrPowerups[eImmune].m_AvailableInMode[0] = true; m_arrPowerups[eImmune].m_AvailableInMode[1] = true; 
		m_arrPowerups[eBonus].m_AvailableInMode[0] = true; m_arrPowerups[eBonus].m_AvailableInMode[1] = true;
		
		System.out.println("POWERUPMANAGER.LoadParamsFromXML OK!");
		m_nLoadingState = PowerUpManager.eLoadingState_XmlReady;
		return true;
	}	
	
	public static void Reset()
	{
		for(int i = 0; i < eLast; ++i) 
		{ 
			if(m_arrPowerups[i] != null)
			{
				m_arrPowerups[i].m_nQuantity = 0; 
				m_arrPowerups[i].m_nCounterOfUse = 0;
			}
		}
	}
	
	public static void Load() 
	{
		// Quantities are zeroed first so that a missing or empty store leaves a clean state.
		if(m_nLoadingState < PowerUpManager.eLoadingState_XmlReady) { System.out.println("POWERUPMANAGER.LOAD error -1"); return; }
		if(m_arrPowerups == null || m_arrPowerups[eLast-1] == null) { System.out.println("POWERUPMANAGER.LOAD error 0"); return; }
		
		Reset();
		
		BGStore store = BGStore.openStoreToRead( "PowerupManager" ); 
		if(store == null) { System.out.println("POWERUPMANAGER.LOAD error 1"); return; }
		
		try { 
			DataInputStream stream = store.getInStream(); 
			// An empty store counts as a finished load with nothing saved.
			if(stream == null || stream.available() <= 0) { System.out.println("POWERUPMANAGER.LOAD error 2"); store.close(); m_nLoadingState = PowerUpManager.eLoadingState_LoadReady; return; }   			
			
	    	// Reads in exactly Save's order: the quantity, then the use counter for each type,
	    	// then the new powerup index.
	    	for(int i = 0; i < eLast; ++i) 
	    	{  
	    		m_arrPowerups[i].m_nQuantity = stream.readInt(); 
	    		m_arrPowerups[i].m_nCounterOfUse = stream.readInt(); 
	    		System.out.println("Load Powerup " + i + " Quantity: " + m_arrPowerups[i].m_nQuantity + "  CounterOfUse = " + m_arrPowerups[i].m_nCounterOfUse);
	    	}
	    	
	    	m_nNewPowerupIndex = stream.readInt();
	        
			store.close(); 
		} 
		catch ( Exception e ) { System.out.println("POWERUPMANAGER.LOAD error 3"); Reset(); return; }
	    
		// Reached only after a full read; after a read failure the state stays below LoadReady and
		// the counters are left zeroed.
		m_nLoadingState = PowerUpManager.eLoadingState_LoadReady;
		return;
	}	
	
	public static void Save() 
	{
		if(m_nLoadingState < PowerUpManager.eLoadingState_XmlReady) { System.out.println("POWERUPMANAGER.SAVE error -1"); return; }
		if(m_arrPowerups == null || m_arrPowerups[eLast-1] == null) { System.out.println("POWERUPMANAGER.SAVE error 0"); return; }
		
		BGStore store = BGStore.openStoreToWrite( "PowerupManager"); 
		if(store == null) { System.out.println("POWERUPMANAGER.SAVE error 1"); return; }
		
		try { 
			DataOutputStream stream = store.getOutStream(); 
			if(stream == null) { System.out.println("POWERUPMANAGER.SAVE error 2"); store.close(); return; }   			
			
	    	// The layout must match Load: two ints per type in type order, then
	    	// m_nNewPowerupIndex.
	    	for(int i = 0; i < eLast; ++i) 
	    	{  
	    		stream.writeInt(m_arrPowerups[i].m_nQuantity); 
	    		stream.writeInt(m_arrPowerups[i].m_nCounterOfUse); 
	    		System.out.println("Save Powerup " + i + " Quantity: " + m_arrPowerups[i].m_nQuantity + " CounterOfUse: " + m_arrPowerups[i].m_nCounterOfUse);
	    	}
	    	stream.writeInt(m_nNewPowerupIndex); 

			store.close(); 
		} 
		catch ( Exception e ) { System.out.println("POWERUPMANAGER.SAVE error 3"); e.printStackTrace(); return; }
	    
		return;
	}
}
