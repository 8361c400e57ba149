/*
 * Handles each reminder alarm broadcast. onReceive wakes the screen briefly, has ReminderAlarms
 * schedule all reminders again, then posts a notification through showNotification.
 * showNotification picks a sound from the "notificationRington" shared preference and registers
 * the notification channel on Android O and later. It then builds the notification with the
 * message from ReminderSettings.
 */
package org.calvevex.calvevexMeditationTracker.dailyReminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import b.h.a.l;

import app.core.data.reminders.ReminderAlarms;
import app.core.data.reminders.ReminderSettings;

import org.calvevex.calvevexMeditationTracker.R;

public class ReminderReciver extends BroadcastReceiver {

    public void showNotification(Context context, String title) {
        Uri sound = null;
        // With no stored value the STRINGS sound is used.
        String notificationRington = context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("notificationRington", "STRINGS");
        // A value matching no case leaves sound null, so the channel created below gets no sound.
        switch (notificationRington) {
            case "MINDFUL":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.mindful).toString());
                break;
            case "ORI":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.ori).toString());
                break;
            case "REMINDER":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.reminder).toString());
                break;
            case "RISE":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.rise).toString());
                break;
            case "SHINE":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.shine).toString());
                break;
            case "SOLEM":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.solemn).toString());
                break;
            case "STRINGS":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.strings).toString());
                break;
            case "WAKEUP":
                sound = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(context.getApplicationContext().getPackageName()).append("/").append(R.raw.wakeup).toString());
                break;

        }

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; older versions skip this block and rely on
        // the builder settings below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "12500128";
            CharSequence applicationName = "Calvevex";
            String description = "Calvevex channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Once a channel with this id exists, recreating it does not change its sound or
            // importance, so a later ringtone choice does not reach an existing channel.
            NotificationChannel channel = new NotificationChannel(id, applicationName, importance);
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription(description);
            channel.setSound(sound,
                    new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        ReminderSettings settings = c.g.d.h.a_2.m0(0);

        // Uses the same channel id as the channel created above, which ties the notification to
        // that channel's sound and importance on API 26 and later.
        l builder = new l(context.getApplicationContext(), "12500128");
        builder.c(true);
        builder.r.when = System.currentTimeMillis();
        builder.r.icon = R.drawable.calvevex_logo;
        builder.e(title);
        builder.d(settings.getMessage());
        builder.r.vibrate = new long[]{0, 1200};
        builder.f(4);
        builder.h(Uri.parse(new StringBuilder().append("android.resource://").append(context.getPackageName()).append("/").append(R.raw.wakeup).toString()));
        builder.f = null;
        Notification notification = builder.a();
        // The fixed id 0 means each new reminder replaces the previous notification if it is still
        // shown.
        notificationManager.notify(0, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "DailyRemindersReciver::");
        // The timeout releases the lock by itself after 5 seconds, so no explicit release is
        // needed.
        wakeLock.acquire(5000);
        Log.i("DailyReminders", "OnRecive Executed!");

        ReminderAlarms alarms = new ReminderAlarms(context);
        // Rescheduling comes before the notification, so it still happens if showNotification
        // throws.
        alarms.scheduleAll();

        // Any exception while building or posting the notification is dropped, so the receiver
        // returns normally and the next alarms stay scheduled.
        try {
            showNotification(context, context.getResources().getString(R.string.hey));
        } catch (Exception ex) {
        }
    }
}
