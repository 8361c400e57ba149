/*
 * Drives MainTabsActivity under Robolectric to check three things: its bottom navigation, its exit
 * confirmation on back, and the dialogs it shows on first use. Each test builds the activity
 * through setup() and then clicks views. Results are read back from the fragment manager, the
 * shadow dialogs and the shadow activity's queue of started intents.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.sync.DailyRemindersFragment;
import statistics.SecondTabFragment;
import testsupport.AppTest;

public class MainTabsActivityTest extends AppTest {

    /**
     * Idles the main looper before reading the container, so that any fragment transaction posted
     * by a tab click has been applied; without it the previous tab could still be found.
     */
    private static Fragment shownTab(MainTabsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void bottomNavigationSwitchesTabsAndBackAsksBeforeLeaving() throws Exception {
        signedInUser("ana@example.org");
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        assertTrue(shownTab(activity) instanceof FirstTabFragment);

        activity.findViewById(R.id.navigation_stats).performClick();
        assertTrue(shownTab(activity) instanceof SecondTabFragment);
        activity.findViewById(R.id.navigation_profile).performClick();
        assertTrue(shownTab(activity) instanceof DailyRemindersFragment);
        activity.findViewById(R.id.navigation_timer).performClick();
        assertTrue(shownTab(activity) instanceof FirstTabFragment);

        // Back raises an alert whose message must match exit_app. The activity counts as finishing
        // only after the alert's positive button is clicked and the looper is idled again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_app), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstUseDialogsShowOnceAndGotItOpensNotificationSettings() {
        MainTabsActivity first = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // Exactly two dialogs appear on the first build. Index 0 is taken as the shaker dialog,
        // and the other is reached through the activity's notificationChannelDialog field.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog shaker = ShadowDialog.getShownDialogs().get(0);
        shaker.findViewById(R.id.goItTextView).performClick();
        assertTrue(!shaker.isShowing());
        first.notificationChannelDialog.findViewById(R.id.goItTextView).performClick();
        assertTrue(!first.notificationChannelDialog.isShowing());
        // The app-level settings screen is started last, so it comes off the stack first
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());
        // The second intent off the queue opens the channel's own settings page, and it must carry
        // the channel id as an extra.
        Intent channel = shadowOf(first).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("5099", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // Clearing the shadow dialog record and building a second activity checks that the dialogs
        // are not shown again; a null latest dialog means none was shown at all.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainTabsActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
