/*
 * Keeps one shared object that listens to the accelerometer and magnetometer and turns their
 * latest readings into orientation angles. Callers take getInstance, call init with a context
 * first, then onResume to register both sensors and onPause to stop them. Each sensor event stores
 * raw values and then recomputes a rotation matrix and the angle vector that the getters read.
 */
package dormerix.system;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.WindowManager;

public class AndroidAccelerometer implements SensorEventListener, IAndroidSensor {
	private SensorManager sensorManager = null;
	private float x, y, z;
	private float[] accArray = new float[3];
	private float[] magArray = new float[3];
	private float rotMatrix[] = new float[9];
	private float orientationVector[] = new float[3];
	private Context context;
	private int naturalOrientation;
	
	private boolean active = false; 
	private static AndroidAccelerometer instance;
	
	public static AndroidAccelerometer getInstance(){
		if (instance == null){
			instance = new AndroidAccelerometer();
		}
		return instance;
	}
	
	/**
	 * Must run before onResume, onPause or any sensor event, since those use the sensorManager and
	 * context set here; it also marks the object active.
	 */
	public void init(Context applicationContext) {
		sensorManager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
		active = true;
		context = applicationContext;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		naturalOrientation  = windowManager.getDefaultDisplay().getOrientation();		
	}

	public void onResume() {
		// Both sensors feed the same listener, and onSensorChanged tells them apart by sensor
		// type.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
	}

	public void onPause() {
		sensorManager.unregisterListener(this);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	/**
	 * getOrientation fills index 0 with azimuth, 1 with pitch and 2 with roll, in radians. The X,
	 * Y and Z getters map onto pitch, roll and azimuth in that order.
	 */
	public float getOrientationX(){
		return orientationVector[1];
	}
	
	public float getOrientationY(){
		return orientationVector[2];
	}
	
	public float getOrientationZ(){
		return orientationVector[0];
	}	
	
	
	public boolean isActive(){
		return active; 
	}
	
	/**
	 * Returns the live array, which getOrientation overwrites on every sensor event, not a copy.
	 */
	public float [] getOrientationVector(){
		return orientationVector;
	}
	
	
	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType() == android.hardware.Sensor.TYPE_ACCELEROMETER) {
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			int orientation = context.getResources().getConfiguration().orientation;


			// Workaround for Xoom: swap the X and Y axes
			if (Build.MODEL.equals(new String("Xoom"))) {
				// The swap rotates the axes, so raw x=1, y=2 becomes x=2, y=-1. Writing the
				// results back into event.values makes the copy below pick up the swapped pair.
				float temp = -x;

				x = y;
				y = temp;

				event.values[0] = x;
				event.values[1] = y;
			}
			System.arraycopy(event.values, 0, accArray, 0, event.values.length);
		}

		if (event.sensor.getType() == android.hardware.Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, magArray, 0, event.values.length);
		}


		// Calculate orientation when any sensor value has changed
		calculateOrientation();
	}
	
	public void activate(){
		active = true; 
	}
	
	public void deactivate(){
		active = false;
	}

	// Calculate orientation from acceleration and magnetic field sensors
	private final void calculateOrientation() {

		// Both input arrays start as zeros, so until each sensor has reported once the matrix is
		// built from an incomplete pair.
		SensorManager.getRotationMatrix(rotMatrix, null, accArray, magArray);
		SensorManager.getOrientation(rotMatrix, orientationVector);
	}

	private AndroidAccelerometer() {
		
	}
}
