package app.stats;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.f1;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import io.realm.d0_2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.Announcement;
import app.model.AppPreferences;
import app.model.Assignment;
import app.model.Course;
import app.model.Event;
import app.model.ScheduleEntry;

import org.calvevex.calvevexMeditationTracker.R;

import util.StatsUtils;

/**
 * Statistics screen that draws the bar or line chart for the selected period filter and course,
 * and fills in the streak, total, average and goal views.
 */
public class StatsFragment extends androidx.fragment.app.m_2 {
    public static final int INITIAL_INDEX = 0;
    public String selectedFilter, selectedCourse;
    public TextView principalDateView, maxStreakView, currentStreakView, userGoalView, goalTitleView, avgTimePerSessionView,
            totalSessionView, totalTimeView, totalTimeTitleView, avgTimePerSessionTitle, beadsLabel, minutesLabel,
            selectedTextView, weekFilterView, monthFilterView, yearFilterView, allFilterView;
    public ImageView arrowLeftView, nextMonthView, minutesLineView, beadsLineView;
    public RelativeLayout practiceSelectLayout;
    public BarChart barChart;
    public Calendar calendar;
    /**
     * Shared accumulators that the nested tasks add to. sessionMinutes is reset to 0 after each
     * bar; totalDuration, sessionCount, goalProgress and beadsTotal are never reset here, so they
     * keep growing across reloads of this fragment instance.
     */
    public long sessionMinutes = 0L, sessionCount = 0L, totalDuration = 0L, pendingTime = 0L;
    public long goalProgress = 0L;
    public long beadsTotal = 0L;
    public LineChart lineChart;
    public BootstrapProgressBar goalProgressBar;
    public d0_2<Course> courses;
    public AppPreferences preferences;
    public AlertDialog dialog;
    public Context context;
    public View rootView;

