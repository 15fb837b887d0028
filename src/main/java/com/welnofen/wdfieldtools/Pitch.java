/*
 * Turns the device into a roof-pitch gauge. Accelerometer and magnetometer readings are combined
 * into a rotation matrix, and the absolute pitch angle is shown both in degrees and as rise per 12
 * units of run. Listeners are registered in onStart and removed in onStop, and the screen is
 * locked to landscape.
 */
package com.welnofen.wdfieldtools;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Pitch extends BaseMenuActivity implements SensorEventListener {
    private TextView mTextSensorAzimuth;
    private TextView mTextSensorPitch;
    private TextView mTextSensorRoll;
    private TextView mTextSensorRoofPitch;
    private TextView mTextSensorAngle;
    private SensorManager mSensorManager;
    private Sensor mSensorAccelerometer, mSensorMagnetometer;
    /**
     * Latest reading from each sensor. Both start as zeros, and each is replaced by a copy when
     * its sensor reports.
     */
    private float[] mAccelerometerData = new float[3];
    private float[] mMagnetometerData = new float[3];
    /**
     * Time of the last display update. Together with mDisplayUpdateFreq it limits refreshes to one
     * per 150 milliseconds or so.
     */
    private long mLastDisplayUpdate = System.currentTimeMillis();
    private long mDisplayUpdateFreq = 150;
    // Ads
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pitch);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setterHelpFileName("help_pitch.html");
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //Lock to landscape

        // Link the TextViews to the layout.
        mTextSensorPitch = findViewById(R.id.value_roof_pitch_large);
        mTextSensorAngle = findViewById(R.id.value_angle_large);

        // Initialize our Sensor Manager and
        // get references to the sensors we wish to use.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor, which is why onStart
        // checks before registering.
        mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Load ad.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Register this class as a listener for the accelerometer sensor
        // and the magnetometer sensor.
        if (mSensorAccelerometer != null) {
            // A missing sensor is skipped rather than registered.
            mSensorManager.registerListener (this, mSensorAccelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mSensorMagnetometer != null) {
            mSensorManager.registerListener (this, mSensorMagnetometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering with only the listener removes it from both sensors at once, so no updates
        // arrive while the activity is stopped.
        super.onStop();

        // Unregister the listener.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private static final float VALUE_DRIFT = 0.05f;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only run if mDisplayUpdateFreq milliseconds have passed.
        if (System.currentTimeMillis() > mLastDisplayUpdate + mDisplayUpdateFreq) {

            // Events that arrive inside the interval are dropped entirely, so a reading from
            // either sensor can be lost rather than stored.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Copied because the framework may reuse the event's values array after this
                    // call returns.
                    mAccelerometerData = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mMagnetometerData = event.values.clone();
                    break;
                default:
                    // Other sensor types return without updating the timestamp.
                    return;
            }

            // Compute the rotation matrix: merges and translates the data
            // in the sensor arrays into a position-determining matrix.
            float[] rotationMatrix = new float[9];
            boolean rotationOK = SensorManager.getRotationMatrix (rotationMatrix,
                    null, mAccelerometerData, mMagnetometerData);

            // Express the rotation matrix as three orientation angles.
            float[] orientationAngles = new float[3];
            // When getRotationMatrix returns false, the angles stay at zero and a pitch of 0 is
            // shown.
            if (rotationOK) {
                SensorManager.getOrientation (rotationMatrix, orientationAngles);
            }

            float pitchRadians = orientationAngles[1];
            // This is the absolute pitch in degrees, so tilting either way reads the same. The
            // next line converts it back to radians for tan.
            double degrees = 90*(Math.abs(pitchRadians) / (Math.PI/2));
            double radians = Math.PI*degrees/180;
            double tangent = Math.tan(radians);
            // Rise per 12 of run: 45 degrees gives tan 1, so 12. About 26.57 degrees gives tan
            // 0.5, so 6.
            double feetPerTwelve = tangent*12;
            String RoofPitch = getResources().getString(R.string.value_format_1dec, feetPerTwelve);
            String PitchAngle = getResources().getString(R.string.value_format_1dec, degrees) + "\u00B0";

            // Display the values in the TextViews
            mTextSensorPitch.setText(RoofPitch);
            mTextSensorAngle.setText(PitchAngle);

            // Update freq timer
            mLastDisplayUpdate = System.currentTimeMillis();

        }
    }

}
