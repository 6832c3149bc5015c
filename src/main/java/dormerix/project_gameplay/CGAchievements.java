/*
 * Tracks which of the 66 achievements are done, keeps the counters that lead to them, and saves
 * and loads both. Gameplay calls the Check and Complete methods, which update counters and call
 * completeAchievement once a threshold is met. That marks the flag, queues a popup through
 * AchievementPopup and tests the all-complete achievement again. Load must run before Save,
 * because Save writes nothing until m_bLoaded is set. Both walk the fields in one fixed order,
 * which is the stored layout. All state is static.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CGAchievements
{
	//achievement IDs - it is used also to find achievement header
	public static final int eFinishFirstLevel = 0;
	
	public static final int eMaxPower0 = 1;
	public static final int eMaxPower1 = 2;
	public static final int eMaxPower2 = 3;
	public static final int eMaxPower3 = 4;
	public static final int eMaxPower4 = 5;
	public static final int eMaxPower5 = 6;
	
	public static final int eUnlockAllPowers = 7;
	
	public static final int eFinishWith3Lives = 8;
	public static final int eFinishWithoutPowers = 9;
	
	public static final int eStage1Completed = 10;
	public static final int eStage2Completed = 11;
	public static final int eStage3Completed = 12;
	public static final int eStage4Completed = 13;
	public static final int eStage5Completed = 14;
	
	public static final int eUsePower0 = 15;
	public static final int eUsePower1 = 16;
	public static final int eUsePower2 = 17;
	public static final int eUsePower3 = 18;
	public static final int eUsePower4 = 19;
	public static final int eUsePower5 = 20;
	
	public static final int eTime1 = 21;
	public static final int eTime2 = 22;
	public static final int eTime3 = 23;
	public static final int eTime4 = 24;
	
	public static final int eCombo3 = 25;
	public static final int eCombo4 = 26;
	public static final int eCombo5 = 27;
	public static final int eCombo6 = 28;
	public static final int eCombo7 = 29;
	public static final int eCombo8 = 30;
	public static final int eCombo9 = 31;
	public static final int eCombo10 = 32;
	
	public static final int eDestroyFruitsA0 = 33;
	public static final int eDestroyFruitsA1 = 34;
	public static final int eDestroyFruitsA2 = 35;
	public static final int eDestroyFruitsA3 = 36;
	public static final int eDestroyFruitsA4 = 37;
	public static final int eDestroyFruitsA5 = 38;
	public static final int eDestroyFruitsA6 = 39;
	public static final int eDestroyFruitsB0 = 40;
	public static final int eDestroyFruitsB1 = 41;
	public static final int eDestroyFruitsB2 = 42;
	public static final int eDestroyFruitsB3 = 43;
	public static final int eDestroyFruitsB4 = 44;
	public static final int eDestroyFruitsB5 = 45;
	public static final int eDestroyFruitsB6 = 46;
	public static final int eDestroyFruitsC0 = 47;
	public static final int eDestroyFruitsC1 = 48;
	public static final int eDestroyFruitsC2 = 49;
	public static final int eDestroyFruitsC3 = 50;
	public static final int eDestroyFruitsC4 = 51;
	public static final int eDestroyFruitsC5 = 52;
	public static final int eDestroyFruitsC6 = 53;
	
	public static final int eDestroyWhilePower0 = 54;
	public static final int eDestroyWhilePower1 = 55;
	public static final int eDestroyWhilePower2 = 56;
	public static final int eDestroyWhilePower4 = 57;
	public static final int eDestroyWhilePower5 = 58;
	
	public static final int eCollectHearts = 59;
	public static final int e3StarsForAll = 60;
	
	public static final int eGoldCollector1 = 61;
	public static final int eGoldCollector2 = 62;
	public static final int eGoldCollector3 = 63;
	public static final int eGoldCollector4 = 64;
	
	/**
	 * CheckAllCompleted requires every id below this one, so a new achievement must be numbered
	 * below it, with this value and eMaxAchievements raised.
	 */
	public static final int eCompleteAll = 65;		//on ostatnie miejsce bo trzeba spearwdzac wszystkie poprzednie
	
	/**
	 * Sizes both flag arrays and the loop counts in Load and Save, so changing it shifts the
	 * stored layout and older saves would be read out of step.
	 */
	public static final int eMaxAchievements = 66;
	
	public static int gameTime; //in milliseconds
	public static int livesCollected;
	
	//---------------------------------------------------
	protected static boolean m_bLoaded = false;
	
	protected static boolean arrAchievementsCompleted[] = new boolean[CGAchievements.eMaxAchievements];
	
	protected static boolean arrAchievementsFacebookSend[] = new boolean[CGAchievements.eMaxAchievements];
	
	/**
	 * One counter per fruit type and level, 7 types times 3 levels, indexed level * 7 + type as in
	 * CheckFruitsKilled.
	 */
	public static int fruitsKilled[] = new int[21];
	/**
	 * Indexed by offset from eDestroyWhilePower0, as computed in CheckFruitsKilledPower.
	 */
	public static int fruitsKilledPower[] = new int[9];
	
	/**
	 * Clears every flag and counter. Load also calls it when a read fails, so no half-read data is
	 * kept.
	 */
	public static void Reset()
	{
		//trzeba zresetowac wszystkie achievementy
		for(int i = 0; i < CGAchievements.eMaxAchievements; i++)
		{
			arrAchievementsCompleted[i] = false;
			arrAchievementsFacebookSend[i] = false;
			
		}
		
		for(int i = 0; i < CGAchievements.fruitsKilled.length; i++)
		{
			CGAchievements.fruitsKilled[i] = 0;
		}
		
		livesCollected = 0;
		
		for(int i = 0; i < CGAchievements.fruitsKilledPower.length; i++)
		{
			CGAchievements.fruitsKilledPower[i] = 0;
		}
		
		CGAchievements.gameTime = 0;
	}
	
	/**
	 * An id that is already completed is ignored, so callers may call this repeatedly. A first
	 * completion queues the popup and then tests whether everything is done. The id must lie in 0
	 * to 65.
	 */
	public static void completeAchievement(int achivementId)
	{
		if(!arrAchievementsCompleted[achivementId] )
		{
			arrAchievementsCompleted[achivementId] = true;
			
			AchievementPopup.NewAchievement(achivementId);
			
			CheckAllCompleted();
		}
	}
	
	public static boolean isAchievementCompleted(int achivementId)
	{
		return arrAchievementsCompleted[achivementId];
	}
	
	public static boolean isAchievementFacebookSend(int achivementId)
	{
		return arrAchievementsFacebookSend[achivementId];
	}
	
	/**
	 * Sets the send flag for one id; Save stores it next to the completion flags.
	 */
	public static void AchievementFacebookSend(int achivementId, boolean het)
	{
		arrAchievementsFacebookSend[achivementId] = het;
	}
	//--------------------------------------------------- 
	//--- serialize methods
	
	static public void Load()
	{
		// A missing store still sets m_bLoaded, so a later Save can create it from the current
		// values.
		BGStore store = BGStore.openStoreToRead("Achievements");
		
		if(store == null)
		{
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			
			m_bLoaded = true;
			
			return;
		}
		
		try
		{
			DataInputStream dis = store.getInStream();
			
			// An empty stream leaves every value as it is. Otherwise the reads must match Save
			// exactly: 66 completion flags, 66 send flags, 21 fruit counters, livesCollected, 9
			// power counters, then gameTime.
			if(dis != null && dis.available() > 0)
			{
				for(int i = 0; i < CGAchievements.eMaxAchievements; i++)
				{
					arrAchievementsCompleted[i] = dis.readBoolean();
				}
				
				for(int i = 0; i < CGAchievements.eMaxAchievements; i++)
				{
					arrAchievementsFacebookSend[i] = dis.readBoolean();
				}
				
				for(int i = 0; i < CGAchievements.fruitsKilled.length; i++)
				{
					CGAchievements.fruitsKilled[i] = dis.readInt();
				}
				
				CGAchievements.livesCollected = dis.readInt();
				
				for(int i = 0; i < CGAchievements.fruitsKilledPower.length; i++)
				{
					CGAchievements.fruitsKilledPower[i] = dis.readInt();
				}
				
				CGAchievements.gameTime = dis.readInt();
			
				store.close();
			}
			
			m_bLoaded = true;
		}
		catch(Exception e)
		{
			// Any read error, including a stream that ends early, resets everything instead of
			// keeping a mix of loaded and default values.
			Log.DEBUG_LOG(4, "Reading Achievements from RS failed!");
			
			Reset();  // in case of failed read
			
			m_bLoaded = true;
		}
	}	
	
	static public void Save()
	{
		// Without this guard, default values could overwrite stored progress before Load has run.
		if(!m_bLoaded)
		{
			System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
			
			return;
		}
		
		BGStore store = BGStore.openStoreToWrite("Achievements");
		
		if (store == null)
			return;

		// get output stream
		try
		{
			DataOutputStream dos = store.getOutStream();
			
			for(int i = 0; i < CGAchievements.eMaxAchievements; i++)
			{
				dos.writeBoolean(arrAchievementsCompleted[i]);
			}
			
			for(int i = 0; i < CGAchievements.eMaxAchievements; i++)
			{
				dos.writeBoolean(arrAchievementsFacebookSend[i]);
			}
			
			for(int i = 0; i < CGAchievements.fruitsKilled.length; i++)
			{
				dos.writeInt(CGAchievements.fruitsKilled[i]);
			}
			
			dos.writeInt(CGAchievements.livesCollected);
			
			for(int i = 0; i < CGAchievements.fruitsKilledPower.length; i++)
			{
				dos.writeInt(CGAchievements.fruitsKilledPower[i]);
			}
			
			dos.writeInt(CGAchievements.gameTime);

			store.close();
		}
		catch (IOException e)
		{
			 Log.DEBUG_LOG(4, "Serialization of Achievements failed!");
		    
		     e.printStackTrace();
		}
	}
