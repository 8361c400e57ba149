/*
 * Handles the rest-awareness alarm broadcast. It may vibrate the device, holds a short wake lock,
 * plays the notification tone chosen in AppPreferences and posts a notification that opens
 * SplashActivity. It then asks the app to show an alert dialog in two ways: a local
 * LAUNCH_ALERT_DIALOG broadcast carrying the incoming ALERT_CODE, and a LAUNCH_ALERT_DIALOG flag
 * stored in preferences.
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
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;

import sound.SoundPlayer;

public class RecivierNotification extends BroadcastReceiver {
    public SoundPlayer soundPlayer;

    @Override
    public final void onReceive(Context context, Intent intent) {

        soundPlayer = new SoundPlayer(context);
        String message;
        Resources resources = context.getResources();
        message = resources.getString(R.string.rest_awareness);
        AppPreferences appPreferences = new AppPreferences(context);

        // Fixed ID 0, distinct from the extra-time receiver's ID, so the two notifications do not
        // replace each other, while repeated rest alerts replace one another.
        int NOTIFY_ID = 0;
        String CHANNEL_ID = "8765";
        String title;
        title = resources.getString(R.string.hey);

        //Vibrate the mobile phone
        Vibrator vibrator = ContextCompat.getSystemService(context, Vibrator.class);
        // Vibration defaults to on. From Android 8.0 a one-shot effect of 1200 ms at default
        // amplitude is used; older versions get the plain 800 ms call.
        if (appPreferences.getBoolean("vibration", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(800);
            }
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DailyRemindersReciver::");
        // A 5-second timed acquire, so the lock is released automatically when the timeout passes.
        wakeLock.acquire(5 * 1000);

        if (appPreferences.getBoolean("sound", true) && !(soundPlayer == null)) {
            // The tone ID defaults to STRINGS. An unknown ID plays nothing, and the rest of the
            // method still runs.
            String toneId = appPreferences.getString("notificationRington", "STRINGS");
            switch (toneId) {
                case "WAKEUP":
                    soundPlayer.playWakeup();
                    break;
                case "STRINGS":
                    soundPlayer.playStrings();
                    break;
                case "ORI":
                    soundPlayer.playOri();
                    break;
                case "RISE":
                    soundPlayer.playRise();
                    break;
                case "SHINE":
                    soundPlayer.playShine();
                    break;
                case "SOLEM":
                    soundPlayer.playSolem();
                    break;
                case "REMINDER":
                    soundPlayer.playReminder();
                    break;
                case "MINDFUL":
                    soundPlayer.playMindful();
                    break;
            }
        }

        //Create a notification manager and a notification builder
        NotificationManagerCompat notManager = NotificationManagerCompat.from(context);
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent;
        int flag;

        // From Android 12 mutability must be stated, so FLAG_IMMUTABLE is used. Earlier versions
        // cancel any previous matching PendingIntent first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API level 31 corresponds to Android 12
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_CANCEL_CURRENT;
        }


        contentIntent = PendingIntent.getActivity(context, 0, launchIntent, flag);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setAutoCancel(true);
        builder.setPriority(4);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.logo_calvevex);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        notManager.notify(NOTIFY_ID, notification);

        //Launch the alert dialog
        Intent intentToStart = new Intent("calvevex_meditation_tracker.LAUNCH_ALERT_DIALOG");
        // ALERT_CODE from the incoming intent is forwarded as alert_code; when the extra is
        // missing, 0 is sent.
        intentToStart.putExtra("alert_code", intent.getIntExtra("ALERT_CODE", 0));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentToStart);
        // Also stored in preferences, because the local broadcast reaches only receivers
        // registered right now and is otherwise lost.
        appPreferences.putBoolean("LAUNCH_ALERT_DIALOG", true);

    }
}
