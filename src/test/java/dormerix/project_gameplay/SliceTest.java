package dormerix.project_gameplay;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rule slicing rests on: a swipe cuts a fruit when it crosses an edge of the fruit's box. */
public class SliceTest
{
	private static Fruit fruitAt(float x, float y)
	{
		Fruit f = new Fruit();
		f.m_fX = x;
		f.m_fY = y;
		f.m_fW = 100;
		f.m_fH = 100;
		return f;
	}

	@Test
	public void aSwipeAcrossTheBoxHits()
	{
		assertTrue(fruitAt(400, 240).CheckTouch(300, 250, 500, 230));
		assertTrue(fruitAt(400, 240).CheckTouch(420, 100, 380, 260));
	}

	@Test
	public void aSwipeBesideTheBoxMisses()
	{
		assertFalse(fruitAt(400, 240).CheckTouch(300, 100, 500, 120));
		assertFalse(fruitAt(400, 240).CheckTouch(200, 0, 200, 480));
	}

	@Test
	public void aSwipeWhollyInsideTheBoxMisses()
	{
		assertFalse(fruitAt(400, 240).CheckTouch(380, 230, 420, 250));
	}
}
