/*
 * Exercises the timer page of the main tabs: picking minutes from a list, adding reminders,
 * starting and pausing, and what happens when the scheduled alarms fire. The helpers reach the
 * TimerView through the tab fragment and its child fragment tagged f1, pick a list row after
 * scrolling to it, and find a scheduled alarm by the receiver class its PendingIntent targets. The
 * main looper is advanced by hand so posted work and timers run. Media players the page starts are
 * recorded so the order of sounds can be checked. Assertions cover alarm counts and request codes,
 * notification channels, vibration, the reminder dialog, the extra-time display, choices kept
 * across screens and the seconds passed to the save screen.
 */
package org.calvevex.calvevex_meditation_tracker.compound_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers.ReciverExtraTime;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers.RecivierNotification;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import counter.TimerFragment;
import testsupport.AppTest;

public class TimerViewTest extends AppTest {

    // The timer page of the main tabs, as the app opens it
    private static TimerView openTimer(MainTabsActivity activity) {
        // The looper first runs 100 ms of posted work so the tab fragment and its child fragments
        // are in place before they are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FirstTabFragment tab = (FirstTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return ((TimerFragment) tab.getChildFragmentManager().findFragmentByTag("f1")).timerView;
    }

    // Taps the time, then the row of the minutes list
    private static void pickMinutes(TimerView timer, int minutes) {
        timer.timeTextView.performClick();
        // Rows are zero-based, so 2 minutes is row 1; scrolling first gets the row bound, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        timer.minutesRecyclerView.scrollToPosition(minutes - 1);
        // The layout after the scroll runs as posted work, so the looper is advanced before the
        // row is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        timer.minutesRecyclerView.findViewHolderForAdapterPosition(minutes - 1).itemView.performClick();
    }

    private static ScheduledAlarm alarmTo(ShadowAlarmManager alarms, Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Returns the first alarm whose saved intent targets the given receiver, or null when
            // none does.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void timerRunSchedulesItsAlarmsNotifiesStartsExtraTimeAndSaves() {
        List<ShadowMediaPlayer> players = recordMediaPlayers();
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        TimerView timer = openTimer(activity);

        // Pick 2 minutes from the list and add one reminder
        pickMinutes(timer, 2);
        assertEquals("02:00", timer.timeTextView.getText().toString());
        timer.addAlertView.performClick();
        assertEquals("1", timer.alertsNumberTextView.getText().toString());

        // Starting plays the start sound and schedules one alarm per reminder plus one for the
        // end, two in all here.
        timer.playButton.performClick();
        assertEquals(Arrays.asList(R.raw.start), started(players));
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ScheduledAlarm end = alarmTo(alarms, ReciverExtraTime.class);
        ScheduledAlarm reminder = alarmTo(alarms, RecivierNotification.class);
        assertEquals(666, shadowOf(end.operation).getRequestCode());
        assertEquals(0, shadowOf(reminder.operation).getRequestCode());
        // The reminder falls halfway through the session
        assertEquals(60, Math.round((end.triggerAtTime - reminder.triggerAtTime) / 1000.0));

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Firing the reminder posts notification 0, vibrates, plays the strings sound, shows the
        // rest-awareness dialog and lowers the reminders shown to 0.
        alarms.fireAlarm(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8765", shadowOf(notifications).getNotification(0).getChannelId());
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(Arrays.asList(R.raw.start, R.raw.strings), started(players));
        assertEquals(activity.getString(R.string.rest_awareness), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("0", timer.alertsNumberTextView.getText().toString());

        alarms.fireAlarm(end);
        // Running 5.5 s past the end gives the extra-time counter five whole seconds, which it
        // shows as + 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("5099", shadowOf(notifications).getNotification(87).getChannelId());
        assertEquals(Arrays.asList(R.raw.start, R.raw.strings, R.raw.bell1), started(players));
        assertEquals(View.VISIBLE, timer.extraTimeContainer.getVisibility());
        assertEquals("+ 00:05", timer.extraTimeTextView.getText().toString());

        timer.saveButton.performClick();
        Intent save = nextStartedActivity();
        assertEquals(SaveTimerPracticeActivity.class.getName(), save.getComponent().getClassName());
        // The save screen gets the session length in seconds as a string: 2 minutes gives "120",
        // without the five extra seconds.
        assertEquals("120", save.getStringExtra("time"));
    }

    @Test
    public void afterLeavingAndComingBackAReminderCountsOnTheTimerShown() {
        ActivityController<MainTabsActivity> main = Robolectric.buildActivity(MainTabsActivity.class).setup();
        openTimer(main.get());
        // The app goes to the background and back, then the statistics tab is visited
        main.pause().resume();
        // The stats tab and back replace the timer page, so the timer used below is looked up
        // again rather than reusing the first one.
        main.get().findViewById(R.id.navigation_stats).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.navigation_timer).performClick();
        TimerView timer = openTimer(main.get());
        pickMinutes(timer, 2);
        timer.addAlertView.performClick();
        timer.playButton.performClick();

        ShadowAlarmManager alarms = shadowOf(main.get().getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarmTo(alarms, RecivierNotification.class));
        shadowOf(Looper.getMainLooper()).idle();

        // The reminder updates the view now shown, not one left behind by the pause, resume and
        // tab switch.
        assertEquals("0", timer.alertsNumberTextView.getText().toString());
    }

    @Test
    public void withoutRemindersOnlyTheEndAlarmIsSetAndSoundOffPlaysNoStartTone() {
        List<ShadowMediaPlayer> players = recordMediaPlayers();
        // The preference is written with commit, which stores it synchronously, before the
        // activity is built so the page reads sound off from its first start.
        RuntimeEnvironment.getApplication().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("sound", false).commit();
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        TimerView timer = openTimer(activity);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

        timer.playButton.performClick();
        // No reminder was added, so the end alarm is the only one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(666, shadowOf(alarmTo(alarms, ReciverExtraTime.class).operation).getRequestCode());
        // An empty list means no media player was started at all.
        assertTrue(started(players).isEmpty());
    }

    @Test
    public void choicesAreKeptAndPauseCancelsEveryAlarmEvenAtTheMostReminders() {
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        TimerView timer = openTimer(activity);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        pickMinutes(timer, 5);
        // Sessions of 5 minutes and more take at most 20 reminders
        for (int i = 0; i < 21; i++) {
            // Twenty-one taps against a limit of 20 show that the extra tap is ignored.
            timer.addAlertView.performClick();
        }
        assertEquals("20", timer.alertsNumberTextView.getText().toString());
        // Both choices are kept for the next start of the screen
        TimerView next = openTimer(Robolectric.buildActivity(MainTabsActivity.class).setup().get());
        assertEquals("05:00", next.timeTextView.getText().toString());
        assertEquals("20", next.alertsNumberTextView.getText().toString());

        timer.playButton.performClick();
        // Twenty reminders plus the end alarm gives 21.
        assertEquals(21, alarms.getScheduledAlarms().size());
        // Ten seconds pass on the looper before the pause, and that elapsed time is what save
        // later sends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        timer.playButton.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(View.VISIBLE, timer.saveButton.getVisibility());
        timer.saveButton.performClick();
        // "10" is the seconds actually run, not the 300 of the chosen 5 minutes.
        assertEquals("10", nextStartedActivity().getStringExtra("time"));
    }
}
