/*
 * Shows the result of a finished level and applies its rewards to the career once, when the screen
 * is built. The constructor pauses the engine and charges one use to each power-up slot used. It
 * then scores stars from the level's points and remaining lives, stores the best star count,
 * advances the adventure level when the level just played is the furthest reached, and adds points
 * and coins. The world-unlock and end-of-career flags it sets decide where the Next button leads,
 * while onUpdate reveals the stars one by one and counts the score up.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MissionManager;
import dormerix.project_gameplay.PowerUpManager;

public class LevelWinScreen extends UIScreen {

	protected static final int						ID_IMAGE_STAR1							= 10;
	protected static final int						ID_IMAGE_STAR1_GRAY						= 3;
	protected static final int						ID_IMAGE_STAR2							= 11;
	protected static final int						ID_IMAGE_STAR2_GRAY						= 4;
	protected static final int						ID_IMAGE_STAR3							= 12;
	protected static final int						ID_IMAGE_STAR3_GRAY						= 5;

	protected static final int						ID_STATIC_TITLE							= 15;
	protected static final int						ID_STATIC_SCORE							= 17;
	protected static final int						ID_STATIC_COINS							= 18;

	protected static final int						ID_BUTTON_EXIT 							= 40;
	protected static final int						ID_BUTTON_RETRY 						= 50;
	protected static final int						ID_BUTTON_NEXT  						= 60;

	/**
	 * Coins earned per point of score, used both when crediting the career and when animating the
	 * coin text; e.g. 4000 points give 4000 * 0.025 = 100 coins.
	 */
	public static float								coinToRiceRatio							= 0.025f;

	protected boolean								m_bEndOfCareer							= false;
	protected boolean								world2unlocked							= false;
	protected boolean								world3unlocked							= false;
	protected boolean								world4unlocked							= false;
	protected boolean								world5unlocked							= false;
	public static int								showUnlockScreen						= 0;
	
	/**
	 * Milliseconds since the screen started updating; drives the timed star reveal in onUpdate.
	 */
	private int										starIntervalTime						= 0;
	private int										numStars								= 0;

	/**
	 * Score shown so far while counting up; a float so that small per-frame increments accumulate.
	 */
	private float									scoreCounter							= 0;

	/**
	 * True until the matching star has been revealed; cleared on reveal so its image change and
	 * sound happen only once.
	 */
	private boolean									soundStar1WasPlayed						= true;
	private boolean									soundStar2WasPlayed						= true;
	private boolean									soundStar3WasPlayed						= true;

	boolean											achi									= false;

	UIStaticText									m_ScoreText;
	UIStaticText									m_CoinsText;

	public LevelWinScreen() {
		
		CGEngine.m_bPause = true;
		
		// -----------------------
		
		loadFromFile("/level_win.lrs");

		m_ScoreText = (UIStaticText) findByID(ID_STATIC_SCORE);
		m_ScoreText.setAlignment(6);

		m_CoinsText = (UIStaticText) findByID(ID_STATIC_COINS);
		m_CoinsText.setAlignment(6);

		// hide gold stars until they are revealed in onUpdate
		findByID(ID_IMAGE_STAR1).setVisible(false);
		findByID(ID_IMAGE_STAR2).setVisible(false);
		findByID(ID_IMAGE_STAR3).setVisible(false);

		((UIStaticText) findByID(ID_STATIC_TITLE)).setFontSize(30);
		((UIStaticText) findByID(ID_STATIC_TITLE)).setAlignment(3);
		// Title reads galaxy-level, both one-based: galaxy 0, level 4 shows "1-5".
		String levelName = ApplicationData.defaultFont.encodeDynamicString((CGEngine.m_nCurrentGalaxy + 1) + "-" + (CGEngine.m_nCurrentLevel + 1));
		((UIStaticText) findByID(ID_STATIC_TITLE)).setText(levelName);
		
		// decrement one use from the current active powerups
		if(PowerUpManager.GetCurrentActivePowerupType(0) >= 0 && PowerUpManager.powerUsed[0]){

			// Only a slot holding a power-up (type >= 0) that was actually used this level is
			// charged: its use counter grows and its quantity drops by one, never below zero.
			PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).IncreaseCounterOfUse();

			if(PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity > 0)
				PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(0)).m_nQuantity--;
		}

		// Same charge for the second slot.
		if(PowerUpManager.GetCurrentActivePowerupType(1) >= 0 && PowerUpManager.powerUsed[1]){

			PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).IncreaseCounterOfUse();

			if(PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity > 0)
				PowerUpManager.GetPowerup(PowerUpManager.GetCurrentActivePowerupType(1)).m_nQuantity--;
		}

		m_ScoreText.setFontSize(38);
		m_CoinsText.setFontSize(38);

		// Modal, with the parent not drawn, and the engine kept paused and inactive while the
		// result is shown.
		super.m_nModalScreen = 1;
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = true;
		bDrawParent = false;

		// compute stars for current level
		int nMaxCareerLevel = CGUserCareer.GetAdventureLevel();
		// Levels are indexed 12 per galaxy, so galaxy 1, level 11 gives career index 23.
		int nCurrentCareerLevel = CGEngine.m_nCurrentGalaxy * 12 + CGEngine.m_nCurrentLevel;
		
		numStars = 0;
		
		// Stars are earned only if lives remain; with no lives numStars stays 0 and the Next
		// button is hidden, leaving Exit and Retry.
		if (CGLevelStats.m_Lifes > 0) {

			// 1 star
			int pointsFor1Star = MissionManager.GetCurrentMission().m_arrPointsForStars[0];
			
			// 2 stars
			int pointsFor2Stars = MissionManager.GetCurrentMission().m_arrPointsForStars[1];

			// 3 stars
			int pointsFor3Stars = MissionManager.GetCurrentMission().m_arrPointsForStars[2];

			// Thresholds are tested from highest down, so the first one met wins: with
			// 1000/2000/3000 a score of 2500 gives 2 stars, and a score under the first threshold
			// gives 0.
			if (CGLevelStats.m_nScore >= pointsFor3Stars){
				numStars = 3;
			}
			else if (CGLevelStats.m_nScore >= pointsFor2Stars){
				numStars = 2;
			}
			else if (CGLevelStats.m_nScore >= pointsFor1Star){
				numStars = 1;
			}
		}
		else {
			findByID(ID_BUTTON_NEXT).setVisible(false);
		}

		// Each achievement here needs at least one star; the third one counts a level where
		// neither power-up slot was used.
		if(numStars > 0 && CGEngine.m_nCurrentLevel == 0)
			CGAchievements.CompleteFinishFirstLevel();
		
		if(numStars > 0 && CGLevelStats.m_nLostLifes == 0)
			CGAchievements.CompleteFinishWith3Lives();
		
		if(numStars > 0 && !PowerUpManager.powerUsed[0] && !PowerUpManager.powerUsed[1])
			CGAchievements.CompleteFinishWithoutPowers();
		
		// Keeps the best result: a worse replay leaves the stored stars alone, and the all-levels
		// check runs only when the count rises.
		if(CGUserCareer.arrLevelStats[nCurrentCareerLevel].m_nStars < numStars){
			CGUserCareer.arrLevelStats[nCurrentCareerLevel].m_nStars = numStars;
			CGAchievements.CheckAllLevels3Stars();
		}

		// unlock next level
		System.out.println("nMaxCareerLevel = " + nMaxCareerLevel);
		System.out.println("nCurrentCareerLevel = " + nCurrentCareerLevel);

		// Progress advances only when the level just won is the furthest one reached and below
		// index 60; replaying an earlier level adds stars, points and coins but unlocks nothing.
		if (numStars >= 1 && nCurrentCareerLevel == nMaxCareerLevel && nCurrentCareerLevel < 60)  {
			
			// check if any new power has been unlocked at this level
			int nUnlockedPowerupsBefore = PowerUpManager.CountUnlockedPowerups(CGUserCareer.GetAdventureLevel());			
			
			// increase adventure level
			CGUserCareer.SetAdventureLevel(nCurrentCareerLevel + 1);
			
			// Finishing the last level of a galaxy sets one flag: index 11 opens world 2, 23 world
			// 3, 35 world 4, 47 world 5, and 59 ends the career. The else-if chain sets at most
			// one flag per screen.
			if(nCurrentCareerLevel == 59)
				m_bEndOfCareer = true;
			else if(nCurrentCareerLevel == 11){
				world2unlocked = true;
			}
			else if(nCurrentCareerLevel == 23){
				world3unlocked = true;
			}
			else if(nCurrentCareerLevel == 35){
				world4unlocked = true;
			}
			else if(nCurrentCareerLevel == 47){
				world5unlocked = true;
			}

			// Compared with the count taken before the adventure level was raised, to detect a
			// power-up unlocked by this win.
			int nUnlockedPowerupsAfter = PowerUpManager.CountUnlockedPowerups(CGUserCareer.GetAdventureLevel());
								
			if(nUnlockedPowerupsAfter >= 6){
				CGAchievements.completeAchievement(7);
			}
			
			if(nUnlockedPowerupsAfter > nUnlockedPowerupsBefore){
				int nUnlockedPowerupIndex = -1;
				
				// Scans from index 5 down and grants one unit of the highest-indexed power-up
				// whose unlock percent has reached 100, then marks it as new.
				for (int i = 5; i >= 0; i--) {
					if(PowerUpManager.GetPowerupUnlockPercent(i, CGUserCareer.GetAdventureLevel()) >= 100){
						PowerUpManager.GetPowerup(i).m_nQuantity = 1;
						nUnlockedPowerupIndex = i;
						PowerUpManager.SetNewPowerupIndex(nUnlockedPowerupIndex);
						break;
					}
				}					
			}			
		}
		
		// Points and coins are credited whether or not the level earned stars, with the coin gain
		// using the same ratio as the animated coin text.
		CGUserCareer.AddPoints(CGLevelStats.m_nScore);
		CGUserCareer.m_nCoins += CGLevelStats.m_nScore * coinToRiceRatio;

		// check achieves
		CGAchievements.CheckGalaxy1Completed();
		CGAchievements.CheckGalaxy2Completed();
		CGAchievements.CheckGalaxy3Completed();
		CGAchievements.CheckGalaxy4Completed();
		CGAchievements.CheckGalaxy5Completed();
		CGAchievements.CheckCoins();
	}

	@Override
	public void onUpdate(int dt) {
		super.onUpdate(dt);

		// draw stars
		starIntervalTime += dt;
		// Stars appear after 500, 1000 and 1500 ms, each with its own sound; stars beyond numStars
		// stay gray.
		if (starIntervalTime > 500 && numStars >= 1 && soundStar1WasPlayed) {
			soundStar1WasPlayed = false;
			findByID(ID_IMAGE_STAR1).setVisible(numStars >= 1);
			findByID(ID_IMAGE_STAR1_GRAY).setVisible(numStars < 1);
			CGSoundSystem.Play(30, false);
		}
		if (starIntervalTime > 1000 && numStars >= 2 && soundStar2WasPlayed) {
			soundStar2WasPlayed = false;
			findByID(ID_IMAGE_STAR2).setVisible(numStars >= 2);
			findByID(ID_IMAGE_STAR2_GRAY).setVisible(numStars < 2);
			CGSoundSystem.Play(31, false);
		}
		if (starIntervalTime > 1500 && numStars >= 3 && soundStar3WasPlayed) {
			soundStar3WasPlayed = false;
			findByID(ID_IMAGE_STAR3).setVisible(numStars >= 3);
			findByID(ID_IMAGE_STAR3_GRAY).setVisible(numStars < 3);
			CGSoundSystem.Play(32, false);
		}

		// draw score
		if (scoreCounter < CGLevelStats.m_nScore){
			// Counts up at m_nScore/2500 per millisecond, so the full score is reached after about
			// 2.5 s whatever its size: a score of 5000 with dt 16 adds 32 per frame. Coins are
			// derived from the shown score, so both finish together.
			scoreCounter +=  (((float) CGLevelStats.m_nScore) / 2500.0f) * dt;
			m_ScoreText.setText(ApplicationData.defaultFont.encodeDynamicString("" + (int) scoreCounter));
			m_CoinsText.setText(ApplicationData.defaultFont.encodeDynamicString("" + (int) (scoreCounter * coinToRiceRatio)));
		}
		else{
			// max score
			m_ScoreText.setFontSize(42);
			// Once the count passes the score, the exact final values are shown, since the float
			// counter can overshoot.
			m_ScoreText.setText(ApplicationData.defaultFont.encodeDynamicString("" + (int) CGLevelStats.m_nScore));
			m_CoinsText.setText(ApplicationData.defaultFont.encodeDynamicString("" + (int) (CGLevelStats.m_nScore * coinToRiceRatio)));
		}
	}

	@Override
	public void onFocusBack() {
		super.onFocusBack();
		ApplicationData.setGameMode();
	}

	@Override
	public void drawBackground(){
		// Fills the whole screen here, since the parent is not drawn behind this screen.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight,  0x96000000L);
	}
	
	@Override
	public void onBack() {
		// Back behaves like the Exit button.
		onTouchUpAction(ID_BUTTON_EXIT);
	}

	@Override
	public boolean onTouchUpAction(int id) {
		if (id == ID_BUTTON_EXIT) {
			CGSoundSystem.Play(3, false);
			CGDynamicObj.StopCurrentDynamics();
			CGSoundSystem.Play(3, false);
			// Exit returns to the main menu with this screen as its parent.
			UIScreen.SetNextScreen(new MainMenuScreen());
			UIScreen.GetNextScreen().setParent(this);
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			super.readyForClose = true;
			super.StartAnimationOut();
			return true;
		}
		else if (id == ID_BUTTON_RETRY) {
			CGSoundSystem.Play(2, false);
			CGDynamicObj.StopCurrentDynamics();
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			// Retry starts over at power-up selection for the same galaxy and level, detached from
			// this screen, with the pause lifted.
			setParent(null);
			UIScreen.SetNextScreen(new SelectPowerupScreen());
			super.readyForClose = true;
			super.StartAnimationOut();
			return true;
		}
		else if (id == ID_BUTTON_NEXT) {
			ApplicationData.setMainMenuMode();
			CGSoundSystem.Play(2, false);
			CGDynamicObj.StopCurrentDynamics();
			if (world2unlocked){
				// Each story is shown once: its flag in m_arrShowStory is set, then the story
				// screen is chained with setNext to the unlock screen. Once the story has been
				// seen, the unlock screen opens directly.
				if(CGUserCareer.m_arrShowStory[1] == 0){
					CGUserCareer.m_arrShowStory[1] = 1;

					StoryScreen ss = new StoryScreen(2);
					World2UnlockedScreen world2 = new World2UnlockedScreen();
					world2.setParent(this);
					ss.setNext(world2);
					ss.setParent(this);

					UIScreen.SetNextScreen(ss);
					UIScreen.GetNextScreen().setParent(this);
				}
				else{
					UIScreen.SetNextScreen(new World2UnlockedScreen());
					UIScreen.GetNextScreen().setParent(this);
				}

				super.readyForClose = true;
				super.StartAnimationOut();
			}
			else if(world3unlocked){
				if(CGUserCareer.m_arrShowStory[3] == 0){
					CGUserCareer.m_arrShowStory[3] = 1;

					StoryScreen ss = new StoryScreen(4);
					World3UnlockedScreen world3 = new World3UnlockedScreen();
					world3.setParent(this);
					ss.setNext(world3);
					ss.setParent(this);

					UIScreen.SetNextScreen(ss);
					UIScreen.GetNextScreen().setParent(this);
				}
				else{
					UIScreen.SetNextScreen(new World3UnlockedScreen());
					UIScreen.GetNextScreen().setParent(this);
				}

				super.readyForClose = true;
				super.StartAnimationOut();
			}					
			else if(world4unlocked){
				if(CGUserCareer.m_arrShowStory[5] == 0){
					CGUserCareer.m_arrShowStory[5] = 1;

					StoryScreen ss = new StoryScreen(6);
					World4UnlockedScreen world4 = new World4UnlockedScreen();
					world4.setParent(this);
					ss.setNext(world4);
					ss.setParent(this);

					UIScreen.SetNextScreen(ss);
					UIScreen.GetNextScreen().setParent(this);
				}
				else{				
					UIScreen.SetNextScreen(new World4UnlockedScreen());
					UIScreen.GetNextScreen().setParent(this);
				}

				super.readyForClose = true;
				super.StartAnimationOut();
			}
			else if(world5unlocked){
				if(CGUserCareer.m_arrShowStory[7] == 0){
					CGUserCareer.m_arrShowStory[7] = 1;

					StoryScreen ss = new StoryScreen(8);
					World5UnlockedScreen world5 = new World5UnlockedScreen();
					world5.setParent(this);
					ss.setNext(world5);
					ss.setParent(this);

					UIScreen.SetNextScreen(ss);
					UIScreen.GetNextScreen().setParent(this);
				}
				else{
					UIScreen.SetNextScreen(new World5UnlockedScreen());
					UIScreen.GetNextScreen().setParent(this);
				}

				super.readyForClose = true;
				super.StartAnimationOut();
			}
			else if(m_bEndOfCareer){

				if(CGUserCareer.m_arrShowStory[9] == 0){
					CGUserCareer.m_arrShowStory[9] = 1;

					StoryScreen ss = new StoryScreen(10);
					EndOfCareerScreen middlePost = new EndOfCareerScreen();
					middlePost.setParent(this);
					ss.setNext(middlePost);
					ss.setParent(this);

					UIScreen.SetNextScreen(ss);
					UIScreen.GetNextScreen().setParent(this);
				}				
				else{					
					UIScreen.SetNextScreen(new EndOfCareerScreen());
					UIScreen.GetNextScreen().setParent(this);
				}

				super.readyForClose = true;
				super.StartAnimationOut();
			}
			else {
				// With no unlock pending, moves to the next level, wrapping after the 12th into
				// level 0 of the next galaxy, then goes to power-up selection.
				CGEngine.m_nCurrentLevel++;
				if (CGEngine.m_nCurrentLevel >= 12) {
					CGEngine.m_nCurrentGalaxy++;
					CGEngine.m_nCurrentLevel = 0;
				}
				ApplicationData.setMainMenuMode();
				CGEngine.m_bGameActive = false;
				CGEngine.m_bPause = false;
				
				setParent(null);
				UIScreen.SetNextScreen(new SelectPowerupScreen());
				super.readyForClose = true;
				super.StartAnimationOut();
			}
			return true;
		}
		return false;
	}

}
