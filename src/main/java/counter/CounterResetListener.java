/*
 * Handles a long press on play. It stops counting and the timer, saves the elapsed seconds to
 * "secondsCount" so a later timer adds to them, shows save and discard, and restores the play icon
 * and click listener.
 */
package counter;

import android.view.View;

import androidx.core.content.ContextCompat;

import org.calvevex.calvevexMeditationTracker.R;

/** Long press: stops the running session, stores the elapsed seconds and offers save or discard. */
public final class CounterResetListener implements View.OnLongClickListener {
    public final CounterFragment fragment;

    public CounterResetListener(CounterFragment f) { this.fragment = f; }

    @Override public final boolean onLongClick(View v) {
        fragment.running = false;
        // Stored before the timer is cancelled, so the next CounterTimer continues from this
        // total.
        fragment.prefsHelper.putString("secondsCount", "" + fragment.secondsElapsed);
        fragment.timer.cancel();
        // Dropping the touch listener also stops taps from reaching CountTouchListener at all.
        fragment.counterLayout.setOnTouchListener(null);
        fragment.hideTitles();
        fragment.saveButton.setVisibility(View.VISIBLE);
        fragment.discardButton.setVisibility(View.VISIBLE);
        fragment.running = false;
        fragment.playButton.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.play));
        fragment.bindPlayButton();
        return true;
    }
}
