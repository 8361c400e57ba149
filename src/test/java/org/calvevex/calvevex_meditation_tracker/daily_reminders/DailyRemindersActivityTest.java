package org.calvevex.calvevex_meditation_tracker.daily_reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.calvevex.calvevexMeditationTracker.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.reminders.DailyReminder;
import app.reminders.MeditationSession;
import app.reminders.PracticeSettingsQuery;
import app.reminders.ReminderRepository;
import testsupport.AppTest;

public class DailyRemindersActivityTest extends AppTest {

    /**
     * The application's AlarmManager; every check below reads what it has scheduled.
     */
    final AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);

    /**
     * Cancelled alarms drop out of this list, which the boot and cancel tests rely on.
     */
    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    // Opens the screen with no reminders saved, sets the window (hours, minute picker index 0 = :00)
    // and taps plus the given number of times
    static DailyRemindersActivity screen(int fromHour, int toHour, int taps) {
        DailyRemindersActivity screen = Robolectric.buildActivity(DailyRemindersActivity.class).setup().get();
        // Hour pickers take the hour itself; minute pickers take an index into their values.
        screen.startHoursPicker.setValue(fromHour);
        screen.startMinutesPicker.setValue(0);
        screen.endHoursPicker.setValue(toHour);
        screen.endMinutesPicker.setValue(0);
        // Each tap raises the count by one, up to the limit checked at the end of
        // windowAndCountAreChecked.
        for (int i = 0; i < taps; i++) {
            screen.plusImageView.performClick();
        }
        return screen;
    }

    // Three reminders from 9:00 to 12:00, saved from the screen
    static DailyRemindersActivity saveThreeReminders() {
        DailyRemindersActivity screen = screen(9, 12, 3);
        screen.reminderMessageEditText.setText("Breathe");
        screen.saveTextView.performClick();
        return screen;
    }

    // Each alarm fires ReminderReciver daily, at its reminder's time of day, next after now
    void assertScheduled(List<DailyReminder> reminders) {
        // Equal sizes, with every alarm matched below, mean exactly one alarm per reminder if the
        // ids are distinct.
        assertEquals(reminders.size(), alarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            DailyReminder reminder = null;
            for (DailyReminder r : reminders) {
                // The PendingIntent's request code is the reminder id; that is the only link
                // between an alarm and its reminder.
                if (shadowOf(alarm.operation).getRequestCode() == r.getId()) {
                    reminder = r;
                }
            }
            assertNotNull(reminder);
            assertEquals(ReminderReciver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // The first trigger is the next occurrence, within one day, never a time already past
            // today.
            long ahead = alarm.triggerAtTime - System.currentTimeMillis();
            assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
            // The stored timestamp may fall on another day; only the time of day must agree.
            // Example: stored 10:00 yesterday, trigger 10:00 tomorrow, a gap of two days and
            // remainder 0.
            assertEquals(0, (alarm.triggerAtTime - reminder.getTimestamp()) % AlarmManager.INTERVAL_DAY);
        }
    }

    // Saved: the settings and one reminder per step of the window are stored (10:00, 11:00 and
    // 12:00: spread evenly, the last on the end time), each with a daily alarm; when an alarm goes
    // off, the receiver posts the saved message on channel 9894 and sets the alarms again.
    @Test
    public void savedRemindersAreScheduledAndFire() {
        DailyRemindersActivity screen = saveThreeReminders();

        assertEquals(screen.getString(R.string.exito), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        MeditationSession settings = PracticeSettingsQuery.loadSettings();
        // The minute values are picker indexes (0 here), not minutes.
        assertEquals(List.of(9, 0, 12, 0, 3, "Breathe"), List.of(settings.getFromHour(), settings.getFromMinuteCode(),
                settings.getToHour(), settings.getToMinuteCode(), settings.getReminderCount(), settings.getMessage()));
        List<DailyReminder> reminders = new ArrayList<>(ReminderRepository.loadReminders());
        List<String> times = new ArrayList<>();
        for (DailyReminder reminder : reminders) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(reminder.getTimestamp());
            times.add(time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
        }
        // Calendar.MINUTE is not zero-padded, hence "10:0". 9:00 to 12:00 is 180 minutes; three
        // reminders give a 60-minute step, so the first is at 10:00 and the last on 12:00.
        assertEquals(List.of("10:0", "11:0", "12:0"), times);
        assertScheduled(reminders);

        // Firing hands the broadcast to the main looper, and idling delivers it to
        // ReminderReciver.
        shadowOf(alarmManager).fireAlarm(alarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = screen.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("9894"));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("9894", posted.getChannelId());
        assertEquals(screen.getString(R.string.hey), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Breathe", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After firing, the alarm set is the same: still one per reminder, each due within the
        // next day.
        assertScheduled(reminders);
    }

    // After a restart (the system has dropped the alarms) BootCompletedReceiver sets them all again
    @Test
    public void bootSchedulesRemindersAgain() {
        saveThreeReminders();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Cancelling by PendingIntent empties the list, the state the device is in after a
            // restart.
            alarmManager.cancel(alarm.operation);
        }

        // The broadcast is sent to the application, and idling lets BootCompletedReceiver run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertScheduled(new ArrayList<>(ReminderRepository.loadReminders()));
    }

    // Opened again, the screen shows the saved reminders and offers Cancel, which removes the
    // reminders, their settings and every alarm
    @Test
    public void cancelRemovesRemindersAndAlarms() {
        saveThreeReminders();
        DailyRemindersActivity screen = Robolectric.buildActivity(DailyRemindersActivity.class).setup().get();
        // A fresh screen fills its fields from the stored settings and reminders.
        assertEquals("3", screen.numberOfRemindersTextView.getText().toString());
        assertEquals("Breathe", screen.reminderMessageEditText.getText().toString());
        assertEquals(List.of(9, 12), List.of(screen.startHoursPicker.getValue(), screen.endHoursPicker.getValue()));
        // With reminders stored, the save view turns into Cancel, its label upper-cased.
        assertEquals(screen.getString(R.string.cancel_picture).toUpperCase(), screen.saveTextView.getText().toString());

        // The same view now cancels instead of saving.
        screen.saveTextView.performClick();

        assertEquals(screen.getString(R.string.cancela_notificaciones), ShadowToast.getTextOfLatestToast());
        assertTrue(ReminderRepository.loadReminders().isEmpty());
        assertNull(PracticeSettingsQuery.loadSettings());
        assertTrue(alarms().isEmpty());
        assertTrue(screen.isFinishing());
    }

    // The checks on Save: a window that starts and ends at the same time, and zero reminders, are
    // refused with their messages and nothing is stored or scheduled; the count stops at three per
    // half hour of the window.
    @Test
    public void backClosesTheScreen() {
        // Back finishes the screen straight away; nothing has to be confirmed first.
        DailyRemindersActivity screen = Robolectric.buildActivity(DailyRemindersActivity.class).setup().get();
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void windowAndCountAreChecked() {
        // Same start and end hour with both minute indexes 0 is a zero-length window.
        DailyRemindersActivity sameTime = screen(9, 9, 0);
        sameTime.saveTextView.performClick();
        assertEquals(sameTime.getString(R.string.misma_hora), ShadowToast.getTextOfLatestToast());

        DailyRemindersActivity none = screen(9, 12, 0);
        none.saveTextView.performClick();
        assertEquals(none.getString(R.string.cero_notificaciones), ShadowToast.getTextOfLatestToast());

        // Neither refused save has stored settings or reminders, or set any alarm.
        assertNull(PracticeSettingsQuery.loadSettings());
        assertTrue(ReminderRepository.loadReminders().isEmpty());
        assertTrue(alarms().isEmpty());

        DailyRemindersActivity halfHour = screen(9, 9, 0);
        // End minute index 1; four taps stop at three, the limit for this window.
        halfHour.endMinutesPicker.setValue(1);
        for (int i = 0; i < 4; i++) {
            halfHour.plusImageView.performClick();
        }
        assertEquals("3", halfHour.numberOfRemindersTextView.getText().toString());
    }
}
