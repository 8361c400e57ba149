/*
 * Drives the calendar page of the second statistics tab with simulated touches and checks what it
 * lists and which screens it starts. Helpers open the page, tap a day cell by working out its
 * place in the month grid, swipe a row away with a series of move events, and store practices at
 * fixed times. The tests store timer and mala practices, both online and offline. They check the
 * month's markers, the day's rows and the extras of the edit screens. They also check deletion on
 * swipe with the server running or stopped, and the course filter. Rows fill in asynchronously, so
 * each step waits for the expected row count before reading them.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.data.SyncApi;
import app.model.Announcement;
import app.model.Assignment;
import app.model.Event;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import statistics.SecondTabFragment;
import statistics.SecondTabFragmentTest;
import testsupport.AppTest;

// A phone-sized screen, so that the day's list below the month has room for its rows
@Config(qualifiers = "w360dp-h800dp")
public class CalendarFragmentTest extends AppTest {

    /** The calendar page of the second tab, once its first load has listed the day shown. */
    public static CalendarFragment openCalendar() {
        SecondTabFragment tab = SecondTabFragmentTest.openSecondTab();
        CalendarFragment calendar = (CalendarFragment) tab.getChildFragmentManager().findFragmentByTag("f0");
        // Waiting for the adapter means the first load has run, so callers can read rows at once.
        waitUntil(() -> calendar.adapter != null);
        return calendar;
    }

    /** Taps the cell of a day of the month shown, as a finger on the screen would. */
    public static void tapDay(CalendarFragment fragment, int dayOfMonth) {
        CompactCalendarView view = fragment.calendarView;
        // The view is drawn once onto a throwaway bitmap, so its drawing state is in place before
        // the touch arrives.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = Calendar.getInstance();
        first.setTime(view.getFirstDayOfCurrentMonth());
        // Cells are counted from the Sunday of the first row: if the 1st falls on a Wednesday
        // (DAY_OF_WEEK 4), day 15 is cell 4 - 1 + 15 - 1 = 17, in row 2, column 3.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + dayOfMonth - 1;
        // getWidth() / 7 is integer division, so a width of 720 gives columns of 102 px. x is the
        // centre of the column. y adds one row above the grid and half a row to reach the centre
        // of the cell. Cell 17 thus gives x = 3.5 column widths and y = 3.5 day heights.
        float x = (cell % 7 + 0.5f) * (view.getWidth() / 7), y = (cell / 7 + 1.5f) * view.getHeightPerDay();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, read as a tap and not as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags a listed row to the left across the list, as a finger swiping it away would. */
    public static void swipeLeft(RecyclerView list, View row) {
        // Starts 5 px inside the right edge, at the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of x each bring the finger to 0: with a width of 720, it starts at
        // 715 and moves in steps of 71.5 px.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /**
     * Counts months back from now, then sets the day and hour and clears smaller fields; for
     * example, day(1, 1, 0) is midnight on the first of last month.
     */
    static Date day(int monthsBack, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** Stores a timer practice of "Joy of Living 1" at the start of today and a mala practice of "Tara" a second later. */
    static Announcement storeTodaysPractices(int timerId, int malaId) {
        Announcement timer = new Announcement();
        timer.calvevexId = timerId;
        // Hour 0 of today keeps both practices on today's date whatever time the test runs.
        timer.date = day(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0);
        timer.elapsed = "600";
        timer.feeling = "Happy";
        timer.place = "Home";
        timer.notes = "";
        timer.courseName = "Joy of Living 1";
        SessionStore.addTimePractice(timer);
        ScheduleEntry mala = new ScheduleEntry();
        mala.calvevexId = malaId;
        // One second after the timer, so both fall on the same day but at different times.
        mala.date = new Date(timer.date.getTime() + 1000);
        mala.elapsed = "300";
        mala.feeling = "Happy";
        mala.place = "Home";
        mala.notes = "";
        mala.courseName = "Tara";
        mala.beads = 108;
        mala.malas = 1;
        mala.malaSize = 108;
        PracticeStore.addMalaPractice(mala);
        return timer;
    }

    @Test
    public void monthDaysPracticesAndTheirSaveScreens() throws Exception {
        signedInUser("ana@example.com");
        Announcement timer = new Announcement();
        timer.calvevexId = 5;
        timer.date = day(0, 15, 9);
        timer.elapsed = "600";
        timer.feeling = "Happy";
        timer.place = "Home";
        timer.notes = "calm";
        timer.courseName = "Joy of Living 1";
        SessionStore.addTimePractice(timer);
        Assignment mala = new Assignment();
        mala.date = day(0, 15, 18);
        mala.elapsed = "1200";
        mala.feeling = "Normal";
        mala.place = "Work";
        mala.notes = "";
        mala.courseName = "Tara";
        mala.beads = 216;
        mala.malas = 2;
        mala.malaSize = 108;
        // Queued through the offline mala store, it has no server id, which is why its edit screen
        // receives "offline" as its id below.
        NoteRepository.addOfflineMalaPractice(mala);
        Event offline = new Event();
        offline.date = day(0, 16, 7);
        offline.elapsed = "300";
        offline.feeling = "Bored";
        offline.place = "Outside";
        offline.notes = "";
        offline.courseName = "Mindfulness";
        SessionStore.addOfflineTimePractice(offline);
        CalendarFragment calendar = openCalendar();
        String month = new SimpleDateFormat("MMMM, yyyy").format(new Date());
        assertEquals(month, calendar.principalDateView.getText().toString());
        // Three markers: the stored timer practice, the queued mala practice and the queued
        // offline timer practice, all in the current month.
        assertEquals(3, calendar.calendarView.getEventsForMonth(new Date()).size());

        // A tapped day lists its timer and mala practices
        tapDay(calendar, 15);
        // The tap loads the day's rows asynchronously, so the test waits for both.
        waitUntil(() -> calendar.recyclerView.getChildCount() == 2);
        View timerRow = calendar.recyclerView.getChildAt(0), malaRow = calendar.recyclerView.getChildAt(1);
        assertEquals("Joy of Living 1", text(timerRow, R.id.course_name).getText().toString());
        // 600 elapsed seconds show as 00:10:00, and the mala's 1200 as 00:20:00.
        assertEquals("00:10:00", text(timerRow, R.id.eleapsed).getText().toString());
        // Timer rows hide the bead counter but keep its space, since INVISIBLE still takes part in
        // layout.
        assertEquals(View.INVISIBLE, text(timerRow, R.id.counterBeadsTextView).getVisibility());
        assertEquals("Tara", text(malaRow, R.id.course_name).getText().toString());
        assertEquals("00:20:00", text(malaRow, R.id.eleapsed).getText().toString());
        // The counter shows the beads, 216, not the number of malas.
        assertEquals("216", text(malaRow, R.id.counterBeadsTextView).getText().toString());

        // A tap on one opens its save screen to edit it
        timerRow.findViewById(R.id.frameLayout).performClick();
        Intent edit = nextStartedActivity();
        assertEquals(SaveTimerPracticeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("from", 0));
        // The server id travels as text, so 5 arrives as "5".
        assertEquals("5", edit.getStringExtra("calvevexIdTimerPractice"));
        assertEquals("Joy of Living 1", edit.getStringExtra("nameTimerPractice"));
        assertEquals("00:10:00", edit.getStringExtra("timeTimerPractice"));
        assertEquals("Happy", edit.getStringExtra("moodTimerPractice"));
        assertEquals("Home", edit.getStringExtra("placeTimerPractce"));
        // The expected date is built with the fragment's own formatDate, so the check does not
        // depend on the exact form of the text.
        assertEquals(CalendarFragment.formatDate(timer.date), edit.getStringExtra("dateTimerPractice"));
        assertEquals("calm", edit.getStringExtra("timerNotes"));
        malaRow.findViewById(R.id.frameLayout).performClick();
        edit = nextStartedActivity();
        assertEquals(SaveMalaPracticeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("from", 0));
        assertEquals("offline", edit.getStringExtra("calvevexIdMalaPractice"));
        assertEquals("Tara", edit.getStringExtra("nameMalaPractice"));
        assertEquals("216", edit.getStringExtra("cuentas"));
        assertEquals("2", edit.getStringExtra("malas"));
        assertEquals("108", edit.getStringExtra("beadsPerMala"));
        assertEquals(CalendarFragment.formatDate(mala.date), edit.getStringExtra("dateMalaPractce"));

        // The next day lists the offline timer practice only
        tapDay(calendar, 16);
        // Day 16 holds only the queued offline timer practice.
        waitUntil(() -> calendar.recyclerView.getChildCount() == 1);
        assertEquals("Mindfulness", text(calendar.recyclerView.getChildAt(0), R.id.course_name).getText().toString());

        // Previous and next month
        calendar.arrowLeft.performClick();
        // After the left arrow, the header names the month and year of the previous month, taken
        // here from its first day.
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(day(1, 1, 0)), calendar.principalDateView.getText().toString());
        calendar.arrowRight.performClick();
        assertEquals(month, calendar.principalDateView.getText().toString());
    }

    @Test
    public void swipedPracticeIsDeletedOnTheServerOrQueuedWhenOffline() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        // Today's date in the fragment's form, so the practices created on the server fall on the
        // day the calendar shows first.
        String today = CalendarFragment.formatDate(new Date());
        // Created on the server directly, so that the swipe has real ids to delete; the first
        // entry of the reply holds the new id.
        int timerId = ((JSONArray) serverCall("POST", "practices/timer", user.token,
                "courseId=1&date=" + today + "&elapsed=600&feeling=HAPPY&place=HOME&notes=")).getJSONObject(0).getInt("id");
        int malaId = ((JSONArray) serverCall("POST", "practices/mala", user.token,
                "course=11&date=" + today + "&beads=108&malaSize=108&elapsed=300&feeling=HAPPY&place=HOME&notes=")).getJSONObject(0).getInt("id");
        // The local copies carry the server ids, which ties each listed row to its server record.
        Announcement timer = storeTodaysPractices(timerId, malaId);
        Assignment offline = new Assignment();
        // Two seconds after the timer practice, so all three practices fall on today.
        offline.date = new Date(timer.date.getTime() + 2000);
        offline.elapsed = "60";
        offline.feeling = "Happy";
        offline.place = "Home";
        offline.notes = "";
        offline.courseName = "Tara";
        NoteRepository.addOfflineMalaPractice(offline);

        // Online: the server deletes it and storage loses it (today is the day shown)
        CalendarFragment calendar = openCalendar();
        waitUntil(() -> calendar.recyclerView.getChildCount() == 3);
        // Row 0 is the timer practice, as the wait for an empty server timer list below confirms.
        swipeLeft(calendar.recyclerView, calendar.recyclerView.getChildAt(0));
        assertTrue(waitUntil(() -> {
            try {
                return ((JSONArray) serverCall("GET", "practices/timer", user.token, null)).length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals(0, SessionStore.getAllTimePractices().size());
        // The server accepted the delete, so no pending delete is left.
        assertEquals(0, SyncApi.getAllPendingDeletes().size());

        // Offline: storage loses it and the delete waits for the next sync
        server.stop();
        // The test waits for the deleted row to leave the list; row 0 is then the mala practice.
        waitUntil(() -> calendar.recyclerView.getChildCount() == 2);
        swipeLeft(calendar.recyclerView, calendar.recyclerView.getChildAt(0));
        // With the server stopped the delete cannot reach it, so it is queued as a pending delete.
        assertTrue(waitUntil(() -> SyncApi.getAllPendingDeletes().size() == 1));
        assertEquals(0, PracticeStore.getAllMalaPractices().size());
        assertEquals("MALA", SyncApi.getAllPendingDeletes().get(0).getType());
        // The pending delete keeps the server id as text in its code.
        assertEquals("" + malaId, SyncApi.getAllPendingDeletes().get(0).getCode());

        // One the server never had only leaves storage
        waitUntil(() -> calendar.recyclerView.getChildCount() == 1);
        // The last row is the queued offline mala practice.
        swipeLeft(calendar.recyclerView, calendar.recyclerView.getChildAt(0));
        assertTrue(waitUntil(() -> NoteRepository.getAllOfflineMalaPractices().isEmpty()));
        // It never had a server id, so removing it adds no pending delete, and the count stays at
        // the 1 left by the mala practice.
        assertEquals(1, SyncApi.getAllPendingDeletes().size());
    }

    @Test
    public void courseChosenInTheSelectorFiltersTheDay() throws Exception {
        storedCourses(signedInUser("ana@example.com"));
        // Ids of 0 are enough here, since this test only looks at which courses are listed.
        storeTodaysPractices(0, 0);
        CalendarFragment calendar = openCalendar();
        // The course dialog is only set once loading has finished, so the test waits for it as
        // well as for the rows.
        waitUntil(() -> calendar.recyclerView.getChildCount() == 2 && calendar.courseDialog != null);

        // The selector lists the stored courses, then "All courses"
        calendar.practiceSelectLayout.performClick();
        assertTrue(calendar.courseDialog.isShowing());
        ListView list = calendar.courseDialog.getListView();
        // 12 entries: 11 stored courses, then "All courses" at index 11.
        assertEquals(12, list.getCount());
        assertEquals("All courses", list.getItemAtPosition(11));
        // Tara's position is looked up rather than fixed, so the order of the stored courses does
        // not matter.
        int tara = 0;
        while (!"Tara".equals(list.getItemAtPosition(tara))) {
            tara++;
        }
        list.performItemClick(null, tara, tara);
        assertTrue(waitUntil(() -> calendar.recyclerView.getChildCount() == 1));
        assertEquals("Tara", text(calendar.recyclerView.getChildAt(0), R.id.course_name).getText().toString());
        assertEquals("Tara", calendar.selectedText.getText().toString());
        // The month's markers follow the filter too: only the Tara practice remains.
        assertEquals(1, calendar.calendarView.getEventsForMonth(new Date()).size());

        // "All courses", the last name, shows every course again
        calendar.practiceSelectLayout.performClick();
        list.performItemClick(null, 11, 11);
        assertTrue(waitUntil(() -> calendar.recyclerView.getChildCount() == 2));
        assertEquals("All courses", calendar.selectedText.getText().toString());
        // Both of today's practices are marked again.
        assertEquals(2, calendar.calendarView.getEventsForMonth(new Date()).size());
    }
}
