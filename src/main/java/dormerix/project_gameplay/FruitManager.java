/*
 * Runs the falling-fruit play field: the live fruits, a pool of spare Fruit objects, the timed
 * spawning of new ones, and what happens when a fruit is sliced or flagged by m_bDestroyed2. Each
 * frame Update sends mode 0 to UpdateCareer and every other mode to UpdateArcade. Each of these
 * handles the flagged fruits first, then calls GenerateNewFruits. CheckTouch and
 * DestroyAllFruitsOnScreen only set flags and push kill times into a 15-entry history, and the
 * combo checks read that history later. All state is static and shared: Init must run before
 * updates, and LoadFromFile must run before the scripted modes spawn anything.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.system.XMLParser;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FruitManager
{
	// vectors
	static Vector m_Vector;
	/**
	 * Pool of spare Fruit objects. Init fills it with 20, and fruits are only given back while it
	 * holds fewer than 10.
	 */
	static Vector m_TmpVector;

	// generation stats
	static int m_nGenerateCount, m_nGenerateCountInternal;
	static int totalCount;
	/**
	 * arrPackets holds indices into FruitPacket.vPackets, and arrTimes holds the wait in ms after
	 * each packet's last shot.
	 */
	static int[] arrPackets, arrTimes;
	/**
	 * Countdown in ms to the next spawn step; each mode reloads it with its own interval.
	 */
	static int m_nGenerateTime;
	/**
	 * Career copies the mission progress here each frame; arcade sets it to 0 on every good slice.
	 */
	public static float m_Progress;

	/**
	 * Angle in radians of the most recent hitting swipe, used to split sliced fruits into two
	 * halves.
	 */
	static float slashAngle;

	// combo
	static int[] m_arrLastDestroyedTime = new int[15];
	/**
	 * Points for each history slot: 1 for a good fruit, -1 for a bomb, 0 for a touch outside
	 * career mode.
	 */
	static int[] m_arrLastDestroyedPoints = new int[15];
	public static int m_nGoodPointsInCombo;
	/**
	 * Set when a new kill is recorded, and cleared once a combo check finishes its count.
	 */
	static boolean m_bCkeckComboFlag;

	// sounds
	static int m_nSlashWaveIndex;
	/**
	 * Cycles 0..4 to pick the next launch sound (ids 17..21).
	 */
	static int m_nStartFruitIndex;

	// frenzy
	static boolean frenzyAvailable;
	public static final int FRENZY_DURATION = 13000;
	/**
	 * While above zero, GenerateNewFruits spawns only frenzy fruit, and good fruits flagged by
	 * m_bDestroyed2 cost no life or time.
	 */
	public static int frenzyTime  = 0;
	/**
	 * Time in ms until the next frenzy spawn. It only counts down while frenzyTime is positive.
	 */
	static int frenzyTimeInternal;
	
	// random start
	public static boolean gameStart = true; 

	// random spot generator
	private static int randomSpotId;
	/**
	 * A shuffled order of the spots 0..6, so fruits launched in one wave use distinct spots.
	 */
	private static int[] randomSpot = new int[7];

	/**
	 * Rebuilds the pool and empties the live list, so the first spawn comes 3000 ms later. The
	 * combo history is cleared by Reset, not here.
	 */
	public static void Init()
	{
		m_TmpVector = new Vector();
		for( int i = 0 ; i < 20 ; i++ )
		{
			Fruit f = new Fruit();
			m_TmpVector.addElement( f );
		}
		m_Vector = new Vector();
		m_nGenerateTime = 3000;
		m_nGenerateCount = 0;
		m_nGenerateCountInternal = 0;
		m_Progress = 0;
		gameStart = true;

		// frenzy
		frenzyAvailable  = true;
		frenzyTime       = 0;
		// The first frenzy fruit comes 1400 ms into a frenzy; later ones come every 200 ms.
		frenzyTimeInternal = 1400;
	}

	/**
	 * Reads every <packet> element's nr and delay attributes. They are parsed as floats and
	 * truncated, so "3.0" becomes 3. Exceptions are caught and printed, and nothing is rethrown.
	 */
	public static void LoadFromFile( String fileName )
	{
		try
		{
			XMLParser	xmlParser = new XMLParser();
			NodeList levels = xmlParser.OpenXML( fileName ).getElementsByTagName( "packet" );
			if( levels == null ) return;
			int count = levels.getLength();
			totalCount = count;
			arrPackets = new int[count];
			arrTimes = new int[count];
			for( int i = 0 ; i < levels.getLength() ; i++ )
			{
				Element elementChild = ( Element )levels.item( i );
				String nr = elementChild.getAttribute( "nr" );
				String delay = elementChild.getAttribute( "delay" );
				arrPackets[i]	= ( int )Float.parseFloat( nr );
				arrTimes[i]		= ( int )Float.parseFloat( delay );
			}
		} catch( Exception e )
		{
			System.out.println( "Error1 scenario reading" );
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Mode 0 is career; every other mode, including 2, 3 and 4, goes through the arcade path.
	 */
	public static void Update( int a_dt )
	{
		if( CGEngine.m_nCurrentMode == 0 ) UpdateCareer( a_dt );
		else
			UpdateArcade( a_dt );
	}

	/**
	 * Flags every fruit whose box overlaps the screen, bombs included, so the next update handles
	 * them as sliced. Each one is pushed into the combo history, and the number of good fruits is
	 * reported to achievements as power 2.
	 */
	public static void DestroyAllFruitsOnScreen()
	{
		int goodFruits = 0;
		for( int j = m_Vector.size() - 1 ; j >= 0 ; j-- )
		{
			Fruit f = ( Fruit )m_Vector.elementAt( j );
			// Only a fruit whose box overlaps the 800x480 screen counts as destroyed by this call.
			if( f.m_fX + f.m_fW / 2 > 0 && f.m_fX - f.m_fW / 2 < 800 && f.m_fY + f.m_fH / 2 > 0 && f.m_fY - f.m_fH / 2 < 480 )
			{
				f.m_bDestroyed = true;
				// Moves every entry one slot toward the old end; the oldest of the 15 entries is
				// dropped.
				for( int i = m_arrLastDestroyedTime.length - 2 ; i >= 0 ; i-- )
				{
					m_arrLastDestroyedTime[i + 1] = m_arrLastDestroyedTime[i];
					m_arrLastDestroyedPoints[i + 1] = m_arrLastDestroyedPoints[i];
				}
				m_arrLastDestroyedTime[0] = CGLevelStats.m_nTimeStatsInMs;
				if( f.m_nType != 7 )
				{
					m_arrLastDestroyedPoints[0] = 1;
					goodFruits++;
				} else
					m_arrLastDestroyedPoints[0] = -1;
			}
		}
		CGAchievements.CheckFruitsKilledPower( 2, goodFruits );
		m_bCkeckComboFlag = true;
	}

	/**
	 * Spawns the floating score effect for a kill; for example, mult 10 loads "score_10.do".
	 */
	protected static void NewScoreParticle( float x, float y, int mult )
	{
		CGDynamicObj.AddToCurrentDynamics( "score_" + mult + ".do", x, y, 0, 0 );
	}

	/**
	 * For each fruit, newest first: a sliced one is split or explodes, one flagged by
	 * m_bDestroyed2 may cost a life, and any other fruit moves. After that it may start a frenzy,
	 * updates mission progress and spawns more fruit.
	 */
	public static void UpdateCareer( int a_dt )
	{
		for( int j = m_Vector.size() - 1 ; j >= 0 ; j-- )
		{
			Fruit f = ( Fruit )m_Vector.elementAt( j );
			if( f.m_bDestroyed )
			{
				System.out.println("Destroyed type: " + f.m_nType);

				// Type 7 is the bomb.
				if( f.m_nType == 7 )
				{
					if( m_TmpVector.size() < 10 ) m_TmpVector.addElement( f );
					m_Vector.removeElementAt( j );
					// Without power-up 4, a sliced bomb splatters every fruit left on screen,
					// clears the list and costs one life.
					if( !PowerUpManager.IsActive( 4 ) )
					{
						Splatter s = SplatterManager.NewSplatter();
						s.Start( f.m_fX, f.m_fY, f.m_nType );
						SplatterManager.m_Vector.addElement( s );
						CGDynamicObj.AddToCurrentDynamics( "splatter_bomb.do", f.m_fX, f.m_fY, 0,  0  );
						CGSoundSystem.Play( 12, false );
						
						// This loop reuses f, so after it f no longer points at the bomb.
						for( int i = 0 ; i < m_Vector.size() ; i++ )
						{
							f = ( Fruit )m_Vector.elementAt( i );
							s = SplatterManager.NewSplatter();
							s.Start( f.m_fX, f.m_fY, f.m_nType );
							SplatterManager.m_Vector.addElement( s );
							if( f.m_nType == 7 )
								CGDynamicObj.AddToCurrentDynamics( "splatter_bomb.do", f.m_fX, f.m_fY, 0,  0  );
							else
								CGDynamicObj.AddToCurrentDynamics( "splatter_" + CGEngine.m_nCurrentGalaxy + "_" + f.m_nType + ".do", f.m_fX, f.m_fY, 0, 0 );
						}

						m_Vector.clear();
						if( !CGEngine.m_bGameOver )
						{
							ShakenScreenEffect.StartShake();
							CGLevelStats.m_Lifes--;
							CGLevelStats.m_nLostLifes++;
							if( CGLevelStats.m_Lifes <= 0 )
							{
								CGEngine.EventLost( true );
							}
						}
						// The list was just cleared, so index j no longer exists; leaving the loop
						// avoids reading past the end.
						break;
					} else
					{
						// With power-up 4 active, the bomb only falls as a dead piece, pushed
						// along the last finger move (x*3, -y*2000), and plays a slash sound.
						DeadFruit df = DeadFruitManager.NewFruit();
						float vx = ( float )FingerTrailManager.m_LastMove.x * 3;
						float vy = -( float )FingerTrailManager.m_LastMove.y * 2000;
						df.Start( f.m_nType, 1, f.m_fX, f.m_fY, f.m_fAngle, vx, vy );
						DeadFruitManager.m_Vector.addElement( df );
						CGDynamicObj.AddToCurrentDynamics( "splatter_bomb_inactive.do", f.m_fX, f.m_fY, 0,  0  );
						PlaySlashSound( m_nSlashWaveIndex );
						m_nSlashWaveIndex++;
						m_nSlashWaveIndex = m_nSlashWaveIndex % 8;
					}
				} else
				{
					PlaySlashSound( m_nSlashWaveIndex );
					m_nSlashWaveIndex++;
					m_nSlashWaveIndex = m_nSlashWaveIndex % 8;

					// When the remainder is 0..6, the halves drift between 0.15 and 0.45 apart;
					// for example, 4 gives 7/20 = 0.35, and the second half gets -0.35.
					float vx = ( RandSync.nextInt() % 7 + 3 ) / 20f;
					DeadFruit df = DeadFruitManager.NewFruit();
					df.Start( f.m_nType, 1, f.m_fX, f.m_fY, slashAngle, vx, 0 );
					DeadFruitManager.m_Vector.addElement( df );
					df = DeadFruitManager.NewFruit();
					df.Start( f.m_nType, 2, f.m_fX, f.m_fY, slashAngle, -vx, 0 );
					DeadFruitManager.m_Vector.addElement( df );

					Splatter s = SplatterManager.NewSplatter();
					s.Start( f.m_fX, f.m_fY, f.m_nType );
					SplatterManager.m_Vector.addElement( s );
					if( m_TmpVector.size() < 10 ) m_TmpVector.addElement( f );
					m_Vector.removeElementAt( j );
					CGDynamicObj.AddToCurrentDynamics( "splatter_" + CGEngine.m_nCurrentGalaxy + "_" + f.m_nType + ".do", f.m_fX, f.m_fY, 0,  0  );
					int bonus = 0;
					// Power-up 5 adds its current amount, truncated to an int, to every good
					// slice.
					if( PowerUpManager.IsActive( 5 ) ) bonus = ( int )PowerUpManager.GetPowerup( 5 ).GetCurrentAmount();
					// After game over the fruit still splits, but no score, screen callback or
					// achievement is counted.
					if( !CGEngine.m_bGameOver )
					{
						CGLevelStats.AddScore( CGEngine.ePointsForGoodItem + bonus );
						UIScreen.GetCurrentScreen().onExternalMethod( 2000 );
						NewScoreParticle( f.m_fX, f.m_fY, CGEngine.ePointsForGoodItem + bonus );
						CGAchievements.CheckFruitsKilled( f.m_nType, CGEngine.m_nCurrentGalaxy );
						// Only the first power-up in use, checked in the order 0, 1, 4, 5, gets
						// credit for the kill.
						if( PowerUpManager.IsInUse( 0 ) ) CGAchievements.CheckFruitsKilledPower( 0, 1 );
						else if( PowerUpManager.IsInUse( 1 ) ) CGAchievements.CheckFruitsKilledPower( 1, 1 );
						else if( PowerUpManager.IsInUse( 4 ) ) CGAchievements.CheckFruitsKilledPower( 4, 1 );
						else if( PowerUpManager.IsInUse( 5 ) ) CGAchievements.CheckFruitsKilledPower( 5, 1 );
					}
				}
			} else if( f.m_bDestroyed2 )
			{
				System.out.println("Destroyed2 type: " + f.m_nType);
				// Only a good fruit outside a frenzy costs anything; bombs flagged this way are
				// just removed.
				if( f.m_nType != 7 && frenzyTime <= 0 )
				{
					if( !CGEngine.m_bGameOver )
					{
						ShakenScreenEffect.StartShake();
						// At one life the loss ends the game. Above one, a life is taken and one
						// of two sounds plays at random. At zero or below, nothing changes.
						if( CGLevelStats.m_Lifes == 1 )
						{
							CGLevelStats.m_Lifes--;
							CGLevelStats.m_nLostLifes++;
							CGEngine.EventLost( true );
						} else if( CGLevelStats.m_Lifes > 1 )
						{
							CGLevelStats.m_Lifes--;
							CGLevelStats.m_nLostLifes++;
							if( RandSync.nextInt( 2 ) == 0 )
								CGSoundSystem.Play( 0, false );
							else
								CGSoundSystem.Play( 1, false );
						}
					}
				}
				if( m_TmpVector.size() < 10 ) m_TmpVector.addElement( f );
				m_Vector.removeElementAt( j );
			} else
			{
				f.Update( a_dt );
			}
		}

		// Frenzy starts once the score reaches 2^(galaxy+1)*1000 with progress above 0.75. For
		// example, galaxy 0 needs 2000 and galaxy 2 needs 8000.
		if( ( ( CGLevelStats.m_nScore >= Math.pow( 2, CGEngine.m_nCurrentGalaxy + 1 ) * 1000 ) && frenzyAvailable && !CGEngine.m_bGameOver ) && m_Progress > 0.75f )
		{
			PowerUpManager.FrenzyStart();
		}

		// Mission tracking and spawning stop once lives are gone or the game is over.
		if( CGLevelStats.m_Lifes > 0 && !CGEngine.m_bGameOver )
		{
			MissionManager.GetCurrentMission().CutEvent();
			m_Progress = MissionManager.GetCurrentMission().GetProgress();
			GenerateNewFruits( a_dt );
		}
	}

	/**
	 * Works like UpdateCareer, but a bomb or a good fruit flagged by m_bDestroyed2 costs time
	 * instead of a life, and there is no frenzy trigger or mission progress.
	 */
	public static void UpdateArcade( int a_dt )
	{
		for( int j = m_Vector.size() - 1 ; j >= 0 ; j-- )
		{
			Fruit f = ( Fruit )m_Vector.elementAt( j );
			if( f.m_bDestroyed )
			{
				if( f.m_nType == 7 )
				{
					if( m_TmpVector.size() < 10 ) m_TmpVector.addElement( f );
					m_Vector.removeElementAt( j );
					if( !PowerUpManager.IsActive( 4 ) )
					{
						Splatter s = SplatterManager.NewSplatter();
						s.Start( f.m_fX, f.m_fY, f.m_nType );
						SplatterManager.m_Vector.addElement( s );
						CGDynamicObj.AddToCurrentDynamics( "splatter_bomb.do", f.m_fX, f.m_fY, 0,  0  );
						CGSoundSystem.Play( 12, false );

						for( int i = 0 ; i < m_Vector.size() ; i++ )
						{
							// A separate variable keeps f on the bomb, so the "time_-5" effect
							// below appears at the bomb's position.
							Fruit other = ( Fruit )m_Vector.elementAt( i );
							s = SplatterManager.NewSplatter();
							s.Start( other.m_fX, other.m_fY, other.m_nType );
							SplatterManager.m_Vector.addElement( s );
							if( other.m_nType == 7 )
								CGDynamicObj.AddToCurrentDynamics( "splatter_bomb.do", other.m_fX, other.m_fY, 0,  0  );
							else
								CGDynamicObj.AddToCurrentDynamics( "splatter_" + CGEngine.m_nCurrentGalaxy + "_" + other.m_nType + ".do", other.m_fX, other.m_fY, 0, 0 );
						}

						m_Vector.clear();
						// Unlike career, the shake plays even after game over; only the time
						// penalty is skipped.
						ShakenScreenEffect.StartShake();
						if( !CGEngine.m_bGameOver )
						{
							CGLevelStats.AddArcadeTime( CGEngine.eArcade_BombTime );
							CGDynamicObj.AddToCurrentDynamics( "time_-5.do", f.m_fX, f.m_fY, 0,  0  );
						}
						
						break;
					} else
					{
						DeadFruit df = DeadFruitManager.NewFruit();
						float vx = ( float )FingerTrailManager.m_LastMove.x * 3;
						float vy = -( float )FingerTrailManager.m_LastMove.y * 2000;
						df.Start( f.m_nType, 1, f.m_fX, f.m_fY, f.m_fAngle, vx, vy );
						DeadFruitManager.m_Vector.addElement( df );
						CGDynamicObj.AddToCurrentDynamics( "splatter_bomb_inactive.do", f.m_fX, f.m_fY, 0,  0  );
						PlaySlashSound( m_nSlashWaveIndex );
						m_nSlashWaveIndex++;
						m_nSlashWaveIndex = m_nSlashWaveIndex % 8;
					}
				} else
				{
					PlaySlashSound( m_nSlashWaveIndex );
					m_nSlashWaveIndex++;
					m_nSlashWaveIndex = m_nSlashWaveIndex % 8;

					float vx = ( RandSync.nextInt() % 7 + 3 ) / 20f;
					DeadFruit df = DeadFruitManager.NewFruit();
					df.Start( f.m_nType, 1, f.m_fX, f.m_fY, slashAngle, vx, 0 );
					DeadFruitManager.m_Vector.addElement( df );
					df = DeadFruitManager.NewFruit();
					df.Start( f.m_nType, 2, f.m_fX, f.m_fY, slashAngle, -vx, 0 );
					DeadFruitManager.m_Vector.addElement( df );

					Splatter s = SplatterManager.NewSplatter();
					s.Start( f.m_fX, f.m_fY, f.m_nType );
					SplatterManager.m_Vector.addElement( s );
					if( m_TmpVector.size() < 10 ) m_TmpVector.addElement( f );
					m_Vector.removeElementAt( j );
					CGDynamicObj.AddToCurrentDynamics( "splatter_" + CGEngine.m_nCurrentGalaxy + "_" + f.m_nType + ".do", f.m_fX, f.m_fY, 0,  0  );
					int bonus = 0;
					if( PowerUpManager.IsActive( 5 ) ) bonus = ( int )PowerUpManager.GetPowerup( 5 ).GetCurrentAmount();
					if( !CGEngine.m_bGameOver )
					{
						CGLevelStats.AddScore( CGEngine.eArcade_PointsForGoodItem + bonus );
						m_Progress = 0.0f;
						UIScreen.GetCurrentScreen().onExternalMethod( 2000 );
						if( PowerUpManager.IsInUse( 0 ) ) CGAchievements.CheckFruitsKilledPower( 0, 1 );
						else if( PowerUpManager.IsInUse( 1 ) ) CGAchievements.CheckFruitsKilledPower( 1, 1 );
						else if( PowerUpManager.IsInUse( 4 ) ) CGAchievements.CheckFruitsKilledPower( 4, 1 );
						else if( PowerUpManager.IsInUse( 5 ) ) CGAchievements.CheckFruitsKilledPower( 5, 1 );
						NewScoreParticle( f.m_fX, f.m_fY, CGEngine.eArcade_PointsForGoodItem + bonus );
					}
				}
			} else if( f.m_bDestroyed2 )
			{
				// Mode 4 charges no time for these fruits. The effect is drawn at a fixed height
				// of 430.
				if( f.m_nType != 7 && frenzyTime <= 0 && !CGEngine.m_bGameOver && CGEngine.m_nCurrentMode != 4 )
				{
					CGLevelStats.AddArcadeTime( CGEngine.eArcade_MissTime );
					CGDynamicObj.AddToCurrentDynamics( "time_-2.do", f.m_fX, 430, 0,  0  );
				}
				if( m_TmpVector.size() < 10 ) m_TmpVector.addElement( f );
				m_Vector.removeElementAt( j );
			} else
			{
				f.Update( a_dt );
			}
		}

		// Arcade spawning is gated on m_Lifes as well.
		if( CGLevelStats.m_Lifes > 0 && !CGEngine.m_bGameOver )
		{
			GenerateNewFruits( a_dt );
		}
	}

	/**
	 * Spawns by mode: frenzy first, then modes 4, 3 and 2 on fixed timers, and every other mode
	 * from the loaded packet script.
	 */
	private static void GenerateNewFruits( int a_dt )
	{
		if (gameStart == true)
		{
			gameStart = false;
		}
		
		// Power-up 0 freezes all spawn timers, frenzy included, by zeroing the elapsed time.
		if( PowerUpManager.IsActive( 0 ) ) a_dt = 0;
		if( frenzyTime > 0 )
		{
			frenzyTime -= a_dt;
			frenzyTimeInternal -= a_dt;
			// Frenzy fruit stop once 1600 ms or less remain, so the screen can empty before the
			// frenzy ends.
			if( frenzyTimeInternal <= 0 && frenzyTime > 1600 )
			{
				frenzyTimeInternal = 200;
				int tp = RandSync.nextInt( 7 );
				Fruit f = NewFruit();
				// Frenzy fruit are types 0..6 (never a bomb), started at spot 7 with zero force.
				f.Start( tp, 7, 0, 0 );
				m_Vector.addElement( f );
				System.out.println("Generate type: " + tp);
			}
			// Normal spawning is skipped for the whole frenzy.
			return;
		}

		m_nGenerateTime -= a_dt;
		if( CGEngine.m_nCurrentMode == 4 )
		{
			// Every 600 ms there is a 20% chance of a bomb, and on every second tick 2..5 fruits
			// are launched, all from spots 2..4.
			if( m_nGenerateTime <= 0 )
			{
				m_nGenerateTime = 600;
				if( RandSync.nextFloat() < 0.2f )
				{
					int sp = RandSync.nextInt( 3 ) + 2;
					VectorF2 direction = Fruit.GetRandomForceForSpot( sp );
					Fruit f = NewFruit();
					f.Start( 7, sp, ( int )direction.x, ( int )direction.y );
					m_Vector.addElement( f );
				}
				if( m_nGenerateCountInternal % 2 == 0 )
				{
					int items = RandSync.nextInt( 4 ) + 2;
					for( int i = 0 ; i < items ; i++ )
					{
						int sp = RandSync.nextInt( 3 ) + 2;
						VectorF2 direction = Fruit.GetRandomForceForSpot( sp );
						Fruit f = NewFruit();
						f.Start( RandSync.nextInt( 7 ), sp, ( int )direction.x, ( int )direction.y );
						m_Vector.addElement( f );
					}
				}

				if( m_nStartFruitIndex == 0 ) CGSoundSystem.Play( 17, false );
				if( m_nStartFruitIndex == 1 ) CGSoundSystem.Play( 18, false );
				if( m_nStartFruitIndex == 2 ) CGSoundSystem.Play( 19, false );
				if( m_nStartFruitIndex == 3 ) CGSoundSystem.Play( 20, false );
				if( m_nStartFruitIndex == 4 ) CGSoundSystem.Play( 21, false );
				m_nStartFruitIndex++;
				m_nStartFruitIndex = m_nStartFruitIndex % 5;

				m_nGenerateCountInternal++;
			}
		} else
		if( CGEngine.m_nCurrentMode == 3 )
		{
			// Every 3000 ms this launches 1..2 fruits of type 2 and 3..5 bombs.
			if( m_nGenerateTime <= 0 )
			{
				m_nGenerateTime = 3000;
//				bombs
				int items = RandSync.nextInt( 3 ) + 3;
				int itemsG = RandSync.nextInt( 2 ) + 1;
				// Keeps a wave within the 7 spots: 2 fruits plus 5 bombs would make 7, so the
				// bombs drop to 4, and the largest wave is 6. With one RandSpot per wave, every
				// spot in a wave is distinct.
				if( items + itemsG >= 7 ) items = 4;
				RandSpot();
				for( int i = 0 ; i < itemsG ; i++ )
				{
					int sp = NextRandomSpot();
					VectorF2 direction = Fruit.GetRandomForceForSpot( sp );
					Fruit f = NewFruit();
					f.Start( 2, sp, ( int )direction.x, ( int )direction.y );
					m_Vector.addElement( f );
				}
				for( int i = 0 ; i < items ; i++ )
				{
					int sp = NextRandomSpot();
					VectorF2 direction = Fruit.GetRandomForceForSpot( sp );
					Fruit f = NewFruit();
					f.Start( 7, sp, ( int )direction.x, ( int )direction.y );
					m_Vector.addElement( f );
				}

				if( m_nStartFruitIndex == 0 ) CGSoundSystem.Play( 17, false );
				if( m_nStartFruitIndex == 1 ) CGSoundSystem.Play( 18, false );
				if( m_nStartFruitIndex == 2 ) CGSoundSystem.Play( 19, false );
				if( m_nStartFruitIndex == 3 ) CGSoundSystem.Play( 20, false );
				if( m_nStartFruitIndex == 4 ) CGSoundSystem.Play( 21, false );
				m_nStartFruitIndex++;
				m_nStartFruitIndex = m_nStartFruitIndex % 5;
			}
		} else if( CGEngine.m_nCurrentMode == 2 )
		{
			// Every 800 ms this launches 2..4 fruits of types 0..6 at distinct spots.
			if( m_nGenerateTime <= 0 )
			{
				m_nGenerateTime = 800;
				int items = RandSync.nextInt( 3 ) + 2;
				RandSpot();
				for( int i = 0 ; i < items ; i++ )
				{
					int sp = NextRandomSpot();
					VectorF2 direction = Fruit.GetRandomForceForSpot( sp );
					Fruit f = NewFruit();
					f.Start( RandSync.nextInt( 7 ), sp, ( int )direction.x, ( int )direction.y );
					m_Vector.addElement( f );
				}

				if( m_nStartFruitIndex == 0 ) CGSoundSystem.Play( 17, false );
				if( m_nStartFruitIndex == 1 ) CGSoundSystem.Play( 18, false );
				if( m_nStartFruitIndex == 2 ) CGSoundSystem.Play( 19, false );
				if( m_nStartFruitIndex == 3 ) CGSoundSystem.Play( 20, false );
				if( m_nStartFruitIndex == 4 ) CGSoundSystem.Play( 21, false );
				m_nStartFruitIndex++;
				m_nStartFruitIndex = m_nStartFruitIndex % 5;
			}
		} else
		{
			// Scripted mode: each packet has numShots rows of 7 slots, and each slot index is also
			// the launch spot.
			int st = m_nGenerateTime;
			if( st <= 0 && FruitManager.m_nGenerateCount < totalCount )
			{
				FruitPacket fp = ( FruitPacket )FruitPacket.vPackets.elementAt( arrPackets[m_nGenerateCount] );
				if( m_nGenerateCountInternal < fp.numShots )
				{
					// The wait before the next row is read from the packet before this row spawns.
					m_nGenerateTime = fp.arrTimes[m_nGenerateCountInternal];
					for( int s = 0 ; s < 7 ; s++ )
					{
						int tp = -1;
						// Slot codes: '-' means nothing, 'F' a random fruit 0..6, 'R' a random
						// fruit 0..7 (bombs included), 'B' a bomb, and any other character is a
						// digit, so '3' gives type 3.
						if( fp.arrShots[m_nGenerateCountInternal * 7 + s] == '-' ) tp = -1;
						else if( fp.arrShots[m_nGenerateCountInternal * 7 + s] == 'F' ) tp = RandSync.nextInt( 7 );
						else if( fp.arrShots[m_nGenerateCountInternal * 7 + s] == 'R' ) tp = RandSync.nextInt( 8 );
						else if( fp.arrShots[m_nGenerateCountInternal * 7 + s] == 'B' ) tp = 7;
						else tp = (int)fp.arrShots[m_nGenerateCountInternal * 7 + s] - 48;
						if( tp == 7 && CGEngine.m_nCurrentMode == 2 ) tp = RandSync.nextInt( 7 );
						int x1 = fp.arrX1[m_nGenerateCountInternal * 7 + s];
						int x2 = fp.arrX2[m_nGenerateCountInternal * 7 + s];
						int y1 = fp.arrY1[m_nGenerateCountInternal * 7 + s];
						int y2 = fp.arrY2[m_nGenerateCountInternal * 7 + s];
						// Picks a value inside the inclusive range; for example, x1 10 and x2 20
						// give 10..20.
						if( x2 > x1 ) x1 += RandSync.nextInt( x2 - x1 + 1 );
						if( y2 > y1 ) y1 += RandSync.nextInt( y2 - y1 + 1 );
						if( tp > -1 )
						{
							Fruit f = NewFruit();
							f.Start( tp, s, x1, y1 );
							m_Vector.addElement( f );
							System.out.println("Generate 2 type: " + tp);
						}
					}

					if( m_nStartFruitIndex == 0 ) CGSoundSystem.Play( 17, false );
					if( m_nStartFruitIndex == 1 ) CGSoundSystem.Play( 18, false );
					if( m_nStartFruitIndex == 2 ) CGSoundSystem.Play( 19, false );
					if( m_nStartFruitIndex == 3 ) CGSoundSystem.Play( 20, false );
					if( m_nStartFruitIndex == 4 ) CGSoundSystem.Play( 21, false );
					m_nStartFruitIndex++;
					m_nStartFruitIndex = m_nStartFruitIndex % 5;

					m_nGenerateCountInternal++;
					// After the last row, the packet's own delay is used as the wait and the next
					// packet begins.
					if( m_nGenerateCountInternal == fp.numShots )
					{
						m_nGenerateCountInternal = 0;
						m_nGenerateTime = arrTimes[m_nGenerateCount];
						m_nGenerateCount++;
					}
				}
			} else if( st <= 0 && FruitManager.m_nGenerateCount == arrPackets.length )
			{
				if( CGEngine.m_nCurrentMode == 0 ) CGEngine.EventWin();
				else
				{
					LoadFromFile( "arcade_" + RandSync.nextInt( 10 ) + ".xml" );
					FruitManager.m_nGenerateCount = 0;
					m_nGenerateCountInternal = 0;
					m_nGenerateTime = 1;
				}
			}
		}
	}

	/**
	 * Draws each live fruit's shadow, in list order.
	 */
	public static void RenderShadow()
	{
		for( int i = 0, c = m_Vector.size() ; i < c ; i++ )
		{
			Fruit f = ( Fruit )m_Vector.elementAt( i );
			f.RenderShadow();
		}
	}

	public static void Render()
	{
		for( int i = 0, c = m_Vector.size() ; i < c ; i++ )
		{
			Fruit f = ( Fruit )m_Vector.elementAt( i );
			f.Render();
		}
	}

	/**
	 * Reuses the oldest pooled fruit, or makes a new one when the pool is empty. The caller must
	 * Start it before adding it to the list.
	 */
	static Fruit NewFruit()
	{
		Fruit f;
		if( m_TmpVector.size() > 0 )
		{
			f = ( Fruit )m_TmpVector.elementAt( 0 );
			m_TmpVector.removeElementAt( 0 );
		} else f = new Fruit();
		return f;
	}

	/**
	 * Tests the swipe segment against every fruit not yet flagged and flags those it crosses; the
	 * effects happen in the next Update. Nothing is recorded after game over.
	 */
	public static void CheckTouch( int x1, int y1, int x2, int y2 )
	{
		if( CGEngine.m_bGameOver ) return;

		for( int i = 0, c = m_Vector.size() ; i < c ; i++ )
		{
			Fruit f = ( Fruit )m_Vector.elementAt( i );

			if( !f.m_bDestroyed && !f.m_bDestroyed2 )
			{
				if( f.CheckTouch( x1, y1, x2, y2 ) )
				{
					// Only good fruits enter the combo history on a touch; bombs are left out.
					if( f.m_nType != 7 )
					{
						for( int j = m_arrLastDestroyedTime.length - 2 ; j >= 0 ; j-- )
						{
							m_arrLastDestroyedTime[j + 1] = m_arrLastDestroyedTime[j];
							m_arrLastDestroyedPoints[j + 1] = m_arrLastDestroyedPoints[j];
						}
						m_arrLastDestroyedTime[0] = CGLevelStats.m_nTimeStatsInMs;
						if( CGEngine.m_nCurrentMode != 0 )
						{
							m_arrLastDestroyedPoints[0] = 0;
						} else
						{
							if( f.m_nType != 7 ) m_arrLastDestroyedPoints[0] = 1;
							else
								m_arrLastDestroyedPoints[0] = -1;
						}
						m_bCkeckComboFlag = true;
					}

					VectorF2 v = new VectorF2();
					v.x = x2 - x1;
					v.y = y2 - y1;
					// Converts the swipe angle from degrees to radians and negates it; 90 gives
					// about -1.5705. Each hit overwrites it, so fruits sliced in the same update
					// all use the last angle.
					slashAngle = -( float )VectorF2.AngleFromVector( v ) / 180 * 3.141f;

					f.m_bDestroyed = true;
				}
			}
		}
	}

	/**
	 * Returns 0 until the newest kill is at least 350 ms old. The flag stays set, so later calls
	 * retry. It then chains older kills: each one within the window of the newest extends the
	 * window to its distance plus 350. For example, with times 1000, 900, 600 and 100: 900 is 100
	 * away, so the length is 2 and the window 450; 600 is 400 away, so the length is 3 and the
	 * window 750; 100 is 900 away and is not counted. A lone kill gives 0.
	 */
	static int CheckComboCareer()
	{
		if( !m_bCkeckComboFlag ) return 0;
		if( m_arrLastDestroyedTime[0] == 0 ) return 0;

		int time = CGLevelStats.m_nTimeStatsInMs - m_arrLastDestroyedTime[0];
		int length = 0;
		int k = 1;
		int d = 350;
		if( time < d ) return 0;

		// each further kill extends the combo window by 350 ms
		while( k < m_arrLastDestroyedTime.length )
		{
			int diff = m_arrLastDestroyedTime[0] - m_arrLastDestroyedTime[k];
			if( diff < d )
			{
				length = k + 1;
				d = diff + 350;
			}
			k++;
		}

		// Counts only entries with positive points, so bombs and arcade touches are left out.
		m_nGoodPointsInCombo = 0;
		if( length > 0 )
		{
			for( int i = 0 ; i < length ; i++ )
			{
				if( m_arrLastDestroyedPoints[i] > 0 ) m_nGoodPointsInCombo++;
			}
		}

		m_bCkeckComboFlag = false;
		return length;
	}

	/**
	 * Chains kills the same way as CheckComboCareer, but counts every chained kill as good.
	 */
	static int CheckComboArcade()
	{
		if( !m_bCkeckComboFlag ) return 0;
		if( m_arrLastDestroyedTime[0] == 0 ) return 0;

		int time = CGLevelStats.m_nTimeStatsInMs - m_arrLastDestroyedTime[0];
		int length = 0;
		int k = 1;
		int d = 350;

		if( time < d ) return 0;

		// each further kill extends the combo window by 350 ms
		while( k < m_arrLastDestroyedTime.length )
		{
			int diff = m_arrLastDestroyedTime[0] - m_arrLastDestroyedTime[k];
			if( diff < d )
			{
				length = k + 1;
				d = diff + 350;
			}
			k++;
		}

		m_nGoodPointsInCombo = length;

		m_bCkeckComboFlag = false;
		return length;
	}

	/**
	 * Fills randomSpot with a permutation of 0..6 by drawing at random and rejecting repeats until
	 * all seven are placed, then resets the cursor.
	 */
	public static void RandSpot()
	{
		int timeout = randomSpot.length;
		int i;
		randomSpotId = 0;
		for( i = 0 ; i < timeout ; i++ )
		{
			randomSpot[i] = -1;
		}
		int count = 0;
		int newNum = 0;
		boolean exists = false;
		while( count < timeout )
		{
			newNum = RandSync.nextInt( timeout );
			exists = false;
			for( i = 0 ; i < timeout ; i++ )
			{
				if( randomSpot[i] == newNum )
				{
					exists = true;
					break;
				}
			}
			if( exists == false )
			{
				randomSpot[count] = newNum;
				count++;
			}
		}
	}

	/**
	 * Returns the next spot in the permutation, rebuilding it only if every slot is negative.
	 * Because the cursor moves before the read, the first spot after RandSpot comes from index 1,
	 * and index 0 comes seventh. Spots repeat after seven calls unless RandSpot runs again.
	 */
	public static int NextRandomSpot()
	{
		int timeout = randomSpot.length;
		int i;
		boolean empty = true;
		for( i = 0 ; i < timeout ; i++ )
		{
			if( randomSpot[i] >= 0 )
			{
				empty = false;
				break;
			}
		}
		if( empty ) RandSpot();

		do
		{
			randomSpotId = ( randomSpotId + 1 ) % timeout;
		} while( randomSpot[randomSpotId] < 0 );

		return randomSpot[randomSpotId];
	}

	private static void PlaySlashSound( int num )
	{
		// Maps 0..7 to sound ids 4..11; any other value plays nothing.
		if( num == 0 ) CGSoundSystem.Play( 4, false );
		else if( num == 1 ) CGSoundSystem.Play( 5, false );
		else if( num == 2 ) CGSoundSystem.Play( 6, false );
		else if( num == 3 ) CGSoundSystem.Play( 7, false );
		else if( num == 4 ) CGSoundSystem.Play( 8, false );
		else if( num == 5 ) CGSoundSystem.Play( 9, false );
		else if( num == 6 ) CGSoundSystem.Play( 10, false );
		else if( num == 7 ) CGSoundSystem.Play( 11, false );
	}

	/**
	 * Clears the combo history so both combo checks return 0 until a new kill is recorded.
	 */
	public static void Reset()
	{
		for( int i = 0 ; i < 15 ; i++ )
		{
			m_arrLastDestroyedTime[i] = 0;
			m_arrLastDestroyedPoints[i] = 0;
		}
		m_bCkeckComboFlag = false;
	}
}
