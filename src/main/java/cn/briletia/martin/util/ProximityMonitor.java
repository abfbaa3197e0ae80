/*
 * Keeps one process-wide proximity sensor registration. start registers the
 * ProximitySensorListener once at the fastest rate; stop unregisters it and clears the manager,
 * sensor and callback, so a later start registers again.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximityMonitor {
	private SensorManager sensorManager;
	SensorCallback listener;
	float lastValues[];

	private SensorEventListener sensorListener = new ProximitySensorListener(this);
	
	Sensor proximitySensor;

	private static ProximityMonitor instance;

	public static ProximityMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new ProximityMonitor();
		}
		return instance;
	}
	
	public void setListener(SensorCallback listener) {
		this.listener = listener;
	}

	public void start(Context context) {
		if(sensorManager == null){
			sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		}
		// A non-null sensor marks an active registration, so repeated start calls do not register
		// twice.
		if (proximitySensor == null) {
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	public void stop(Context context) {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		proximitySensor = null;
		sensorManager = null;
		// Clearing the callback means setListener must be called again after a restart.
		listener = null;
	}
}
