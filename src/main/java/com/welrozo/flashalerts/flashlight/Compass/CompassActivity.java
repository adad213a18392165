/*
 * Compass screen. In onCreate it picks the rotation vector sensor, or the accelerometer and
 * magnetometer when the device lacks one. Listeners are registered only between onResume and
 * onPause. Each event becomes a rotation matrix, then an azimuth in whole degrees from 0 to 359.
 * The dial turns by the negative of that heading, and the text shows it.
 */
package com.welrozo.flashalerts.flashlight.Compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.c.l;

import com.colorscreen.torch.flashalerts.R;

/**
 * Turns the dial by the device's heading. Uses the rotation vector sensor, or the accelerometer
 * and magnetic field sensors when there is none.
 */
public class CompassActivity extends l implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor rotationSensor, accelerometer, magnetometer;
    /**
     * The last readings from the two fallback sensors. Each event carries only one sensor's
     * values, so both arrays are kept between events.
     */
    public final float[] gravity = new float[3];
    public final float[] geomagnetic = new float[3];
    public ImageView dialView;
    public TextView headingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        dialView = findViewById(R.id.compass_dial);
        headingText = findViewById(R.id.tv_heading);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The fallback sensors are looked up only when there is no rotation vector sensor. If they
        // are missing too, nothing is registered and the dial stays still.
        if (rotationSensor == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerListener ignores a null sensor, so only the sensors found above are registered.
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering every sensor of this listener stops updates while the screen is not
        // visible.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A 9-element array holds the 3x3 rotation matrix that getOrientation expects.
        float[] rotation = new float[9];
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
        } else {
            // The reporting sensor's three values overwrite its own array; the other array keeps
            // its earlier reading.
            System.arraycopy(event.values, 0,
                    event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? gravity : geomagnetic, 0, 3);
            // False until both sensors have reported.
            if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                return;
            }
        }
        // orientation[0] is the azimuth in radians, in the range -π to π.
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // The int cast truncates, and +360 % 360 maps negatives into 0..359. For example, -90.4°
        // gives -90, then 270; 45° gives 405 % 360 = 45.
        int heading = ((int) Math.toDegrees(orientation[0]) + 360) % 360;
        // The dial turns against the heading, so its north mark keeps pointing north as the device
        // turns.
        dialView.setRotation(-heading);
        headingText.setText(heading + "°");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
