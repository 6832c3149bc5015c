package dormerix.core_gui;

import dormerix.core.Log;

import java.io.DataInputStream;

/**
 * A track of 60 keys 50 ms apart, resampled to 90 frames about 33.33 ms apart for drawing.
 */
class Animation extends Object
{
	// Attributes
	public static int		eAnimationSize			= 60;

	public static int		eRealAnimationSize		= 90;
	// from frames time
	public static float[]	m_arrTmpVal				= new float[eAnimationSize];
	// Frames realtime
	public float[]			m_arrValues;
	// Last frame's key end position
	public int				m_nLastKeyTimeInMs;

	// Constructor
	public Animation()
	{

	}

	// Public Methods

	public boolean loadFrom(DataInputStream in)
	{
		try
		{
			// Read last frame position
			m_nLastKeyTimeInMs = in.readInt() * 50;
			// Read frame positions
			for (int i = 0; i < eAnimationSize; ++i)
			{

				m_arrTmpVal[i] = in.readFloat();

			}

		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Animation loading error!!!");
			return false;
		}

		// Generate real time frames
		PrepareRealTimeAnim();

		return true;
	}

	// Protected Methods
	/*Generate real time frames*/
	protected void PrepareRealTimeAnim()
	{
		// Real time keys
		m_arrValues = new float[eRealAnimationSize];
		// Current Time
		int time = 0;
		// Current key
		int currLeftIndexKey = -1;
		// Current left key position
		int currLeftKeyTime = 0;
		// Current right key position
		int currRightKeyTime = -1;

		for (int i = 0; i < eRealAnimationSize; ++i)
		{
			time = (int) (i * 33.33f);

			currLeftIndexKey = -1;
			// Get closest keys
			for (int j = 0; j < eAnimationSize; ++j)
			{

				// The first key after the current time; with time 100 that is key 3, so keys 2 and
				// 3 are used.
				if (j * 50 > time)
				{
					currLeftIndexKey = j - 1;
					break;
				}
			}

			// Last key
			if (currLeftIndexKey < 0)
			{
				m_arrValues[i] = m_arrTmpVal[eAnimationSize - 1];
			}
			else
			{
				currLeftKeyTime = currLeftIndexKey * 50;
				currRightKeyTime = (currLeftIndexKey + 1) * 50;

				// E.g. time 133 between keys at 100 and 150 gives normT 0.66.
				float normT = (float) (time - currLeftKeyTime) / (float) (currRightKeyTime - currLeftKeyTime);

				float val = m_arrTmpVal[currLeftIndexKey] + normT * (m_arrTmpVal[currLeftIndexKey + 1] - m_arrTmpVal[currLeftIndexKey]);
				m_arrValues[i] = val;
			}
		}
	}
}
