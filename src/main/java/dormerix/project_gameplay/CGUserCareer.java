/*
 * Holds the player's career progress as static state: stats for 60 levels, points, coins, best
 * scores per mode, tutorial and story flags, a daily gift, a nick and a device platform. Reset
 * fills defaults and creates a fresh stats object for every level. Load reads the "UserCareer"
 * store and Save writes it, field by field in the same fixed order, so the two must always change
 * together. The per-level accessors take indexes 0 to 59 and keep the best values. arrLevelStats
 * starts out holding nulls, so the level methods need Reset, or a failed Load that falls back to
 * Reset, to run first.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CGUserCareer
{	
	///////////////////////////////////////////////////////////////////////////////
	// CONSTANTS

	public static final int eMaxLevels		= 60;

	/**
	 * Story indexes alternate before and after for five chapters; eStory_Last (10) sizes
	 * m_arrShowStory and bounds the loops in Reset, Load and Save.
	 */
	public static final int eStory_Before1	= 0;
	public static final int eStory_After1	= 1;
	public static final int eStory_Before2	= 2;
	public static final int eStory_After2	= 3;
	public static final int eStory_Before3	= 4;
	public static final int eStory_After3	= 5;
	public static final int eStory_Before4	= 6;
	public static final int eStory_After4	= 7;
	public static final int eStory_Before5	= 8;
	public static final int eStory_After5	= 9;
	public static final int eStory_Last   	= 10;



	///////////////////////////////////////////////////////////////////////////////
	// VARS

	public static int[] m_arrShowStory = new int[eStory_Last];

	/**
	 * The length of this array decides how many ints Load reads and Save writes at the head of the
	 * stream, so resizing it shifts every later field in saved data.
	 */
	public static int[] tutorialStateModes = {0,0,0,0,0};
	public static boolean showTutorial = true;

	/**
	 * -1 means no gift has been picked; RandomDailyGift keeps any ID from 0 to 8, and
	 * m_nDailyGiftDate stores the day of the month on which the ID was picked.
	 */
	public static int m_nDailyGiftPowerupID = -1;
	public static int m_nDailyGiftDate = -1;

	/**
	 * Reset and Load both replace this array with a fresh one of eMaxLevels entries.
	 */
	public static int[] m_arrLevelBestScore = new int[eMaxLevels];
	protected static int m_nPoints;
	protected static int m_nStars;
	public static int   m_nCoins;
	protected static int m_nSurvivalScore;
	protected static int m_nSurvivalTime;
	public static int m_nArcadeBestScore= 0;
	public static int m_nZenBestScore= 0;
	public static int m_nQuickDrawBestScore= 0;
	public static int m_nCherryBombBestScore= 0;

	protected static String m_szNick;
	protected static String m_szDevicePlatform;

	/**
	 * Slots hold null until Reset fills them.
	 */
	public static CGUserLevelStats[] arrLevelStats = new CGUserLevelStats[eMaxLevels];

	/**
	 * Raw progress value; GetAdventureLevel caps what callers read at 59.
	 */
	public static int m_nAdventureLevel = 0;



	///////////////////////////////////////////////////////////////////////////////
	// METHODS


	public static int GetTotalNumberOfStars()
	{
		// Sums the stars of all 60 levels, so every slot must be non-null.
		int nStars = 0;

		for( int n = 0; n < eMaxLevels; ++n )
			nStars += arrLevelStats[n].m_nStars;

		return nStars;
	}



	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static boolean IsEnvironmentCompleted( int nEnv )
	{
		// An environment counts as completed once its last level (index 11, 23, 35, 47 or 59) has
		// at least one star.
		if( nEnv == 0 )
		{
			if( arrLevelStats[ 11 ].m_nStars >= 1 )
				return true;
		}
		else
		if( nEnv == 1 )
		{
			if( arrLevelStats[ 23 ].m_nStars >= 1 )
				return true;
		}
		else
		{
			// Gives 35 for nEnv 2, 47 for 3 and 59 for 4; callers keep nEnv from 0 to 4, because 5
			// or more, or a negative value, indexes outside the array.
			if( arrLevelStats[ nEnv * 12 + 11 ].m_nStars >= 1 )
				return true;
		}
	
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static boolean IsEnvironmentAvailable( int nEnv )
	{
		// The thresholds use the capped adventure level. For example, level 23 makes environments
		// 0 and 1 available but not 2, and any nEnv other than 0, 1 or 2 returns false.
		if( nEnv == 0 )
		{
			if( GetAdventureLevel() >= 11 )
				return true;
		}
		else
		if( nEnv == 1 )
		{
			if( GetAdventureLevel() >= 23 )
				return true;
		}
		else
		if( nEnv == 2 )
		{
			if( GetAdventureLevel() >= 35 )
				return true;
		}
	
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void Reset()
	{
		for( int n = 0; n < eStory_Last; ++n )
			m_arrShowStory[n] = 0;
		
		if(tutorialStateModes!=null)
		{
			for(int i = 0 ; i < tutorialStateModes.length ; i ++)
				tutorialStateModes[i] = 0;
		}
		showTutorial= true;
		
		m_nPoints = 0;
		m_nCoins  = 0;
		m_nArcadeBestScore = 0;
		m_nZenBestScore = 0;
		m_nQuickDrawBestScore=0;
		m_nCherryBombBestScore=0;
		
		if(arrLevelStats!=null)
		{
			for( int n = 0; n < eMaxLevels; ++n )
				arrLevelStats[n] = new CGUserLevelStats();
		}
		
		m_nAdventureLevel = 0;

		m_szNick = "";
		m_szDevicePlatform = "";
		
	
		if(arrLevelStats==null)
			arrLevelStats = new CGUserLevelStats[eMaxLevels];
		// defscore is never modified inside the loop, so every level gets the same default score
		// and time, taken from the y and x of a freshly built VectorF2.
		VectorF2 defscore = new VectorF2();
		
		
		for( int n = 0; n < eMaxLevels; ++n )
		{
			arrLevelStats[n] = new CGUserLevelStats();
			int nEnv   = n / 15;
			int nLevel = n % 15;
			arrLevelStats[n].m_nDefaultScore = (int)defscore.y;
			arrLevelStats[n].m_nDefaultTime  = (int)defscore.x;
			// Writes one line per level to standard output, 60 lines on every Reset.
			System.out.println("LEVEL " + n + ": Score=" + (int)defscore.y + "  Time=" + (int)defscore.x);
		}
		m_arrLevelBestScore = new int[eMaxLevels];
		for(int i = 0 ; i < eMaxLevels ; i ++)
		{
			m_arrLevelBestScore[i] = 0;
		}
		
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static int GetLevelTime( int nLevel )
	{
		// An index outside 0 to 59 yields 0 instead of throwing.
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return 0;
		else
			return arrLevelStats[ nLevel ].m_nTime;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void SetLevelTime( int nLevel, int nTime )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return;

		// Keeps only a lower time: with 40 stored, 35 replaces it and 50 leaves 40.
		if( nTime < arrLevelStats[ nLevel ].m_nTime )
			arrLevelStats[ nLevel ].m_nTime = nTime;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static int GetLevelDefaultTime( int nLevel )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return 0;
		else
			return arrLevelStats[ nLevel ].m_nDefaultTime;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static int GetLevelScore( int nLevel )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return 0;
		else
			return arrLevelStats[ nLevel ].m_nScore;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void SetLevelScore( int nLevel, int nScore )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return;

		// Keeps only a higher score: with 500 stored, 700 replaces it and 300 leaves 500.
		if( nScore > arrLevelStats[ nLevel ].m_nScore )
			arrLevelStats[ nLevel ].m_nScore = nScore;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static int GetLevelDefaultScore( int nLevel )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return 0;
		else
			return arrLevelStats[ nLevel ].m_nDefaultScore;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	// The second parameter is not used.
	public static int GetLevelStars( int nLevel, int nUnused )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return 0;
		else
			return arrLevelStats[ nLevel ].m_nStars;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	// The second parameter is not used.
	public static void SetLevelStars( int nLevel, int nUnused, int nStars )
	{
		if( nLevel < 0 || nLevel >= eMaxLevels )
			return;

		// Stars are written only while the level still has 0; with 2 stored, a later call with 3
		// leaves 2.
		if( arrLevelStats[ nLevel ].m_nStars == 0 )
			arrLevelStats[ nLevel ].m_nStars = nStars;
	}


	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void Load()
	{
		BGStore fileStore;
		fileStore = BGStore.openStoreToRead("UserCareer");

		// If the store cannot be opened, the current in-memory state is kept as it is.
		if(fileStore==null)
		{
			return;
		}
		try
		{
			DataInputStream inputStream = null;
			inputStream = fileStore.getInStream();

			if(inputStream!=null)
			{
				// An empty stream leaves every field unchanged.
				if (inputStream.available() > 0)
				{
					// The read order matches Save exactly: tutorial ints, flag, adventure level,
					// points, coins, 60 score/time/stars triples, gift ID and date, 10 story ints,
					// nick, platform, 60 best scores and four mode best scores.
					if(tutorialStateModes!=null)
					{
						for(int i = 0 ; i < tutorialStateModes.length ; i ++)
							tutorialStateModes[i] = inputStream.readInt();
					}
					
					showTutorial = inputStream.readBoolean();
					
					m_nAdventureLevel = inputStream.readInt();

					m_nPoints = inputStream.readInt();
					m_nCoins  = inputStream.readInt();

					for(int i=0; i<eMaxLevels; i++)
					{
						// This needs every slot to exist; a null slot throws and sends control to
						// the catch below.
						arrLevelStats[i].m_nScore = inputStream.readInt();
						arrLevelStats[i].m_nTime  = inputStream.readInt();
						arrLevelStats[i].m_nStars = inputStream.readInt();
					}
					
					m_nDailyGiftPowerupID = inputStream.readInt();
					m_nDailyGiftDate = inputStream.readInt();
			
					for(int i=0; i<eStory_Last; i++)
					{
						m_arrShowStory[i] = inputStream.readInt();
					}

					m_szNick = inputStream.readUTF();
					
					m_szDevicePlatform = inputStream.readUTF();
					
					m_arrLevelBestScore = new int[eMaxLevels];
					
					for(int i=0; i<eMaxLevels; i++)
					{
						
						m_arrLevelBestScore[i] = inputStream.readInt();
					}
				
					m_nArcadeBestScore = inputStream.readInt();
					m_nZenBestScore = inputStream.readInt();
					m_nQuickDrawBestScore = inputStream.readInt();
					m_nCherryBombBestScore = inputStream.readInt();
					
				}
			}

			fileStore.close();
		}
		catch(Exception e)
		{
			// Any exception, including a stream that ends before all fields are read, leads here,
			// and Reset then replaces the partly loaded values with defaults.
			Log.DEBUG_LOG(4, "Reading UserCareer from RS failed!" );

			Reset();
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void RandomDailyGift()
	{		
		// A valid ID from 0 to 8 is kept, so this method never rerolls a gift once one is picked;
		// only -1 or an out-of-range ID allows a new pick.
		if(m_nDailyGiftPowerupID >= 0 && m_nDailyGiftPowerupID <= 8) return;
		
		Calendar cal = Calendar.getInstance();
		int nDay   = cal.get(Calendar.DATE);
		
		// Only the day of the month is compared, so the same date in a later month counts as the
		// same day.
		if(m_nDailyGiftDate != nDay)
		{
			int nMaxIDS = PowerUpManager.CountUnlockedPowerups(GetAdventureLevel());
			
			// The count is clamped to 1 to 9 so nextInt gets a positive bound; for example, 4
			// unlocked power-ups give an ID from 0 to 3.
			if(nMaxIDS >9)
				nMaxIDS=9;
			else if(nMaxIDS<1)
				nMaxIDS=1;
			int ID = RandSync.nextInt(nMaxIDS);
			m_nDailyGiftPowerupID = ID;
			m_nDailyGiftDate = nDay;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void Save()
	{
		// Saving is skipped unless Reset or Load has set up the arrays; only the first slot is
		// checked for null.
		if(arrLevelStats==null)
		{
			return;
		}
		if(arrLevelStats[0]==null)
		{
			return;
		}
		if(m_arrLevelBestScore==null)
		{
			return;
		}
		
		BGStore fileStore;
		fileStore = BGStore.openStoreToWrite("UserCareer");

		if(fileStore==null)
		{
			return;
		}
		try
		{
			DataOutputStream outputStream = null;
			outputStream = fileStore.getOutStream();

			if(tutorialStateModes!=null)
			{
				for(int i = 0 ; i < tutorialStateModes.length ; i ++)
					outputStream.writeInt(tutorialStateModes[i]);
			}
			
			outputStream.writeBoolean(showTutorial);
			
			outputStream.writeInt(m_nAdventureLevel);

			outputStream.writeInt(m_nPoints);
			outputStream.writeInt(m_nCoins);

			for(int i=0; i<eMaxLevels; i++)
			{
				outputStream.writeInt(arrLevelStats[i].m_nScore);
				outputStream.writeInt(arrLevelStats[i].m_nTime);
				outputStream.writeInt(arrLevelStats[i].m_nStars);
			}

			outputStream.writeInt(m_nDailyGiftPowerupID);
			outputStream.writeInt(m_nDailyGiftDate);

			for(int i=0; i<eStory_Last; i++)
			{
				outputStream.writeInt(m_arrShowStory[i]);
			}

			// m_szNick and m_szDevicePlatform must be non-null here, because writeUTF rejects
			// null; Reset sets both to empty strings.
			outputStream.writeUTF(m_szNick);
			
			outputStream.writeUTF(m_szDevicePlatform);
			
			for(int i=0; i<eMaxLevels; i++)
			{
				outputStream.writeInt(m_arrLevelBestScore[i]);
			}
			
			outputStream.writeInt(m_nArcadeBestScore);
			outputStream.writeInt(m_nZenBestScore);

			outputStream.writeInt(m_nQuickDrawBestScore);
			outputStream.writeInt(m_nCherryBombBestScore);
			
			
			fileStore.close();
		}
		catch(IOException e)
		{
			Log.DEBUG_LOG(4, "Serialization of UserCareer failed!" );
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void Actualize( int nLevelID, int nScore, int nTime )
	{
		// Unlike the other level accessors, this one takes 1-based level IDs from 1 to 60, and it
		// writes a score and time only while the stored score is still 0.
		if( nLevelID < 1 || nLevelID > eMaxLevels )
			return;

		if(	arrLevelStats[ nLevelID - 1 ].m_nScore != 0 ||
			arrLevelStats[ nLevelID - 1 ].m_nScore != 0    )
				return;

		arrLevelStats[ nLevelID - 1 ].m_nScore = nScore;
		arrLevelStats[ nLevelID - 1 ].m_nTime  = nTime;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static int GetPoints()
	{
		return m_nPoints;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void TakePoints( int nPoints )
	{
		// There is no lower bound, so the points total can go negative.
		m_nPoints -= nPoints;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void AddPoints( int nPoints )
	{
		m_nPoints += nPoints;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void SetAdventureLevel( int nLevel )
	{
		m_nAdventureLevel = nLevel;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static int GetAdventureLevel()
	{
		int nLevel = m_nAdventureLevel;
		
		// For example, a stored 75 reads back as 59.
		if( nLevel >= eMaxLevels )
			nLevel = eMaxLevels - 1;

		return nLevel;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void SetNick( String sNick )
	{
		m_szNick = sNick;
	}

	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static String GetNick()
	{
		return m_szNick;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void SetDevicePlatform( String sPlat )
	{
		m_szDevicePlatform = sPlat;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static String GetDevicePlatform()
	{
		return m_szDevicePlatform;
	}
	///////////////////////////////////////////////////////////////////////////////
	// METHODS

	public static void UnlockAllLevels()
	{
		// Sets progress to the last index, 59, which makes every threshold in
		// IsEnvironmentAvailable pass.
		m_nAdventureLevel = eMaxLevels - 1;
	}

}