//----------------------------------------------------------------------------------
	public static void CheckAllCompleted()
	{
		// Returning here ends the recursion: completeAchievement sets the eCompleteAll flag and
		// then calls back into this method.
		if(isAchievementCompleted(eCompleteAll))
			return;
		
		for(int i = 0; i < eCompleteAll; i++)
		{
			if(!isAchievementCompleted(i))
				return;
		}
		
		completeAchievement(eCompleteAll);
	}
	
	/**
	 * Adds elapsed ms and tests four thresholds: 1,800,000 (30 min), 3,600,000 (1 h), 7,200,000 (2
	 * h) and 18,000,000 (5 h). One large addition can complete several at once.
	 */
	public static void AddGameTime(int time)
	{
		gameTime += time;
		
		if(!arrAchievementsCompleted[eTime1] && gameTime >= 1000 * 60 * 30)
		{
			completeAchievement(eTime1);
		}
		
		if(!arrAchievementsCompleted[eTime2] &&  gameTime >= 1000 * 60 * 60)
		{
			completeAchievement(eTime2);
		}
		
		if(!arrAchievementsCompleted[eTime3] &&  gameTime >= 1000 * 60 * 60 * 2)
		{
			completeAchievement(eTime3);
		}
		
		if(!arrAchievementsCompleted[eTime4] &&  gameTime >= 1000 * 60 * 60 * 5)
		{
			completeAchievement(eTime4);
		}
	}
	/**
	 * Reads the coin total from CGUserCareer. With 5500 coins, one call completes any of the 1000,
	 * 2000 and 5000 tiers not yet done and leaves the 10000 tier.
	 */
	public static void CheckCoins()
	{
		if(!arrAchievementsCompleted[eGoldCollector1] && CGUserCareer.m_nCoins >= 1000)
		{
			completeAchievement(eGoldCollector1);
		}
		
		if(!arrAchievementsCompleted[eGoldCollector2] && CGUserCareer.m_nCoins >= 2000)
		{
			completeAchievement(eGoldCollector2);
		}
		
		if(!arrAchievementsCompleted[eGoldCollector3] && CGUserCareer.m_nCoins >= 5000)
		{
			completeAchievement(eGoldCollector3);
		}
		
		if(!arrAchievementsCompleted[eGoldCollector4]  && CGUserCareer.m_nCoins >= 10000)
		{
			completeAchievement(eGoldCollector4);
		}
		
	}
	
	public static void CheckFruitsKilledPower(int powerUp, int value)
	{
		//translate powerUp to powerIndex
		//there is no eDestroyWhilePower3, so powers above 3 shift down by one
		
		if(powerUp > 3)
			powerUp--;
		
		// For example, powerUp 5 becomes 4, then achievement 58 (eDestroyWhilePower5) with counter
		// index 4; powerUp 2 gives achievement 56 and index 2.
		powerUp += eDestroyWhilePower0;
		
		if(isAchievementCompleted(powerUp))
			return;
		
		int tempFruitsKilledIndex = powerUp - eDestroyWhilePower0;

		fruitsKilledPower[tempFruitsKilledIndex] += value;
		
		// The counter grows by value per call. The early return above stops counting once the
		// achievement is done, so the stored count stays at 100.
		if(fruitsKilledPower[tempFruitsKilledIndex] >= 100)
		{
			fruitsKilledPower[tempFruitsKilledIndex] = 100;  //zeby nie przepelnic
			completeAchievement(powerUp);
		}
	}
	public static void CheckDoCombo(int combo)
	{
		// Maps a combo length onto eCombo3..eCombo10: combo 3 gives 25 and combo 10 gives 32, so
		// only lengths 3 to 10 land on combo ids.
		int achievmentIndex = combo - 3 + eCombo3;
		
		if(isAchievementCompleted(achievmentIndex))
			return;
		
		completeAchievement(achievmentIndex);
	}
	public static void CompleteFinishFirstLevel()
	{
		// Only mode 0 counts; any other CGEngine.m_nCurrentMode returns without completing. The
		// other mode checks below work the same way.
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		completeAchievement(eFinishFirstLevel);
		
	}
	public static void CheckUsePower(int powerIndex)
	{
		// powerIndex 0 to 5 selects eUsePower0..eUsePower5; completeAchievement absorbs repeated
		// calls.
		completeAchievement(eUsePower0 + powerIndex);
	}
	
	public static void CompleteFinishWithoutPowers()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		if(isAchievementCompleted(eFinishWithoutPowers))
			return;

		completeAchievement(eFinishWithoutPowers);		
	}
	
	public static void CompleteFinishWith3Lives()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		completeAchievement(eFinishWith3Lives);	
	}
	
	public static void CheckFruitsKilled(int fruitType, int fruitLevel)
	{
		if(fruitLevel > 2)
		{
			return;
		}

		int fruitsKilledIndex =  (fruitLevel * 7) + fruitType;  //7 fruit types per level
		
		int achievementIndex = fruitsKilledIndex + eDestroyFruitsA0; //to move achivment pointer to the right destroyFruitsAchevimentIndex
	
		// For example, level 1 and type 2 give counter 9 and achievement 33 + 9 = 42, which is
		// eDestroyFruitsB2.
		if(isAchievementCompleted(achievementIndex))
			return;
		
		fruitsKilled[fruitsKilledIndex]++;
		
		// Each kill adds one. At 500 the counter is pinned and the achievement completes, and the
		// early return then stops further counting.
		if(fruitsKilled[fruitsKilledIndex] >= 500)
		{
			fruitsKilled[fruitsKilledIndex] = 500;  //zeby nie przepelnic
			completeAchievement(achievementIndex);
		}
	}
	
	public static void CheckAllLevels3Stars()
	{
		if(isAchievementCompleted(e3StarsForAll))
			return;
		
		// Checks the first 60 entries of CGUserCareer.arrLevelStats; one level with fewer than 3
		// stars ends the check.
		for(int i = 0; i < 60; i++)
		{
			if(CGUserCareer.arrLevelStats[i].m_nStars < 3)
			{
				return;
			}
		}
		
		completeAchievement(e3StarsForAll);
	}
	
	public static void CheckCollectHearts()
	{
		if(isAchievementCompleted(eCollectHearts))
			return;
		
		// The hundredth call completes the achievement, and the early return above then keeps the
		// count from growing.
		livesCollected++;
		
		if(livesCollected >= 100)
		{
			completeAchievement(eCollectHearts);
		}
	}
	
	/**
	 * Completes once CGUserCareer reports environment 0 completed. The four methods below repeat
	 * this for environments 1 to 4 and eStage2Completed to eStage5Completed.
	 */
	public static void CheckGalaxy1Completed()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		if(isAchievementCompleted(eStage1Completed))
			return;
		
		if(CGUserCareer.IsEnvironmentCompleted(0))
		{
			completeAchievement(eStage1Completed);
		}
	}
	
	public static void CheckGalaxy2Completed()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		if(isAchievementCompleted(eStage2Completed))
			return;
		
		if(CGUserCareer.IsEnvironmentCompleted(1))
		{
			completeAchievement(eStage2Completed);
		}
	}
	
	public static void CheckGalaxy3Completed()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		if(isAchievementCompleted(eStage3Completed))
			return;
		
		if(CGUserCareer.IsEnvironmentCompleted(2))
		{
			completeAchievement(eStage3Completed);
		}
	}
	
	public static void CheckGalaxy4Completed()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		if(isAchievementCompleted(eStage4Completed))
			return;
		
		if(CGUserCareer.IsEnvironmentCompleted(3))
		{
			completeAchievement(eStage4Completed);
		}
	}
	
	public static void CheckGalaxy5Completed()
	{
		if(CGEngine.m_nCurrentMode != 0)
		{
			return;
		}
		
		if(isAchievementCompleted(eStage5Completed))
			return;
		
		if(CGUserCareer.IsEnvironmentCompleted(4))
		{
			completeAchievement(eStage5Completed);
		}
	}
}
