/*
 * Between init and deinit, registers itself with the default accelerometer at game rate and passes
 * each reading to MainLogic.sensorEvent as three whole numbers.
 */
package com.lannolor.agave.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lannolor.agave.MainLogic;

/**
 * Reads the accelerometer and hands each reading to the logic as a sensor event, in whole
 * hundredths of m/s².
 */
public class Accelerometer implements SensorEventListener {
	private final MainLogic mainLogic;
	private final SensorManager sensorManager;

	public Accelerometer(MainLogic mainLogic, SensorManager sensorManager) {
		this.mainLogic = mainLogic;
		this.sensorManager = sensorManager;
	}

	public void init() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void deinit() {
		sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		// Each axis is multiplied by 100 and rounded, so 9.81 m/s² on any axis arrives as 981.
		mainLogic.sensorEvent(Math.round(event.values[0] * 100), Math.round(event.values[1] * 100),
				Math.round(event.values[2] * 100));
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
