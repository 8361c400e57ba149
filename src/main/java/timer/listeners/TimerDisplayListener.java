/*
 * Handles two TimerView clicks by kind. Kind 0 resets the session. Any other kind stops extra
 * time, shows the total session time and starts SaveDelayTimer, which opens the save screen three
 * seconds later.
 */
package timer.listeners;

import android.view.View;

import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;

public final class TimerDisplayListener implements View.OnClickListener {
    public final int kind;
    public final TimerView timerView;

    public TimerDisplayListener(TimerView timerView, int kind) {
        this.kind = kind;
        this.timerView = timerView;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                timerView.resetSession();
                break;
            default:
                showTotalTime();
                break;
        }
    }

    private void showTotalTime() {
        timerView.stopExtraTime();

        // This is the set duration plus the extra seconds, the same total that SaveDelayTimer puts
        // in its intent.
        long seconds = timerView.elapsedSeconds + (timerView.totalMillis / 1000);

        final int minutes = (int) (seconds / 60);
        final int secs = (int) (seconds % 60);
        final String timeString;
        // Hours appear only above 60 minutes: 3725 s shows "01:02:05", while 3630 s stays "60:30".
        // Past 99 hours the hour field is unpadded.
        if (minutes > 60) {
            final int hours = (int) (seconds / 3600);
            final int minutesInHour = (int) ((seconds % 3600) / 60);
            final int secondsInHour = (int) (seconds % 60);
            if (hours > 99) {
                timeString = String.format(Locale.getDefault(),"%d:%02d:%02d",
                        hours, minutesInHour, secondsInHour);
            } else {
                timeString = String.format(Locale.getDefault(),"%02d:%02d:%02d",
                        hours, minutesInHour, secondsInHour);
            }
        } else {
            timeString = String.format(Locale.getDefault(),"%02d:%02d", minutes, secs);
        }
        timerView.extraTimeTextView.setText(timeString);
        // Started after the text is set, so the total stays visible during the delay.
        new SaveDelayTimer(timerView).start();
    }


}
