/*
 * Counts taps while the fragment's session is running. Each press adds one to whichever tally the
 * host's malasOrBeads selects, shows it in counterView and plays a tap sound unless the "sound"
 * preference is off.
 */
package counter;

import android.view.MotionEvent;
import android.view.View;

/** Counting taps — increments the mala or bead count while a session is running. */
public final class CountTouchListener implements View.OnTouchListener {
    public final CounterFragment fragment;

    public CountTouchListener(CounterFragment f) { this.fragment = f; }

    @Override public final boolean onTouch(View v, MotionEvent e) {
        // Only the press counts, so a tap and its release add one, not two. Taps before start or
        // after a stop are ignored.
        if (e.getAction() == MotionEvent.ACTION_DOWN && fragment.running) {
            if (fragment.tabsHost.malasOrBeads.equals("Malas")) {
                fragment.malaCount++;
                fragment.counterView.setText("" + fragment.malaCount);
                if (fragment.prefs.getBoolean("sound", true)) fragment.soundPlayer.playTapSound();
            } else if (fragment.tabsHost.malasOrBeads.equals("Beads")) {
                fragment.beadCount++;
                fragment.counterView.setText("" + fragment.beadCount);
                if (fragment.prefs.getBoolean("sound", true)) fragment.soundPlayer.playTapSound();
            }
        }
        // Returning false leaves the event unconsumed, so the rest of that gesture is not
        // delivered here, but every new press still is.
        return false;
    }
}
