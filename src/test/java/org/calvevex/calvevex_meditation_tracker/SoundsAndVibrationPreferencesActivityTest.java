/*
 * Checks the end-of-session bell choice on the sounds screen: tapping a bell plays it as a
 * preview, stores it and highlights it, and Save confirms and closes. Robolectric's MediaPlayer
 * shadow is given media info and a create listener so the test can inspect the preview player.
 */
package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.calvevex.calvevexMeditationTracker.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.model.AppPreferences;
import testsupport.AppTest;

public class SoundsAndVibrationPreferencesActivityTest extends AppTest {

    // Choosing an end-of-session bell plays it as a preview and stores it under the key the timer
    // reads; Save confirms and closes.
    @Test
    public void bellChoiceIsPlayedAndStored() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each source is given a 1000 ms duration and no preparation delay, so the preview can
        // start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SoundsAndVibrationPreferencesActivity screen = Robolectric.buildActivity(SoundsAndVibrationPreferencesActivity.class).setup().get();

        screen.bell2Layout.performClick();

        assertEquals(1, players.size());
        assertEquals(R.raw.bell2, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // BELL1 is only the fallback returned when nothing is stored under the key.
        assertEquals("BELL2", new AppPreferences(screen).getString("endSesionRington", "BELL1"));
        assertEquals(screen.accentColor, screen.bell2Text.getCurrentTextColor());

        screen.saveText.performClick();

        assertEquals(screen.getString(R.string.exito), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
