/*
 * Checks that a second save of reminder settings replaces the first. The save helper runs in a
 * fixed order: it cancels the old reminders, stores the settings, then stores one reminder per
 * requested count. Loading afterwards must give the latest settings and reminders with distinct
 * ids.
 */
package app.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.data.ActionCallback;
import app.data.TaskHandler;
import io.realm.Realm;
import io.realm.RealmResults;
import testsupport.AppTest;
import transactions.ReminderCallback;

public class PracticeSettingsQueryTest extends AppTest {

    // DailyRemindersActivity.setReminders: the old set goes, the new settings and one reminder per
    // alarm are stored; the screen and ReminderReciver load the settings back.
    @Test
    public void newSettingsReplaceTheOldOnesAndEachReminderHasItsOwnCode() {
        // With nothing stored yet the load gives null.
        assertNull(PracticeSettingsQuery.loadSettings());
        save(new MeditationSession(9, 0, 12, 1, 3, "Rest in awareness"));
        save(new MeditationSession(10, 1, 13, 0, 2, "Breathe"));

        MeditationSession loaded = PracticeSettingsQuery.loadSettings();
        assertEquals(10, loaded.getFromHour());
        assertEquals(1, loaded.getFromMinuteCode());
        assertEquals(13, loaded.getToHour());
        assertEquals(0, loaded.getToMinuteCode());
        assertEquals(2, loaded.getReminderCount());
        assertEquals("Breathe", loaded.getMessage());
        RealmResults<DailyReminder> reminders = ReminderRepository.loadReminders();
        // Two reminders, not five: the three from the first save were removed when the second save
        // started.
        assertEquals(2, reminders.size());
        assertNotEquals(reminders.get(0).getId(), reminders.get(1).getId());
    }

    private static void save(MeditationSession settings) {
        // Each step runs in its own transaction, and cancelling comes first, so the earlier
        // reminders do not add to the count checked above.
        Realm.getDefaultInstance().executeTransaction(TaskHandler.CANCEL_REMINDERS);
        Realm.getDefaultInstance().executeTransaction(new ActionCallback(settings, 7));
        for (int i = 1; i <= settings.getReminderCount(); i++) {
            // Reminder i is given i hours in milliseconds, for example 2 * 3600000 = 7200000 for
            // the second.
            Realm.getDefaultInstance().executeTransaction(new ReminderCallback(new DailyReminder(i * 3600000L), 13));
        }
    }
}
