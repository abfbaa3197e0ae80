/*
 * Callback that receives a sensor and its value array.
 */
package cn.briletia.martin.util;

import android.hardware.Sensor;

public abstract class SensorCallback {
	abstract public void onSensorChanged(Sensor sensor, float[] values);
}
