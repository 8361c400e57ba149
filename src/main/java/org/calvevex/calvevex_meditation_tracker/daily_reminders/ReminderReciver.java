/*
 * Handles each reminder alarm broadcast. It holds a partial wake lock, asks ReminderScheduler to
 * reschedule all stored reminders, then posts one notification on the daily reminders channel. The
 * notification's title is a fixed string and its text is the saved reminder message. Errors while
 * building or posting the notification are only logged, after rescheduling has already run.
 */
package org.calvevex.calvevex_meditation_tracker.daily_reminders;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.reminders.MeditationSession;
import app.reminders.PracticeSettingsQuery;
import app.reminders.ReminderScheduler;

import org.calvevex.calvevexMeditationTracker.R;

public class ReminderReciver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent){

       // Keep the CPU awake briefly while the reminder is handled
        PowerManager powerManager = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock =
                powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "DailyRemindersReciver::");

        // The wake lock is taken with a 5000 ms timeout and is never released by hand; it ends on
        // its own after five seconds.
        wakeLock.acquire(5000);

        Log.i("DailyReminders", "OnRecive Executed!");

        ReminderScheduler scheduler = new ReminderScheduler(context);
        // Rescheduling comes first, so an exception from showNotification, which is caught below,
        // cannot skip it.
        scheduler.scheduleAll();

        try {
            this.showNotification( context, context.getResources().getString(R.string.hey));
        } catch (Exception e){
            Log.d("DailyReminders", "Error: " + e.getMessage());
        }

    }

    public final void showNotification(Context context, String text) {

        NotificationManager notificationManager = (NotificationManager)
                context.getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

        // If no settings are saved, session is null and getMessage throws. onReceive catches that
        // and only logs it, so no notification appears.
        MeditationSession session = PracticeSettingsQuery.loadSettings();

        // "9894" must equal the daily reminders channel ID created in BaseApplication. On API 26
        // and above, that channel's sound, lights and importance take precedence over the builder
        // settings below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder( context.getApplicationContext(), "9894");
            builder.setAutoCancel(true);

            long currentTimeMillis = System.currentTimeMillis();
            builder.setWhen(currentTimeMillis);
            builder.setSmallIcon(R.drawable.calvevex_logo);

            builder.setContentTitle(text);
            builder.setContentText(session.getMessage());

            long[] vibrationPattern = new long[] {0L, 1200L};
            builder.setVibrate(vibrationPattern);

            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(sound);
            builder.setTicker(null);
            // The fixed notification ID 0 makes each reminder replace any earlier one still
            // showing instead of stacking.
            notificationManager.notify(0, builder.build());
    }
}
