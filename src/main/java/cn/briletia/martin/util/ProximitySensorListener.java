package cn.briletia.martin.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the proximity sensor's latest values in its ProximityMonitor and passes each change on to
 * the monitor's callback.
 */
class ProximitySensorListener implements SensorEventListener {
	final ProximityMonitor monitor;

	ProximitySensorListener(ProximityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		monitor.lastValues = event.values;
		if (monitor.listener != null) {
			monitor.listener.onSensorChanged(event.sensor, event.values);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
