/*
 * Sets up process-wide services once, when the application starts. It turns on crash reporting
 * through Firebase Crashlytics and starts shake-triggered issue reports by email. It registers the
 * default Realm database and, on API 26 and above, three notification channels. The reminder
 * screen and receivers rely on this having run: they open Realm.getDefaultInstance(), and reminder
 * notifications are posted to the channel whose ID is held in dailyRemindersChannelId.
 */
package org.calvevex.calvevex_meditation_tracker.confguration;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.github.stkent.bugshaker.BugShaker;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.calvevex.calvevexMeditationTracker.R;

import com.google.firebase.FirebaseApp;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BaseApplication extends Application {

    @Override
    public final void onCreate(){

        super.onCreate();

        //configure the current Crash Service
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Crash collection is switched on explicitly.
        crashlytics.setCrashlyticsCollectionEnabled(true);

        String emailAddress = "support@meditation.example";

        // BugShaker is built and started here so that shaking the device opens an email draft to
        // the address above, with a fixed subject line.
        BugShaker.get(this).setEmailAddresses(emailAddress).setEmailSubjectLine("Android Issue").assemble().start();

        // Realm configuration
        Context context = getBaseContext();
        Realm.init(context);
        // Schema version 0 with deleteRealmIfMigrationNeeded means any change to the stored model
        // classes wipes the whole database, saved reminder settings included, instead of failing
        // on open.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("default.realm").schemaVersion(0).deleteRealmIfMigrationNeeded().build());

        // Channel IDs are plain strings. The daily reminder value must stay equal to the one
        // ReminderReciver passes to NotificationCompat.Builder, or those notifications target a
        // channel that was never created.
        String finishPracticeChannelId = "5099";
        String dailyRemindersChannelId = "9894";

        NotificationManagerCompat channelHelper = NotificationManagerCompat.from(this);

        // Notification channels exist only from API 26. On older versions every channel block
        // below is skipped, and notifications rely on the builder's own sound and vibration
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "RANDOM ALERTS";
            String channelDescription =  channelName;
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;
            String channelID = "8765";

            // Creating a channel again with an ID that already exists does not change its
            // importance, sound or vibration. Edits to these settings therefore reach only new
            // installs or new IDs.
            NotificationChannel notificationChannel = new NotificationChannel(channelID,channelName, channelImportance);
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.setSound(null, null);// no sound
            channelHelper.createNotificationChannel(notificationChannel);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            String name = getString(R.string.finishPractice);
            String description = getString(R.string.channelDescription);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(finishPracticeChannelId, name, importance);
            mChannel.setDescription(description);
            // Vibration starts after 0 ms and lasts 1200 ms.
            mChannel.setVibrationPattern(new long[]{0L,1200L});

            NotificationManagerCompat noticChanelHelper = NotificationManagerCompat.from(this);
            noticChanelHelper.createNotificationChannel(mChannel);

        }

        //Notification channel configuration
        NotificationManagerCompat channelHelper1 = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "DAILY REMINDERS";
            String channelDescription =  channelName;
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(dailyRemindersChannelId, channelName, channelImportance);
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(channelDescription);

            // The tone is tagged as a notification sonification, and these attributes are passed
            // together with the default notification sound URI.
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            Uri sound =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationChannel.setSound(sound, att);

            channelHelper1.createNotificationChannel(notificationChannel);
        }
    }

}
