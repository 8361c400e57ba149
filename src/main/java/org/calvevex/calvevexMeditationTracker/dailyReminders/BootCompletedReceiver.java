/*
 * Re-arms the reminder alarms when this receiver gets a broadcast. For each stored Reminder it
 * cancels any pending broadcast to ReminderReciver keyed by that reminder's id, then
 * ReminderAlarms schedules all of them again.
 */
package org.calvevex.calvevexMeditationTracker.dailyReminders;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.data.reminders.Reminder;
import app.core.data.reminders.ReminderAlarms;
import app.core.data.reminders.ReminderQueries;

import io.realm.RealmResults;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderAlarms alarms = new ReminderAlarms(context);

        RealmResults<Reminder> scheduledReminders = ReminderQueries.findAll();
        for (Reminder currentReminder : scheduledReminders) {
            Intent newIntent = new Intent(alarms.context, ReminderReciver.class);
            // cancel only finds a pending intent whose request code and intent (target component,
            // extras ignored) match this one, so each reminder id clears just its own entry.
            PendingIntent currentPendingIntent = PendingIntent.getBroadcast(alarms.context, currentReminder.getId(),
                    newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarms.alarmManager.cancel(currentPendingIntent);
        }
        alarms.scheduleAll();
    }
}
