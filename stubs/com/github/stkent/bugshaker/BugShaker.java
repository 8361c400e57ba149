package com.github.stkent.bugshaker;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;

/**
 * Stand-in for the shake-to-report library com.github.stkent:bugshaker, which the registry does not
 * serve. Only the members BaseApplication calls. Once started, a shake of the device (accelerometer
 * reading past a fixed threshold) opens an e-mail to the configured recipients with the subject.
 * The instance belongs to one Application: a new Application (each Robolectric test makes one)
 * gets a fresh, unassembled instance.
 */
public final class BugShaker implements SensorEventListener {

    // Acceleration, in multiples of gravity, that counts as a shake.
    static final float SHAKE_THRESHOLD = 2.5f;

    private static BugShaker instance;

    private final Application application;
    private String[] emailAddresses = new String[0];
    private String emailSubjectLine = "";

    private BugShaker(Application application) {
        this.application = application;
    }

    public static synchronized BugShaker get(Application application) {
        if (instance == null || instance.application != application) {
            instance = new BugShaker(application);
        }
        return instance;
    }

    public BugShaker setEmailAddresses(String... emailAddresses) {
        this.emailAddresses = emailAddresses;
        return this;
    }

    public BugShaker setEmailSubjectLine(String emailSubjectLine) {
        this.emailSubjectLine = emailSubjectLine;
        return this;
    }

    public BugShaker assemble() {
        return this;
    }

    public void start() {
        SensorManager sensorManager = (SensorManager) application.getSystemService(Application.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (gForce > SHAKE_THRESHOLD) {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + String.join(",", emailAddresses)));
            email.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
            email.putExtra(Intent.EXTRA_SUBJECT, emailSubjectLine);
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the mail app at once on every reading past the threshold; the library first
            // asks in a dialog.
            application.startActivity(email);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
