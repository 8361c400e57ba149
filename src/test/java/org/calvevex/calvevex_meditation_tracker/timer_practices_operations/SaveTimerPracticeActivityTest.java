/*
 * Covers the screen for saving a timer practice along each path that opens it: the timer with a
 * duration, the calendar with a stored practice to edit, and the second tab's add button offering
 * all courses. Tests check an online save and the offline queue when the test server is stopped.
 * They check an edit that updates the server's copy, and a failed edit that is queued once with a
 * pending delete for the old copy. They also check the switch to the mala screen for a mala course
 * and the refusal of zero time.
 */
package org.calvevex.calvevex_meditation_tracker.timer_practices_operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.SessionStore;
import app.data.SyncApi;
import app.model.Announcement;
import app.model.AppPreferences;
import app.model.Event;
import app.model.UserProfile;
import app.stats.CalendarFragment;
import testsupport.AppTest;

public class SaveTimerPracticeActivityTest extends AppTest {

    /**
     * This is the preferences file where the screen writes the reset_timer and
     * reset_extra_time_buttons flags checked below.
     */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
    }

    /** The screen as the timer's Save opens it, after a practice of the given seconds. */
    static SaveTimerPracticeActivity fromTimer(String seconds) {
        // from=1, with the duration in seconds passed as a string under time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTimerPracticeActivity.class)
                .putExtra("from", 1).putExtra("time", seconds);
        return Robolectric.buildActivity(SaveTimerPracticeActivity.class, intent).setup().get();
    }

    /** The screen as the calendar opens a stored practice (CalendarFragment's extras). */
    static SaveTimerPracticeActivity fromCalendar(Announcement stored) {
        // Rebuilds the calendar's extras from a stored practice. Both ids are passed as strings,
        // the elapsed seconds are formatted as a duration, and the date goes through
        // CalendarFragment.formatDate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTimerPracticeActivity.class)
                .putExtra("from", 2).putExtra("timerPractice", true)
                .putExtra("nameTimerPractice", stored.courseName).putExtra("idTimerPractice", "" + stored.id)
                .putExtra("calvevexIdTimerPractice", "" + stored.calvevexId)
                .putExtra("timeTimerPractice", AppPreferences.formatDuration(Long.parseLong(stored.elapsed)))
                .putExtra("moodTimerPractice", stored.feeling).putExtra("placeTimerPractce", stored.place)
                .putExtra("dateTimerPractice", CalendarFragment.formatDate(stored.date)).putExtra("timerNotes", stored.notes);
        return Robolectric.buildActivity(SaveTimerPracticeActivity.class, intent).setup().get();
    }

    /** A practice saved online before: on the server and stored with the server's id. */
    Announcement savedPractice(UserProfile user) throws Exception {
        // Posts the practice to the test server first so that it has a server id, then stores a
        // local copy carrying that id. The copy's fields match the form body, with HAPPY and HOME
        // held as Happy and Home.
        int id = ((JSONArray) serverCall("POST", "practices/timer", user.token, "feeling=HAPPY&place=HOME&courseId=2&elapsed=1200"
                + "&notes=first&date=2024-03-05+07%3A00%3A00&platform=Android")).getJSONObject(0).getInt("id");
        Announcement practice = new Announcement();
        practice.calvevexId = id;
        practice.courseId = 2;
        practice.courseName = "Joy of Living 2";
        practice.elapsed = "1200";
        practice.feeling = "Happy";
        practice.place = "Home";
        practice.notes = "first";
        practice.date = AppPreferences.parseDate("2024-03-05 07:00:00");
        SessionStore.addTimePractice(practice);
        // Returns the copy read back from SessionStore rather than the object built here, so each
        // edit starts from what the store holds.
        return SessionStore.getAllTimePractices().first();
    }

    @Test
    public void timerPracticeSavedOnlineIsStoredWithTheServersId() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        storedCourses(user);
        // 1830 seconds is 30 minutes 30 seconds, shown as 00:30:30.
        SaveTimerPracticeActivity screen = fromTimer("1830");
        assertEquals("Joy of Living 1", screen.courseNameTextView.getText().toString());
        assertEquals("00:30:30", screen.practiceTimeValueTextView.getText().toString());
        screen.normalImageView.performClick();
        screen.officeImageView.performClick();
        // The spaces around the notes must be trimmed before sending.
        screen.practiceNotesEditText.setText("  calm  ");
        screen.saveTextView.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        JSONArray onServer = (JSONArray) serverCall("GET", "practices/timer", user.token, null);
        assertEquals(1, onServer.length());
        JSONObject sent = onServer.getJSONObject(0);
        assertEquals("1830", sent.getString("elapsed"));
        assertEquals("Normal", sent.getString("feelingString"));
        // The office image sends the place Work.
        assertEquals("Work", sent.getString("placeString"));
        assertEquals("calm", sent.getString("notes"));
        assertEquals(1, sent.getJSONObject("course").getInt("id"));
        assertEquals(1, SessionStore.getAllTimePractices().size());
        assertEquals(sent.getInt("id"), SessionStore.getAllTimePractices().first().getCalvevexId());
        assertEquals(0, SessionStore.getAllOfflineTimePractices().size());
        // After a successful save, reset_timer is set to YES.
        assertEquals("YES", preferences().getString("reset_timer", null));
        assertEquals(screen.getString(R.string.descripcion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerPracticeSavedOfflineGoesToTheOfflineQueue() throws Exception {
        signedInUser("ana@example.com");
        SaveTimerPracticeActivity screen = fromTimer("600");
        // Stopping the test server after the screen is built makes the save request fail, which
        // sends the practice to the offline queue.
        server.stop();
        screen.saveTextView.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(0, SessionStore.getAllTimePractices().size());
        assertEquals(1, SessionStore.getAllOfflineTimePractices().size());
        Event queued = SessionStore.getAllOfflineTimePractices().first();
        // With no mood or place chosen, the queued practice carries the defaults Happy and Home
        // and the course shown when the screen opened.
        assertEquals("600", queued.getElapsed());
        assertEquals("Joy of Living 1", queued.getCourseName());
        assertEquals(screen.practice.getCourseId(), queued.getCourseId());
        assertEquals("Happy", queued.getFeeling());
        assertEquals("Home", queued.getPlace());
        assertEquals("YES", preferences().getString("reset_timer", null));
        // The offline toast replaces the one shown for an online save.
        assertEquals(screen.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditFromTheCalendarUpdatesThatPractice() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        storedCourses(user);
        Announcement stored = savedPractice(user);
        SaveTimerPracticeActivity screen = fromCalendar(stored);
        assertEquals("Joy of Living 2", screen.courseNameTextView.getText().toString());
        assertEquals("first", screen.practiceNotesEditText.getText().toString());
        // One more hour on the hour picker: 1 h 20 min
        screen.hoursPicker.setValue(1);
        // setValue alone does not fire the listener, so it is called with old 0 and new 1. The
        // stored 1200 seconds, 20 minutes, become 1 h 20 min.
        shadowOf(screen.hoursPicker).getOnValueChangeListener().onValueChange(screen.hoursPicker, 0, 1);
        assertEquals("01:20:00", screen.practiceTimeValueTextView.getText().toString());
        screen.boringImageView.performClick();
        screen.practiceNotesEditText.setText("second");
        screen.saveTextView.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        JSONArray onServer = (JSONArray) serverCall("GET", "practices/timer", user.token, null);
        assertEquals(1, onServer.length());
        assertEquals(stored.calvevexId, onServer.getJSONObject(0).getInt("id"));
        // 4800 = 3600 + 20 × 60. The server still holds one practice with the same id, so the edit
        // was an update and not a second practice.
        assertEquals("4800", onServer.getJSONObject(0).getString("elapsed"));
        assertEquals("Bored", onServer.getJSONObject(0).getString("feelingString"));
        assertEquals("second", onServer.getJSONObject(0).getString("notes"));
        // There is still one local practice, now holding the edited values.
        assertEquals(1, SessionStore.getAllTimePractices().size());
        Announcement updated = SessionStore.getAllTimePractices().first();
        assertEquals("4800", updated.getElapsed());
        assertEquals("Bored", updated.getFeeling());
        assertEquals("second", updated.getNotes());
        assertEquals(0, SessionStore.getAllOfflineTimePractices().size());
    }

    @Test
    public void aFailedEditIsQueuedOnceNotDuplicated() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        storedCourses(user);
        Announcement stored = savedPractice(user);
        int serverId = stored.calvevexId;
        SaveTimerPracticeActivity screen = fromCalendar(stored);
        screen.practiceNotesEditText.setText("second");
        // The server stops after the screen has loaded the stored practice, so the edit's request
        // fails.
        server.stop();
        screen.saveTextView.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        // The edited practice waits offline and the server's copy waits to be deleted, so a sync
        // leaves one practice, as for a failed mala edit.
        assertEquals(1, SessionStore.getAllOfflineTimePractices().size());
        assertEquals("second", SessionStore.getAllOfflineTimePractices().first().getNotes());
        assertEquals(0, SessionStore.getAllTimePractices().size());
        assertEquals(1, SyncApi.getAllPendingDeletes().size());
        // The pending delete records the type TIMER and the old server id as a string.
        assertEquals("TIMER", SyncApi.getAllPendingDeletes().first().getType());
        assertEquals("" + serverId, SyncApi.getAllPendingDeletes().first().getCode());
    }

    @Test
    public void aMalaCourseChosenSwitchesToTheMalaScreen() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        storedCourses(user);
        // As the second tab's "+" opens it: every course is offered
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTimerPracticeActivity.class)
                .putExtra("from", 1).putExtra("showAllCourses", true).putExtra("time", "0")
                .putExtra("datePractice", CalendarFragment.formatDate(new Date()));
        // showAllCourses makes every course available, and time 0 with a datePractice extra
        // matches what the second tab sends.
        SaveTimerPracticeActivity screen = Robolectric.buildActivity(SaveTimerPracticeActivity.class, intent).setup().get();
        // The test waits for the screen's courseDialog field to be set before tapping the course
        // name.
        waitUntil(() -> screen.courseDialog != null);
        screen.courseNameTextView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(11, dialog.getListView().getCount());
        // Searches the list for Mandala rather than fixing a position, so the test does not depend
        // on the order of the courses.
        int mandala = 0;
        while (!"Mandala".equals(dialog.getListView().getItemAtPosition(mandala))) {
            mandala++;
        }
        // Choosing a mala course starts the mala screen with the course name under name and
        // finishes this screen.
        dialog.getListView().performItemClick(null, mandala, mandala);

        Intent next = nextStartedActivity();
        assertEquals(SaveMalaPracticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mandala", next.getStringExtra("name"));
        assertTrue(screen.isFinishing());
        SaveMalaPracticeActivity mala = Robolectric.buildActivity(SaveMalaPracticeActivity.class, next).setup().get();
        assertEquals("Mandala", mala.courseName.getText().toString());
        // The mala screen resolves Mandala to course id 6 from the stored courses.
        assertEquals(6, mala.practice.courseId);
    }

    @Test
    public void savingNoTimeIsRefusedAndBackClosesTheScreen() throws Exception {
        signedInUser("ana@example.com");
        SaveTimerPracticeActivity screen = fromTimer("0");
        // A zero duration is refused with cero_tiempo. Nothing is stored, and the extra-time reset
        // flag stays unset.
        screen.saveTextView.performClick();
        assertEquals(screen.getString(R.string.cero_tiempo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SessionStore.getAllTimePractices().size() + SessionStore.getAllOfflineTimePractices().size());
        assertNull(preferences().getString("reset_extra_time_buttons", null));

        // Back closes the screen and only then sets reset_extra_time_buttons to YES.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("YES", preferences().getString("reset_extra_time_buttons", null));
    }
}
