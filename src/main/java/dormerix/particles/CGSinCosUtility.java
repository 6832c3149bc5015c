package dormerix.particles;

/**
 * Sine and cosine of whole degrees from a table filled on first use; any int angle, negatives
 * included.
 */
class CGSinCosUtility
{
	private static final float[] m_arrSin = new float[360];

	static
	{
		for (int i = 0; i < 360; i++)
			m_arrSin[i] = (float) Math.sin(Math.toRadians(i));
	}

	private static int Wrap(int degrees)
	{
		int d = degrees % 360;
		// Java's % keeps the dividend's sign: -30 % 360 is -30, which wraps to 330.
		return d < 0 ? d + 360 : d;
	}

	static float GetFSinX(int degrees)
	{
		return m_arrSin[Wrap(degrees)];
	}

	static float GetFCosX(int degrees)
	{
		// cos(d) equals sin(d + 90), so GetFCosX(0) reads m_arrSin[90], which is 1.
		return m_arrSin[Wrap(degrees + 90)];
	}
}
