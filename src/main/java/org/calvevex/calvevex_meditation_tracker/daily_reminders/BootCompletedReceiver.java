/*
 * Re-registers every stored daily reminder alarm. For each reminder loaded from Realm, it cancels
 * the pending broadcast to ReminderReciver keyed by that reminder's ID. It then asks
 * ReminderScheduler to schedule them all, so scheduleAll starts with none of these alarms still
 * set.
 */
package org.calvevex.calvevex_meditation_tracker.daily_reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminders.DailyReminder;
import app.reminders.ReminderRepository;
import app.reminders.ReminderScheduler;

import io.realm.RealmResults;

import java.util.Iterator;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        ReminderScheduler scheduler = new ReminderScheduler(context);

        RealmResults<DailyReminder> reminders = ReminderRepository.loadReminders();
        Iterator<DailyReminder> iterator = reminders.iterator();

        while (iterator.hasNext()) {

            DailyReminder reminder = iterator.next();
            Intent reminderIntent = new Intent(scheduler.context, ReminderReciver.class);

            // The request code is the reminder ID. AlarmManager matches a PendingIntent by target
            // and request code, not by extras, so this cancels that reminder's alarm without
            // rebuilding the original intent's contents.
            PendingIntent broadcast = PendingIntent.getBroadcast(scheduler.context,reminder.getId(), reminderIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = scheduler.alarmManager;

            alarmManager.cancel(broadcast);
        }

        scheduler.scheduleAll();

    }

};
