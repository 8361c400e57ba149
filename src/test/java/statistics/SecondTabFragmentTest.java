/*
 * Checks the second tab's pager header. The title and the lit dot follow the page shown, the add
 * button is hidden on the statistics page, and on the calendar page it opens a new timer practice
 * for the tapped day. openSecondTab is public and static, so it is usable outside this class and
 * returns a tab whose calendar page already exists.
 */
package statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.stats.CalendarFragment;
import app.stats.CalendarFragmentTest;
import app.stats.StatsFragment;
import testsupport.AppTest;

public class SecondTabFragmentTest extends AppTest {

    /** The main tabs with the second tab chosen in the bottom navigation, its calendar page shown. */
    public static SecondTabFragment openSecondTab() {
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        tabs.bottomNavigation.setSelectedItemId(R.id.navigation_stats);
        // A one-element array lets the lambda keep the fragment it finds, because a lambda cannot
        // assign a local variable.
        SecondTabFragment[] tab = new SecondTabFragment[1];
        // Waits until the tab is in the container and its pager has also created the child page
        // tagged f0; either alone is not enough to use the calendar page.
        waitUntil(() -> (tab[0] = (SecondTabFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)) != null
                && tab[0].getChildFragmentManager().findFragmentByTag("f0") != null);
        return tab[0];
    }

    static int image(ImageView view) {
        // Compares images by the resource id each drawable was created from, since drawables
        // themselves cannot be compared for equality.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesHeaderAndNewPracticeOnTheDayShown() throws Exception {
        signedInUser("ana@example.com");
        SecondTabFragment tab = openSecondTab();
        assertEquals("Calendar", tab.title.getText().toString());
        assertEquals(R.drawable.circle_on, image(tab.firstDot));

        // The statistics page: its title, its dot lit and no "+"
        tab.viewPager.setCurrentItem(1, false);
        // Waits until page f1 exists as a StatsFragment before reading the header.
        waitUntil(() -> tab.getChildFragmentManager().findFragmentByTag("f1") instanceof StatsFragment);
        assertEquals("STATISTICS", tab.title.getText().toString());
        assertEquals(R.drawable.circle_off, image(tab.firstDot));
        assertEquals(R.drawable.circle_on, image(tab.secondDot));
        assertEquals(View.GONE, tab.headerButton.getVisibility());

        // Back on the calendar, a tapped day is the day "+" adds a timer practice on
        tab.viewPager.setCurrentItem(0, false);
        waitUntil(() -> tab.headerButton.getVisibility() == View.VISIBLE);
        assertEquals("Calendar", tab.title.getText().toString());
        assertEquals(R.drawable.circle_on, image(tab.firstDot));
        // Tapping day 12 of the shown month sets the date that the add button uses.
        CalendarFragmentTest.tapDay((CalendarFragment) tab.getChildFragmentManager().findFragmentByTag("f0"), 12);
        tab.headerButton.performClick();
        Intent intent = nextStartedActivity();
        assertEquals(SaveTimerPracticeActivity.class.getName(), intent.getComponent().getClassName());
        // The add button opens the timer screen with from 1 and time 0.
        assertEquals(1, intent.getIntExtra("from", 0));
        assertEquals("0", intent.getStringExtra("time"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 12);
        // The expected value is day 12 of the current month at midnight, written as yyyy-MM-dd
        // 00:00:00; Calendar.getInstance keeps today's month and year.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 00:00:00", intent.getStringExtra("datePractice"));
    }
}
