/*
 * Checks the powerup sockets before a career level and the popups shown before an arcade game.
 * setUp returns to the menu and clears stock and the new and upgrade markers. It also zeroes coins
 * and sets level 9, so the first three powerups are open and the fourth is not. Each test then
 * adds only the state its path needs.
 */
package dormerix.shop;

import dormerix.career.Play;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.BuyPowerupScreen;
import dormerix.project_gui.LoadingScreen;
import dormerix.project_gui.PowerupNewPopupScreen;
import dormerix.project_gui.PowerupNotAvailableScreen;
import dormerix.project_gui.PowerupUpgradePopupScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.SelectPowerupScreen;
import dormerix.project_gui.SelectWorldScreen;
import dormerix.project_gui.SelectWorldScreenArcade;
import dormerix.project_gui.TutorialPowerupsScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectPowerupTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
		PowerUpManager.Reset();
		// The value -1 means no new powerup; ResetPowerupUpgradeIndex clears both upgrade markers.
		PowerUpManager.SetNewPowerupIndex(-1);
		PowerUpManager.ResetPowerupUpgradeIndex(0);
		PowerUpManager.ResetPowerupUpgradeIndex(1);
		// the first three powerups unlocked, the fourth at 80 %
		CGUserCareer.m_nAdventureLevel = 9;
		CGUserCareer.m_nCoins = 0;
		CGUserCareer.showTutorial = false;
		CGUserCareer.m_arrShowStory[0] = 1;
	}

	@Test
	public void socketsTakeAndGiveBackPowerupsAndPlayPassesThem()
	{
		// -1 is the state the arcade test reaches after its tutorial, so this career run goes
		// straight to selection.
		CGUserCareer.tutorialStateModes[0] = -1;
		PowerUpManager.GetPowerup(0).m_nQuantity = 2;
		PowerUpManager.GetPowerup(1).m_nQuantity = 1;
		Play.tapTo(100, SelectModeScreen.class);
		Play.tapTo(130, SelectWorldScreen.class);
		Play.tapTo(110, SelectLevelScreen.class);
		Play.tapTo(10, SelectPowerupScreen.class);

		// Tapping powerups 0 and 1 fills sockets 200 and 201, and tapping socket 200 empties it
		// again.
		Play.tap(1030);
		Play.tap(1031);
		assertTrue(Play.control(200).getVisible() && Play.control(201).getVisible());
		Play.tap(200);
		assertFalse(Play.control(200).getVisible());

		// none left of the third: the buy popup, inactive without coins
		Play.tapTo(1032, BuyPowerupScreen.class);
		assertFalse(Play.control(111).getActive());
		Play.tapTo(101, SelectPowerupScreen.class);
		// The fourth powerup is still locked, so it opens the not-available popup.
		Play.tapTo(1033, PowerupNotAvailableScreen.class);
		Play.tapTo(100, SelectPowerupScreen.class);

		// Powerup 0 goes back into a socket. Starting the level must pass type 0 to slot 0 and
		// type 1 to slot 1.
		Play.tap(1030);
		Play.tapTo(110, LoadingScreen.class);
		assertEquals(0, PowerUpManager.GetCurrentActivePowerupType(0));
		assertEquals(1, PowerUpManager.GetCurrentActivePowerupType(1));
	}

	@Test
	public void theTutorialAndTheNewAndUpgradePopupsShowBeforeAnArcadeGame()
	{
		// State 1 for mode 1 makes the powerup tutorial show before the arcade selection.
		CGUserCareer.tutorialStateModes[1] = 1;
		PowerUpManager.SetNewPowerupIndex(2);
		PowerUpManager.SetPowerupUpgradeIndex(1);
		Play.tapTo(100, SelectModeScreen.class);
		Play.tapTo(120, SelectWorldScreenArcade.class);
		Play.tapTo(110, TutorialPowerupsScreen.class);
		// After PowerUpManager.Reset, the one powerup 0 in stock here comes from the tutorial.
		assertEquals(1, PowerUpManager.GetPowerup(0).m_nQuantity);
		Play.tap(101);
		Play.tap(101);
		Play.tapTo(101, PowerupNewPopupScreen.class);
		// no extra life in arcade
		assertFalse(Device.controls(UIScreen.GetCurrentScreen().getParent()).stream().filter(c -> c.getID() == 1033).findFirst().get().getVisible());
		Play.tapTo(100, PowerupUpgradePopupScreen.class);
		Play.tapTo(100, SelectPowerupScreen.class);
		// The chain clears the tutorial state and both markers to -1. The extra 500 ms shows that
		// no popup comes back.
		assertEquals(-1, CGUserCareer.tutorialStateModes[1]);
		assertEquals(-1, PowerUpManager.GetNewPowerupIndex());
		assertEquals(-1, PowerUpManager.GetPowerupUpgradeIndex(0));
		Device.run(500);
		assertTrue(UIScreen.GetCurrentScreen() instanceof SelectPowerupScreen);
	}
}
