/*
 * Ticks once a second and turns the stored seconds plus the seconds since start into the hours,
 * minutes and seconds shown in timeView; onFinish does nothing.
 */
package counter;

import android.os.CountDownTimer;

import java.util.Locale;

/** 1-second countdown timer that updates the elapsed time label. */
public final class CounterTimer extends CountDownTimer {
    public final CounterFragment fragment;

    public CounterTimer(CounterFragment fragment, long millis) {
        super(millis, 1000);
        this.fragment = fragment;
    }

    @Override public final void onTick(long millisUntilFinished) {
        long previous = Long.parseLong(fragment.prefsHelper.getString("secondsCount", "0"));
        // Example: stored 60, targetMillis 300000 and millisUntilFinished 299995000 give 60 + 5000
        // / 1000 = 65. Integer division drops partial seconds.
        fragment.secondsElapsed = previous + ((fragment.targetMillis * 1000) - millisUntilFinished) / 1000;

        long totalSeconds = fragment.secondsElapsed;
        int hours = (int) (totalSeconds / 3600);
        long afterHours = totalSeconds % 3600;
        int minutes = (int) (afterHours / 60);
        // For example, 3725 seconds gives 1 hour with 125 left, which is 2 minutes and 5 seconds,
        // shown as 01:02:05.
        int seconds = (int) (afterHours % 60);

        fragment.timeView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
    }

    @Override public final void onFinish() {}
}
