package app.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.calvevex.calvevex_meditation_tracker.daily_reminders.ReminderReciver;

/**
 * Sets and cancels the daily reminder alarms. Each stored reminder fires ReminderReciver once a
 * day at its time of day, with the reminder id as the alarm's request code.
 */
public final class ReminderScheduler {

    public final Context context;
    public final AlarmManager alarmManager;

    public ReminderScheduler(final Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancels every reminder alarm. The callers clear the stored reminders first, so the pending
     * alarms are found by request code (ids run from 0) rather than through the store.
     */
    public final void cancelAll() {
        // The loop ends at the first id with no pending alarm, so alarms under ids after a gap are
        // not reached.
        for (int id = 0; ; id++) {
            // FLAG_NO_CREATE gives null instead of creating an intent. The Intent has to match the
            // one scheduleAll uses, or it is not found.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, id, new Intent(context, ReminderReciver.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (broadcast == null) {
                return;
            }
            alarmManager.cancel(broadcast);
            // The intent is cancelled as well so the next lookup for this id returns null.
            broadcast.cancel();
        }
    }

    /**
     * Schedules each stored reminder at its next time of day after now, repeating daily.
     */
    public final void scheduleAll() {
        for (DailyReminder reminder : ReminderRepository.loadReminders()) {
            long time = reminder.getTimestamp();
            // A time equal to now is also pushed a day ahead. A reminder at 08:00 two days ago
            // moves to the next 08:00 after now.
            while (time <= System.currentTimeMillis()) {
                time += AlarmManager.INTERVAL_DAY;
            }
            PendingIntent broadcast = PendingIntent.getBroadcast(context, reminder.getId(),
                    new Intent(context, ReminderReciver.class), PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, broadcast);
        }
    }
}
