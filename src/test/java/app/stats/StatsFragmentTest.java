package app.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.DataSet;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.model.Announcement;
import app.model.Assignment;
import app.model.Course;
import app.model.Event;
import app.model.ScheduleEntry;
import statistics.SecondTabFragment;
import statistics.SecondTabFragmentTest;
import testsupport.AppTest;

public class StatsFragmentTest extends AppTest {

    /** The statistics page of the second tab, once its first loads have drawn. */
    static StatsFragment openStats() {
        SecondTabFragment tab = SecondTabFragmentTest.openSecondTab();
        // Page 1 is the statistics page, tagged "f1". false switches without a scroll animation.
        tab.viewPager.setCurrentItem(1, false);
        // A one-element array lets the lambda below keep the fragment it finds.
        StatsFragment[] stats = new StatsFragment[1];
        waitUntil(() -> (stats[0] = (StatsFragment) tab.getChildFragmentManager().findFragmentByTag("f1")) != null
                && stats[0].barChart.getData() != null && stats[0].maxStreakView.getText().length() > 0);
        // The first draw and the resume each load the chart; let the second land too
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        return stats[0];
    }

    /** Does what loads a chart again (on an executor, then the main looper) and waits for the new data. */
    static void reload(StatsFragment stats, Runnable action) {
        // The data is compared by identity, so any new data object counts as a reload, even with
        // the same values.
        Object bars = stats.barChart.getData(), lines = stats.lineChart.getData();
        action.run();
        waitUntil(() -> stats.barChart.getData() != bars || stats.lineChart.getData() != lines);
    }

    static void click(StatsFragment stats, View view) {
        reload(stats, view::performClick);
    }

    /** Opens the course dialog and taps the course at this place. */
    static ListView chooseCourse(StatsFragment stats, int place) {
        stats.practiceSelectLayout.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A negative place only opens the dialog, for lists with nothing to tap.
        if (place >= 0) {
            reload(stats, () -> list.performItemClick(null, place, place));
        }
        return list;
    }

