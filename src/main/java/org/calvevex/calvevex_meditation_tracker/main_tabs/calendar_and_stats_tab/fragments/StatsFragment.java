/*
 * Drives a statistics screen with a bar chart, a line chart, minimum, maximum, average and sum
 * values, a progress bar, and WEEK, MONTH, YEAR and ALL filter tabs with previous and next
 * buttons. t binds the views, restores the filter and course from AppPreferences with the defaults
 * "WEEK" and "ALL", marks the chosen tab, wires StatsClickListener instances, and queues StatsTask
 * loads built with 1 and 3. refreshCharts and toggleBarChart choose StatsTask 0 or 2 by whether
 * the bar chart is visible. Helper classes receive this fragment and work through its public
 * fields, and the static methods take it as their first argument.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.calendar_and_stats_tab.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import helpers.StatsClickListener;
import helpers.StatsLoadRunnable;
import helpers.StatsTask;
import helpers.StatsUpdateRunnable;

import io.realm.Q_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.R;

import text.TextFormatter;

import util.AppPreferences;

public class StatsFragment extends Fragment {
    public Q_2 realm;
    public BarChart mBarChart;
    public LineChart lineChart;
    /**
     * Both entry lists are created with the fragment, not with the view, so they persist when the
     * layout is rebuilt.
     */
    public ArrayList barEntries = new ArrayList<>();
    public ArrayList lineEntries = new ArrayList<>();
    public SimpleDateFormat monthFormat;
    public AlertDialog dialog;
    public BootstrapProgressBar progressEffect;

    public long statMillis1 = 0;
    public long statMillis2 = 0;
    public long statMillis3 = 0;
    public long statMillis4 = 0;
    public long statMillis5 = 0;
    public long statMillis6 = 0;

    public ImageView prev;
    public TextView dateRange;
    public ImageView next;
    /**
     * Set to the current moment each time the view is built.
     */
    public Calendar cal;
    /**
     * Read from preferences with WEEK as the default; it must be non-null before setDateRangeLabel
     * calls equals on it.
     */
    public String filterSelected;
    public TextView week;
    public TextView month;
    public TextView year;
    public TextView all;

    public TextView statMinValue;
    public TextView statMaxValue;
    public TextView statMediumValue;
    public TextView statSumValue;
    public TextView statMinLbl;
    public TextView statMaxLbl;
    public ImageView statMinIcon;
    public TextView statMinTitle;
    public TextView statMaxTitle;


    public ImageView statMaxIcon;

    public TextView chartLabel;
    public TextView infoLabel;
    public TextView progressLabel;


    public AppPreferences preferences;
    /**
     * Course name read from preferences; the value ALL is shown as a localized string instead of
     * the raw key.
     */
    public String courseSelected;
    public RelativeLayout headerLayout;
    public SimpleDateFormat yearFormat;
    public SimpleDateFormat dayFormat;
    public Context context;
    public TextView courseText;
    public View rootView;


    // Shows the selected date range, or the all-dates text for the "ALL" filter

    public static void setDateRangeLabel(StatsFragment statsFragment, Date first, Date second) {


        statsFragment.dateRange.setVisibility(View.VISIBLE);

        // The three formatters are rebuilt on every call and kept in fields; getMonthNames reads
        // monthFormat, so it fails with a null pointer unless this method has run at least once.
        statsFragment.monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        statsFragment.yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        statsFragment.dayFormat = new SimpleDateFormat("d", Locale.getDefault());

        // The ALL filter ignores both dates and shows a string resource instead.
        if (statsFragment.filterSelected.equals("ALL")) {
            String all = statsFragment.o().getString(2131886110);
            statsFragment.dateRange.setText(all);
        } else {

           // Each piece goes through TextFormatter, and the second call also wraps the whole tail
           // from the first day number on; the year comes only from first, so a range from Dec 29
           // to Jan 4 prints the starting year after "Jan 4".
           String dateRange = TextFormatter.format(statsFragment.monthFormat.format(first)) + " " + TextFormatter.format(statsFragment.dayFormat.format(first) + " - " + TextFormatter.format(statsFragment.monthFormat.format(second)) + " " + TextFormatter.format(statsFragment.dayFormat.format(second)) + " " + TextFormatter.format(statsFragment.yearFormat.format(first)));
            statsFragment.dateRange.setText(dateRange);

        }

    }

    /**
     * Returns twelve month labels in monthFormat's pattern, index 0 for January through 11 for
     * December, each passed through TextFormatter. The calendar keeps today's year, day and time,
     * and only its month field changes between reads.
     */
    public static String[] getMonthNames(StatsFragment statsFragment) {
        String[] months = new String[12];
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.JANUARY);
        Date januaryDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.FEBRUARY);
        Date februaryDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.MARCH);
        Date marchDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.APRIL);
        Date aprilDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.MAY);
        Date mayDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.JUNE);
        Date juneDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.JULY);
        Date julyDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.AUGUST);
        Date augustDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.SEPTEMBER);
        Date septemberDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.OCTOBER);
        Date octoberDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.NOVEMBER);
        Date novemberDate = calendar.getTime();
        calendar.set(java.util.Calendar.MONTH, java.util.Calendar.DECEMBER);
        Date decemberDate = calendar.getTime();


        months[0] = TextFormatter.format(statsFragment.monthFormat.format(januaryDate));
        months[1] = TextFormatter.format(statsFragment.monthFormat.format(februaryDate));
        months[2] = TextFormatter.format(statsFragment.monthFormat.format(marchDate));
        months[3] = TextFormatter.format(statsFragment.monthFormat.format(aprilDate));
        months[4] = TextFormatter.format(statsFragment.monthFormat.format(mayDate));
        months[5] = TextFormatter.format(statsFragment.monthFormat.format(juneDate));
        months[6] = TextFormatter.format(statsFragment.monthFormat.format(julyDate));
        months[7] = TextFormatter.format(statsFragment.monthFormat.format(augustDate));
        months[8] = TextFormatter.format(statsFragment.monthFormat.format(septemberDate));
        months[9] = TextFormatter.format(statsFragment.monthFormat.format(octoberDate));
        months[10] = TextFormatter.format(statsFragment.monthFormat.format(novemberDate));
        months[11] = TextFormatter.format(statsFragment.monthFormat.format(decemberDate));

        return months;

    }

    @Override
    public final View t(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(2131492935, container, false);
        // The font is loaded from the app's assets once per view build and applied to every text
        // view bound below.
        Typeface font = Typeface.createFromAsset(l().getAssets(), "opensans.ttf");
        chartLabel = rootView.findViewById(2131296367);
        chartLabel.setTypeface(font);
        infoLabel = rootView.findViewById(2131298721);
        infoLabel.setTypeface(font);
        progressLabel = rootView.findViewById(2131297276);
        progressLabel.setTypeface(font);
        statMaxTitle = rootView.findViewById(2131296375);
        statMaxTitle.setTypeface(font);
        statMaxIcon = rootView.findViewById(2131296374);
        headerLayout = rootView.findViewById(R.id.layout_header);
        week = rootView.findViewById(R.id.tvWeek);
        week.setTypeface(font);
        month = rootView.findViewById(R.id.tvMonth);
        month.setTypeface(font);
        year = rootView.findViewById(R.id.tvYear);
        year.setTypeface(font);
        all = rootView.findViewById(R.id.tvAll);
        all.setTypeface(font);
        prev = rootView.findViewById(2131296355);
        next = rootView.findViewById(R.id.next_date_btn);
        statMinLbl = rootView.findViewById(R.id.stats_min_lbl);
        statMinLbl.setTypeface(font);

        statMinIcon = rootView.findViewById(R.id.stats_min_icon);

        statMinTitle = rootView.findViewById(R.id.stats_min_title);
        statMinTitle.setTypeface(font);

        statMaxLbl = rootView.findViewById(R.id.stats_max_lbl);
        statMaxLbl.setTypeface(font);

        progressEffect = rootView.findViewById(R.id.progress_effect);
        statMinValue = rootView.findViewById(R.id.stats_min_value);
        statMinValue.setTypeface(font);

        statMaxValue = rootView.findViewById(R.id.stats_max_value);
        statMaxValue.setTypeface(font);

        statMediumValue = rootView.findViewById(R.id.stats_medium_value);
        statMediumValue.setTypeface(font);

        statSumValue = rootView.findViewById(R.id.stats_sum_value);
        statSumValue.setTypeface(font);

        dateRange = rootView.findViewById(2131298493);
        dateRange.setTypeface(font);

        lineChart = rootView.findViewById(R.id.statsChart);
        mBarChart = rootView.findViewById(R.id.barchart);
        courseText = rootView.findViewById(2131298581);
        courseText.setTypeface(font);
        context = l();
        preferences = new AppPreferences(context, (short) 0);
        // Missing preferences fall back to WEEK for the filter and ALL for the course, which match
        // the switch cases and the title check below.
        filterSelected = preferences.getString("filterSelected", "WEEK");
        courseSelected = preferences.getString("courseSelected", "ALL");


        /* Initialize Calendar */
        cal = Calendar.getInstance();
        cal.setTime(new Date());

        /* Modify header */
        String title = courseSelected;
        if (courseSelected.equals("ALL")) {
            title = o().getString(2131886110);
        }
        courseText.setText(title);
        // The chosen tab gets one background resource and the other three get a second one; a
        // value outside the four cases leaves the backgrounds from the layout untouched.
        switch (filterSelected) {
            case "WEEK":
                week.setBackgroundResource(2131231029);
                month.setBackgroundResource(2131231031);
                year.setBackgroundResource(2131231031);
                all.setBackgroundResource(2131231031);
                break;
            case "MONTH":
                week.setBackgroundResource(2131231031);
                month.setBackgroundResource(2131231029);
                year.setBackgroundResource(2131231031);
                all.setBackgroundResource(2131231031);
                break;
            case "YEAR":
                week.setBackgroundResource(2131231031);
                month.setBackgroundResource(2131231031);
                year.setBackgroundResource(2131231029);
                all.setBackgroundResource(2131231031);
                break;
            case "ALL":
                week.setBackgroundResource(2131231031);
                month.setBackgroundResource(2131231031);
                year.setBackgroundResource(2131231031);
                all.setBackgroundResource(2131231029);
                break;

        }
        // Listener arguments map to views here: 4 to 7 for the filter tabs in order, 2 and 3 for
        // previous and next, and 0 and 1 for the minimum and maximum titles; StatsClickListener
        // acts on that value.
        week.setOnClickListener(new StatsClickListener(this, 4));
        month.setOnClickListener(new StatsClickListener(this, 5));
        year.setOnClickListener(new StatsClickListener(this, 6));
        all.setOnClickListener(new StatsClickListener(this, 7));
        prev.setOnClickListener(new StatsClickListener(this, 2));
        next.setOnClickListener(new StatsClickListener(this, 3));
        statMinTitle.setOnClickListener(new StatsClickListener(this, 0));
        statMaxTitle.setOnClickListener(new StatsClickListener(this, 1));


        // Two loads start with the view: a StatsTask built with 1 runs through StatsLoadRunnable,
        // and one built with 3 runs through StatsUpdateRunnable, each submitted to its task's
        // executor, so neither result need be in place when the view is returned.
        StatsTask summaryTask = new StatsTask(this, 1);
        StatsLoadRunnable summaryRunnable = new StatsLoadRunnable(summaryTask, 0);
        summaryTask.executor.execute(summaryRunnable);

        StatsTask updateTask = new StatsTask(this, 3);
        StatsUpdateRunnable updateRunnable = new StatsUpdateRunnable(updateTask, 0);
        updateTask.executor.execute(updateRunnable);
        return rootView;
    }

    @Override
    public final void z() {
        N = true;
        // Logs under the tag StatsFragment each time it runs, then reloads the charts.
        Log.i("StatsFragment", "OnResume()");
        refreshCharts();
    }

    public final void refreshCharts() {

        // nothing to refresh before both charts are bound
        if (mBarChart == null || lineChart == null) return;

        // A visible bar chart selects StatsTask 0, otherwise 2, applied directly; the queued
        // update built with 3 then repeats the one started in t.
        if (mBarChart.getVisibility() == View.VISIBLE) new StatsTask(this, 0).apply();
        else new StatsTask(this, 2).apply();

        StatsTask updateTask = new StatsTask(this, 3);
        StatsUpdateRunnable updateRunnable = new StatsUpdateRunnable(updateTask, 0);
        updateTask.executor.execute(updateRunnable);
    }

    /**
     * Makes the same 0 or 2 choice as refreshCharts but without its null guard or the update built
     * with 3, so it expects the bar chart to be bound already.
     */
    public final void toggleBarChart() {
        if (mBarChart.getVisibility() == View.VISIBLE) new StatsTask(this, 0).apply();
        else new StatsTask(this, 2).apply();
    }

}
