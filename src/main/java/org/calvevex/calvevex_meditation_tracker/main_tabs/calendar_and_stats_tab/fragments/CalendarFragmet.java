/*
 * Shows a month calendar with a header label, previous and next buttons, and a list of entries
 * below it. t binds the views, shows the current month, sets the filter to "all", hands loading to
 * a CalendarTask built with 1 through its executor, and wires the month buttons and the day
 * listener to this fragment. setupRecyclerView later receives the loaded items, installs a
 * CalendarEventAdapter and binds a swipe helper to the list. B and z each start a fresh refresh
 * with a CalendarTask built with 0, and the helper classes work through this fragment's public
 * fields.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.calendar_and_stats_tab.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import f0.h0_2;
import f0.i_2;
import f0.q_2;
import f0.r_2;
import f0.t_2;
import f0.u_2;

import g.e;

import helpers.CalendarClickListener;
import helpers.CalendarDayListener;
import helpers.CalendarEventAdapter;
import helpers.CalendarLoadRunnable;
import helpers.CalendarTask;

import io.realm.Q_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.calendar_and_stats_tab.SecondTabFragment;

import swipe.SwipeController;

import text.TextFormatter;

import util.AppPreferences;

import y3.c_2;

public class CalendarFragmet extends Fragment {


    @Keep
    public CalendarFragmet() {
    }

    public SimpleDateFormat dateFormat;
    public CompactCalendarView calendarView;
    public RelativeLayout headerLayout;
    public ArrayList eventList;
    public ArrayList selectedList;
    public AlertDialog dialog;
    public TextView monthText;
    public TextView emptyText;
    public ImageView nextButton;
    public ImageView previousButton;
    public e activity;


    public String filter;
    public RecyclerView recycler;
    public Q_2 realm;

    public final ArrayList items = new ArrayList<>();

    public StatsFragment statsFragment;
    public SecondTabFragment secondTabFragment;
    public CalendarEventAdapter adapter;
    public View rootView;


    /**
     * Keeps the parent tab and the stats fragment; the no-argument constructor above leaves both
     * fields null.
     */
    public CalendarFragmet(SecondTabFragment secondTabFragment,
                           StatsFragment statsFragment) {
        this.secondTabFragment = secondTabFragment;
        this.statsFragment = statsFragment;

    }

    /**
     * Each call replaces the adapter and builds a new SwipeController and touch helper, so swipe
     * handling belongs to the latest call; recycler must already be bound by t.
     */
    public static void setupRecyclerView(CalendarFragmet fragment, List messages) {

        fragment.adapter = new CalendarEventAdapter(fragment, messages);
        fragment.l();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        fragment.recycler.setLayoutManager(layoutManager);
        fragment.recycler.setItemAnimator(new i_2());
        fragment.recycler.setAdapter(fragment.adapter);

        SwipeController swipeController = new SwipeController();
        swipeController.a = -1;
        swipeController.d = 4;
        swipeController.e = 0;
        swipeController.fragment = fragment;

        // Attaches the swipe helper to the list, detaching it from a previous list first
        u_2 touchHelper = new u_2(swipeController);
        RecyclerView target = fragment.recycler;
        RecyclerView current = touchHelper.r;
        // Nothing changes when the helper is already bound to target; otherwise it is first
        // unhooked from any earlier list and then hooked to target.
        if (current != target) {
            q_2 touchListener = touchHelper.z;
            if (current != null) {
                // Unhooking removes the touch listener, clears it if it is the list's current
                // intercepting listener, drops the helper from the attach listeners, clears the
                // animation list and releases the velocity tracker and gesture objects.
                current.c0(touchHelper);
                RecyclerView previous = touchHelper.r;
                previous.B.remove(touchListener);
                if (previous.C == touchListener) {
                    previous.C = null;
                }
                ArrayList attachListeners = touchHelper.r.N_3;
                if (attachListeners != null) {
                    attachListeners.remove(touchHelper);
                }
                ArrayList animations = touchHelper.p;
                for (int i = animations.size() - 1; i >= 0; i--) {
                    r_2 animation = (r_2) animations.get(0);
                    animation.r.cancel();
                    h0_2 holder = animation.p;
                    touchHelper.m.a(holder);
                }
                animations.clear();
                touchHelper.w = null;
                VelocityTracker velocityTracker = touchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.t = null;
                }
                t_2 gestureListener = touchHelper.y;
                if (gestureListener != null) {
                    gestureListener.l = false;
                    touchHelper.y = null;
                }
                if (touchHelper.x != null) {
                    touchHelper.x = null;
                }
            }
            // The target is stored before the null check, so passing null leaves the helper bound
            // to no list.
            touchHelper.r = target;
            if (target != null) {
                Resources resources = target.getResources();
                // The two thresholds come from dimension resources of the target, and the touch
                // slop comes from ViewConfiguration, which scales it to the screen density.
                touchHelper.f = resources.getDimension(2131165420);
                touchHelper.g = resources.getDimension(2131165419);
                touchHelper.q = ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
                touchHelper.r.i(touchHelper);
                touchHelper.r.B.add(touchListener);
                RecyclerView attached = touchHelper.r;
                // The attach-listener list on the RecyclerView is created on first use.
                if (attached.N_3 == null) {
                    attached.N_3 = new ArrayList<>();
                }
                attached.N_3.add(touchHelper);
                touchHelper.y = new t_2(touchHelper);
                Context context = touchHelper.r.getContext();
                t_2 gestureListener = touchHelper.y;
                touchHelper.x = new c_2(context, gestureListener, 23);
            }
        }
    }


    /**
     * Builds a fresh formatter on each call, using the default locale and time zone; fields are
     * zero-padded and the hour uses the 24-hour clock, so 9 p.m. prints as 21.
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }


    @Override
    public final View t(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(2131492931, container, false);

        AppPreferences.styleWindow(j().getWindow());

        Typeface font = Typeface.createFromAsset(l().getAssets(), "opensans.ttf");
        calendarView = rootView.findViewById(R.id.compactcalendar_view);
        headerLayout = rootView.findViewById(R.id.layout_header);

        emptyText = rootView.findViewById(2131298581);
        emptyText.setTypeface(font);

        recycler = rootView.findViewById(R.id.lstCalendarItems);

        monthText = rootView.findViewById(2131298493);
        monthText.setTypeface(font);
        nextButton = rootView.findViewById(2131296355);
        previousButton = rootView.findViewById(R.id.prev_button);

        // The pattern gives the full month name, a comma and a four-digit year in the device
        // locale, and the result passes through TextFormatter.format before display.
        dateFormat = new java.text.SimpleDateFormat("MMMM, yyyy",  Locale.getDefault());

        String monthName = TextFormatter.format(dateFormat.format(new Date()));
        monthText.setText(monthName);
        // Each rebuild of the view resets the filter to "all".
        filter = "all";


        // Weeks in the calendar grid begin on Sunday regardless of locale.
        calendarView.setFirstDayOfWeek(Calendar.SUNDAY);

        eventList = new ArrayList();

        selectedList = new ArrayList();

        this.activity = j();

        CalendarTask loadTask = new CalendarTask(this, 1);
        CalendarLoadRunnable loadRunnable = new CalendarLoadRunnable(loadTask, 0);
        // The first load goes through the task's executor instead of running inline here, so the
        // view can be returned before the list is filled.
        loadTask.executor.execute(loadRunnable);

        // Both month buttons share CalendarClickListener, with 0 for previous and 1 for next.
        previousButton.setOnClickListener(new CalendarClickListener(this, 0));


        nextButton.setOnClickListener(new CalendarClickListener(this, 1));

        // Day selections on the calendar go to a CalendarDayListener built with 0 and this
        // fragment.
        calendarView.setListener(new CalendarDayListener(0, this));
        return rootView;
    }


    @Override
    public final void B() {
        N = true;

        // Each run creates a new CalendarTask with 0 and refreshes at once; z below does the same,
        // so either entry point reloads the shown data.
        new CalendarTask(this, 0).refresh();


    }

    @Override
    public final void z() {

        N = true;
        new CalendarTask(this, 0).refresh();


    }
}
