package transactions;

import app.reminders.DailyReminder;

import io.realm.Realm;

/**
 * Stores a daily reminder (kind 13, the only kind the app passes) under the next free id, which
 * is also the request code of its alarm.
 */
public final class ReminderCallback implements Realm.Transaction {
    public final DailyReminder reminder;
    public final int kind;

    public ReminderCallback(DailyReminder reminder, int kind) {
        this.reminder = reminder;
        this.kind = kind;
    }

    @Override
    public final void execute(Realm realm) {
        // max is null while the table is empty, so the first id is 0. Otherwise it is highest plus
        // one, e.g. ids 0, 1, 2 give 3, and a deleted highest id is used again.
        Number max = realm.where(DailyReminder.class).max("id");
        realm.createObject(DailyReminder.class, max == null ? 0 : max.intValue() + 1).setTimestamp(reminder.getTimestamp());
    }
}
