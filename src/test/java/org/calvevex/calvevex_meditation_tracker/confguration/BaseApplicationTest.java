/*
 * Checks what the app's Application class sets up when Robolectric starts it: storage used by the
 * repositories and three notification channels with their names, the daily-reminder one with a
 * sound. A second test builds and attaches another BaseApplication by hand, to show that its start
 * switches Crashlytics collection on and that a strong accelerometer reading opens an e-mail
 * compose intent for reporting an issue.
 */
package org.calvevex.calvevex_meditation_tracker.confguration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.data.CourseRepository;
import app.model.UserProfile;
import testsupport.AppTest;

public class BaseApplicationTest extends AppTest {

    @Test
    public void startConfiguresStorageAndNotificationChannels() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application class named in the manifest, so this checks that it
        // is BaseApplication.
        assertTrue(app instanceof BaseApplication);
        // The default Realm configuration is usable by the repositories
        UserProfile user = new UserProfile();
        user.email = "ana@example.com";
        CourseRepository.saveUser(user);
        // A save and read-back through CourseRepository shows the storage setup already ran in
        // onCreate.
        assertEquals("ana@example.com", CourseRepository.getUser().getEmail());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("RANDOM ALERTS", notifications.getNotificationChannel("8765").getName().toString());
        assertEquals(app.getString(org.calvevex.calvevexMeditationTracker.R.string.finishPractice),
                notifications.getNotificationChannel("5099").getName().toString());
        assertEquals("DAILY REMINDERS", notifications.getNotificationChannel("9894").getName().toString());
        // Only the daily-reminder channel is checked for a sound.
        assertNotNull(notifications.getNotificationChannel("9894").getSound());
    }

    @Test
    public void anotherApplicationSwitchesCrashCollectionOnAndAShakeOpensTheReportEmail() {
        Application app = RuntimeEnvironment.getApplication();
        // Collection is switched off first, so the check below passes only if the second
        // application's start turns it back on.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        // A device with an accelerometer, and a second Application in this JVM (as the next test makes)
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the second application starts, so its onCreate can
        // find a sensor to listen to.
        sensors.addSensor(accelerometer);
        BaseApplication second = new BaseApplication();
        // callAttach gives the hand-built Application a base context, which it needs before
        // onCreate runs.
        shadowOf(second).callAttach(app.getBaseContext());
        second.onCreate();

        // Crashlytics keeps the setting in its preferences, in the context of the first FirebaseApp of this JVM
        assertTrue(FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.crashlytics",
                Context.MODE_PRIVATE).getBoolean("firebase_crashlytics_collection_enabled", false));

        // The reading has a magnitude of about 37.4 m/s², the square root of 900 + 400 + 96, near
        // 3.8 times gravity, which the listener takes as a shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{30f, 20f, 9.8f}).build());

        // The compose intent is read from the first application's queue of started activities.
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"support@meditation.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Android Issue", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
