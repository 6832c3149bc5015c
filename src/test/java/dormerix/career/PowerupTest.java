/*
 * Checks two powerups in level 1-1: freeze sits in slot 0 and slice all in slot 1. Slice all must
 * cut every fruit overlapping the 800×480 screen but none still rising from below it. Freeze must
 * hold a fruit in place. Each then shows a negative cooldown, and each slot used costs one from
 * stock when the level is won. Stock must be set after PowerUpManager.Reset and before the level
 * starts.
 */
package dormerix.career;

import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.Fruit;
import dormerix.project_gameplay.PowerUpManager;
import dormerix.project_gui.LevelWinScreen;
import dormerix.start.Start;
import dormerix.stubs.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PowerupTest
{
	@Before
	public void setUp()
	{
		Start.toMainMenu();
	}

	/**
	 * The box is centred on m_fX, m_fY, and any overlap with 0..800 by 0..480 counts. For example,
	 * a fruit at x -40 with width 100 reaches x 10, so it counts.
	 */
	private static boolean onScreen(Fruit f)
	{
		return f.m_fX + f.m_fW / 2 > 0 && f.m_fX - f.m_fW / 2 < 800 && f.m_fY + f.m_fH / 2 > 0 && f.m_fY - f.m_fH / 2 < 480;
	}

	private static boolean waitFruit()
	{
		for (int t = 0; t < 5000 && Play.flying().isEmpty(); t += Device.FRAME_MS)
			Device.frame();
		return !Play.flying().isEmpty();
	}

	@Test
	public void sliceAllCutsWhatIsOnScreenFreezeStopsTheFruitThenCooldownsAndTheUseIsCharged()
	{
		CGUserCareer.Reset();
		CGUserCareer.m_nAdventureLevel = 9;                    // slice all unlocked
		PowerUpManager.Reset();
		PowerUpManager.GetPowerup(0).m_nQuantity = 1;
		PowerUpManager.GetPowerup(2).m_nQuantity = 1;
		Play.startLevel(1, 1, 0, 2);                              // freeze in slot 0, slice all in slot 1
		assertEquals(0, PowerUpManager.GetCurrentActivePowerupType(0));
		assertEquals(2, PowerUpManager.GetCurrentActivePowerupType(1));
		assertTrue(Play.control(8).getVisible() && Play.control(9).getVisible());

		// slice all, when a fruit is in view and another was just thrown from below the screen
		List<Fruit> seen = new ArrayList<>(), hidden = new ArrayList<>();
		// Both lists are rebuilt every frame, so the loop ends only when one single frame holds a
		// visible fruit and a hidden one.
		for (int t = 0; t < 20000 && (seen.isEmpty() || hidden.isEmpty()); t += Device.FRAME_MS)
		{
			Device.frame();
			seen.clear();
			hidden.clear();
			for (Fruit f : Play.flying())
				(onScreen(f) ? seen : f.m_bFlyUp && f.m_fY > 560 ? hidden : new ArrayList<Fruit>()).add(f);
		}
		Play.quickTap(9);
		for (Fruit f : seen)
			assertTrue("in view: sliced", f.m_bDestroyed);
		for (Fruit f : hidden)
			assertFalse("below the screen: not sliced", f.m_bDestroyed);
		Device.run(1200);
		assertTrue(PowerUpManager.GetCurrentActivePowerupTime(1) < 0);  // cooldown, shown as seconds to wait
		// The slot's time text (207) shows the cooldown with a minus sign, and the button turns
		// inactive.
		assertTrue(Play.text(207).startsWith("-"));
		assertFalse(Play.control(9).getActive());

		// freeze: the fruit stops for its duration, then its cooldown
		assertTrue(waitFruit());
		Play.quickTap(8);
		Fruit f = Play.flying().get(0);
		float y = f.m_fY;
		Device.run(1000);
		// After one second of frames, the frozen fruit's y is still within 0.01 of where it was.
		assertEquals(y, f.m_fY, 0.01f);
		// After a further 2.5 s, the freeze is over and slot 0 must be cooling down.
		Device.run(2500);
		assertTrue(PowerUpManager.GetCurrentActivePowerupTime(0) < 0);
		assertTrue(Play.text(206).startsWith("-"));

		// each used slot costs one at the level's end
		assertTrue(Play.sliceUntil(LevelWinScreen.class, 30000));
		// Each quantity started at 1, so 0 means exactly one was taken per used slot.
		assertEquals(0, PowerUpManager.GetPowerup(0).m_nQuantity);
		assertEquals(0, PowerUpManager.GetPowerup(2).m_nQuantity);
		assertEquals(1, PowerUpManager.GetPowerup(2).GetCounterOfUse());
	}
}
