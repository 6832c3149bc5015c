package dormerix.core;

/**
 * Math helpers missing from java.lang.Math.
 */
public class MathExt
{
	/**
	 * Crossing of segment (x1,y1)-(x2,y2), a box edge, with segment (x3,y3)-(x4,y4), the swipe.
	 * Returns the crossing parameter along the edge, in [0,1] when the two segments cross, and a
	 * value outside [0,1] (-1) when they don't, parallel and degenerate segments included.
	 */
	public static double CheckSections(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
	{
		double den = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
		// Zero when the segments are parallel or one has zero length.
		if (den == 0)
			return -1;
		double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / den;
		double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / den;
		// Only u, the place along the swipe, is range-checked; t is returned as is. Example: edge
		// (0,0)-(10,0), swipe (5,-5)-(5,5): den 100, t 0.5, u 0.5.
		if (u < 0 || u > 1)
			return -1;
		return t;
	}

	public static float Lerp(float a, float b, float t)
	{
		// t is not clamped: t=2 gives 2b-a.
		return a + (b - a) * t;
	}

	/** Arc cosine in radians. */
	public static double acos(double x)
	{
		return Math.acos(x);
	}
}