    /**
     * These stay null until setDateRangeText or BarGraphBackgroundTask creates them, so
     * getMonthLabels must not run before one of those.
     */
    public SimpleDateFormat dayFormat, monthFormat, yearFormat;
    public ArrayList<String> dates = new ArrayList<>();
    /**
     * Bar entries collect across loads and are never cleared here; index and value come from the
     * per-bar loops below.
     */
    public ArrayList<b3.c_2> barChartValuesList = new ArrayList<>();

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stats, container, false);
        Typeface typeface = Typeface.createFromAsset(m().getAssets(), "opensans.ttf");

        avgTimePerSessionTitle = rootView.findViewById(R.id.avgTimeperSesionTittle);
        avgTimePerSessionTitle.setTypeface(typeface);
        totalTimeTitleView = rootView.findViewById(R.id.totalTimeTittle);
        totalTimeTitleView.setTypeface(typeface);
        goalTitleView = rootView.findViewById(R.id.goalTitle);
        goalTitleView.setTypeface(typeface);
        beadsLabel = rootView.findViewById(R.id.beadsTextView);
        beadsLabel.setTypeface(typeface);
        minutesLineView = rootView.findViewById(R.id.minutesLine);
        minutesLabel = rootView.findViewById(R.id.minutesTextView);
        minutesLabel.setTypeface(typeface);
        beadsLineView = rootView.findViewById(R.id.beadsLine);

        practiceSelectLayout = rootView.findViewById(R.id.practice_select);

        weekFilterView = rootView.findViewById(R.id.week_filter);
        weekFilterView.setTypeface(typeface);
        monthFilterView = rootView.findViewById(R.id.month_filter);
        monthFilterView.setTypeface(typeface);
        yearFilterView = rootView.findViewById(R.id.year);
        yearFilterView.setTypeface(typeface);
        allFilterView = rootView.findViewById(R.id.all_filter);
        allFilterView.setTypeface(typeface);

        arrowLeftView = rootView.findViewById(R.id.arrowLeft);
        nextMonthView = rootView.findViewById(R.id.next_month);

        currentStreakView = rootView.findViewById(R.id.currentStreak);
        currentStreakView.setTypeface(typeface);

        maxStreakView = rootView.findViewById(R.id.maxStreak);
        maxStreakView.setTypeface(typeface);

        goalProgressBar = rootView.findViewById(R.id.golalProgress);
        userGoalView = rootView.findViewById(R.id.userGoal);
        userGoalView.setTypeface(typeface);

        totalTimeView = rootView.findViewById(R.id.totalTime);
        totalTimeView.setTypeface(typeface);
        avgTimePerSessionView = rootView.findViewById(R.id.avgTimePerSesion);
        avgTimePerSessionView.setTypeface(typeface);
        totalSessionView = rootView.findViewById(R.id.TotalSession);
        totalSessionView.setTypeface(typeface);

        principalDateView = rootView.findViewById(R.id.principalDateTextView);
        principalDateView.setTypeface(typeface);

        lineChart = rootView.findViewById(R.id.lineChart);
        barChart = rootView.findViewById(R.id.barChart);

        // Initialize the selectedTextView
        selectedTextView = rootView.findViewById(R.id.selected_text);
        selectedTextView.setTypeface(typeface);

        // Set up the context and preferences
        context = m();
        preferences = new AppPreferences(context);
        // The defaults apply on first launch. The filter is one of WEEK, MONTH, YEAR or ALL, and
        // the course is either a course name or ALL.
        selectedFilter = preferences.getString("filterSelected", "WEEK");
        selectedCourse = preferences.getString("courseSelected", "ALL");

        // Initialize the calendar instance
        calendar = Calendar.getInstance();
        // This instance is shared with the bar tasks, and loadYearBars moves it to December 31, so
        // later readers see the moved date rather than today.
        calendar.setTime(new Date()); // Set the calendar to the current date

        // Set the title of the selectedTextView to display the selected course
        String allCourses = v().getString(R.string.all_courses);
        // ALL is a stored sentinel, so it is shown as the localized label instead of the raw
        // value.
        selectedTextView.setText(selectedCourse.equals("ALL")
                ? allCourses
                : selectedCourse);

        // Update the UI based on the selected filter
        switch (selectedFilter) {
            case "WEEK":
                weekFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
                monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                break;

            case "MONTH":
                weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                monthFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
                yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                break;

            case "YEAR":
                weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                yearFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
                allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                break;

            case "ALL":
                weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
                allFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
                break;
        }

        // Set up the click listeners
        weekFilterView.setOnClickListener(new StatsNavClickListener(this, 0));
        monthFilterView.setOnClickListener(new StatsChartClickListener(this, 0));
        yearFilterView.setOnClickListener(new StatsClickListener(this, 0));
        allFilterView.setOnClickListener(new StatsNavClickListener(this, 1));
        arrowLeftView.setOnClickListener(new StatsNavClickListener(this, 2));
        nextMonthView.setOnClickListener(new StatsChartClickListener(this, 2));
        minutesLabel.setOnClickListener(new StatsChartClickListener(this, 1));
        beadsLabel.setOnClickListener(new StatsClickListener(this, 1));

        // Start the initial chart refresh and data load on their own executors
        ChartRefresher refresher = new ChartRefresher();
        // The initial draw picks the chart by which chart is visible, after the views above have
        // been bound.
        refresher.refreshExecutor.execute(new androidx.activity.d_2(refresher, 6));
        DataLoader loader = new DataLoader();
        loader.executorService.execute(new androidx.activity.d_2(loader, 7));

        return rootView;
    }

    @Override
    public final void L() {
        // Q is set before the charts reload.
        Q = true;
        Log.i("StatsFragment", "OnResume()");
        reloadCharts();
    }

    public final void reloadCharts() {
        // This is a no-op until E has bound the chart views.
        if (barChart != null && lineChart != null) {
            if (barChart.getVisibility() == View.VISIBLE) {
                new BarGraphTask().execute();
            } else {
                new LineGraphTask().execute();
            }

            // A fresh loader and executor are created on every reload.
            DataLoader loader = new DataLoader();
            loader.executorService.execute(new androidx.activity.d_2(loader, 7));
        }
    }

    /**
     * Shows "Mmm d - Mmm d yyyy" for the given range, with the year taken from the start date. For
     * the ALL filter, the all-courses label is shown instead.
     */
    public static void setDateRangeText(StatsFragment fragment, Date firstDayOfTime, Date lastDayOfYear) {
        fragment.principalDateView.setVisibility(View.VISIBLE);

        // The formats are recreated on every call and follow the device locale.
        fragment.monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        fragment.yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        fragment.dayFormat = new SimpleDateFormat("d", Locale.getDefault());

        if (fragment.selectedFilter.equals("ALL")) {
            fragment.principalDateView.setText(fragment.v().getString(R.string.all_courses));
        } else {
            String dateText = StatsUtils.capitalize(fragment.monthFormat.format(firstDayOfTime)) + " " +
                    StatsUtils.capitalize(fragment.dayFormat.format(firstDayOfTime) + " - " +
                    StatsUtils.capitalize(fragment.monthFormat.format(lastDayOfYear)) + " " +
                    StatsUtils.capitalize(fragment.dayFormat.format(lastDayOfYear)) + " " +
                    StatsUtils.capitalize(fragment.yearFormat.format(firstDayOfTime)));
            fragment.principalDateView.setText(dateText);
        }
    }

    /**
     * Returns twelve localized, capitalized short month names for the year axis. It uses
     * monthFormat, so that field must already be set.
     */
    public static String[] getMonthLabels(StatsFragment fragment) {
        Calendar calendar = Calendar.getInstance();
        // Only the month changes; the day and time stay at the current moment.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        Date janFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        Date febFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.MARCH);
        Date marchFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.APRIL);
        Date aprilFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.MAY);
        Date mayFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.JUNE);
        Date juneFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.JULY);
        Date julyFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.AUGUST);
        Date agosteFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
        Date septemberFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.OCTOBER);
        Date octoberFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
        Date novemberFt = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        Date decemberFt = calendar.getTime();

        return new String[]{
                StatsUtils.capitalize(fragment.monthFormat.format(janFt)), StatsUtils.capitalize(fragment.monthFormat.format(febFt)),
                StatsUtils.capitalize(fragment.monthFormat.format(marchFt)), StatsUtils.capitalize(fragment.monthFormat.format(aprilFt)),
                StatsUtils.capitalize(fragment.monthFormat.format(mayFt)), StatsUtils.capitalize(fragment.monthFormat.format(juneFt)),
                StatsUtils.capitalize(fragment.monthFormat.format(julyFt)), StatsUtils.capitalize(fragment.monthFormat.format(agosteFt)),
                StatsUtils.capitalize(fragment.monthFormat.format(septemberFt)), StatsUtils.capitalize(fragment.monthFormat.format(octoberFt)),
                StatsUtils.capitalize(fragment.monthFormat.format(novemberFt)), StatsUtils.capitalize(fragment.monthFormat.format(decemberFt))
        };
    }

    public final class BarGraphTask {
        /**
         * Each task instance owns its own single-thread executor, so two execute calls on
         * different instances can run at the same time and share the counters above.
         */
        public final ExecutorService executorService = Executors.newSingleThreadExecutor();
        /**
         * Posts work back to the UI thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        public final void execute() {
            executorService.execute(new f1(this, 7));
        }

        /**
         * Builds twelve monthly bars for the current year. Month i sums every entry whose date
         * falls in that month and inside the year range.
         */
        public final void loadYearBars(d0_2<ScheduleEntry> schedules, d0_2<Announcement> announcements, d0_2<Assignment> assignments, d0_2<Event> events, d0_2<Course> courses) {
            Log.i("StatsFragment", "LoadBarGraphBackgroundTask YEAR ");
            // Moving to day 1 keeps the current time of day. Because the checks use after and
            // before, entries earlier than that time on January 1, or later than it on December
            // 31, fall outside the range.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            Date firstDayOfTime = calendar.getTime();
            // Setting the year to itself leaves the calendar unchanged.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, 11);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            Date lastDayOfYear = calendar.getTime();

            setDateRangeText(StatsFragment.this, firstDayOfTime, lastDayOfYear);

            if (!selectedCourse.equals("ALL")) {
                Log.i("StatsFragment", "LoadBarGraphBackgroundTask courseSelected=" + selectedCourse);
                for (Course course : courses) {
                    if (course.getCourse().equals(selectedCourse)) {
                        // Mala courses are counted from schedules and assignments. Other courses
                        // are counted from announcements and events.
                        if (course.isMala()) {
                            for (int i = 0; i < 12; i++) {
                                Calendar dateRange = Calendar.getInstance();
                                for (int j = 0; j < schedules.size(); j++) {
                                    Date date = schedules.get(j).getDate();
                                    String entryCourse = schedules.get(j).getCourse();
                                    long duration = Long.parseLong(schedules.get(j).getDuration());
                                    dateRange.setTime(date);
                                    addIfCourseInRange(date, firstDayOfTime, lastDayOfYear, i == dateRange.get(Calendar.MONTH), duration, entryCourse);
                                }

                                for (int k = 0; k < assignments.size(); k++) {
                                    Date date = assignments.get(k).getDate();
                                    String entryCourse = assignments.get(k).getCourse();
                                    long duration = Long.parseLong(assignments.get(k).getDuration());
                                    dateRange.setTime(date);
                                    addIfCourseInRange(date, firstDayOfTime, lastDayOfYear, i == dateRange.get(Calendar.MONTH), duration, entryCourse);
                                }

                                // The accumulated durations are divided by 60 before plotting. For
                                // example, 5400 becomes 90. Integer division drops remainders, so
                                // a month totalling 59 plots as 0.
                                sessionMinutes /= 60;
                                barChartValuesList.add(new b3.c_2(i, (int) sessionMinutes));
                                // The reset keeps one month's total from carrying into the next
                                // bar.
                                sessionMinutes = 0;
                            }
                        } else {
                            Calendar dateRange = Calendar.getInstance();
                            for (int i = 0; i < 12; i++) {
                                for (int j = 0; j < announcements.size(); j++) {
                                    Date date = announcements.get(j).getDate();
                                    String entryCourse = announcements.get(j).getCourse();
                                    long duration = Long.parseLong(announcements.get(j).getDuration());
                                    dateRange.setTime(date);
                                    addIfCourseInRange(date, firstDayOfTime, lastDayOfYear, i == dateRange.get(Calendar.MONTH), duration, entryCourse);
                                }

                                for (int k = 0; k < events.size(); k++) {
                                    Date date = events.get(k).getDate();
                                    String entryCourse = events.get(k).getCourse();
                                    long duration = Long.parseLong(events.get(k).getDuration());
                                    dateRange.setTime(date);
                                    addIfCourseInRange(date, firstDayOfTime, lastDayOfYear, i == dateRange.get(Calendar.MONTH), duration, entryCourse);
                                }

                                sessionMinutes /= 60;
                                barChartValuesList.add(new b3.c_2(i, (int) sessionMinutes));
                                sessionMinutes = 0;
                            }
                        }

                    }
                }
                goalTitleView.setVisibility(View.VISIBLE);
                userGoalView.setVisibility(View.VISIBLE);
            } else {
                // With no course selected, all four lists are counted and no course filter is
                // applied.
                beadsLabel.setTextColor(e0.a_2.b(m(), R.color.fontColor));
                goalTitleView.setVisibility(View.INVISIBLE);
                userGoalView.setVisibility(View.INVISIBLE);

                Log.i("StatsFragment", "LoadBarGraphBackgroundTask courseSelected=" + selectedCourse);
                Log.i("StatsFragment", "LoadBarGraphBackgroundTask AAAALLL");
                for (int i = 0; i < 12; i++) {
                    for (int j = 0; j < announcements.size(); j++) {
                        Date date = announcements.get(j).getDate();
                        long duration = Long.parseLong(announcements.get(j).getDuration());
                        // The month of each entry is recomputed for every one of the twelve
                        // passes, so each list is scanned 12 times.
                        addIfInRange(date, firstDayOfTime, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    for (int k = 0; k < events.size(); k++) {
                        Date date = events.get(k).getDate();
                        long duration = Long.parseLong(events.get(k).getDuration());
                        addIfInRange(date, firstDayOfTime, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    for (int h = 0; h < schedules.size(); h++) {
                        Date date = schedules.get(h).getDate();
                        long duration = Long.parseLong(schedules.get(h).getDuration());
                        addIfInRange(date, firstDayOfTime, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    for (int k = 0; k < assignments.size(); k++) {
                        Date date = assignments.get(k).getDate();
                        long duration = Long.parseLong(assignments.get(k).getDuration());
                        addIfInRange(date, firstDayOfTime, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    sessionMinutes /= 60;
                    barChartValuesList.add(new b3.c_2(i, (int) sessionMinutes));
                    sessionMinutes = 0;
                }
            }
        }

        /**
         * Plots one bar per session in list order rather than grouping by month, and hides the
         * date navigation.
         */
        public final void loadMonthBars(d0_2<ScheduleEntry> schedules, d0_2<Announcement> announcements, d0_2<Assignment> assignments, d0_2<Event> events, d0_2<Course> courses) {
            principalDateView.setVisibility(View.INVISIBLE);
            arrowLeftView.setVisibility(View.INVISIBLE);
            nextMonthView.setVisibility(View.INVISIBLE);

            Log.i("StatsFragment", "LoadBarGraphBackgroundTask ALL ");

            Log.i("StatsFragment", "LoadBarGraphBackgroundTask courseSelected=" + selectedCourse);
            if (!selectedCourse.equals("ALL")) {
                goalTitleView.setVisibility(View.VISIBLE);
                userGoalView.setVisibility(View.VISIBLE);
                // Mala courses count schedules and assignments, other courses announcements and events
                Log.i("StatsFragment", "LoadBarGraphBackgroundTask verify that is mala course or not...");
                for (Course course : courses) {
                    if (course.getCourse().equals(selectedCourse)) {
                        if (course.isMala()) {
                            Log.i("StatsFragment", "LoadBarGraphBackgroundTask is mala course");

                            beadsLabel.setTextColor(e0.a_2.b(m(), R.color.fontColor));

                            // The index continues across both lists, so bars stay consecutive:
                            // schedules first, then assignments.
                            int i = 0;
                            for (ScheduleEntry schedule : schedules) {
                                if (schedule.getCourse().equals(selectedCourse)) {
                                    BarGraphBackgroundTask(i, Long.parseLong(schedule.getDuration()), schedule.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }

                            for (Assignment assignment : assignments) {
                                if (assignment.getCourse().equals(selectedCourse)) {
                                    BarGraphBackgroundTask(i, Long.parseLong(assignment.getDuration()), assignment.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }
                            // Only the first course with a matching name is used.
                            break;
                        } else {
                            Log.i("StatsFragment", "LoadBarGraphBackgroundTask set all practices with name " + selectedCourse);
                            // For non-mala courses, the beads label is shown in the disabled
                            // color.
                            beadsLabel.setTextColor(e0.a_2.b(m(), R.color.disbleGeneralFon));
                            int i = 0;
                            for (Announcement announcement : announcements) {
                                if (announcement.getCourse().equals(selectedCourse)) {
                                    BarGraphBackgroundTask(i, Long.parseLong(announcement.getDuration()), announcement.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }

                            for (Event event : events) {
                                if (event.getCourse().equals(selectedCourse)) {
                                    BarGraphBackgroundTask(i, Long.parseLong(event.getDuration()), event.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                // With all courses selected, the order is announcements, schedules, assignments,
                // then events, and each list continues the same bar index.
                int i = 0;
                for (Announcement announcement : announcements) {
                    BarGraphBackgroundTask(i, Long.parseLong(announcement.getDuration()), announcement.getDate());
                    sessionCount++;
                    i++;
                }

                for (ScheduleEntry schedule : schedules) {
                    BarGraphBackgroundTask(i, Long.parseLong(schedule.getDuration()), schedule.getDate());
                    sessionCount++;
                    i++;
                }

                for (Assignment assignment : assignments) {
                    BarGraphBackgroundTask(i, Long.parseLong(assignment.getDuration()), assignment.getDate());
                    sessionCount++;
                    i++;
                }

                for (Event event : events) {
                    BarGraphBackgroundTask(i, Long.parseLong(event.getDuration()), event.getDate());
                    sessionCount++;
                    i++;
                }
                goalTitleView.setVisibility(View.INVISIBLE);
                userGoalView.setVisibility(View.INVISIBLE);
                beadsLabel.setTextColor(e0.a_2.b(m(), R.color.fontColor));
            }
        }

        // Adds one bar for a single session, labelled with the session's year
        public final void BarGraphBackgroundTask(int index, long duration, Date date) {
            // A missing date is labelled with the current year instead of failing.
            Date dateToUse = date != null ? date : new Date();

            if (monthFormat == null || dayFormat == null || yearFormat == null) {
                monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                dayFormat = new SimpleDateFormat("d", Locale.getDefault());
            }

            sessionMinutes += duration;
            totalDuration += duration;
            sessionMinutes /= 60;

            // dates grows in step with the bars and supplies the x-axis labels through
            // DateAxisFormatter.
            dates.add(yearFormat.format(dateToUse));

            barChartValuesList.add(new b3.c_2(index, (int) sessionMinutes));
            sessionMinutes = 0;
        }

        public final void addIfInRange(Date dateToCheck, Date from, Date to, boolean condition, long duration) {
            // Both ends are exclusive, so a date exactly equal to from or to is not counted.
            boolean inRange = dateToCheck.after(from) && dateToCheck.before(to) && condition;

            if (inRange) {
                addDuration(duration);
            }
        }

        public final void addIfCourseInRange(Date date, Date dateBefore, Date dateAfter, boolean condition, long duration, String course) {
            if (StatsUtils.isCourseInRange(date, dateBefore, dateAfter, condition, course, selectedCourse)) {
                addDuration(duration);
            }
        }

        public final void addIfWithinRange(Date date, Date dateBefore, Date dateAfter, boolean condition, long duration) {
            boolean valid = date.after(dateBefore) && date.before(dateAfter) && condition;
            if (valid) {
                addDuration(duration);
            }
        }

        public final void addIfCourseInPeriod(Date date, Date dateBefore, Date dateAfter, boolean condition, long duration, String course) {
            if (StatsUtils.isCourseInPeriod(date, dateBefore, dateAfter, condition, course, selectedCourse)) {
                addDuration(duration);
            }
        }

        /**
         * Every matched entry counts as one session as well as adding its duration. The return
         * value is the running sessionMinutes after the add.
         */
        public final long addDuration(long duration) {
            long total = sessionMinutes += duration;
            totalDuration += duration;
            sessionCount++;
            return total;
        }

        public final void addIfPeriodMatch(int index, long duration, Date date, Date dateBefore, Date dateAfter) {
            if (StatsUtils.isDayInRange(index, date, dateBefore, dateAfter)) {
                addDuration(duration);
            }
        }

        public final void addIfSessionMatch(String course, Date date, long duration, boolean dayMatches, Date dateBefore, Date dateAfter, String filterCourse) {
            if (StatsUtils.isCourseDayInRange(course, date, dayMatches, dateBefore, dateAfter, filterCourse)) {
                addDuration(duration);
            }
        }

        public final void showAverage(long duration, long count) {
            long average = 0;
            avgTimePerSessionView.setText(String.valueOf(average));

            if (duration != 0) {
                average = Math.round(count / (duration * 1.0f));
                avgTimePerSessionView.setText(AppPreferences.formatDuration(average));
            }
        }
    }

    public final class LineGraphTask {
        public final ExecutorService executorService = Executors.newSingleThreadExecutor();
        public final Handler handler = new Handler(Looper.getMainLooper());

        public final void execute() {
            executorService.execute(new f1(this, 9));
        }

        /**
         * For a single course, goal progress is the beads from matching schedules and assignments
         * plus the course's stored total beads. With the ALL course, nothing is shown or updated.
         */
        public final void loadGoal(d0_2<ScheduleEntry> schedules, d0_2<Assignment> assignments) {
            if (!selectedCourse.equals("ALL")) {
                for (ScheduleEntry schedule : schedules) {
                    if (schedule.getCourse().equals(selectedCourse)) {
                        goalProgress += schedule.getBeads();
                    }
                }

                for (Assignment assignment : assignments) {
                    if (assignment.getCourse().equals(selectedCourse)) {
                        goalProgress += assignment.getBeads();
                    }
                }

                // Only the ALL period uses the summed schedule and assignment beads as the
                // displayed total. Other periods keep the beadsTotal gathered by accumulate.
                if (selectedFilter.equals("ALL")) {
                    beadsTotal = goalProgress;
                }

                Log.i("GOAL", "----- set goal ----");
                String goal = "";
                long courseBeads = 0L;
                for (Course course : courses) {
                    if (course.getCourse().equals(selectedCourse)) {
                        goal = course.getGoal();
                        Log.i("GOAL", "courseGoal = " + goal);
                        courseBeads = Long.parseLong(course.getTotalBeads());
                        // The stored course total is added after the beadsTotal snapshot, so it
                        // affects the goal but not beadsTotal.
                        goalProgress = Long.parseLong(course.getTotalBeads()) + goalProgress;
                        Log.i("GOAL", "totalBeads = " + course.getTotalBeads());
                        break;
                    }
                }

                // If no course matches, goal stays empty, and Integer.parseInt below throws
                // NumberFormatException. The same happens for any non-numeric goal.
                userGoalView.setText(goalProgress + "/" + goal);
                int progress = (int) goalProgress;
                int goalValue = Integer.parseInt(goal);
                // The bar shows a whole percentage, capped at 100. For example, 30 of 120 gives
                // 25, and 150 of 120 gives 100.
                goalProgressBar.setProgress(progress <= goalValue ? progress * 100 / goalValue : 100);

                totalTimeView.setText("" + beadsTotal);
                if (selectedFilter.equals("ALL")) {
                    // For the ALL period, the displayed total also includes the course's stored
                    // beads.
                    totalTimeView.setText("" + (beadsTotal + courseBeads));
                }

                long count = sessionCount;
                long total = beadsTotal;
                String average;
                // Zero sessions show 0 rather than dividing by zero.
                if (count <= 0L) {
                    average = "0";
                } else {
                    if (selectedFilter.equals("ALL")) {
                        total += courseBeads;
                    }
                    // The average is rounded to the nearest whole number of beads per session. For
                    // example, 250 beads over 3 sessions gives 83.
                    average = Math.round(total / (count * 1.0f)) + "";
                }
                avgTimePerSessionView.setText(average);
            }
        }

        public final void addIfWeekdayMatch(Date date, Date start, Date end, int day, long duration, int beads, String name) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK minus 1 maps Sunday to 0 through Saturday to 6, so day must use that
            // range.
            boolean isMatch = StatsUtils.isCourseDayInRange(name, date, calendar.get(Calendar.DAY_OF_WEEK) - 1 == day, start, end, selectedCourse);

            if (isMatch) {
                accumulate(duration, beads);
            }
        }

        public final void addIfMonthMatch(Date announcementDate, long duration, int beads, int targetMonth, Date fromDate, Date toDate) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(announcementDate);
            int currentMonth = calendar.get(Calendar.MONTH);
            // Only the month is compared, not the year; the from and to dates limit the year.
            boolean isInMonthAndWithinRange = currentMonth == targetMonth;

            if (announcementDate.after(fromDate) && announcementDate.before(toDate) && isInMonthAndWithinRange) {
                accumulate(duration, beads);
            }
        }

        public final void addIfRangeMatch(Date date, long duration, int beads, int targetMonth, Date fromDate, Date toDate, String courseName) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int currentMonth = calendar.get(Calendar.MONTH);

            boolean match = StatsUtils.isCourseInRange(date, fromDate, toDate, currentMonth == targetMonth, courseName, selectedCourse);

            if (match) {
                accumulate(duration, beads);
            }
        }

        public final void addIfInDateRange(Date date, Date startDate, Date endDate, boolean condition, long duration, int beads) {
            boolean inRange = date.after(startDate) && date.before(endDate) && condition;

            if (inRange) {
                accumulate(duration, beads);
            }
        }

        public final void addIfTextMatch(String text, String filterText, boolean condition, long duration, int beads, String courseName) {
            // The entry is counted only when the text matches and the course matches the selected
            // course.
            boolean match = text.equals(filterText) && courseName.equals(selectedCourse) && condition;

            if (match) {
                accumulate(duration, beads);
            }
        }

        // Only the beads are counted; the duration is not used here
        public final void accumulate(long duration, long beads) {
            goalProgress += beads;
            beadsTotal += beads;
            sessionCount++;
        }

        public final void showLineAverage(long duration, long count) {
            if (duration != 0) {
                long average = Math.round(count / (duration * 1.0f));
                avgTimePerSessionView.setText("" + average);
            } else {
                avgTimePerSessionView.setText("0");
            }
        }

        /**
         * Styles the dataset with the accent colors and then replaces the chart data. Callers must
         * be on the UI thread because this touches the chart view.
         */
        public final void showLineChart(ArrayList<b3.j_2> entries) {
            b3.l_2 dataset = new b3.l_2(entries);
            dataset.l0(e0.a_2.b(m(), R.color.colorAccent2));
            int accent2Color = e0.a_2.b(m(), R.color.colorAccent2);
            // Clearing first leaves exactly one value color in the list.
            dataset.b.clear();
            dataset.b.add(accent2Color);
            dataset.m = i3.g_2.c(10f);
            dataset.d0(new IntegerAxisFormatter());
            dataset.e = false;

            dataset.j = false;
            dataset.y = 65;
            dataset.x = e0.a_2.b(m(), R.color.colorAccent);
            dataset.l0(e0.a_2.b(m(), R.color.colorAccent));
            int accentColor = e0.a_2.b(m(), R.color.colorAccent);
            // The list is created on first use so that it can be cleared and refilled.
            if (dataset.B == null) {
                dataset.B = new ArrayList<>();
            }
            dataset.B.clear();
            dataset.B.add(accentColor);
            dataset.z = i3.g_2.c(2f);
            dataset.D = i3.g_2.c(5f);

            b3.k_2 data = new b3.k_2(dataset);
            lineChart.setData(data);
        }
    }

    /**
     * Bar visible means bar task; anything else, including when neither chart is visible, runs the
     * line task.
     */
    public final void loadChartByVisibility() {
        if (barChart.getVisibility() == View.VISIBLE) {
            new BarGraphTask().execute();
        } else {
            new LineGraphTask().execute();
        }
    }

    public final class ChartRefresher {
        public final ExecutorService refreshExecutor = Executors.newSingleThreadExecutor();
        public final Handler refreshHandler = new Handler(Looper.getMainLooper());

        /**
         * This checks the line chart, so when neither chart is visible the bar task runs. This is
         * the opposite default to loadChartByVisibility.
         */
        public final void refreshChart() {
            if (lineChart.getVisibility() == View.VISIBLE) {
                new LineGraphTask().execute();
            } else {
                new BarGraphTask().execute();
            }
        }

    }

    public final class IntegerAxisFormatter implements c3.d_2 {

        @Override
        public final String b(float value) {
            // The fraction is truncated, so 2.9 is shown as 2.
            int intValue = (int) value;

            // Zero labels are blank, so the axis origin shows no number.
            if (String.valueOf(intValue).equals("0")) {
                return "";
            } else {
                return String.valueOf(intValue);
            }
        }
    }

    public final class DateAxisFormatter implements c3.c_2 {
        public ArrayList<String> dates;

        public DateAxisFormatter(List<String> localDateList) {
            // The labels are copied, so later additions to the fragment's dates list do not change
            // this formatter.
            this.dates = new ArrayList<>(localDateList);
        }

        @Override
        public final String b(float value) {
            Log.i("VALUES", "datesSize=" + dates.size() + "  value=" + value);
            int index = (int) value;
            // Positions outside the label list show "x" instead of throwing.
            if (dates.size() > index && index >= 0) {
                return dates.get(index);
            } else {
                return "x";
            }
        }
    }

    public final class DecimalAxisFormatter implements c3.c_2 {
        public DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");

        @Override
        public final String b(float value) {
            // A value that formats to 0, including small values that round to it, shows "m" at the
            // axis origin.
            if (decimalFormat.format(value).equals("0")) {
                return "m";
            } else {
                // The cast truncates before grouping. For example, 1234.7 shows as 1,234.
                return decimalFormat.format((int) value);
            }
        }
    }

    public final class DataLoader {
        public final ExecutorService executorService = Executors.newSingleThreadExecutor();
        public final Handler handler = new Handler(Looper.getMainLooper());
    }

}