    /** The x and y of each entry the chart was given, as {x0, y0, x1, y1, ...}. */
    static float[] entries(BarLineChartBase<?> chart) {
        // Only the first data set of the chart is read.
        DataSet<?> set = (DataSet<?>) chart.getData().getDataSets().get(0);
        float[] xy = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            xy[2 * i] = set.getEntryForIndex(i).getX();
            xy[2 * i + 1] = set.getEntryForIndex(i).getY();
        }
        return xy;
    }

    /** The y of each entry, by its place. */
    static float[] values(BarLineChartBase<?> chart) {
        float[] xy = entries(chart);
        float[] y = new float[xy.length / 2];
        for (int i = 0; i < y.length; i++) {
            y[i] = xy[2 * i + 1];
        }
        return y;
    }

    static void assertShown(StatsFragment stats, String total, String sessions, String average) {
        assertEquals(total, stats.totalTimeView.getText().toString());
        assertEquals(sessions, stats.totalSessionView.getText().toString());
        assertEquals(average, stats.avgTimePerSessionView.getText().toString());
    }

    /** Today (days = 0) or a day before it, at the given time. */
    static Calendar day(int days, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static void timer(Date date, String course, int seconds, boolean offline) {
        if (offline) {
            Event e = new Event();
            e.date = date;
            e.courseName = course;
            e.elapsed = "" + seconds;
            SessionStore.addOfflineTimePractice(e);
        } else {
            Announcement a = new Announcement();
            a.date = date;
            a.courseName = course;
            a.elapsed = "" + seconds;
            SessionStore.addTimePractice(a);
        }
    }

    static void mala(Date date, String course, int seconds, int beads, boolean offline) {
        if (offline) {
            Assignment a = new Assignment();
            a.date = date;
            a.courseName = course;
            a.elapsed = "" + seconds;
            a.beads = beads;
            NoteRepository.addOfflineMalaPractice(a);
        } else {
            ScheduleEntry s = new ScheduleEntry();
            s.date = date;
            s.courseName = course;
            s.elapsed = "" + seconds;
            s.beads = beads;
            PracticeStore.addMalaPractice(s);
        }
    }

    static void course(String name, boolean mala, String timeGoal, String repetitionsGoal, String initialRepetitions) {
        Course course = new Course();
        course.name = name;
        course.isMalaCourse = mala;
        course.timeGoal = timeGoal;
        course.repetitionsGoal = repetitionsGoal;
        course.initialSeconds = "0";
        course.initialRepetitions = initialRepetitions;
        CourseRepository.addCourse(course);
    }

    /**
     * Today: 10 + 15 timer minutes of Joy of Living 1 and 20 mala minutes (216 beads) of Tara. The
     * Wednesday of last week: 5 offline mala minutes (108 beads) of Tara. The 15th and 16th of the
     * month before last: 60 timer minutes of Mindfulness, 30 mala minutes (1080 beads) of Tara.
     * The first and last second of the year before last: 2 and 4 timer minutes of Joy of Living 1.
     */
    static void knownPractices() {
        // This is today at 00:00:10, so it falls inside today's bar whatever time the test runs.
        Date today = day(0, 0, 0, 10).getTime();
        Calendar lastWednesday = day(0, 12, 0, 0);
        // This goes back to this week's Sunday, then 4 more days to the Wednesday before. From a
        // Friday (DAY_OF_WEEK 6) it is 1 - 6 - 4 = -9 days.
        lastWednesday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - lastWednesday.get(Calendar.DAY_OF_WEEK) - 4);
        Calendar monthBeforeLast = day(0, 12, 0, 0);
        // Day 1 is set first, so going back two months is never clamped by a short month. The 15th
        // is set after.
        monthBeforeLast.set(Calendar.DAY_OF_MONTH, 1);
        monthBeforeLast.add(Calendar.MONTH, -2);
        monthBeforeLast.set(Calendar.DAY_OF_MONTH, 15);
        // This is 00:00:01 on 1 January, two years back.
        Calendar yearBeforeLast = day(0, 0, 0, 1);
        yearBeforeLast.add(Calendar.YEAR, -2);
        yearBeforeLast.set(Calendar.DAY_OF_YEAR, 1);
        timer(today, "Joy of Living 1", 600, false);
        timer(monthBeforeLast.getTime(), "Mindfulness", 3600, false);
        Calendar lastSecond = (Calendar) yearBeforeLast.clone();
        lastSecond.set(Calendar.MONTH, Calendar.DECEMBER);
        lastSecond.set(Calendar.DAY_OF_MONTH, 31);
        lastSecond.set(Calendar.HOUR_OF_DAY, 23);
        lastSecond.set(Calendar.MINUTE, 59);
        // This is 23:59:58 on 31 December, just inside the year.
        lastSecond.set(Calendar.SECOND, 58);
        timer(lastSecond.getTime(), "Joy of Living 1", 240, false);
        mala(today, "Tara", 1200, 216, false);
        // The mala practice goes on the 16th, the day after the timer one.
        monthBeforeLast.add(Calendar.DAY_OF_MONTH, 1);
        mala(monthBeforeLast.getTime(), "Tara", 1800, 1080, false);
        mala(lastWednesday.getTime(), "Tara", 300, 108, true);
        timer(today, "Joy of Living 1", 900, true);
        timer(yearBeforeLast.getTime(), "Joy of Living 1", 120, true);
    }

    @Test
    public void eachFilterSumsAndAveragesItsPeriod() throws Exception {
        signedInUser("ana@example.com");
        knownPractices();
        StatsFragment stats = openStats();
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // This week (the default filter): today's three practices, in today's bar
        assertShown(stats, "00:45:00", "3", "00:15:00");
        // 600 + 1200 + 900 seconds make 45 minutes over 3 sessions, 15 each. The bars run Sunday
        // first, so today's bar is at DAY_OF_WEEK - 1.
        float[] week = new float[7];
        week[weekday - 1] = 45;
        assertArrayEquals(week, values(stats.barChart), 0);
        // The week's x values start at 1, and x 1 is labelled "Sun".
        assertEquals(1f, entries(stats.barChart)[0], 0);
        assertEquals("Sun", stats.barChart.getXAxis().getValueFormatter().getFormattedValue(1));

        // Last week: the Wednesday's practice; and next again
        click(stats, stats.arrowLeftView);
        assertShown(stats, "00:05:00", "1", "00:05:00");
        assertArrayEquals(new float[]{0, 0, 0, 5, 0, 0, 0}, values(stats.barChart), 0);
        // nextMonthView moves forward one period under the week filter too.
        click(stats, stats.nextMonthView);
        assertShown(stats, "00:45:00", "3", "00:15:00");

        // The month before last, a bar per day
        click(stats, stats.monthFilterView);
        // 3600 + 1800 seconds over 2 sessions give the total and 45 minutes each.
        click(stats, stats.arrowLeftView);
        click(stats, stats.arrowLeftView);
        assertShown(stats, "01:30:00", "2", "00:45:00");
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -2);
        float[] days = values(stats.barChart);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), days.length);
        // The bars are zero-based: index 14 is the 15th and index 15 the 16th.
        assertEquals(60, days[14], 0);
        assertEquals(30, days[15], 0);
        assertEquals("16", stats.barChart.getXAxis().getValueFormatter().getFormattedValue(16));

        // The year before last, a bar per month, from its first second to its last
        click(stats, stats.yearFilterView);
        click(stats, stats.arrowLeftView);
        click(stats, stats.arrowLeftView);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        assertEquals("Jan 1 - Dec 31 " + year, stats.principalDateView.getText().toString());
        assertShown(stats, "00:06:00", "2", "00:03:00");
        // January holds the 2 minutes and December the 4. The practice at 23:59:58 still counts in
        // the year.
        assertArrayEquals(new float[]{2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4}, values(stats.barChart), 0);
        // Here x 1 is labelled "Feb": the months count from 0, unlike the week's days.
        assertEquals("Feb", stats.barChart.getXAxis().getValueFormatter().getFormattedValue(1));

        // All time: a bar per practice, timer then mala, stored then offline
        click(stats, stats.allFilterView);
        assertEquals(View.INVISIBLE, stats.principalDateView.getVisibility());
        // The total is 8760 seconds, and 8760 / 8 = 1095 seconds, or 00:18:15.
        assertShown(stats, "02:26:00", "8", "00:18:15");
        // In minutes: stored timers 10, 60 and 4; stored malas 20 and 30; the offline mala 5;
        // offline timers 15 and 2.
        assertArrayEquals(new float[]{10, 60, 4, 20, 30, 5, 15, 2}, values(stats.barChart), 0);
    }

    @Test
    public void courseFilterAndItsBeadsAndGoal() throws Exception {
        signedInUser("ana@example.com");
        course("Tara", true, "0", "3000", "96");
        course("Joy of Living 1", false, "1", "0", "0");
        knownPractices();
        StatsFragment stats = openStats();
        click(stats, stats.allFilterView);

        // Tara, a mala course: its mala practices, with its goal in beads
        ListView list = chooseCourse(stats, 0);
        // The list holds the two stored courses, then "All courses".
        assertEquals(3, list.getCount());
        assertEquals("All courses", list.getItemAtPosition(2));
        assertEquals("Tara", stats.selectedTextView.getText().toString());
        // 1200 + 1800 + 300 seconds make 55 minutes, and 3300 / 3 = 1100 seconds, or 00:18:20.
        assertShown(stats, "00:55:00", "3", "00:18:20");
        assertArrayEquals(new float[]{20, 30, 5}, values(stats.barChart), 0);
        assertEquals(View.VISIBLE, stats.userGoalView.getVisibility());
        // 216 + 1080 + 108 beads plus the course's 96 initial repetitions make 1500, half of 3000.
        assertEquals("1500/3000", stats.userGoalView.getText().toString());
        assertEquals(50, stats.goalProgressBar.getProgress());

        // Its beads: all time counts the course's earlier beads too; this week only today's
        click(stats, stats.beadsLabel);
        assertEquals(View.VISIBLE, stats.lineChart.getVisibility());
        assertEquals(View.GONE, stats.barChart.getVisibility());
        // The entries are pairs of x and beads, with x counting practices from 0.
        assertArrayEquals(new float[]{0, 216, 1, 1080, 2, 108}, entries(stats.lineChart), 0);
        // 1500 / 3 sessions gives 500 beads each. The total includes the 96 earlier beads.
        assertShown(stats, "1500", "3", "500");
        assertEquals("1500/3000", stats.userGoalView.getText().toString());
        click(stats, stats.weekFilterView);
        float[] week = new float[7];
        week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] = 216;
        assertArrayEquals(week, values(stats.lineChart), 0);
        assertShown(stats, "216", "1", "216");
        // A sync leaves Tara out of the stored courses while it is still chosen: no goal to show
        CourseRepository.deleteAllCourses();
        course("Joy of Living 1", false, "1", "0", "0");
        click(stats, stats.weekFilterView);
        assertShown(stats, "216", "1", "216");
        // Without the course, the 96 earlier beads and the goal drop out. What remains is the 1404
        // beads of all three practices, though the week shows only 216.
        assertEquals("1404/", stats.userGoalView.getText().toString());

        // Joy of Living 1, a timer course: back to the minutes, with its goal in hours
        chooseCourse(stats, 1);
        assertEquals(View.VISIBLE, stats.barChart.getVisibility());
        // This week holds 600 + 900 seconds over 2 sessions.
        assertShown(stats, "00:25:00", "2", "00:12:30");
        // All time, the course has 600 + 900 + 240 + 120 = 1860 seconds: 31 minutes of a one-hour
        // goal, 51.7%, shown as 51.
        assertEquals("00:31:00/1:00:00", stats.userGoalView.getText().toString());
        assertEquals(51, stats.goalProgressBar.getProgress());
        // A timer course has no beads to chart
        stats.beadsLabel.performClick();
        // The label was tapped with a plain performClick, not click, as no chart data changes to
        // wait for.
        assertEquals(View.GONE, stats.lineChart.getVisibility());

        // All courses again: no goal
        chooseCourse(stats, 2);
        assertShown(stats, "00:45:00", "3", "00:15:00");
        assertEquals(View.INVISIBLE, stats.userGoalView.getVisibility());
    }

    @Test
    public void streaksCountDaysAcrossAGap() throws Exception {
        signedInUser("ana@example.com");
        timer(day(0, 8, 0, 0).getTime(), "Mindfulness", 60, false);
        mala(day(0, 9, 0, 0).getTime(), "Tara", 60, 108, true);
        timer(day(1, 23, 0, 0).getTime(), "Mindfulness", 60, true);
        // no practice two days ago
        for (int days = 3; days <= 6; days++) {
            // Even days go to the offline store and odd days to the stored one, so the streak
            // spans both.
            mala(day(days, 7, 0, 0).getTime(), "Tara", 60, 108, days % 2 == 0);
        }
        StatsFragment stats = openStats();
        // Today and yesterday make 2, and the empty day two days ago ends that streak. Days 3 to 6
        // make the longest run, 4.
        assertEquals("2", stats.currentStreakView.getText().toString());
        assertEquals("4", stats.maxStreakView.getText().toString());
    }

    @Test
    public void emptyStorageShowsZeros() throws Exception {
        signedInUser("ana@example.com");
        StatsFragment stats = openStats();
        // With no sessions the average shows "0", not a time.
        assertShown(stats, "00:00:00", "0", "0");
        assertArrayEquals(new float[7], values(stats.barChart), 0);
        assertEquals("0", stats.currentStreakView.getText().toString());
        assertEquals("0", stats.maxStreakView.getText().toString());
        click(stats, stats.allFilterView);
        assertShown(stats, "00:00:00", "0", "0");
        // All time has a bar per practice, so there are none. The week and year keep their 7 and
        // 12 empty bars.
        assertEquals(0, entries(stats.barChart).length);
        click(stats, stats.yearFilterView);
        assertArrayEquals(new float[12], values(stats.barChart), 0);
        click(stats, stats.beadsLabel);
        assertShown(stats, "0", "0", "0");
        assertArrayEquals(new float[12], values(stats.lineChart), 0);
        // Only "All courses" is listed.
        assertEquals(1, chooseCourse(stats, -1).getCount());
    }
}
