/*
 * Shows practice statistics as a bar chart of minutes and a line chart of beads, narrowed by a
 * period filter (WEEK, MONTH, YEAR or ALL) and a course name, both read from AppPreferences when
 * the view is created. onCreateView binds the views and listeners, then starts
 * ChartRefresher.firstDraw and DataLoader.loadStreaks; onResume later calls reloadCharts, which
 * starts one chart task and a streak load. Each task owns a single-thread executor whose only job
 * is to post the real work to the main looper, so storage reads and view updates both happen on
 * the UI thread. The nested tasks share the fragment's public accumulators, bar entry list, dates
 * list and calendar, and periodRange turns the calendar's date into the period bounds while also
 * rewriting the date text.
 */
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
import androidx.core.content.ContextCompat;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.realm.RealmResults;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.Announcement;
import app.model.AppPreferences;
import app.model.Assignment;
import app.model.Course;
import app.model.Event;
import app.model.ScheduleEntry;
import app.data.ActionCallback;
import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.ui.handlers.ActivityFinishListener;

import org.calvevex.calvevexMeditationTracker.R;

import utils.StatsUtils;

public class StatsFragment extends androidx.fragment.app.Fragment {
    /**
     * selectedFilter holds "WEEK", "MONTH", "YEAR" or "ALL" (default "WEEK"), and selectedCourse
     * holds a course name or "ALL" (the default). Both are compared with equals throughout, so
     * they must be set before any task or periodRange runs.
     */
    public String selectedFilter, selectedCourse;
    /**
     * Bound in onCreateView, which also gives most of these the opensans typeface. The chart tasks
     * write the totals, average, goal and streak texts.
     */
    public TextView principalDateView, maxStreakView, currentStreakView, userGoalView, goalTitleView, avgTimePerSessionView,
            totalSessionView, totalTimeView, totalTimeTitleView, avgTimePerSessionTitle, beadsLabel, minutesLabel,
            selectedTextView, weekFilterView, monthFilterView, yearFilterView, allFilterView;
    /**
     * arrowLeftView and nextMonthView sit beside the date range, and showPeriodViews hides or
     * shows all three together.
     */
    public ImageView arrowLeftView, nextMonthView, minutesLineView, beadsLineView;
    public RelativeLayout practiceSelectLayout;
    public BarChart barChart;
    /**
     * Its date picks which week, month or year periodRange covers. loadYearBars moves it to
     * December 31 of the same year, keeping the time of day, so the selected period survives that
     * change.
     */
    public Calendar calendar;
    /**
     * Shared accumulators that the nested tasks add to. sessionMinutes is reset to 0 after each
     * bar; totalDuration, sessionCount, goalProgress and beadsTotal are reset when a chart load
     * starts.
     */
    public long sessionMinutes = 0L, sessionCount = 0L, totalDuration = 0L, pendingTime = 0L;
    /**
     * Bead sum for the goal. accumulate adds to it while the line chart loops run, but
     * LineGraphTask.load zeroes it before loadGoal, so only loadGoal's sum over all of the
     * course's entries reaches the screen.
     */
    public long goalProgress = 0L;
    /**
     * Beads counted for the line chart's current period. With the ALL filter and a specific
     * course, loadGoal replaces it with the course's bead sum over all entries.
     */
    public long beadsTotal = 0L;
    public LineChart lineChart;
    public BootstrapProgressBar goalProgressBar;
    /**
     * Reassigned by firstDraw and by every chart load before use. showCourseGoal iterates it, so
     * it must not be null when that runs.
     */
    public RealmResults<Course> courses;
    public AppPreferences preferences;
    public AlertDialog dialog;
    /**
     * Set in onCreateView from requireContext and used to build the preferences.
     */
    public Context context;
    public View rootView;

    /**
     * These stay null until setDateRangeText or addSessionBar creates them, so
     * getMonthLabels must not run before one of those.
     */
    public SimpleDateFormat dayFormat, monthFormat, yearFormat;
    /**
     * X-axis labels for the ALL bar chart, one per session bar in bar order, so index i labels the
     * bar at x = i. BarGraphTask.load clears it, and DateAxisFormatter copies it when constructed.
     */
    public ArrayList<String> dates = new ArrayList<>();
    /**
     * Bar entries are cleared when a bar load starts; index and value come from the
     * per-bar loops below.
     */
    public ArrayList<BarEntry> barChartValuesList = new ArrayList<>();

    /**
     * Inflates the layout, binds and styles the views, restores the stored filter and course, and
     * marks the active filter tab. It then starts the first draw and streak load. Those posted
     * blocks run on the main thread only after this method returns, because it is itself running
     * there. By that time every view they touch is bound.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stats, container, false);
        // The same asset is loaded again in firstDraw for the course dialog's list.
        Typeface typeface = Typeface.createFromAsset(requireContext().getAssets(), "opensans.ttf");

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
        context = requireContext();
        preferences = new AppPreferences(context);
        // These stored values choose the first chart's period and course; a missing key gives WEEK
        // and ALL.
        selectedFilter = preferences.getString("filterSelected", "WEEK");
        selectedCourse = preferences.getString("courseSelected", "ALL");

        // Initialize the calendar instance
        calendar = Calendar.getInstance();
        // The first period shown is the one holding the current moment.
        calendar.setTime(new Date()); // Set the calendar to the current date

        // Set the title of the selectedTextView to display the selected course
        String allCourses = getResources().getString(R.string.all_courses);
        // The stored value "ALL" is shown as the localized all-courses string, and any other value
        // as the course name itself.
        selectedTextView.setText(selectedCourse.equals("ALL")
                ? allCourses
                : selectedCourse);

        // Update the UI based on the selected filter
        switch (selectedFilter) {
            // The chosen tab gets shape_blanco_redondo and the other three get shape_gris_redondo.
            // A stored value outside these four cases leaves all tabs with their layout
            // backgrounds.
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
        // Both tasks post their work to the main thread. onResume follows onCreateView and starts
        // another chart load and streak load, so both are drawn again soon after.
        refresher.refreshExecutor.execute(refresher::firstDraw);
        DataLoader loader = new DataLoader();
        loader.executorService.execute(loader::loadStreaks);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("StatsFragment", "OnResume()");
        // Reloading here means practices recorded while the fragment was away show when it comes
        // back.
        reloadCharts();
    }

    /**
     * Redraws whichever chart is showing and recounts the streaks. The bar chart's visibility
     * decides which: if it is visible the bars load, and otherwise the line loads.
     */
    public final void reloadCharts() {
        // This is a no-op until onCreateView has bound the chart views.
        if (barChart != null && lineChart != null) {
            if (barChart.getVisibility() == View.VISIBLE) {
                new BarGraphTask().execute();
            } else {
                new LineGraphTask().execute();
            }

            DataLoader loader = new DataLoader();
            loader.executorService.execute(loader::loadStreaks);
        }
    }

