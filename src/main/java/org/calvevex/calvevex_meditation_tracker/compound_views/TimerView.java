/*
 * Drives the meditation timer screen as one compound view. The constructor inflates the layout and
 * creates the preferences and sound helpers. onFinishInflate finds the child views, loads the
 * session minutes and reminder count from AppPreferences, and wires listener objects that read and
 * change this view's public fields. The view moves between a ready state (showPlayButton,
 * resetSession) and an extra-time state (startExtraTimeCounter), in which sessionTimer counts up
 * after the session ends. Reminders are spread evenly over the session and delivered as
 * alarm-clock broadcasts keyed by request code. The activity and fragment setters must be called
 * before resetSession or startExtraTimeCounter, which use them.
 */
package org.calvevex.calvevex_meditation_tracker.compound_views;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

import timer.listeners.TimerButtonListener;
import timer.listeners.TimerControlListener;
import timer.listeners.TimerDisplayListener;

import sound.SoundPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;
import adapters.MinutesAdapter;
import app.ui.ItemSelectListener;

import counter.TimerFragment;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers.ReciverExtraTime;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers.RecivierNotification;

import app.model.AppPreferences;

public class TimerView extends LinearLayout {

    /**
     * The two looks of the extra-time display that toggleExtraTimeHighlight alternates between.
     */
    public final Drawable extraTimeOrangeBackground;
    public final Drawable extraTimeBackground;
    public Button playButton;
    public boolean isTimerFinished = false;
    public long totalMillis = 0; // session time
    public long remainingMillis = 0;
    public TextView saveButton, discardButton, extraTimeTextView, timeTextView, extraTimeMessageTextView, alertsNumberTextView;
    /**
     * One timer field shared by the running session and the extra-time count.
     * startExtraTimeCounter replaces it, and the cancel paths stop whichever timer is current.
     */
    public CountDownTimer sessionTimer;
    public AppPreferences settingsStore;
    public SoundPlayer soundPlayer;
    public RecyclerView minutesRecyclerView;
    public ImageView removeAlertView, addAlertView;
    public RelativeLayout extraTimeContainer, alertsConfigContainer;
    public CircularProgressBar progressBar;
    public Date startedAt;
    public TextView alertsInfoTextView;
    public long pauseStartMillis = 0;
    /**
     * Rebuilt by buildReminderSchedule whenever the session length or reminder count is reloaded.
     */
    public final ArrayList<ReminderSlot> reminderSchedule = new ArrayList<>();
    public Context context;
    public boolean isReady = true;
    public long secondsInPause = 0;
    /**
     * Upper limit for reminders: 20, or five per minute for sessions under 5 minutes.
     */
    public int maxReminders = 0;
    public int reminderCount = 0;
    public boolean isRunning = false;
    public MainTabsActivity mainTabsActivity;
    public FirstTabFragment firstTabFragment;
    public TimerFragment timerFragment;
    public boolean isNewSession = true;
    /**
     * When true, the next toggle shows the orange highlight; it starts false.
     */
    public boolean extraTimeActive;
    /**
     * Seconds counted since extra time began; written by the extra-time ticks and read by
     * ExtraTimeCountDown.
     */
    public long elapsedSeconds;


    /**
     * The layout is inflated into this view itself. settingsStore and context are set here so that
     * onFinishInflate, which runs after the constructor, can read preferences.
     */
    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();

