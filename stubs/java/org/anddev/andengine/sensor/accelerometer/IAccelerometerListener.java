// Plain stand-in for the AndEngine (GLES1) API used by this project: told of accelerometer readings (none are sent here).
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {
	void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
