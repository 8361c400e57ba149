/*
 * Runs when the extra-time broadcast arrives. It holds a short wake lock, plays the end-of-session
 * tone chosen in AppPreferences if sound is on, and posts a notification that opens
 * SplashActivity. It then sends a local START_EXTRA_TIME broadcast so in-app listeners can react.
 * A new SoundPlayer is made on every receive, overwriting the soundPlayer field each time.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;

import sound.SoundPlayer;

public class ReciverExtraTime extends BroadcastReceiver {

    public SoundPlayer soundPlayer;

    /**
     * Public no-argument constructor, which the platform needs in order to instantiate a
     * manifest-declared receiver.
     */
    public ReciverExtraTime() {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        soundPlayer = new SoundPlayer(context);
        String message;
        Resources resources = context.getResources();
        message = resources.getString(R.string.concluded_meditation);
        // The fixed notification ID means each new post replaces the previous one instead of
        // stacking.
        int NOTIFY_ID = 87;
        // On Android 8.0 and up the notification is shown only if a channel with this ID has been
        // created.
        String CHANNEL_ID = "5099";
        String title;
        title = resources.getString(R.string.hey);

        AppPreferences appPreferences = new AppPreferences(context);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DailyRemindersReciver::");
        // Only the 5-second timed acquire is taken, so the lock
        // expires by itself.
        wakeLock.acquire(5 * 1000);

        if (appPreferences.getBoolean("sound", true) && !(soundPlayer == null)) {
            // The "sound" flag defaults to on and the stored tone ID defaults to BELL1. An ID that
            // matches no case plays nothing, and the notification is still posted.
            String toneId = appPreferences.getString("endSesionRington", "BELL1");
            switch (toneId) {
                case "BELL1":
                    soundPlayer.playBell1();
                    break;
                case "BELL2":
                    soundPlayer.playBell2();
                    break;
                case "BELL3":
                    soundPlayer.playBell3();
                    break;
                case "BELL4":
                    soundPlayer.playBell4();
                    break;
                case "BELL5":
                    soundPlayer.playBell5();
                    break;
                case "BOWLMIXDOWN":
                    soundPlayer.playBowlMixdown();
                    break;
            }
        }

        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent;

        int flag;

        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used.
        // On older versions FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with
        // request code 0 before making a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API level 31 corresponds to Android 12
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        contentIntent = PendingIntent.getActivity(context, 0, launchIntent, flag);

        //Create a notification manager and a notification builder
        NotificationManagerCompat notManager = NotificationManagerCompat.from(context);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setAutoCancel(true);

        builder.setPriority(4);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.logo_calvevex);
        builder.setContentTitle(title);
        builder.setContentText(message);
        // Pattern: no initial delay, then 1200 ms of vibration.
        builder.setVibrate(new long[]{0, 1200});
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        builder.setContentIntent(contentIntent);


        Notification notification = builder.build();
        notManager.notify(NOTIFY_ID, notification);
        // LocalBroadcastManager delivers only inside this process and only to receivers registered
        // at this moment; it is sent after the notification has been posted.
        Intent intentDone = new Intent("calvevex_meditation_tracker.START_EXTRA_TIME");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentDone);

    }
}
