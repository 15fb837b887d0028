/*
 * A Robolectric test of the pitch screen, which turns accelerometer and magnetometer events into a
 * roof pitch and an angle. Both sensors are registered before the screen is built. Readings for a
 * known tilt are then fed in and the large displays checked. The screen skips updates that come
 * too soon after the last one, so each reading follows a 151 ms clock advance. The test ends by
 * checking that pausing and stopping removes the listeners.
 */
package com.welnofen.wdfieldtools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static com.welnofen.wdfieldtools.EvenSpacerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Instrumenting the app's classes makes the screen's System.currentTimeMillis follow Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnofen.wdfieldtools")
public class PitchTest {

    /**
     * Created in the test before the screen is built, and used by read to tag its events.
     */
    private Sensor accelerometer;
    private Sensor magnetometer;

    private ShadowSensorManager sensors() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        return shadowOf(manager);
    }

    /**
     * Sends gravity tilted by the given angle, then a fixed magnetic reading, each after a 151 ms
     * advance so neither falls inside the 150 ms window.
     */
    private void read(Pitch pitch, double tiltDegrees) {
        double tilt = Math.toRadians(tiltDegrees);
        float[] gravity = {0f, (float) (9.81 * Math.sin(tilt)), (float) (9.81 * Math.cos(tilt))};
        ShadowSystemClock.advanceBy(Duration.ofMillis(151));
        pitch.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity).build());
        ShadowSystemClock.advanceBy(Duration.ofMillis(151));
        pitch.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[] {0f, 22f, -40f}).build());
    }

    @Test
    public void sensorReadingsBecomeRoofPitchAndAngle() {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors must exist before setup so the screen can register for them as it starts.
        sensors().addSensor(accelerometer);
        sensors().addSensor(magnetometer);
        ActivityController<Pitch> controller = Robolectric.buildActivity(Pitch.class).setup();
        Pitch pitch = controller.get();
        assertTrue(sensors().hasListener(pitch, accelerometer));
        assertTrue(sensors().hasListener(pitch, magnetometer));

        read(pitch, 0);
        assertEquals("0.0", text(pitch, R.id.value_roof_pitch_large));
        assertEquals("0.0\u00B0", text(pitch, R.id.value_angle_large));

        // A tilt of atan(5/12), 22.6°, is a rise of 5 in 12, so the pitch reads 5.0.
        read(pitch, Math.toDegrees(Math.atan(5.0 / 12.0)));
        assertEquals("5.0", text(pitch, R.id.value_roof_pitch_large));
        assertEquals("22.6\u00B0", text(pitch, R.id.value_angle_large));

        // A reading within 150 ms of the last update is not shown.
        float[] flat = {0f, 0f, 9.81f};
        pitch.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(flat).build());
        assertEquals("5.0", text(pitch, R.id.value_roof_pitch_large));
        ShadowSystemClock.advanceBy(Duration.ofMillis(151));
        pitch.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(flat).build());
        assertEquals("0.0", text(pitch, R.id.value_roof_pitch_large));

        controller.pause().stop();
        // After pause and stop, the screen no longer listens to any sensor.
        assertFalse(sensors().hasListener(pitch));
    }
}
