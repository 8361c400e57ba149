/*
 * Turns a press on the onboarding screen into slide navigation. A press at or right of splitX
 * moves forward and one left of it moves back, clamped to slides 1 through 9. Returning false
 * leaves the event unconsumed, so the view's own touch handling still receives it.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

import org.calvevex.calvevex_meditation_tracker.ToGetStarted;

public final class ToGetStartedTouchListener implements View.OnTouchListener {

    public final int splitX;

    public final ToGetStarted activity;

    public ToGetStartedTouchListener(ToGetStarted activity, int splitX) {
        this.activity = activity;
        this.splitX = splitX;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Objects.requireNonNull(activity);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((int) event.getX() >= splitX) {
                activity.currentSlide++;
            } else {
                activity.currentSlide--;
            }

            if (activity.currentSlide > 9)
                activity.currentSlide = 9;
            if (activity.currentSlide < 1)
                activity.currentSlide = 1;

            activity.showSlide(activity.currentSlide);

        }
        return false;
    }
}
