/*
 * Counts a timer session down once per second. Each tick writes the time left into TimerView as
 * text and as a progress percentage. When the count runs out, it hands over to the extra-time
 * counter.
 */
package timer.listeners;

import android.os.CountDownTimer;

import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;

public final class DisplayCountdownTimer extends CountDownTimer {
    public final TimerView timerView;

    @Override
    public void onFinish() {
        // Skips extra time when the view already marks the timer as finished.
        if (!timerView.isTimerFinished) {
            timerView.startExtraTimeCounter();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timerView.remainingMillis = millisUntilFinished;
        String text;
        if (millisUntilFinished > 0L) {
            // Truncates to whole seconds: 125500 ms gives 125 s, shown as "02:05". At 100 minutes
            // or more the minutes take three digits, for example "100:00".
            int totalSeconds = (int) (millisUntilFinished / 1000L);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            text = minutes > 99
                    ? String.format(Locale.getDefault(), "%03d:%02d", minutes, seconds)
                    : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            text = "00:00";
        }
        timerView.timeTextView.setText(text);
        // Percentage left: 150000 of 600000 ms gives 25.0.
        timerView.progressBar.setProgress(100.0f * timerView.remainingMillis / timerView.totalMillis);
    }

    public DisplayCountdownTimer(TimerView timerView, long millisInFuture) {
        super(millisInFuture, 1000);
        this.timerView = timerView;
    }
}
