package org.calvevex.calvevex_meditation_tracker.daily_reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.l_2;

import reminders.DailyReminder;
import reminders.ReminderRepository;

import io.realm.RealmResults;
import io.realm.internal.OsResults;

/**
 * Runs when the device finishes booting. It cancels a pending broadcast for each stored reminder
 * id, then hands the rescheduling work to the scheduler.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        l_2 scheduler = new l_2(context);

        RealmResults<DailyReminder> set = ReminderRepository.getAll();
        OsResults.a_2 iterator = set.new a_2();

        while (iterator.hasNext()) {

            DailyReminder r = (DailyReminder)iterator.next();
            Intent intent_ = new Intent((Context)scheduler.o, ReminderReciver.class);

            // The PendingIntent must use the same request code (the reminder id), target and
            // component as the one used when scheduling, or cancel() will not match it.
            PendingIntent broadcast = PendingIntent.getBroadcast((Context)scheduler.o,r.getId(), intent_, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) scheduler.p;

            alarmManager.cancel(broadcast);
        }

        // This runs after every stored alarm has been cancelled.
        scheduler.i();

    }

};
