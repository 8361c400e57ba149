/*
 * Runs the two alarm receivers with the sound and vibration preferences switched off. Each must
 * post its notification on its own channel, neither may vibrate or start a media player, and each
 * wake lock it takes must be released after the hold. The receivers are called directly with the
 * extras their alarms carry.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.recivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import testsupport.AppTest;

public class RecivierNotificationTest extends AppTest {

    @Test
    public void withSoundAndVibrationOffTheAlarmsOnlyNotifyAndHoldTheCpuBriefly() {
        // The recorded players are read only after both receivers have run; an empty list of
        // started players shows that no sound was played.
        List<ShadowMediaPlayer> players = recordMediaPlayers();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("sound", false).putBoolean("vibration", false).commit();

        // The intents as TimerView and TimerControlListener put them in their alarms
        new RecivierNotification().onReceive(app, new Intent(app, RecivierNotification.class)
                .putExtra("ALERT", "ALERT").putExtra("ALERT_CODE", 1));
        // Each receiver's wake lock is captured right after its call, because getLatestWakeLock
        // returns only the most recent one.
        PowerManager.WakeLock reminderLock = ShadowPowerManager.getLatestWakeLock();
        new ReciverExtraTime().onReceive(app, new Intent(app, ReciverExtraTime.class).putExtra("EXTRA_TIME", "EXTRA_TIME"));
        PowerManager.WakeLock endLock = ShadowPowerManager.getLatestWakeLock();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The reminder notification is looked up by id 0 and the end notification by id 87, and
        // each must carry its own channel id.
        assertEquals("8765", shadowOf(notifications).getNotification(0).getChannelId());
        assertEquals("5099", shadowOf(notifications).getNotification(87).getChannelId());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(started(players).isEmpty());
        // Each keeps the CPU awake for its 5 seconds only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(reminderLock.isHeld());
        assertFalse(endLock.isHeld());
    }
}
