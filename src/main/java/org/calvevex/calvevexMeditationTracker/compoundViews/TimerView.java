/*
 * Meditation timer view that inflates its own layout, loads the saved session length (in minutes)
 * and reminder count, and turns them into a session length in milliseconds and a list of evenly
 * spaced reminders. onFinishInflate binds the child views, sets the idle layout and passes this
 * view to external listeners for the minute picker, time label, play, save, discard and extra-time
 * controls, which share its public fields as mutable state. startExtraTime hides the session
 * controls, locks navigation and counts overtime up once a second. resetTimer undoes that and
 * reloads the settings. scheduleAlarm and cancelAlarm pair up by request code to deliver alert
 * broadcasts to TimerReciver.
 */
package org.calvevex.calvevexMeditationTracker.compoundViews;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

import app.meditation.tracker.listeners.DiscardClickListener;
import app.meditation.tracker.listeners.ExtraTimeClickListener;
import app.meditation.tracker.listeners.MinuteSelectedListener;
import app.meditation.tracker.listeners.PlayClickListener;
import app.meditation.tracker.listeners.SaveClickListener;
import app.meditation.tracker.listeners.TimeIndicatorClickListener;
import app.meditation.tracker.tabs.timer.TimerTabFragment;
import app.meditation.tracker.tabs.timer.adapters.MinutesIndicatorAdapter;
import app.meditation.tracker.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevexMeditationTracker.SplashActivity;
import org.calvevex.calvevexMeditationTracker.mainTabs.MainTabsActivity;
import org.calvevex.calvevexMeditationTracker.mainTabs.timerAndCounterTab.recivers.TimerReciver;

public class TimerView extends LinearLayout {

    public CircularProgressBar progressBar;
    public RecyclerView minutesRecyclerView;
    public TextView timeIndicatorTextView;
    public RelativeLayout extraTimeContainer, randomAlertsConfigurationLayout;
    public TextView alertsNumberIndicatorTextView, alertsInfoTextView, extraTimeTextView, extraTimeMessageTextView;
    public ImageView addAlertImageView, removeAlertImageView;
    public Button playButton;
    public TextView saveButton, discardButton;

    public Context context;

    public Date startDate;

    /**
     * Static, so every TimerView instance and any other code reading it see one shared flag;
     * startExtraTime sets it and resetTimer clears it.
     */
    public static boolean extraTimeActive;

    /**
     * Starts true and resetTimer sets it true again; nothing in this class sets it false.
     */
    public boolean idle = true;

    /**
     * Milliseconds; sessionDurationMillis and remainingMillis come from the saved minute count
     * times 60 000, and resetTimer zeroes elapsedMillis.
     */
    public long sessionDurationMillis = 0, remainingMillis = 0, elapsedMillis = 0, pendingMillis = 0;
    public long extraElapsedMillis = 0;
    /**
     * Whole seconds of overtime, rewritten on each tick of extraTimeTimer.
     */
    public long extraTimeSeconds;

    /**
     * maxAlerts caps how far the add button can raise alertCount: 20 by default, or 5 per minute
     * for sessions shorter than five minutes.
     */
    public int maxAlerts = 0, alertCount = 0;
    public ArrayList<Alert> alerts = new ArrayList<>();

    /**
     * Kept so a running overtime counter can be cancelled before a new one starts and on reset.
     */
    public CountDownTimer extraTimeTimer;

    /**
     * Persistent store read and written through the keys "timeSession" and "numberOfReminders".
     */
    public KeyboardUtils settings;

    public boolean timerStarted;

