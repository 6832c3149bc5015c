/*
 * Checks the shop under Robolectric: the six powerups' names, prices and owned counts, the info
 * screen of one, and the notice of a locked one. A second test builds a button, a check button and
 * a slider from one texture in the shop's panel, presses and releases each, and counts their GL
 * draws.
 */
package dormerix.shop;

import dormerix.career.Play;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UISlider;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.InfoBoostScreen;
import dormerix.project_gui.PowerupNotAvailableScreen;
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
public class ShopTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	@Test
	public void theShopShowsEachPowerupAndOpensItsInfoAndTheLockedNotice()
	{
		PowerUpManager.Reset();
		// Only powerup 2 owns any, so its quantity text must read 4 and the others 0; 700 coins is
		// the balance expected in text 18.
		PowerUpManager.GetPowerup(2).m_nQuantity = 4;
		CGUserCareer.m_nAdventureLevel = 0;
		CGUserCareer.m_nCoins = 700;

		Play.tapTo(125, ShopNewScreen.class);
		for (int i = 0; i < 6; i++)
		{
			// Ids run in rows of 1620, 1660 and 1820 plus i, so i = 2 checks 1622, 1662 and 1822;
			// a name starting with TID_ is an id the language pack gave back untranslated.
			assertFalse(Play.text(1620 + i).isEmpty() || Play.text(1620 + i).startsWith("TID_"));
			assertEquals("" + PowerUpManager.powerupsPrice[i], Play.text(1660 + i));
			assertEquals(i == 2 ? "4" : "0", Play.text(1820 + i));
		}
		assertEquals("700", Play.text(18));
		String name = Play.text(1621);

		Play.tapTo(1841, InfoBoostScreen.class);
		assertEquals(name, Play.text(59));
		Play.tapTo(300, ShopNewScreen.class);

		// the second powerup is 25 % unlocked at the first level
		Play.tapTo(1651, PowerupNotAvailableScreen.class);
		// The shown text is the failure message, so a wrong percentage gets printed.
		assertTrue(Play.text(200), Play.text(200).contains("25%"));
		Play.tapTo(100, ShopNewScreen.class);
	}

	@Test
	public void controlsBuiltFromTexturesDrawInThePanelAndTakeAPress()
	{
		Play.tapTo(125, ShopNewScreen.class);
		UIPanel panel = (UIPanel) Play.control(1000);
		CGTexture texture = TextureManager.CreateFilteredTexture("/menu/bg_menu.png");
		int x = (int) panel.getLeft(), y = (int) panel.getTop();
		UIControll[] controls = { new UIButton(x, y, 40, 40, texture, texture, texture, 1),
				new UICheckButton(x, y, 40, 40, texture, texture, texture, 2), new UISlider(x, y, 40, 40, texture, texture, 3) };
		for (UIControll control : controls)
		{
			control.setScreen(UIScreen.GetCurrentScreen());
			control.SetPanel(panel);
			// Selecting, updating 16 ms, then deselecting and updating 200 ms presses and releases
			// each control before anything is drawn.
			control.setSelect(true);
			control.update(16);
			control.setSelect(false);
			control.update(200);
		}
		// The button and the check button must each issue exactly one glDrawArrays; the slider is
		// only pressed, not counted.
		assertEquals(1, Device.glCalls("glDrawArrays", controls[0]::draw).size());
		assertEquals(1, Device.glCalls("glDrawArrays", controls[1]::draw).size());
	}
}
