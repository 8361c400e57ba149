/*
 * Runs a three-second delay after the total time is shown, toggling the extra-time highlight on
 * each half-second tick. It then resets that label's look and opens the save screen with the
 * session length.
 */
package timer.listeners;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class SaveDelayTimer extends CountDownTimer {
    public final TimerView timerView;

    public SaveDelayTimer(TimerView timerView) {
        super(3000, 500);
        this.timerView = timerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerView.toggleExtraTimeHighlight(timerView);
    }

    @Override
    public void onFinish() {
        final Intent intent = new Intent(timerView.getContext(), SaveTimerPracticeActivity.class);
        intent.putExtra("from", 1);
        // Session length in seconds is the set duration plus the extra seconds: 600000 ms and 45 s
        // give "645".
        intent.putExtra("time", "" + (timerView.totalMillis / 1000 + timerView.elapsedSeconds));
        // Resets the label's background and text color so the highlight toggling does not leave it
        // mid-blink.
        timerView.extraTimeTextView.setBackground(timerView.extraTimeBackground);
        timerView.extraTimeTextView.setTextColor(ContextCompat.getColor(timerView.context, R.color.colorAccent));
        timerView.timerFragment.launchIntent(intent);
    }
}