    public boolean paused = false;
    public boolean alertsEnabled = true;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children to this LinearLayout, so the
        // findViewById calls in onFinishInflate find them.
        inflater.inflate(R.layout.compound_view_timer, this);
        this.context = context;
        // Set here because onFinishInflate reads from it, and for a view inflated from XML that
        // runs only after the constructor returns.
        settings = new KeyboardUtils(this.context);
    }

    /**
     * Builds 240 labels for the minute picker, zero-padding single digits: 1 gives "01:00", 10
     * gives "10:00", 240 gives "240:00".
     */
    private ArrayList<String> getMinutesForRecyclerView() {
        ArrayList<String> times = new ArrayList<>();
        for (int i = 1; i <= 240; i++) {
            if (i <= 9) {
                times.add("0" + i + ":00");
            } else {
                times.add(i + ":00");
            }
        }
        return times;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Loaded from the assets on every inflation and applied to the text views below.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "opensans.ttf");

        progressBar = findViewById(R.id.circularProgressBar);
        minutesRecyclerView = findViewById(R.id.minutesIndicatorRecyclerView);
        timeIndicatorTextView = findViewById(R.id.timeIndicatorTextView);
        extraTimeContainer = findViewById(R.id.extraTimeContainerLayout);
        randomAlertsConfigurationLayout = findViewById(R.id.randomAlertsConfigurationLayout);
        alertsNumberIndicatorTextView = findViewById(R.id.alertsNumberIndicatorTextView);
        alertsInfoTextView = findViewById(R.id.alertsInfoTextView);
        removeAlertImageView = findViewById(R.id.removeAlertImageView);
        addAlertImageView = findViewById(R.id.addAlertImageView);
        playButton = findViewById(R.id.play);
        saveButton = findViewById(R.id.save_button);
        discardButton = findViewById(R.id.discard_button);
        extraTimeMessageTextView = findViewById(R.id.extraTimeTimerMessage);
        extraTimeTextView = findViewById(R.id.extraTime);

        extraTimeTextView.setTypeface(customFont);
        extraTimeMessageTextView.setTypeface(customFont);
        saveButton.setTypeface(customFont);
        discardButton.setTypeface(customFont);
        timeIndicatorTextView.setTypeface(customFont);
        alertsNumberIndicatorTextView.setTypeface(customFont);
        alertsInfoTextView.setTypeface(customFont);


        // Idle layout: play icon, full progress ring, alert controls shown, and save, discard and
        // overtime hidden.
        playButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.play, null));
        progressBar.setProgress(100);

        discardButton.setVisibility(GONE);
        saveButton.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        randomAlertsConfigurationLayout.setVisibility(VISIBLE);
        alertsInfoTextView.setVisibility(VISIBLE);
        extraTimeContainer.setVisibility(GONE);

        //create times value according to configuration
        int time = settings.getInt("timeSession", 1);
        alertCount = settings.getInt("numberOfReminders", 0);
        alertsNumberIndicatorTextView.setText(String.format(Locale.getDefault(), "%d", alertCount));

        // Must come before rebuildAlerts, which divides this value; for the largest picker entry,
        // 240 × 60 × 1000 = 14 400 000 fits in an int.
        sessionDurationMillis = time * 60 * 1000;
        rebuildAlerts();

        remainingMillis = sessionDurationMillis;
        maxAlerts = 20;
        // For example, a 3-minute session allows at most 15 alerts, while 10 minutes keeps the cap
        // of 20.
        if (time < 5){
            maxAlerts = 5 * time;
        }
        // Zero-pads single digits, so 7 shows "07:00" and 45 shows "45:00".
        if (time <= 9) {
            timeIndicatorTextView.setText(String.format(Locale.getDefault(), "0%d:00", time));
        } else {
            timeIndicatorTextView.setText(String.format(Locale.getDefault(), "%d:00", time));
        }

        minutesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MinutesIndicatorAdapter adapter = new MinutesIndicatorAdapter(context, getMinutesForRecyclerView());
        // The listener gets this view so a chosen minute can update its fields.
        adapter.onItemClickListener = new MinuteSelectedListener(this);
        minutesRecyclerView.setAdapter(adapter);

        timeIndicatorTextView.setOnClickListener(new TimeIndicatorClickListener(this));

        setupAlertButtons();

        playButton.setOnClickListener(new PlayClickListener(this));

        discardButton.setOnClickListener(new DiscardClickListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this));

        extraTimeTextView.setOnClickListener(new ExtraTimeClickListener(this));

    }

    /**
     * Builds a PendingIntent with the same target and request code as scheduleAlarm. Intent extras
     * are ignored when PendingIntents are matched, so this finds the alarm scheduled with that
     * alarmCode and cancels it. A null context does nothing.
     */
    public final void cancelAlarm(Context context, int alarmCode) {
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent timerReciverIntent = new Intent(context, TimerReciver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmCode, timerReciverIntent, 0);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Returns to the idle state after a session or overtime. It relies on the static
     * MainTabsActivity.instance and TimerTabFragment.instance being set, because navigation is
     * unlocked through them.
     */
    public void resetTimer() {
        MainTabsActivity.instance.unlockNavigation();
        TimerTabFragment.instance.navigationView.setVisibility(VISIBLE);
        TimerTabFragment.viewPager.setPagingEnabled(true);
        setupAlertButtons();

        extraTimeActive = false;
        idle = true;
        paused = false;
        // Stops the overtime counter so it no longer writes to extraTimeTextView.
        if (extraTimeTimer != null) {
            extraTimeTimer.cancel();
        }
        playButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.play, null));
        progressBar.setProgress(100);
        elapsedMillis = 0;
        extraElapsedMillis = 0;

        //setup buttons visibility
        discardButton.setVisibility(GONE);
        saveButton.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        randomAlertsConfigurationLayout.setVisibility(VISIBLE);
        alertsInfoTextView.setVisibility(VISIBLE);
        extraTimeContainer.setVisibility(GONE);

        //create times value according to configuration
        int time = settings.getInt("timeSession", 1);
        // Reloaded from settings because the add and remove buttons persist every change to this
        // count.
        alertCount = settings.getInt("numberOfReminders", 0);
        alertsNumberIndicatorTextView.setText(String.format(Locale.getDefault(), "%d", alertCount));
        sessionDurationMillis = time * 60 * 1000;
        remainingMillis = sessionDurationMillis;
        maxAlerts = 20;
        alertsEnabled = true;
        // Runs after sessionDurationMillis is reloaded, so the reminder times match the current
        // session length.
        rebuildAlerts();
        if (time < 5){
            maxAlerts = 5 * time;
        }
        if (time <= 9) {
            timeIndicatorTextView.setText(String.format(Locale.getDefault(), "0%d:00", time));
        } else {
            timeIndicatorTextView.setText(String.format(Locale.getDefault(), "%d:00", time));
        }
    }

    public final void scheduleAlarm(Calendar calendar, int alarmCode) {
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent timerReciverIntent = new Intent(context, TimerReciver.class);
            timerReciverIntent.putExtra("ALERT", "ALERT");
            timerReciverIntent.putExtra("ALERT_CODE", alarmCode);
            // Using alarmCode as the request code keeps each alert's PendingIntent distinct.
            // Scheduling again with the same code replaces that alarm, because AlarmManager treats
            // equal PendingIntents as one alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmCode, timerReciverIntent, 0);
            // Below Lollipop this sets an exact wake-up alarm. Otherwise it uses setAlarmClock,
            // whose show intent opens SplashActivity as a launcher entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                PendingIntent showIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), showIntent), pendingIntent);
            }
        }
    }

    /**
     * Switches to overtime mode: zeroes the countdown and progress, shows save, discard and the
     * overtime counter, and locks navigation until resetTimer.
     */
    public void startExtraTime() {

        extraTimeActive = true;
        timeIndicatorTextView.setText(String.format(Locale.getDefault(), "0%d:00", 0));
        remainingMillis = 0;
        progressBar.setProgress(0);

        randomAlertsConfigurationLayout.setVisibility(GONE);
        alertsInfoTextView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        discardButton.setVisibility(VISIBLE);
        saveButton.setVisibility(VISIBLE);
        extraTimeContainer.setVisibility(VISIBLE);
        MainTabsActivity.instance.lockNavigation();
        TimerTabFragment.instance.navigationView.setVisibility(GONE);
        TimerTabFragment.updateNavigation();

        if (extraTimeTimer != null) {
            extraTimeTimer.cancel();
        }
        // Counts up the extra time beyond the session, shown as elapsed minutes and seconds
        extraTimeTimer = new CountDownTimer(999999999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer counts down from 999 999 999 ms, so elapsed time is that total minus
                // what remains; with 934 999 999 ms left this gives 65 s, shown as "+ 01:05".
                long elapsedSeconds = (999999999 - millisUntilFinished)/1000;
                extraTimeSeconds = elapsedSeconds;
                int minutes = (int) elapsedSeconds / 60;
                int seconds = (int) elapsedSeconds % 60;
                // Past 99 minutes the minutes take three digits, so 125 minutes 5 seconds shows "+
                // 125:05".
                if (minutes > 99) {
                    extraTimeTextView.setText(String.format(Locale.getDefault(), "+ %03d:%02d", minutes, seconds));
                } else {
                    extraTimeTextView.setText(String.format(Locale.getDefault(), "+ %02d:%02d", minutes, seconds));
                }
            }

            @Override
            public void onFinish() {}
        }.start();
    }

    // Spreads the alerts evenly over the session; each alert time is in seconds
    public final void rebuildAlerts() {
        // Cleared first so each call rebuilds the list from scratch; when alertCount is 0 the list
        // stays empty.
        alerts.clear();
        for (int i = 1; i <= alertCount; i++) {
            // Splits the session into alertCount + 1 equal parts in seconds; a 10-minute session
            // with 3 alerts gives 600 / 4 = 150, so alerts fall at 150, 300 and 450 s.
            int alertedAt = (int)(sessionDurationMillis / 1000 / (alertCount + 1)) * i;
            Alert alert = new Alert(alertedAt, i);

            alerts.add(alert);
        }
    }

    /**
     * Attaches new listeners each time it runs, replacing the previous ones. They keep alertCount
     * between 0 and maxAlerts, persist it and rebuild the reminder list.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupAlertButtons() {
        Log.i("TimerView", "setAlertsControlls() executed");
        addAlertImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertCount < maxAlerts) {
                    alertCount += 1;

                    Log.i("TimerView", "Alerts = " + alertCount);

                    settings.putInt("numberOfReminders", alertCount);
                    alertsNumberIndicatorTextView.setText(String.format(Locale.getDefault(), "%d", alertCount));
                    rebuildAlerts();
                }
            }
        });

        removeAlertImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertCount > 0) {
                    Log.i("TimerView", "Alerts = " + alertCount);
                    alertCount -= 1;
                    settings.putInt("numberOfReminders", alertCount);
                    alertsNumberIndicatorTextView.setText(String.format(Locale.getDefault(), "%d", alertCount));
                    rebuildAlerts();
                }
            }
        });
    }

    /**
     * One reminder: time is in seconds from the session start and index counts from 1. As an inner
     * class, each Alert holds a reference to its TimerView.
     */
    public class Alert {
        public int time;
        public int index;

        public Alert(int time, int index) {
            this.time = time;
            this.index = index;
        }
    }
}
