/*
 * Drives the tutorial activity under Robolectric through its slides with the Next button and with
 * simulated taps on either half of its layout, then checks titles, button labels, visibilities and
 * whether the activity finishes. The tap helper sends a single ACTION_DOWN event at a position
 * derived from the display width, so the slide changes seen here come from that down event alone.
 */
package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.calvevex.calvevexMeditationTracker.R;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class ToGetStartedTest extends AppTest {

    @Test
    public void nextAndTapsMoveThroughNineSlidesToStart() {
        ToGetStarted tutorial = Robolectric.buildActivity(ToGetStarted.class).setup().get();
        assertEquals(tutorial.getString(R.string.slide1_title), tutorial.titleText.getText().toString());
        // A right-half tap moves forward one step, and the slide1_5 title shows there is an extra
        // step between the first and second slides.
        tap(tutorial, true);
        assertEquals(tutorial.getString(R.string.slide1_5_title), tutorial.titleText.getText().toString());
        // Two left taps from the extra step return to slide 1, and the counter stays at 1 rather
        // than going below it.
        tap(tutorial, false);
        tap(tutorial, false);
        assertEquals(1, tutorial.currentSlide);
        assertEquals(tutorial.getString(R.string.slide1_title), tutorial.titleText.getText().toString());

        // Eight Next clicks from slide 1 reach slide 9, the end slide.
        for (int slide = 2; slide <= 9; slide++) {
            tutorial.nextText.performClick();
        }
        assertEquals(tutorial.getString(R.string.slide_end_title), tutorial.titleText.getText().toString());
        assertEquals(tutorial.getString(R.string.start), tutorial.nextText.getText().toString());
        assertEquals(View.INVISIBLE, tutorial.skipText.getVisibility());
        assertEquals(View.VISIBLE, tutorial.calvevexImage.getVisibility());
        assertEquals(View.GONE, tutorial.principalImage.getVisibility());
        // On the end slide a right tap neither moves on nor finishes; only the Next button, now
        // labelled Start, closes the tutorial.
        tap(tutorial, true);
        assertEquals(9, tutorial.currentSlide);
        assertFalse(tutorial.isFinishing());
        // Back to slide 8: Skip and Next return
        tap(tutorial, false);
        assertEquals(tutorial.getString(R.string.slide7_title), tutorial.titleText.getText().toString());
        assertEquals(tutorial.getString(R.string.next), tutorial.nextText.getText().toString());
        assertEquals(View.VISIBLE, tutorial.skipText.getVisibility());

        // From slide 8 the first click returns to the end slide and the second finishes the
        // activity.
        tutorial.nextText.performClick();
        tutorial.nextText.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void skipClosesTheTutorial() {
        ToGetStarted tutorial = Robolectric.buildActivity(ToGetStarted.class).setup().get();
        tutorial.skipText.performClick();
        assertTrue(tutorial.isFinishing());
    }

    // A tap on the right or left half of the screen
    static void tap(ToGetStarted tutorial, boolean right) {
        int width = tutorial.getResources().getDisplayMetrics().widthPixels;
        long now = SystemClock.uptimeMillis();
        // With a width of 1080 pixels, a right tap lands at x = 810 and a left tap at x = 270; y
        // is fixed at 100 and the meta state 0 means no modifier keys.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right ? width * 3 / 4f : width / 4f, 100, 0);
        tutorial.tutorialLayout.dispatchTouchEvent(down);
        // The event came from MotionEvent's pool, so it is returned to the pool once dispatched.
        down.recycle();
    }
}
