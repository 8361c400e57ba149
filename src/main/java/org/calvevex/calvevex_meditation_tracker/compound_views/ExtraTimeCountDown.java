/*
 * Flips TimerView's extra-time highlight about every half second for three seconds, then restores
 * the plain look and asks the TimerFragment to open SaveTimerPracticeActivity with the total
 * practice time.
 */
package org.calvevex.calvevex_meditation_tracker.compound_views;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class ExtraTimeCountDown extends CountDownTimer {

    public final TimerView timerView;

    public ExtraTimeCountDown(TimerView timerView) {
        super(3000, 500);
        this.timerView = timerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerView.toggleExtraTimeHighlight(timerView);
    }

    @Override
    public void onFinish() {

        timerView.extraTimeTextView.setBackground(timerView.extraTimeBackground);
        timerView.extraTimeTextView.setTextColor(ContextCompat.getColor(timerView.context, R.color.colorAccent));
        Intent intent = new Intent(timerView.getContext(), SaveTimerPracticeActivity.class);

        intent.putExtra("from", 1);
        // The total in seconds is the session length plus the extra time, sent as text; for
        // example totalMillis 600000 and elapsedSeconds 45 give "645".
        intent.putExtra("time", (timerView.totalMillis / 1000 + timerView.elapsedSeconds) + "");

        timerView.timerFragment.launchIntent(intent);
    }
}
