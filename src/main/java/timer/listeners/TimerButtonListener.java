/*
 * Handles three TimerView buttons chosen by kind. Kind 0 stops extra time, shows the total and
 * starts ExtraTimeCountDown; kind 1 adds a reminder. Any other kind cancels the session countdown
 * and opens the save screen. All state lives in the shared TimerView.
 */
package timer.listeners;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.compound_views.ExtraTimeCountDown;
import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class TimerButtonListener implements View.OnClickListener {
    public final int kind;
    public final TimerView timerView;

    public TimerButtonListener(TimerView timerView, int kind) {
        this.kind = kind;
        this.timerView = timerView;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                timerView.stopExtraTime();
                // Total seconds are the set duration plus the extra seconds: 600000 ms and 75 s
                // give 675 s, shown as "11:15". Above 99 minutes the minutes take three digits.
                long seconds = timerView.elapsedSeconds + (timerView.totalMillis / 1000);
                int minutes = (int) (seconds / 60);
                int secs = (int) (seconds % 60);
                if (minutes > 99) {
                    timerView.extraTimeTextView.setText(String.format(Locale.getDefault(), "%03d:%02d", minutes, secs));
                } else {
                    timerView.extraTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, secs));
                }
                new ExtraTimeCountDown(timerView).start();
                break;
            case 1:
                addReminder();
                break;
            default:
                openSaveScreen();
                break;
        }
    }

    private void addReminder() {
        // reminderCount never exceeds maxReminders, so extra taps at the limit do
        // nothing.
        if (timerView.reminderCount < timerView.maxReminders) {
            timerView.reminderCount++;
            // Uses the same store key as the decrement in TimerControlListener, so both buttons
            // keep one persisted count.
            timerView.settingsStore.putInt("numberOfReminders", timerView.reminderCount);
            timerView.alertsNumberTextView.setText(String.format(Locale.getDefault(), "%d", timerView.reminderCount));
            timerView.buildReminderSchedule();
        }
    }

    private void openSaveScreen() {
        timerView.timeTextView.setEnabled(true);
        CountDownTimer timer = timerView.sessionTimer;
        // The null check lets this run when sessionTimer was never assigned.
        if (timer != null) {
            timer.cancel();
        }
        Intent intent = new Intent(timerView.getContext(), SaveTimerPracticeActivity.class);
        intent.putExtra("from", 1);
        // Elapsed seconds are the duration minus the time left, each truncated first: 600000 ms
        // and 245500 ms give 600 - 245 = 355.
        intent.putExtra("time", "" + ((int) (timerView.totalMillis / 1000L) - (int) (timerView.remainingMillis / 1000L)));
        timerView.timerFragment.launchIntent(intent);
    }

}
