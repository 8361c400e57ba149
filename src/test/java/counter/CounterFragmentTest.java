/*
 * Drives the first tab's counter page in a Robolectric main tabs activity through synthesized
 * touches and clicks, moving the main looper's clock with idleFor so elapsed time advances without
 * real waiting. A click on play starts counting and a long click stops it; saving then hands
 * seconds, malas and beads to the save screen as intent extras. Other tests cover the menu button
 * on each page, the sound preference, bottom navigation staying on the first tab while counting,
 * discard resetting every view, and a recreated activity counting again. Media players are
 * recorded before the page opens so started sounds can be checked.
 */
package counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SoundsAndVibrationPreferencesActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import statistics.SecondTabFragment;
import testsupport.AppTest;

public class CounterFragmentTest extends AppTest {

    /**
     * Idling 100 ms of looper time lets the first tab attach before it is looked up in the
     * container.
     */
    private static FirstTabFragment firstTab(MainTabsActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (FirstTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Page 0 is the counter; the jump is made without scrolling and the looper idled so the page
     * exists before counterFragment is read from the tab.
     */
    private static CounterFragment openCounter(FirstTabFragment tab) {
        tab.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return tab.counterFragment;
    }

    /**
     * Each tap is a down then an up at the same instant and point, dispatched straight to
     * counterLayout so its touch handling sees a whole press; uptimeMillis follows Robolectric's
     * clock.
     */
    private static void tap(CounterFragment counter, int times) {
        for (int i = 0; i < times; i++) {
            long now = SystemClock.uptimeMillis();
            counter.counterLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            counter.counterLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void counterRunCountsMalasAcrossAPauseAndHandsItsTotalsToTheSaveScreen() {
        List<ShadowMediaPlayer> players = recordMediaPlayers();
        CounterFragment counter = openCounter(firstTab(Robolectric.buildActivity(MainTabsActivity.class).setup().get()));

        counter.playButton.performClick();
        tap(counter, 2);
        assertEquals("2", text(counter.counterView));
        assertEquals(Arrays.asList(R.raw.tap, R.raw.tap), started(players));
        // Thirty seconds of looper time reads as 00:00:30 on the counter's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("00:00:30", text(counter.timeView));

        // A long press stops; taps then count nothing, and play goes on from the time reached
        counter.playButton.performLongClick();
        assertEquals(View.VISIBLE, counter.saveButton.getVisibility());
        // This tap falls while stopped, so the count stays at 2.
        tap(counter, 1);
        assertEquals("2", text(counter.counterView));
        counter.playButton.performClick();
        tap(counter, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // 30 seconds before the pause plus 10 after gives 00:00:40: the clock resumes from the
        // time reached, not from zero.
        assertEquals("00:00:40", text(counter.timeView));
        counter.playButton.performLongClick();

        counter.saveButton.performClick();
        Intent save = nextStartedActivity();
        assertEquals(SaveMalaPracticeActivity.class.getName(), save.getComponent().getClassName());
        // Three counted taps, two before the pause and one after, arrive as 3 malas and 0 in
        // cuentas, with the 40 seconds as a string.
        assertEquals("40", save.getStringExtra("seconds"));
        assertEquals("3", save.getStringExtra("malas"));
        assertEquals("0", save.getStringExtra("cuentas"));
    }

    @Test
    public void menuFollowsThePageBeadsCountSilentlyWithSoundOffTabsLockWhileCountingAndDiscardResets() {
        List<ShadowMediaPlayer> players = recordMediaPlayers();
        // Sound is turned off and committed before the activity is built, so the counter reads it
        // from the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("sound", false).commit();
        ActivityController<MainTabsActivity> main = Robolectric.buildActivity(MainTabsActivity.class).setup();
        FirstTabFragment tab = firstTab(main.get());
        // On the timer page the menu opens the sounds screen
        assertEquals(tab.getString(R.string.timer_big), text(tab.titleText));
        tab.menuButton.performClick();
        assertEquals(SoundsAndVibrationPreferencesActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stands in for returning from the sounds screen before the page is
        // switched.
        main.pause().resume();

        // On the counter page it switches to counting beads, and the choice is kept
        CounterFragment counter = openCounter(tab);
        assertEquals(tab.getString(R.string.counter_big), text(tab.titleText));
        tab.menuButton.performClick();
        // The menu's choice is written to preferences as "Beads" under malasOrBeads.
        assertEquals("Beads", RuntimeEnvironment.getApplication().getSharedPreferences("CalvevexMeditationTrackerPreferences",
                Context.MODE_PRIVATE).getString("malasOrBeads", null));

        // While counting, the bottom navigation stays on the first tab
        counter.playButton.performClick();
        main.get().findViewById(R.id.navigation_stats).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The container still holds the first tab: the stats item did not switch while counting
        // ran.
        assertEquals(tab, main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        tap(counter, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3", text(counter.counterView));
        // In beads mode three taps show 3 while malaCount stays 0, and with sound off no player
        // started.
        assertEquals(0, counter.malaCount);
        assertTrue(started(players).isEmpty());

        counter.playButton.performLongClick();
        // Discard after a stop resets the count to "00", the clock to zero, hides save, restores
        // the play icon and keeps the beads title; navigation then works again.
        counter.discardButton.performClick();
        assertEquals("00", text(counter.counterView));
        assertEquals("00:00:00", text(counter.timeView));
        assertEquals(View.GONE, counter.saveButton.getVisibility());
        assertEquals(R.drawable.play, shadowOf(counter.playButton.getBackground()).getCreatedFromResId());
        assertEquals(tab.getString(R.string.beads_word), text(counter.titleView));
        main.get().findViewById(R.id.navigation_stats).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SecondTabFragment);
    }

    @Test
    public void rotatedScreenRestoresTheFirstTabAndCountsAgain() {
        ActivityController<MainTabsActivity> main = Robolectric.buildActivity(MainTabsActivity.class).setup();
        openCounter(firstTab(main.get()));

        // Recreate rebuilds the activity as a rotation would, so the tab and counter are fetched
        // again from the new instance.
        main.recreate();

        CounterFragment counter = openCounter(firstTab(main.get()));
        counter.playButton.performClick();
        tap(counter, 2);
        assertEquals("2", text(counter.counterView));
    }
}
