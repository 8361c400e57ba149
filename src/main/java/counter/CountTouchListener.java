package counter;

import android.view.MotionEvent;
import android.view.View;

/** Counting taps — increments the mala or bead count while a session is running. */
public final class CountTouchListener implements View.OnTouchListener {
    public final CounterFragment fragment;

    public CountTouchListener(CounterFragment f) { this.fragment = f; }

    @Override public final boolean onTouch(View v, MotionEvent e) {
        CounterFragment h = this.fragment;
        // Only a press while running counts; moves and releases of the same touch are ignored.
        if (e.getAction() == MotionEvent.ACTION_DOWN && h.running) {
            // countType other than "Malas" or "Beads" counts nothing.
            if (h.tabsHost.malasOrBeads.equals("Malas")) {
                h.malaCount++;
                h.counterView.setText("" + h.malaCount);
                if (h.prefs.getBoolean("sound", true)) h.soundPlayer.play();
            } else if (h.tabsHost.malasOrBeads.equals("Beads")) {
                h.beadCount++;
                h.counterView.setText("" + h.beadCount);
                if (h.prefs.getBoolean("sound", true)) h.soundPlayer.play();
            }
        }
        // Returning false leaves the touch unconsumed, so the layout's own click and long-press
        // handling still sees it.
        return false;
    }
}