    /**
     * Static, and it writes into the given fragment. It creates all three formats fresh in the
     * default locale on each call, which is what makes getMonthLabels usable afterwards. For ALL
     * it shows the all-courses string. Otherwise it shows the first date's month and day, a dash,
     * the last date's month and day, then the year taken from firstDay only. A range running
     * across a new year therefore shows the earlier year.
     */
    public static void setDateRangeText(StatsFragment fragment, Date firstDay, Date lastDay) {
        fragment.principalDateView.setVisibility(View.VISIBLE);

        fragment.monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        fragment.yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        fragment.dayFormat = new SimpleDateFormat("d", Locale.getDefault());

        if (fragment.selectedFilter.equals("ALL")) {
            fragment.principalDateView.setText(fragment.getResources().getString(R.string.all_courses));
        } else {
            String dateText = StatsUtils.capitalize(fragment.monthFormat.format(firstDay)) + " " +
                    StatsUtils.capitalize(fragment.dayFormat.format(firstDay) + " - " +
                    StatsUtils.capitalize(fragment.monthFormat.format(lastDay)) + " " +
                    StatsUtils.capitalize(fragment.dayFormat.format(lastDay)) + " " +
                    StatsUtils.capitalize(fragment.yearFormat.format(firstDay)));
            fragment.principalDateView.setText(dateText);
        }
    }

