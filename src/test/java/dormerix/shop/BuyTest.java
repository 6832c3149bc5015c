/*
 * Gives the shop 450 coins. The shop must refuse the 500-coin second powerup and sell the first:
 * three of it for 200 coins, leaving 250. A pause must store both numbers so a load brings them
 * back.
 */
package dormerix.shop;

import dormerix.career.Play;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.BuyPowerupScreen;
import dormerix.project_gui.ShopNewScreen;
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
public class BuyTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	@Test
	public void buyingAddsThreeAndTakesThePriceWhichAPauseSaves()
	{
		// Stock starts empty, and coins are set just below the second powerup's price.
		PowerUpManager.Reset();
		CGUserCareer.m_nAdventureLevel = 0;
		CGUserCareer.m_nCoins = 450;
		Play.tapTo(125, ShopNewScreen.class);

		// 500 coins for the second powerup: too few, its buy button does nothing
		assertFalse(Play.control(1651).getActive());
		Play.tap(1651);
		assertTrue(UIScreen.GetCurrentScreen() instanceof ShopNewScreen);
		assertEquals(0, PowerUpManager.GetPowerup(1).m_nQuantity);
		assertEquals(450, CGUserCareer.m_nCoins);

		Play.tapTo(1650, BuyPowerupScreen.class);
		assertTrue(Play.control(111).getActive());
		Play.tapTo(111, ShopNewScreen.class);
		assertEquals("3", Play.text(1820));
		// 450 minus the price leaves 250, so the first powerup costs 200.
		assertEquals("250", Play.text(18));

		Device.pause();
		// Memory is zeroed after the pause, so the loads must read the saved 3 and 250.
		PowerUpManager.GetPowerup(0).m_nQuantity = 0;
		CGUserCareer.m_nCoins = 0;
		PowerUpManager.Load();
		CGUserCareer.Load();
		assertEquals(3, PowerUpManager.GetPowerup(0).m_nQuantity);
		assertEquals(250, CGUserCareer.m_nCoins);
		Device.resume();
	}
}
