/*
 * Returns every stored DailyReminder from the default Realm as a live result set, which is empty
 * rather than null when none exist.
 */
package app.reminders;

import io.realm.Realm;
import io.realm.RealmResults;

public final class ReminderRepository {

    public static synchronized RealmResults<DailyReminder> loadReminders() {
        return Realm.getDefaultInstance().where(DailyReminder.class).findAll();
    }
}
