package dormerix.system;

import android.content.Context;

/**
 * A device sensor that the activity starts and stops with its own lifecycle.
 */
interface IAndroidSensor
{
	/**
	 * The activity calls init from onCreate; onResume and onPause then come in pairs.
	 */
	void init(Context applicationContext);

	void onResume();

	void onPause();
}