    /**
     * Formats the twelve months of the current year with fragment.monthFormat, so index 0 is
     * January, matching the Calendar.MONTH values used as x in the YEAR charts. Only the month of
     * each built date reaches the label.
     */
    public static String[] getMonthLabels(StatsFragment fragment) {
        Calendar calendar = Calendar.getInstance();
        // Day 1, as a later day (29 to 31) would roll a shorter month over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        Date january = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        Date february = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.MARCH);
        Date march = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.APRIL);
        Date april = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.MAY);
        Date may = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.JUNE);
        Date june = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.JULY);
        Date july = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.AUGUST);
        Date august = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
        Date september = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.OCTOBER);
        Date october = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
        Date november = calendar.getTime();
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        Date december = calendar.getTime();

        return new String[]{
                StatsUtils.capitalize(fragment.monthFormat.format(january)), StatsUtils.capitalize(fragment.monthFormat.format(february)),
                StatsUtils.capitalize(fragment.monthFormat.format(march)), StatsUtils.capitalize(fragment.monthFormat.format(april)),
                StatsUtils.capitalize(fragment.monthFormat.format(may)), StatsUtils.capitalize(fragment.monthFormat.format(june)),
                StatsUtils.capitalize(fragment.monthFormat.format(july)), StatsUtils.capitalize(fragment.monthFormat.format(august)),
                StatsUtils.capitalize(fragment.monthFormat.format(september)), StatsUtils.capitalize(fragment.monthFormat.format(october)),
                StatsUtils.capitalize(fragment.monthFormat.format(november)), StatsUtils.capitalize(fragment.monthFormat.format(december))
        };
    }

    /**
     * Loads and draws the bar chart once. reloadCharts, loadChartByVisibility and refreshChart
     * each build a new instance per load.
     */
    public final class BarGraphTask {
        /**
         * The worker thread only queues load, whose body is posted to the main looper through
         * handler.
         */
        public final ExecutorService executorService = Executors.newSingleThreadExecutor();
        public final Handler handler = new Handler(Looper.getMainLooper());

        public final StatsFragment statsFragment = StatsFragment.this;

        public final void execute() {
            executorService.execute(this::load);
        }

        /**
         * Reads the practices and courses from storage and, on the UI thread, draws the bars of
         * the filter (the days of the week or month, the months of the year, or each session for
         * ALL) with the period's total time, sessions and average, and the course's goal.
         */
        public final void load() {
            // Everything in this block, from the storage reads to the chart update, runs on the
            // main thread. The RealmResults are therefore read on the thread that queried them.
            handler.post(() -> {
                RealmResults<ScheduleEntry> schedules = PracticeStore.getAllMalaPractices();
                RealmResults<Announcement> announcements = SessionStore.getAllTimePractices();
                RealmResults<Assignment> assignments = NoteRepository.getAllOfflineMalaPractices();
                RealmResults<Event> events = SessionStore.getAllOfflineTimePractices();
                courses = CourseRepository.getAllCourses();
                barChartValuesList.clear();
                dates.clear();
                sessionMinutes = sessionCount = totalDuration = 0;
                // Shows the date range and arrows for every filter. loadSessionBars hides them
                // again for ALL.
                showPeriodViews(View.VISIBLE);
                ValueFormatter labels;
                switch (selectedFilter) {
                    // DateFormatSymbols.getShortWeekdays has an empty entry at index 0 and Sunday
                    // at index 1. That lines up with x values 1 to 7 taken from
                    // Calendar.DAY_OF_WEEK.
                    case "WEEK":
                        loadDayBars(Calendar.DAY_OF_WEEK, schedules, announcements, assignments, events);
                        labels = new DateAxisFormatter(Arrays.asList(DateFormatSymbols.getInstance().getShortWeekdays()));
                        break;
                    case "MONTH":
                        loadDayBars(Calendar.DAY_OF_MONTH, schedules, announcements, assignments, events);
                        labels = new ActionCallback(this, 10).axisFormatter();
                        break;
                    case "YEAR":
                        // loadYearBars calls setDateRangeText before the label line below, which
                        // needs monthFormat to be non-null when getMonthLabels runs. x runs from 0
                        // to 11, the Calendar.MONTH values.
                        loadYearBars(schedules, announcements, assignments, events, courses);
                        labels = new DateAxisFormatter(Arrays.asList(getMonthLabels(StatsFragment.this)));
                        break;
                    default:
                        // Reached for ALL and for any other filter value. loadSessionBars has
                        // filled dates by this point, so each bar is labelled with its session's
                        // year.
                        loadSessionBars(schedules, announcements, assignments, events, courses);
                        labels = new DateAxisFormatter(dates);
                }
                // totalDuration keeps the undivided elapsed sum. The per-bar code divides by 60,
                // so the bars show whole minutes while this total keeps every second.
                totalTimeView.setText(AppPreferences.formatDuration(totalDuration));
                totalSessionView.setText(String.valueOf(sessionCount));
                // showAverage divides its second value by its first.
                showAverage(sessionCount, totalDuration);
                // Runs after the loaders, which also toggle the goal views, so its visibility
                // wins. It shows the course's overall totals from AppPreferences, not this
                // period's.
                showCourseGoal();
                BarDataSet dataSet = new BarDataSet(barChartValuesList, "");
                dataSet.setColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                // Zero-valued bars get no value label.
                dataSet.setValueFormatter(new IntegerAxisFormatter());
                barChart.getXAxis().setValueFormatter(labels);
                // The left axis shows "m" at its zero line and grouped whole numbers elsewhere.
                barChart.getAxisLeft().setValueFormatter(new DecimalAxisFormatter());
                barChart.setData(new BarData(dataSet));
                barChart.animateY(500);
            });
        }

        /**
         * WEEK and MONTH: one bar per day of the period (x is the weekday from Sunday = 1, or the
         * day of the month) with the minutes practised that day in the selected course.
         */
        public final void loadDayBars(int field, RealmResults<ScheduleEntry> schedules, RealmResults<Announcement> announcements, RealmResults<Assignment> assignments, RealmResults<Event> events) {
            // periodRange also rewrites the date text and creates the date formats.
            Date[] range = periodRange();
            // The upper bound is 7 for DAY_OF_WEEK and the calendar month's length for
            // DAY_OF_MONTH, so a 30-day month gets bars 1 to 30. All four lists are rescanned for
            // every i.
            for (int i = 1; i <= calendar.getActualMaximum(field); i++) {
                for (Announcement a : announcements) {
                    // An entry counts only when it lies inside the range, its day field equals i,
                    // and StatsUtils accepts its course. Each counted entry also adds one to
                    // sessionCount through addDuration.
                    addIfCourseInPeriod(a.getDate(), range[0], range[1], AppPreferences.toCalendar(a.getDate()).get(field) == i, Long.parseLong(a.getElapsed()), a.getCourseName());
                }
                for (Event e : events) {
                    addIfCourseInPeriod(e.getDate(), range[0], range[1], AppPreferences.toCalendar(e.getDate()).get(field) == i, Long.parseLong(e.getElapsed()), e.getCourseName());
                }
                for (ScheduleEntry s : schedules) {
                    addIfCourseInPeriod(s.getDate(), range[0], range[1], AppPreferences.toCalendar(s.getDate()).get(field) == i, Long.parseLong(s.getElapsed()), s.getCourseName());
                }
                for (Assignment s : assignments) {
                    addIfCourseInPeriod(s.getDate(), range[0], range[1], AppPreferences.toCalendar(s.getDate()).get(field) == i, Long.parseLong(s.getElapsed()), s.getCourseName());
                }
                // Integer division per bar: two entries of 90 and 45 on the same day sum to 135,
                // and 135 / 60 gives a bar of 2. The 15 leftover are dropped from the bar but kept
                // in totalDuration.
                sessionMinutes /= 60;
                barChartValuesList.add(new BarEntry(i, (int) sessionMinutes));
                // Zeroed so the next day's bar starts empty.
                sessionMinutes = 0;
            }
        }

        /**
         * One bar per month, x 0 to 11, for the calendar's year. With a course, only that course's
         * entries count: schedules and assignments for a mala course, announcements and events
         * otherwise. If no course has the selected name, no bars are added. With ALL, all four
         * lists count, with no course test.
         */
        public final void loadYearBars(RealmResults<ScheduleEntry> schedules, RealmResults<Announcement> announcements, RealmResults<Assignment> assignments, RealmResults<Event> events, RealmResults<Course> courses) {
            Log.i("StatsFragment", "LoadBarGraphBackgroundTask YEAR ");
            // Moving to day 1 keeps the current time of day. Because the checks use after and
            // before, entries earlier than that time on January 1, or later than it on December
            // 31, would fall outside the range; the range is widened to whole days below.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            Date firstDayOfYear = calendar.getTime();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            // This changes the shared calendar. The year is unchanged, so the later periodRange
            // call still covers the same year.
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            Date lastDayOfYear = calendar.getTime();

            // This sets the text and formats. periodRange below overwrites the text with its own
            // bounds, which show the same first and last days.
            setDateRangeText(StatsFragment.this, firstDayOfYear, lastDayOfYear);
            // From just before the year's first midnight to the next year's, as the checks exclude both ends.
            Date[] year = periodRange();
            firstDayOfYear = year[0];
            lastDayOfYear = year[1];

            // A specific course shows the goal views and ALL hides them. showCourseGoal in load
            // then sets them again.
            if (!selectedCourse.equals("ALL")) {
                Log.i("StatsFragment", "LoadBarGraphBackgroundTask courseSelected=" + selectedCourse);
                for (Course course : courses) {
                    if (course.getName().equals(selectedCourse)) {
                        if (course.isMalaCourse()) {
                            for (int i = 0; i < 12; i++) {
                                // One Calendar is reused for every entry in this month's pass. It
                                // is moved to each entry's date before its month is compared with
                                // i.
                                Calendar entryCalendar = Calendar.getInstance();
                                for (int j = 0; j < schedules.size(); j++) {
                                    Date date = schedules.get(j).getDate();
                                    String entryCourse = schedules.get(j).getCourseName();
                                    long duration = Long.parseLong(schedules.get(j).getElapsed());
                                    entryCalendar.setTime(date);
                                    addIfCourseInRange(date, firstDayOfYear, lastDayOfYear, i == entryCalendar.get(Calendar.MONTH), duration, entryCourse);
                                }

                                for (int k = 0; k < assignments.size(); k++) {
                                    Date date = assignments.get(k).getDate();
                                    String entryCourse = assignments.get(k).getCourseName();
                                    long duration = Long.parseLong(assignments.get(k).getElapsed());
                                    entryCalendar.setTime(date);
                                    addIfCourseInRange(date, firstDayOfYear, lastDayOfYear, i == entryCalendar.get(Calendar.MONTH), duration, entryCourse);
                                }

                                // For example, 7200 counted in March becomes a bar at x 2 with
                                // height 120.
                                sessionMinutes /= 60;
                                barChartValuesList.add(new BarEntry(i, (int) sessionMinutes));
                                sessionMinutes = 0;
                            }
                        } else {
                            Calendar entryCalendar = Calendar.getInstance();
                            for (int i = 0; i < 12; i++) {
                                for (int j = 0; j < announcements.size(); j++) {
                                    Date date = announcements.get(j).getDate();
                                    String entryCourse = announcements.get(j).getCourseName();
                                    long duration = Long.parseLong(announcements.get(j).getElapsed());
                                    entryCalendar.setTime(date);
                                    addIfCourseInRange(date, firstDayOfYear, lastDayOfYear, i == entryCalendar.get(Calendar.MONTH), duration, entryCourse);
                                }

                                for (int k = 0; k < events.size(); k++) {
                                    Date date = events.get(k).getDate();
                                    String entryCourse = events.get(k).getCourseName();
                                    long duration = Long.parseLong(events.get(k).getElapsed());
                                    entryCalendar.setTime(date);
                                    addIfCourseInRange(date, firstDayOfYear, lastDayOfYear, i == entryCalendar.get(Calendar.MONTH), duration, entryCourse);
                                }

                                sessionMinutes /= 60;
                                barChartValuesList.add(new BarEntry(i, (int) sessionMinutes));
                                sessionMinutes = 0;
                            }
                        }

                    }
                }
                goalTitleView.setVisibility(View.VISIBLE);
                userGoalView.setVisibility(View.VISIBLE);
            } else {
                // With ALL the beads label uses the normal font colour, as the bead chart applies
                // to all courses.
                beadsLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.fontColor));
                goalTitleView.setVisibility(View.INVISIBLE);
                userGoalView.setVisibility(View.INVISIBLE);

                Log.i("StatsFragment", "LoadBarGraphBackgroundTask courseSelected=" + selectedCourse);
                Log.i("StatsFragment", "LoadBarGraphBackgroundTask AAAALLL");
                // Every entry is tested in all twelve passes, but its month test is true in only
                // one of them, so it adds to a single bar and to sessionCount once.
                for (int i = 0; i < 12; i++) {
                    for (int j = 0; j < announcements.size(); j++) {
                        Date date = announcements.get(j).getDate();
                        long duration = Long.parseLong(announcements.get(j).getElapsed());
                        // addIfInRange makes no course check, which suits ALL.
                        addIfInRange(date, firstDayOfYear, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    for (int k = 0; k < events.size(); k++) {
                        Date date = events.get(k).getDate();
                        long duration = Long.parseLong(events.get(k).getElapsed());
                        addIfInRange(date, firstDayOfYear, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    for (int h = 0; h < schedules.size(); h++) {
                        Date date = schedules.get(h).getDate();
                        long duration = Long.parseLong(schedules.get(h).getElapsed());
                        addIfInRange(date, firstDayOfYear, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    for (int k = 0; k < assignments.size(); k++) {
                        Date date = assignments.get(k).getDate();
                        long duration = Long.parseLong(assignments.get(k).getElapsed());
                        addIfInRange(date, firstDayOfYear, lastDayOfYear,
                                i == AppPreferences.toCalendar(date).get(Calendar.MONTH), duration);
                    }

                    sessionMinutes /= 60;
                    barChartValuesList.add(new BarEntry(i, (int) sessionMinutes));
                    sessionMinutes = 0;
                }
            }
        }

        /**
         * Draws one bar per stored session, with x numbered 0, 1, 2 in list order rather than by
         * date, and applies no period limit. addSessionBar does not touch sessionCount, so each
         * caller adds one itself. A mala course uses schedules then assignments, any other course
         * uses announcements then events, and ALL uses announcements, schedules, assignments and
         * events.
         */
        public final void loadSessionBars(RealmResults<ScheduleEntry> schedules, RealmResults<Announcement> announcements, RealmResults<Assignment> assignments, RealmResults<Event> events, RealmResults<Course> courses) {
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
                    if (course.getName().equals(selectedCourse)) {
                        if (course.isMalaCourse()) {
                            Log.i("StatsFragment", "LoadBarGraphBackgroundTask is mala course");

                            // The beads label takes fontColor for mala courses and for ALL, and
                            // disbleGeneralFon for other courses, whose entries feed the minutes
                            // chart.
                            beadsLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.fontColor));

                            int i = 0;
                            for (ScheduleEntry schedule : schedules) {
                                if (schedule.getCourseName().equals(selectedCourse)) {
                                    addSessionBar(i, Long.parseLong(schedule.getElapsed()), schedule.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }

                            for (Assignment assignment : assignments) {
                                if (assignment.getCourseName().equals(selectedCourse)) {
                                    addSessionBar(i, Long.parseLong(assignment.getElapsed()), assignment.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }
                            // Stops at the first course with the selected name. If no course
                            // matches, no bars are drawn and sessionCount stays 0.
                            break;
                        } else {
                            Log.i("StatsFragment", "LoadBarGraphBackgroundTask set all practices with name " + selectedCourse);
                            beadsLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.disbleGeneralFon));
                            int i = 0;
                            for (Announcement announcement : announcements) {
                                if (announcement.getCourseName().equals(selectedCourse)) {
                                    addSessionBar(i, Long.parseLong(announcement.getElapsed()), announcement.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }

                            for (Event event : events) {
                                if (event.getCourseName().equals(selectedCourse)) {
                                    addSessionBar(i, Long.parseLong(event.getElapsed()), event.getDate());
                                    sessionCount++;
                                    i++;
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                // ALL counts every entry of all four lists with no course filter. The x index
                // keeps running across the lists, so bar numbers never repeat.
                int i = 0;
                for (Announcement announcement : announcements) {
                    addSessionBar(i, Long.parseLong(announcement.getElapsed()), announcement.getDate());
                    sessionCount++;
                    i++;
                }

                for (ScheduleEntry schedule : schedules) {
                    addSessionBar(i, Long.parseLong(schedule.getElapsed()), schedule.getDate());
                    sessionCount++;
                    i++;
                }

                for (Assignment assignment : assignments) {
                    addSessionBar(i, Long.parseLong(assignment.getElapsed()), assignment.getDate());
                    sessionCount++;
                    i++;
                }

                for (Event event : events) {
                    addSessionBar(i, Long.parseLong(event.getElapsed()), event.getDate());
                    sessionCount++;
                    i++;
                }
                goalTitleView.setVisibility(View.INVISIBLE);
                userGoalView.setVisibility(View.INVISIBLE);
                beadsLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.fontColor));
            }
        }

        // Adds one bar for a single session, labelled with the session's year
        public final void addSessionBar(int index, long duration, Date date) {
            // A session with no date is labelled with the current year.
            Date dateToUse = date != null ? date : new Date();

            // With the ALL filter, periodRange may not have run yet, so the formats are created
            // here if missing.
            if (monthFormat == null || dayFormat == null || yearFormat == null) {
                monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                dayFormat = new SimpleDateFormat("d", Locale.getDefault());
            }

            // sessionMinutes is 0 on entry, because the previous bar reset it. A session of 150
            // therefore gives a bar of 150 / 60 = 2.
            sessionMinutes += duration;
            totalDuration += duration;
            sessionMinutes /= 60;

            // dates was cleared before numbering began at 0, so the label's position in dates
            // equals the bar's x.
            dates.add(yearFormat.format(dateToUse));

            barChartValuesList.add(new BarEntry(index, (int) sessionMinutes));
            sessionMinutes = 0;
        }

        /**
         * Both ends are excluded by after and before. That is why periodRange starts its range 1
         * ms before the first midnight.
         */
        public final void addIfInRange(Date dateToCheck, Date from, Date to, boolean condition, long duration) {
            boolean inRange = dateToCheck.after(from) && dateToCheck.before(to) && condition;

            if (inRange) {
                addDuration(duration);
            }
        }

        /**
         * The range, condition and course tests are all left to StatsUtils.isCourseInRange.
         */
        public final void addIfCourseInRange(Date date, Date dateBefore, Date dateAfter, boolean condition, long duration, String course) {
            if (StatsUtils.isCourseInRange(date, dateBefore, dateAfter, condition, course, selectedCourse)) {
                addDuration(duration);
            }
        }

        /**
         * Same test as addIfInRange, with both ends of the range excluded.
         */
        public final void addIfWithinRange(Date date, Date dateBefore, Date dateAfter, boolean condition, long duration) {
            boolean valid = date.after(dateBefore) && date.before(dateAfter) && condition;
            if (valid) {
                addDuration(duration);
            }
        }

        /**
         * The test loadDayBars uses. It is left to StatsUtils.isCourseInPeriod, which receives the
         * selected course.
         */
        public final void addIfCourseInPeriod(Date date, Date dateBefore, Date dateAfter, boolean condition, long duration, String course) {
            if (StatsUtils.isCourseInPeriod(date, dateBefore, dateAfter, condition, course, selectedCourse)) {
                addDuration(duration);
            }
        }

        /**
         * Every counted entry passes through here. It adds to the current bar and to the period
         * total, counts one session, and returns the bar's new sum.
         */
        public final long addDuration(long duration) {
            long total = sessionMinutes += duration;
            totalDuration += duration;
            sessionCount++;
            return total;
        }

        /**
         * The match is left to StatsUtils.isDayInRange with the bar index.
         */
        public final void addIfPeriodMatch(int index, long duration, Date date, Date dateBefore, Date dateAfter) {
            if (StatsUtils.isDayInRange(index, date, dateBefore, dateAfter)) {
                addDuration(duration);
            }
        }

        /**
         * The match is left to StatsUtils.isCourseDayInRange, which receives both course names and
         * the day flag.
         */
        public final void addIfSessionMatch(String course, Date date, long duration, boolean dayMatches, Date dateBefore, Date dateAfter, String filterCourse) {
            if (StatsUtils.isCourseDayInRange(course, date, dayMatches, dateBefore, dateAfter, filterCourse)) {
                addDuration(duration);
            }
        }

        /**
         * Writes "0" first, so no sessions shows a plain "0". Otherwise it divides in float and
         * rounds, so 3 sessions totalling 3600 give 1200, which is then passed to formatDuration.
         */
        public final void showAverage(long sessions, long total) {
            long average = 0;
            avgTimePerSessionView.setText(String.valueOf(average));

            if (sessions != 0) {
                average = Math.round(total / (sessions * 1.0f));
                avgTimePerSessionView.setText(AppPreferences.formatDuration(average));
            }
        }
    }

    /**
     * Loads and draws the beads line chart once, from mala practices only. Each load builds a new
     * instance with its own executor.
     */
    public final class LineGraphTask {
        public final ExecutorService executorService = Executors.newSingleThreadExecutor();
        public final Handler handler = new Handler(Looper.getMainLooper());

        public final StatsFragment statsFragment = StatsFragment.this;

        public final void execute() {
            executorService.execute(this::load);
        }

        /**
         * Reads the mala practices and courses from storage and, on the UI thread, draws the beads
         * of the filter (per day of the week or month, per month of the year, or per session for
         * ALL) with the period's total beads, sessions and average, and the course's goal.
         */
        public final void load() {
            // As in the bar task, reading and drawing both happen on the main thread inside this
            // block.
            handler.post(() -> {
                RealmResults<ScheduleEntry> schedules = PracticeStore.getAllMalaPractices();
                RealmResults<Assignment> assignments = NoteRepository.getAllOfflineMalaPractices();
                courses = CourseRepository.getAllCourses();
                // goalProgress is not reset here. accumulate raises it during the loops, but load
                // zeroes it before loadGoal.
                beadsTotal = sessionCount = 0;
                ArrayList<Entry> entries = new ArrayList<>();
                ValueFormatter labels = null;
                // ALL hides the date range and arrows, as its points are not bound to a period.
                showPeriodViews(selectedFilter.equals("ALL") ? View.INVISIBLE : View.VISIBLE);
                if (selectedFilter.equals("ALL")) {
                    // For ALL each matching session is one point, with x = its position in the
                    // entry list: schedules first, then assignments. StatsUtils.courseMatches
                    // decides whether a session belongs to the selected course.
                    for (ScheduleEntry s : schedules) {
                        if (StatsUtils.courseMatches(s.getCourseName(), selectedCourse)) {
                            entries.add(new Entry(entries.size(), s.getBeads()));
                            accumulate(0, s.getBeads());
                        }
                    }
                    for (Assignment s : assignments) {
                        if (StatsUtils.courseMatches(s.getCourseName(), selectedCourse)) {
                            entries.add(new Entry(entries.size(), s.getBeads()));
                            accumulate(0, s.getBeads());
                        }
                    }
                } else {
                    // x is the weekday from Sunday = 1, the day of the month, or the month from
                    // January = 0.
                    int field = selectedFilter.equals("WEEK") ? Calendar.DAY_OF_WEEK : selectedFilter.equals("MONTH") ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
                    // Also rewrites the date text and creates the formats that getMonthLabels
                    // needs below.
                    Date[] range = periodRange();
                    // MONTH runs from 0 because getActualMaximum(MONTH) is 11, giving twelve
                    // points. WEEK gives 1 to 7 and MONTH gives 1 to the month's length.
                    for (int i = field == Calendar.MONTH ? 0 : 1; i <= calendar.getActualMaximum(field); i++) {
                        // A point's value is the growth of beadsTotal during its pass. With 300
                        // before and entries of 108 and 54 that day, the point is 162.
                        long before = beadsTotal;
                        for (ScheduleEntry s : schedules) {
                            if (StatsUtils.isCourseInPeriod(s.getDate(), range[0], range[1], AppPreferences.toCalendar(s.getDate()).get(field) == i, s.getCourseName(), selectedCourse)) accumulate(0, s.getBeads());
                        }
                        for (Assignment s : assignments) {
                            if (StatsUtils.isCourseInPeriod(s.getDate(), range[0], range[1], AppPreferences.toCalendar(s.getDate()).get(field) == i, s.getCourseName(), selectedCourse)) accumulate(0, s.getBeads());
                        }
                        entries.add(new Entry(i, beadsTotal - before));
                    }
                    // Weekday names by DAY_OF_WEEK, or month names by MONTH. The day-of-month
                    // labels come from ActionCallback with code 11.
                    labels = field == Calendar.DAY_OF_WEEK ? new DateAxisFormatter(Arrays.asList(DateFormatSymbols.getInstance().getShortWeekdays()))
                            : field == Calendar.MONTH ? new DateAxisFormatter(Arrays.asList(getMonthLabels(StatsFragment.this))) : new ActionCallback(this, 11).axisFormatter();
                }
                // Shown now, but loadGoal rewrites this text when a specific course is selected.
                totalTimeView.setText("" + beadsTotal);
                totalSessionView.setText(String.valueOf(sessionCount));
                // showLineAverage divides its second value by its first.
                showLineAverage(sessionCount, beadsTotal);
                showCourseGoal();
                // A course's goal counts all its beads, not only the period's.
                goalProgress = 0;
                // Must follow showCourseGoal, because for a specific course it overwrites the goal
                // text and progress bar that showCourseGoal set.
                loadGoal(schedules, assignments);
                lineChart.getXAxis().setValueFormatter(labels);
                showLineChart(entries);
                lineChart.animateY(500);
            });
        }

        /**
         * Only for a specific course. The goal counts all of the course's schedules and
         * assignments regardless of period, plus the course's initial repetitions. For example,
         * 500 beads plus an initial 100 against a goal of 1000 shows 600/1000 and a bar at 60. It
         * also rewrites the total and average texts.
         */
        public final void loadGoal(RealmResults<ScheduleEntry> schedules, RealmResults<Assignment> assignments) {
            if (!selectedCourse.equals("ALL")) {
                for (ScheduleEntry schedule : schedules) {
                    if (schedule.getCourseName().equals(selectedCourse)) {
                        goalProgress += schedule.getBeads();
                    }
                }

                for (Assignment assignment : assignments) {
                    if (assignment.getCourseName().equals(selectedCourse)) {
                        goalProgress += assignment.getBeads();
                    }
                }

                // With ALL, the shown total becomes the course's whole bead sum. Any line loop
                // sums are discarded.
                if (selectedFilter.equals("ALL")) {
                    beadsTotal = goalProgress;
                }

                Log.i("GOAL", "----- set goal ----");
                String goal = "";
                long courseBeads = 0L;
                for (Course course : courses) {
                    if (course.getName().equals(selectedCourse)) {
                        goal = course.getRepetitionsGoal();
                        Log.i("GOAL", "courseGoal = " + goal);
                        courseBeads = Long.parseLong(course.getInitialRepetitions());
                        // The initial repetitions count toward the goal but not toward the session
                        // count.
                        goalProgress = Long.parseLong(course.getInitialRepetitions()) + goalProgress;
                        Log.i("GOAL", "totalBeads = " + course.getInitialRepetitions());
                        break;
                    }
                }

                // If no course matches, goal stays empty, and Integer.parseInt below throws
                // NumberFormatException. The same happens for any non-numeric goal.
                // It is caught, and the bar then stays as it was.
                userGoalView.setText(goalProgress + "/" + goal);
                try {
                    int progress = (int) goalProgress;
                    int goalValue = Integer.parseInt(goal);
                    // Integer percent capped at 100: 1200 against a goal of 1000 shows 100, and
                    // 250 against 1000 shows 25.
                    goalProgressBar.setProgress(progress <= goalValue ? progress * 100 / goalValue : 100);
                } catch (NumberFormatException e) {
                    Log.i("GOAL", "no goal for " + selectedCourse);
                }

                // With ALL the initial repetitions are also added to the shown total, so 500 beads
                // with an initial 100 shows 600.
                totalTimeView.setText("" + beadsTotal);
                if (selectedFilter.equals("ALL")) {
                    totalTimeView.setText("" + (beadsTotal + courseBeads));
                }

                // Replaces showLineAverage's text for a specific course. With ALL the initial
                // repetitions join the total but not the count, so 600 over 4 sessions shows 150.
                long count = sessionCount;
                long total = beadsTotal;
                String average;
                if (count <= 0L) {
                    average = "0";
                } else {
                    if (selectedFilter.equals("ALL")) {
                        total += courseBeads;
                    }
                    average = Math.round(total / (count * 1.0f)) + "";
                }
                avgTimePerSessionView.setText(average);
            }
        }

        /**
         * DAY_OF_WEEK - 1 makes day 0 Sunday, unlike the 1-based x used in load.
         */
        public final void addIfWeekdayMatch(Date date, Date start, Date end, int day, long duration, int beads, String name) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            boolean isMatch = StatsUtils.isCourseDayInRange(name, date, calendar.get(Calendar.DAY_OF_WEEK) - 1 == day, start, end, selectedCourse);

            if (isMatch) {
                accumulate(duration, beads);
            }
        }

        /**
         * Checks the period and the month but not the course.
         */
        public final void addIfMonthMatch(Date date, long duration, int beads, int targetMonth, Date fromDate, Date toDate) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int currentMonth = calendar.get(Calendar.MONTH);
            boolean isInMonth = currentMonth == targetMonth;

            if (date.after(fromDate) && date.before(toDate) && isInMonth) {
                accumulate(duration, beads);
            }
        }

        /**
         * Like addIfMonthMatch, but StatsUtils.isCourseInRange also checks the course.
         */
        public final void addIfRangeMatch(Date date, long duration, int beads, int targetMonth, Date fromDate, Date toDate, String courseName) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int currentMonth = calendar.get(Calendar.MONTH);

            boolean match = StatsUtils.isCourseInRange(date, fromDate, toDate, currentMonth == targetMonth, courseName, selectedCourse);

            if (match) {
                accumulate(duration, beads);
            }
        }

        /**
         * Both ends are excluded, as in the bar task's range checks.
         */
        public final void addIfInDateRange(Date date, Date startDate, Date endDate, boolean condition, long duration, int beads) {
            boolean inRange = date.after(startDate) && date.before(endDate) && condition;

            if (inRange) {
                accumulate(duration, beads);
            }
        }

        /**
         * Both text pairs must be exactly equal, and condition must be true.
         */
        public final void addIfTextMatch(String text, String filterText, boolean condition, long duration, int beads, String courseName) {
            boolean match = text.equals(filterText) && courseName.equals(selectedCourse) && condition;

            if (match) {
                accumulate(duration, beads);
            }
        }

        // Only the beads are counted; the duration is not used here
        public final void accumulate(long duration, long beads) {
            // goalProgress grows alongside beadsTotal, and sessionCount counts one per call.
            goalProgress += beads;
            beadsTotal += beads;
            sessionCount++;
        }

        /**
         * Shows a raw rounded number, not a formatted duration. 162 beads over 4 sessions gives
         * 40.5, which rounds to 41.
         */
        public final void showLineAverage(long sessions, long total) {
            if (sessions != 0) {
                long average = Math.round(total / (sessions * 1.0f));
                avgTimePerSessionView.setText("" + average);
            } else {
                avgTimePerSessionView.setText("0");
            }
        }

        /**
         * setColor is called twice, so the later colorAccent is the line colour. Values are not
         * drawn, so the value text colour, size and formatter do not show.
         */
        public final void showLineChart(ArrayList<Entry> entries) {
            LineDataSet dataset = new LineDataSet(entries, "");
            dataset.setColor(ContextCompat.getColor(requireContext(), R.color.colorAccent2));
            int accent2Color = ContextCompat.getColor(requireContext(), R.color.colorAccent2);
            dataset.setValueTextColor(accent2Color);
            dataset.setValueTextSize(10f);
            dataset.setValueFormatter(new IntegerAxisFormatter());
            dataset.setHighlightEnabled(false);

            dataset.setDrawValues(false);
            dataset.setFillAlpha(65);
            dataset.setFillColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            dataset.setColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            int accentColor = ContextCompat.getColor(requireContext(), R.color.colorAccent);
            dataset.setCircleColor(accentColor);
            dataset.setLineWidth(2f);
            dataset.setCircleRadius(5f);

            LineData data = new LineData(dataset);
            lineChart.setData(data);
        }
    }

    /**
     * The WEEK (from Sunday), MONTH or YEAR that holds the calendar's date, shown as the date
     * range. As the checks exclude both ends, it runs from just before its first midnight to the
     * first midnight of the next period.
     */
    public final Date[] periodRange() {
        // Any filter other than WEEK and MONTH, ALL included, is treated as a year.
        int unit = selectedFilter.equals("WEEK") ? Calendar.WEEK_OF_YEAR : selectedFilter.equals("MONTH") ? Calendar.MONTH : Calendar.YEAR;
        // Works on a clone, so the shared calendar keeps its date.
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (unit == Calendar.WEEK_OF_YEAR) {
            // Always moves back to Sunday, whatever the locale's first weekday. A Wednesday
            // (DAY_OF_WEEK 4) moves by 1 - 4 = -3 days.
            start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
        } else {
            start.set(unit == Calendar.MONTH ? Calendar.DAY_OF_MONTH : Calendar.DAY_OF_YEAR, 1);
        }
        // One millisecond before the first midnight, so an entry stamped exactly at midnight
        // passes the after test.
        Date from = new Date(start.getTimeInMillis() - 1);
        // This becomes the next Sunday, the 1st of the next month, or January 1 of the next year,
        // which the before test excludes.
        start.add(unit, 1);
        // The shown end is the period's last millisecond, so a week reads Sunday to Saturday.
        setDateRangeText(this, new Date(from.getTime() + 1), new Date(start.getTimeInMillis() - 1));
        return new Date[]{from, start.getTime()};
    }

    /** The date range and its arrows. */
    public final void showPeriodViews(int visibility) {
        principalDateView.setVisibility(visibility);
        arrowLeftView.setVisibility(visibility);
        nextMonthView.setVisibility(visibility);
    }

    /**
     * Shows the selected course's goal: a mala course's beads against its repetitions goal, a
     * timer course's time against its goal in hours. With ALL the goal is hidden.
     */
    public final void showCourseGoal() {
        int visibility = selectedCourse.equals("ALL") ? View.INVISIBLE : View.VISIBLE;
        goalTitleView.setVisibility(visibility);
        userGoalView.setVisibility(visibility);
        goalProgressBar.setVisibility(visibility);
        for (Course course : courses) {
            if (course.getName().equals(selectedCourse)) {
                boolean mala = course.isMalaCourse();
                String done = mala ? AppPreferences.totalBeadsFor(selectedCourse) : AppPreferences.totalTimeFor(selectedCourse);
                // A timer course's done time is turned into seconds, and its goal in hours is
                // multiplied by 3600. Five hours done against a goal of "10" is 18000 of 36000,
                // giving 50.
                long progress = Long.parseLong(mala ? done : AppPreferences.toSecondsString(done));
                long goal = mala ? Long.parseLong(course.getRepetitionsGoal()) : Long.parseLong(course.getTimeGoal()) * 3600;
                // A timer goal is shown as its hours followed by ":00:00".
                userGoalView.setText(done + "/" + (mala ? course.getRepetitionsGoal() : course.getTimeGoal() + ":00:00"));
                // At or above the goal the bar is 100. Below it, the integer percent is used.
                goalProgressBar.setProgress(progress >= goal ? 100 : (int) (progress * 100 / goal));
            }
        }
    }

    /**
     * The same choice reloadCharts makes, but with no null check and no streak reload, so the
     * charts must already be bound.
     */
    public final void loadChartByVisibility() {
        if (barChart.getVisibility() == View.VISIBLE) {
            new BarGraphTask().execute();
        } else {
            new LineGraphTask().execute();
        }
    }

    /**
     * Runs the first draw for onCreateView on its own executor, posting the work to the main
     * looper.
     */
    public final class ChartRefresher {
        public final ExecutorService refreshExecutor = Executors.newSingleThreadExecutor();
        public final Handler refreshHandler = new Handler(Looper.getMainLooper());
        public final StatsFragment fragment = StatsFragment.this, stats = StatsFragment.this;

        /**
         * The first draw: the charts' fixed look, the course dialog (the stored courses, then the
         * all-courses entry) behind the course row, and the chart that is visible.
         */
        public final void firstDraw() {
            refreshHandler.post(() -> {
                // The dialog lists the stored course names first and the all-courses string last.
                // A stored course's position in the dialog therefore equals its position in
                // courses.
                courses = CourseRepository.getAllCourses();
                ArrayList<String> names = new ArrayList<>();
                for (Course course : courses) {
                    names.add(course.getName());
                }
                names.add(getResources().getString(R.string.all_courses));
                Typeface typeface = Typeface.createFromAsset(requireContext().getAssets(), "opensans.ttf");
                // The dialog is only built here; CourseSelectListener receives the same names
                // list.
                dialog = new AlertDialog.Builder(requireContext())
                        .setAdapter(new FontListAdapter(requireContext(), names, typeface), new CourseSelectListener(this, names))
                        .create();
                practiceSelectLayout.setOnClickListener(new ActivityFinishListener(this, 7));
                // Both charts get the same fixed look: no description, no legend, no right axis,
                // and x labels along the bottom.
                for (BarLineChartBase<?> chart : new BarLineChartBase<?>[]{barChart, lineChart}) {
                    chart.getDescription().setEnabled(false);
                    chart.getLegend().setEnabled(false);
                    chart.getAxisRight().setEnabled(false);
                    chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                }
                // This tests the line chart's visibility, while reloadCharts tests the bar
                // chart's. The two pick differently only when both charts, or neither, are
                // visible.
                refreshChart();
            });
        }

        public final void refreshChart() {
            if (lineChart.getVisibility() == View.VISIBLE) {
                new LineGraphTask().execute();
            } else {
                new BarGraphTask().execute();
            }
        }

    }

    /**
     * Labels bar values as whole numbers, truncating toward zero. Anything that truncates to 0,
     * such as 0.7, gets an empty label.
     */
    public final class IntegerAxisFormatter extends ValueFormatter {

        @Override
        public final String getFormattedValue(float value) {
            int intValue = (int) value;

            if (String.valueOf(intValue).equals("0")) {
                return "";
            } else {
                return String.valueOf(intValue);
            }
        }
    }

    /**
     * Maps an x value to a label by index in a list copied at construction. A later dates.clear
     * therefore leaves it unchanged.
     */
    public final class DateAxisFormatter extends ValueFormatter {
        public ArrayList<String> dates;

        public DateAxisFormatter(List<String> localDateList) {
            this.dates = new ArrayList<>(localDateList);
        }

        @Override
        public final String getFormattedValue(float value) {
            Log.i("VALUES", "datesSize=" + dates.size() + "  value=" + value);
            // The value is truncated to an index. Anything outside the list shows "x", and for
            // weekdays x 0 gets the empty first entry.
            int index = (int) value;
            if (dates.size() > index && index >= 0) {
                return dates.get(index);
            } else {
                return "x";
            }
        }
    }

    /**
     * The zero test uses the rounded value while the label uses the truncated one. 0.4 shows "m",
     * but 0.6 rounds to "1" and so shows "0". 1234.6 shows "1,234", with the default locale's
     * grouping sign.
     */
    public final class DecimalAxisFormatter extends ValueFormatter {
        public DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");

        @Override
        public final String getFormattedValue(float value) {
            if (decimalFormat.format(value).equals("0")) {
                return "m";
            } else {
                return decimalFormat.format((int) value);
            }
        }
    }

    /**
     * Counts practice streaks on its own executor, posting the work to the main looper.
     */
    public final class DataLoader {
        public final ExecutorService executorService = Executors.newSingleThreadExecutor();
        public final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Streaks over the days with any practice: the longest run of consecutive days, and the
         * run that reaches today (or yesterday, as today's practice may still come).
         */
        public final void loadStreaks() {
            handler.post(() -> {
                // The sorted set drops repeated days and orders them ascending. Day numbers one
                // apart are treated as consecutive days.
                TreeSet<Long> days = new TreeSet<>();
                for (Announcement a : SessionStore.getAllTimePractices()) {
                    days.add(StatsUtils.dayNumber(a.getDate()));
                }
                for (Event e : SessionStore.getAllOfflineTimePractices()) {
                    days.add(StatsUtils.dayNumber(e.getDate()));
                }
                for (ScheduleEntry s : PracticeStore.getAllMalaPractices()) {
                    days.add(StatsUtils.dayNumber(s.getDate()));
                }
                for (Assignment s : NoteRepository.getAllOfflineMalaPractices()) {
                    days.add(StatsUtils.dayNumber(s.getDate()));
                }
                // previous starts at Long.MIN_VALUE, so the first day always starts a run of 1.
                long run = 0, longest = 0, previous = Long.MIN_VALUE;
                for (long day : days) {
                    // Days 10, 11, 12, 15 and 16 give runs of 1, 2, 3, 1 and 2, so longest is 3
                    // and the final run is 2.
                    run = day == previous + 1 ? run + 1 : 1;
                    longest = Math.max(longest, run);
                    previous = day;
                }
                // With today as 17, a last day of 16 keeps the run of 2, while a last day of 14
                // gives 0. No practice at all gives 0.
                currentStreakView.setText(String.valueOf(previous >= StatsUtils.dayNumber(new Date()) - 1 ? run : 0));
                maxStreakView.setText(String.valueOf(longest));
            });
        }
    }

}
