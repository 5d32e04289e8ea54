// Plain stand-in for the AndEngine (GLES1) API used by this project: one accelerometer reading.
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
}
