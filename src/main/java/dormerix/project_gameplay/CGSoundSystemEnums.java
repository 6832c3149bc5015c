/*
 * Gives each game sound a fixed integer ID, from 0 to 34, and binds every ID to a raw audio
 * resource in CGSoundSystem. initialize guards the work with CGSoundSystem.m_bInitialized. It
 * calls CGSoundSystem.Init before any registration and then calls initSound once per ID. Nothing
 * in this class sets that flag, so it only stops repeat work once CGSoundSystem marks itself
 * initialized.
 */
package dormerix.project_gameplay;

import com.baltoro.ninjablitz2.R;

public class CGSoundSystemEnums 
{
	/**
	 * IDs run without gaps from 0, and each one is passed as the first argument to initSound in
	 * initialize, so a new sound needs both a constant here and a matching initSound call.
	 */
	public static final int eUuuaaa		= 0;
	public static final int eUuuaaa2		= 1;

	public static final int eMenu1			= 2;
	public static final int eMenu2			= 3;
	
	public static final int eSlash1			= 4;
	public static final int eSlash2			= 5;
	public static final int eSlash3			= 6;
	public static final int eSlash4			= 7;
	public static final int eSlash5			= 8;
	public static final int eSlash6			= 9;
	public static final int eSlash7			= 10;
	public static final int eSlash8			= 11;
	public static final int eFuguSplash		= 12;
	public static final int eCombo1			= 13;
	public static final int eCombo2			= 14;
	public static final int eCombo3			= 15;
	public static final int eCombo4			= 16;
	public static final int eHit1			= 17;
	public static final int eHit2			= 18;
	public static final int eHit3			= 19;
	public static final int eHit4			= 20;
	public static final int eHit5			= 21;
	public static final int ePower1			= 22;
	public static final int ePower2			= 23;
	public static final int ePower3			= 24;
	public static final int ePower4			= 25;
	public static final int eMedal			= 26;
	public static final int eLifeTap		= 27;
	public static final int eLvlWin			= 28;
	public static final int eLvlLose		= 29;
	public static final int eStar1			= 30;
	public static final int eStar2			= 31;
	public static final int eStar3			= 32;
	
	public static final int eBadHit1		= 33;
	public static final int eBadHit2		= 34;
	
	/**
	 * One past the highest ID, eBadHit2 (34), so it equals the number of sound IDs declared above
	 * and must move up whenever an ID is added.
	 */
	public static final int eLastSound		= 35;
	public static void initialize()
	{
		// The block runs only while the flag reads false; this method never changes the flag.
		if( CGSoundSystem.m_bInitialized == false )
		{
			// Init comes first so the system is prepared before any sound is registered into it.
			CGSoundSystem.Init();
			
			// Each call pairs an ID with its resource from the generated R.raw class; the pairing,
			// not the declaration order, decides which file plays for an ID.
			CGSoundSystem.initSound( eUuuaaa, 	R.raw.uuuaaa );
			CGSoundSystem.initSound( eUuuaaa2, 	R.raw.uuuaaa2 );
			CGSoundSystem.initSound( eMenu1, 	R.raw.menu_01 );
			CGSoundSystem.initSound( eMenu2, 	R.raw.menu_02 );
			
			CGSoundSystem.initSound( eSlash1, 	R.raw.slash1);
			CGSoundSystem.initSound( eSlash2, 	R.raw.slash2);
			CGSoundSystem.initSound( eSlash3, 	R.raw.slash3);
			CGSoundSystem.initSound( eSlash4, 	R.raw.slash4);
			CGSoundSystem.initSound( eSlash5, 	R.raw.slash5);
			CGSoundSystem.initSound( eSlash6, 	R.raw.slash6);
			CGSoundSystem.initSound( eSlash7, 	R.raw.slash7);
			CGSoundSystem.initSound( eSlash8, 	R.raw.slash8);
			CGSoundSystem.initSound( eFuguSplash, 	R.raw.fugusplash);
			CGSoundSystem.initSound( eCombo1, 	 R.raw.combo_1);
			CGSoundSystem.initSound( eCombo2,    R.raw.combo_2);
			CGSoundSystem.initSound( eCombo3,	R.raw.combo_3);
			CGSoundSystem.initSound( eCombo4,	R.raw.combo_4);
			CGSoundSystem.initSound( eHit1,   	R.raw.hit_1);
			CGSoundSystem.initSound( eHit2,			R.raw.hit_2);
			CGSoundSystem.initSound( eHit3,			R.raw.hit_3);
			CGSoundSystem.initSound( eHit4,		R.raw.hit_4);
			CGSoundSystem.initSound( eHit5,		R.raw.hit_5);
			CGSoundSystem.initSound( ePower1,		R.raw.power1);
			CGSoundSystem.initSound( ePower2,		R.raw.power2);
			CGSoundSystem.initSound( ePower3, 	R.raw.power3);
			CGSoundSystem.initSound( ePower4,	R.raw.power4);
			CGSoundSystem.initSound( eMedal,		R.raw.medal);
			CGSoundSystem.initSound( eLifeTap,		R.raw.life_tap);
			CGSoundSystem.initSound( eLvlWin,		R.raw.lvl_win);
			CGSoundSystem.initSound( eLvlLose,		R.raw.lvl_lose);
			CGSoundSystem.initSound( eStar1,	R.raw.star1);
			CGSoundSystem.initSound( eStar2,	R.raw.star2);
			CGSoundSystem.initSound( eStar3,	R.raw.star3);
			
			CGSoundSystem.initSound( eBadHit1, R.raw.bad_hit_1);
			CGSoundSystem.initSound( eBadHit2, R.raw.bad_hit_2);
		}
	}
}
