/*
 * Handles TimerView's start/pause button, its time display and its remove-reminder button, chosen
 * by kind. Starting locks the tabs and reminder buttons, schedules reminder alarms from startedAt
 * plus total pause time, sets a system alarm clock for the end and runs DisplayCountdownTimer.
 * Pausing cancels the countdown and the alarms and records when the pause began, which the next
 * start uses to shift the reminders.
 */
package timer.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers.ReciverExtraTime;

public final class TimerControlListener implements View.OnClickListener {
    public final int kind;
    public final TimerView timerView;

    public TimerControlListener(TimerView timerView, int kind) {
        this.kind = kind;
        this.timerView = timerView;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Kind 0 hides the play button; the minutes picker replaces the time text only
                // while no session runs and the timer is not finished.
                timerView.playButton.setVisibility(View.INVISIBLE);
                if (!timerView.isRunning && !timerView.isTimerFinished) {
                    timerView.minutesRecyclerView.setVisibility(View.VISIBLE);
                    timerView.timeTextView.setVisibility(View.GONE);
                }
                break;
            case 1:
                // isRunning true means a session counts down, so this branch pauses it; the else
                // branch starts or resumes one.
                if (timerView.isRunning) {
                    pauseSession(timerView);
                } else {
                    startSession(timerView);
                }
                break;
            default:
                removeReminder();
                break;
        }
    }

    /**
     * Stops a running session: records the pause moment in pauseStartMillis and cancels the finish
     * alarm (666) and reminder alarms.
     */
    private void pauseSession(TimerView timerView) {
        // isRunning is cleared first so the next press of the same button takes the start branch.
        timerView.isRunning = false;
        timerView.sessionTimer.cancel();
        timerView.discardButton.setVisibility(View.VISIBLE);
        timerView.saveButton.setVisibility(View.VISIBLE);
        timerView.timeTextView.setEnabled(false);
        // startSession reads this to measure how long the pause lasted.
        timerView.pauseStartMillis = System.currentTimeMillis();
        timerView.playButton.setBackground(ResourcesCompat.getDrawable(timerView.context.getResources(), R.drawable.play, null));
        timerView.cancelAlarm(timerView.context, 666);
        // Ids 0 through 19 are cancelled whatever reminderCount is, after the finish alarm id 666
        // that setFinishAlarm registers.
        for (int i = 0; i < 20; i++) {
            timerView.cancelAlarm(timerView.context, i);
        }
    }

    /**
     * Starts or resumes the countdown from remainingMillis. On a resume, reminder alarms move
     * later by the total pause time, so each keeps its offset from the session start in running
     * time.
     */
    private void startSession(TimerView timerView) {
        timerView.isRunning = true;
        timerView.discardButton.setVisibility(View.GONE);
        timerView.saveButton.setVisibility(View.GONE);
        timerView.timeTextView.setEnabled(false);
        timerView.mainTabsActivity.disableTabs();
        timerView.firstTabFragment.menuButton.setVisibility(View.GONE);
        timerView.firstTabFragment.disableTabs();
        // Clearing these listeners stops reminder count changes while the session runs.
        timerView.addAlertView.setOnClickListener(null);
        timerView.removeAlertView.setOnClickListener(null);
        // The start sound plays once per ready state, and clearing isReady keeps resumes silent;
        // "sound" counts as on when unset.
        if (timerView.isReady && timerView.settingsStore.getBoolean("sound", true)) {
            timerView.soundPlayer.playStartSound();
            timerView.isReady = false;
        }
        timerView.playButton.setBackground(ResourcesCompat.getDrawable(timerView.context.getResources(), R.drawable.pause, null));
        Calendar calendar = Calendar.getInstance();
        if (timerView.reminderCount > 0) {
            // startedAt is fixed only on a session's first start, so resumes keep the original
            // base.
            if (timerView.isNewSession) {
                Log.i("TimerView", "Update reminder date... ");
                timerView.startedAt = new Date();
                timerView.isNewSession = false;
            }
            // A nonzero pauseStartMillis means a pause happened; its length accumulates into
            // secondsInPause and then the mark is cleared.
            if (timerView.pauseStartMillis > 0) {
                long pauseEndTime = System.currentTimeMillis();
                // Integer division drops partial seconds: a 12700 ms pause adds 12 s.
                timerView.secondsInPause += (pauseEndTime - timerView.pauseStartMillis) / 1000;
                Log.i("TimerView", "Session was paused...  secondsInPause=" + timerView.secondsInPause);
                // With startedAt 10:00:00, 30 s paused and intervals of 300 and 600, the alarms
                // land at 10:05:30 and 10:10:30.
                calendar.setTime(timerView.startedAt);
                calendar.add(Calendar.SECOND, (int) timerView.secondsInPause);
                for (int i = 0; i < timerView.reminderSchedule.size(); i++) {
                    int interval = timerView.reminderSchedule.get(i).intervalSeconds;
                    calendar.add(Calendar.SECOND, interval);
                    Log.i("TimerView", "Alert hour:  " + calendar.getTime().toString());
                    timerView.scheduleAlarm(calendar, timerView.reminderSchedule.get(i).sequenceNumber);
                    // Each interval is undone after scheduling, so all intervals are measured from
                    // the same base rather than summed.
                    calendar.add(Calendar.SECOND, -interval);
                }
                // Clearing the mark stops the same pause from being counted again on a later
                // start.
                timerView.pauseStartMillis = 0;
            } else {
                Log.i("TimerView", "Session normal set reminders flow...");
                calendar.setTime(timerView.startedAt);
                for (int i = 0; i < timerView.reminderSchedule.size(); i++) {
                    int interval = timerView.reminderSchedule.get(i).intervalSeconds;
                    calendar.add(Calendar.SECOND, interval);
                    Log.i("TimerView", "Alert hour:  " + calendar.getTime().toString());
                    timerView.scheduleAlarm(calendar, timerView.reminderSchedule.get(i).sequenceNumber);
                    calendar.add(Calendar.SECOND, -interval);
                }
            }
        } else {
            // With no reminders, pauseStartMillis and secondsInPause are left as they are.
            Log.i("TimerView", "zero reminders! ");
        }
        // The finish alarm and the on-screen countdown both take the same remainingMillis.
        setFinishAlarm(timerView.context, timerView.remainingMillis);
        // start returns the timer itself, so sessionTimer holds the running countdown that
        // pauseSession cancels.
        timerView.sessionTimer = new DisplayCountdownTimer(timerView, timerView.remainingMillis).start();
    }



    private void removeReminder() {
        // The count never drops below zero, so taps at zero do nothing.
        if (timerView.reminderCount > 0) {
            timerView.reminderCount--;
            timerView.settingsStore.putInt("numberOfReminders", timerView.reminderCount);
            timerView.alertsNumberTextView.setText(String.format(Locale.getDefault(), "%d", timerView.reminderCount));
            timerView.buildReminderSchedule();
        }
    }

    private void setFinishAlarm(Context context, long millisTillTimerFinish) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 3725000 ms gives 3725 s, split into 1 h, 2 min and 5 s and added to now.
        int totalSeconds = (int) millisTillTimerFinish / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        calendar.add(Calendar.SECOND, seconds);
        // A null context skips scheduling even though the end time has been computed.
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, ReciverExtraTime.class);
            intent.putExtra("EXTRA_TIME", "EXTRA_TIME");
            // Request code 666 matches the id pauseSession cancels and is also used for the
            // activity intent below.
            PendingIntent sender = timerView.getPendingBroadcast(666, intent);
            Intent alarmClockIntent = new Intent(context, SplashActivity.class);
            alarmClockIntent.setAction(Intent.ACTION_MAIN);
            alarmClockIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            alarmClockIntent.putExtra("EXTRA_TIME", "EXTRA_TIME");
            PendingIntent alarmClockPendingIntent = PendingIntent.getActivity(context, 666, alarmClockIntent, PendingIntent.FLAG_IMMUTABLE);
            // The system fires sender, the ReciverExtraTime broadcast, at the end time; the info's
            // intent opens SplashActivity with the EXTRA_TIME extra from the alarm clock entry.
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), alarmClockPendingIntent);
            alarmManager.setAlarmClock(ac, sender);
        }
    }
}