        extraTimeOrangeBackground = ResourcesCompat.getDrawable(resources, R.drawable.timer_extra_time_orange_squad, null);
        extraTimeBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.timer_extra_time_squad, null);


        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compound_view_timer, this);
        this.context = context;
        this.soundPlayer = new SoundPlayer(context);
        this.settingsStore = new AppPreferences(context);
    }

    /**
     * Returns to the ready state. It re-enables the tabs and paging, cancels the current timer,
     * clears the pause counters and reloads the session length and reminder count from
     * preferences, so values changed while stopped apply to the next session.
     */
    public void resetSession() {
        timeTextView.setEnabled(true);
        mainTabsActivity.enableTabs();
        firstTabFragment.menuButton.setVisibility(View.VISIBLE);
        firstTabFragment.viewPager.setUserInputEnabled(true);

        setupAlertControls();
        isTimerFinished = false;
        isReady = true;
        isRunning = false;
        if (this.sessionTimer != null)
            this.sessionTimer.cancel();
        pauseStartMillis = 0;
        secondsInPause = 0;

        showPlayButton();

        // An unset session length defaults to 1 minute.
        int sessionTimeMinutes = this.settingsStore.getInt("timeSession", 1);
        this.reminderCount = this.settingsStore.getInt("numberOfReminders", 0);

        alertsNumberTextView.setText(String.format(Locale.getDefault(), "%d", reminderCount));

        long sessionTimeMillis = sessionTimeMinutes * 60 * 1000L;
        int minutesDisplay = sessionTimeMinutes;

        totalMillis = sessionTimeMillis;
        remainingMillis = totalMillis;

        maxReminders = 20;
        this.isNewSession = true;
        // buildReminderSchedule reads the totalMillis and reminderCount set just above, so it must
        // follow them.
        buildReminderSchedule();

        // Sessions under 5 minutes allow five reminders per minute, for example 3 minutes gives 15,
        // instead of the default 20.
        if (minutesDisplay < 5) {
            maxReminders = minutesDisplay * 5;
        }

        // Minutes up to 9 get a leading zero: 5 gives "05:00", 12 gives "12:00" and 120 gives
        // "120:00".
        if (minutesDisplay <= 9) {
            timeTextView.setText(String.format(Locale.getDefault(), "0%d:00", minutesDisplay));
        } else {
            timeTextView.setText(String.format(Locale.getDefault(), "%d:00", minutesDisplay));
        }


    }


    /**
     * Sets the ready-state layout: full progress ring, play button and reminder controls shown;
     * save, discard and extra time hidden. This is the reverse of startExtraTimeCounter's layout.
     */
    public void showPlayButton() {
        Resources resources = this.context.getResources();
        Drawable backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.play, null);

        this.playButton.setBackground(backgroundDrawable);
        progressBar.setProgress(100);
        discardButton.setVisibility(GONE);
        saveButton.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        alertsConfigContainer.setVisibility(VISIBLE);
        alertsInfoTextView.setVisibility(VISIBLE);
        extraTimeContainer.setVisibility(GONE);

    }


    /**
     * Switches to the after-session layout and starts counting up. It locks the tabs and menu so
     * the user stays on the timer. It requires sessionTimer to be non-null, since the old timer is
     * cancelled before being replaced.
     */
    public void startExtraTimeCounter() {

        this.isTimerFinished = true;
        timeTextView.setText(String.format(Locale.getDefault(), "0%d:00", 0));
        remainingMillis = 0;
        progressBar.setProgress(0);
        alertsConfigContainer.setVisibility(GONE);
        alertsInfoTextView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        discardButton.setVisibility(VISIBLE);
        saveButton.setVisibility(VISIBLE);
        extraTimeContainer.setVisibility(VISIBLE);

        this.mainTabsActivity.disableTabs();
        this.firstTabFragment.menuButton.setVisibility(View.GONE);
        this.firstTabFragment.disableTabs();

        sessionTimer.cancel();

        // A countdown of 999999999 ms, about 277 hours, runs as a count-up clock; its onFinish
        // does nothing.
        this.sessionTimer = new CountDownTimer(999999999, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Elapsed time is the part of the countdown already used: with 999874999 ms left,
                // 125000 ms have passed, which gives elapsedSeconds 125 and "+ 02:05".
                elapsedSeconds = (999999999 - millisUntilFinished) / 1000L;
                int elapsedMinutes = (int) (elapsedSeconds / 60);
                int elapsedSecondsInMinute = (int) (elapsedSeconds % 60);

                // Past 99 minutes the minute field widens to three digits, for example "+ 100:00".
                if (elapsedMinutes > 99) {
                    extraTimeTextView.setText(String.format(Locale.getDefault(), "+ %03d:%02d", elapsedMinutes, elapsedSecondsInMinute));
                } else {
                    extraTimeTextView.setText(String.format(Locale.getDefault(), "+ %02d:%02d", elapsedMinutes, elapsedSecondsInMinute));
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();


    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // createFromAsset throws if "opensans.ttf" is not in the assets.
        Typeface fontFamily = Typeface.createFromAsset(getContext().getAssets(), "opensans.ttf");

        this.progressBar = findViewById(R.id.circularProgressBar);

        this.minutesRecyclerView = findViewById(R.id.minutesIndicatorRecyclerView);

        this.timeTextView = findViewById(R.id.timeIndicatorTextView);
        this.extraTimeContainer = findViewById(R.id.extraTimeContainerLayout);
        this.alertsConfigContainer = findViewById(R.id.randomAlertsConfigurationLayout);
        this.alertsNumberTextView = findViewById(R.id.alertsNumberIndicatorTextView);
        this.alertsInfoTextView = findViewById(R.id.alertsInfoTextView);
        this.removeAlertView = findViewById(R.id.removeAlertImageView);
        this.addAlertView = findViewById(R.id.addAlertImageView);
        this.playButton = findViewById(R.id.play);
        this.saveButton = findViewById(R.id.save_button);
        this.discardButton = findViewById(R.id.discard_button);
        this.extraTimeMessageTextView = findViewById(R.id.extraTimeTimerMessage);
        this.extraTimeTextView = findViewById(R.id.extraTime);
        this.extraTimeTextView.setTypeface(fontFamily);
        this.extraTimeMessageTextView.setTypeface(fontFamily);
        this.saveButton.setTypeface(fontFamily);
        this.discardButton.setTypeface(fontFamily);
        this.timeTextView.setTypeface(fontFamily);
        this.alertsNumberTextView.setTypeface(fontFamily);
        this.alertsInfoTextView.setTypeface(fontFamily);

        this.playButton.setVisibility(VISIBLE);
        showPlayButton();

        int sessionTimeMinutes = this.settingsStore.getInt("timeSession", 1);
        this.reminderCount = this.settingsStore.getInt("numberOfReminders", 0);

        this.alertsNumberTextView.setText(String.format(Locale.getDefault(), "%d", reminderCount));

        long sessionTimeMillis = sessionTimeMinutes * 60 * 1000L;
        int minutesDisplay = sessionTimeMinutes;

        totalMillis = sessionTimeMillis;
        buildReminderSchedule();

        remainingMillis = totalMillis;

        maxReminders = 20;
        if (minutesDisplay < 5) {
            maxReminders = minutesDisplay * 5;
        }

        if (minutesDisplay <= 9) {
            timeTextView.setText(String.format(Locale.getDefault(), "0%d:00", minutesDisplay));
        } else {
            timeTextView.setText(String.format(Locale.getDefault(), "%d:00", minutesDisplay));
        }

        minutesRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter lists the 240 minute entries from getMinutesForRecyclerView; selections go
        // to an ItemSelectListener bound to this view.
        MinutesAdapter minutesAdapter = new MinutesAdapter(this.context, getMinutesForRecyclerView());

        minutesAdapter.itemSelectListener = new ItemSelectListener(this, 8);
        minutesRecyclerView.setAdapter(minutesAdapter);
        timeTextView.setOnClickListener(new TimerControlListener(this, 0));


        setupAlertControls();
        playButton.setOnClickListener(new TimerControlListener(this, 1));
        discardButton.setOnClickListener(new TimerDisplayListener(this, 0));
        saveButton.setOnClickListener(new TimerButtonListener(this, 2));
        extraTimeTextView.setOnClickListener(new TimerDisplayListener(this, 1));


    }


    /**
     * Alternates between the orange look with white text and the plain look with accent text,
     * inverting extraTimeActive each time. The first call, from the default false, shows the plain
     * look.
     */
    public static void toggleExtraTimeHighlight(TimerView timerView) {
        if (timerView.extraTimeActive) {
            timerView.extraTimeTextView.setBackground(timerView.extraTimeOrangeBackground);
            timerView.extraTimeTextView.setTextColor(ContextCompat.getColor(timerView.context, R.color.colorWhite));
            timerView.extraTimeActive = false;
        } else {

            timerView.extraTimeTextView.setBackground(timerView.extraTimeBackground);
            timerView.extraTimeTextView.setTextColor(ContextCompat.getColor(timerView.context, R.color.colorAccent));
            timerView.extraTimeActive = true;
        }
    }


    /**
     * Builds "01:00" through "240:00", one entry per minute, so index i-1 holds i minutes.
     */
    public static List<String> getMinutesForRecyclerView() {
        List<String> minutesList = new ArrayList<>();

        for (int i = 1; i <= 240; i++) {

            if (i <= 9) minutesList.add("0" + i + ":00");
            else minutesList.add(i + ":00");
        }

        return minutesList;
    }


    /**
     * Cancels both broadcasts that can be registered under this request code. PendingIntents match
     * on component and request code but not extras, so these bare intents match the ones
     * scheduleAlarm builds with extras. Cancelling a code with nothing scheduled has no effect,
     * and a null context is ignored.
     */
    public void cancelAlarm(Context context, int alertNumber) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        // Cancel alarms
        Intent alarmIntent = new Intent(context, ReciverExtraTime.class);
        PendingIntent extraTimePending = getPendingBroadcast(alertNumber, alarmIntent);


        Intent notificationIntent = new Intent(context, RecivierNotification.class);
        PendingIntent notificationPending = getPendingBroadcast(alertNumber, notificationIntent);


        alarmManager.cancel(extraTimePending);
        alarmManager.cancel(notificationPending);

    }

    /**
     * Cancels request code 666 and codes 0 to 19, the sequence numbers buildReminderSchedule
     * yields for up to 20 reminders, then stops the current timer.
     */
    public void cancelAllAlarms() {
        //singleAlarm
        cancelAlarm(this.context, 666);


        //random Alarms
        for (int i = 0; i < 20; i++) {
            cancelAlarm(this.context, i);
        }


        if (this.sessionTimer != null) this.sessionTimer.cancel();

    }

    public PendingIntent getPendingBroadcast(int alertNumber, Intent intent) {
        // From API level S an explicit mutability flag is required, so FLAG_IMMUTABLE is used
        // there; older levels use FLAG_UPDATE_CURRENT, which replaces the extras of an existing
        // matching PendingIntent.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(this.context, alertNumber, intent, PendingIntent.FLAG_IMMUTABLE);
        } else if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(this.context, alertNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getBroadcast(this.context, alertNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Freezes the extra-time display. It clears the click listener so taps no longer act, cancels
     * the counter, relabels the message with the total-time string and hides save and discard.
     */
    public void stopExtraTime() {
        extraTimeTextView.setOnClickListener(null);
        if (this.sessionTimer != null) this.sessionTimer.cancel();
        extraTimeMessageTextView.setText(getResources().getString(R.string.total_time));
        discardButton.setVisibility(GONE);
        saveButton.setVisibility(GONE);
    }

    public void showSaveDiscardButtons() {
        this.saveButton.setVisibility(VISIBLE);
        this.discardButton.setVisibility(VISIBLE);
        // Gives the extra-time display a click listener again, undoing stopExtraTime's removal.
        extraTimeTextView.setOnClickListener(new TimerButtonListener(this, 0));
    }

    public FirstTabFragment getFirstTabFragment() {
        return this.firstTabFragment;
    }

    public void setFirstTabFragment(FirstTabFragment firstTabFragment) {
        this.firstTabFragment = firstTabFragment;
    }

    public MainTabsActivity getMainTabsActivity() {
        return this.mainTabsActivity;
    }

    public void setMainTabsActivity(MainTabsActivity mainTabsActivity) {
        this.mainTabsActivity = mainTabsActivity;
    }

    public TimerFragment getTimerFragment() {
        return this.timerFragment;
    }

    public void setTimerFragment(TimerFragment timerFragment) {
        this.timerFragment = timerFragment;
    }

    /**
     * Sets an alarm-clock alarm at the calendar's time that broadcasts to RecivierNotification
     * with "ALERT_CODE" set to alertCode. The same code is the PendingIntent request code, so a
     * later call with that code replaces this alarm and cancelAlarm with that code removes it. The
     * second PendingIntent is the alarm's show intent, which opens SplashActivity from the
     * system's alarm display.
     */
    public void scheduleAlarm(Calendar calendar, int alertCode) {

        if (this.context == null) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, RecivierNotification.class);
        intent.putExtra("ALERT", "ALERT");
        intent.putExtra("ALERT_CODE", alertCode);
        PendingIntent pending = getPendingBroadcast(alertCode, intent);


        Intent splashActivityIntent = new Intent(context, SplashActivity.class);
        splashActivityIntent.setAction(Intent.ACTION_MAIN);
        splashActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, splashActivityIntent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent);
        alarmManager.setAlarmClock(alarmClockInfo, pending);

    }

    /**
     * Spreads reminderCount reminders evenly: slot k sits at k times the session seconds divided
     * by reminderCount plus one. For 10 minutes and 3 reminders, 600/4 = 150 gives 150, 300 and
     * 450 seconds. The division is truncated before multiplying, and a count of 0 leaves the list
     * empty.
     */
    public void buildReminderSchedule() {
        reminderSchedule.clear();

        for (int k = 1; k <= reminderCount; k++) {
            int alarmSecond = (int) (totalMillis / 1000 / (reminderCount + 1)) * k;
            ReminderSlot slot = new ReminderSlot(alarmSecond, k - 1);
            reminderSchedule.add(slot);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setupAlertControls() {
        Log.i("TimerView", "setAlertsControlls() executed");
        addAlertView.setOnClickListener(new TimerButtonListener(this, 1));
        removeAlertView.setOnClickListener(new TimerControlListener(this, 2));

    }

    /**
     * One reminder: its offset in seconds from session start and its zero-based position, which is
     * 0 for the first.
     */
    public static final class ReminderSlot {

        public final int intervalSeconds;

        public final int sequenceNumber;

        public ReminderSlot(int intervalSeconds, int sequenceNumber) {
            this.intervalSeconds = intervalSeconds;
            this.sequenceNumber = sequenceNumber;
        }
    }


}
