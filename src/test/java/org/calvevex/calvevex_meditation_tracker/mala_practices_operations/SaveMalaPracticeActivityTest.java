/*
 * Exercises the screen for saving a mala practice, built from the intent extras the counter and
 * the calendar send. Tests check that beads per mala, malas and total beads are recomputed from
 * one another as each field is edited, and that bad input is refused. They also check that a saved
 * practice reaches the test server and is stored locally under the id the server returned. The
 * online save is awaited with waitUntil until the screen finishes, before anything is read back.
 */
package org.calvevex.calvevex_meditation_tracker.mala_practices_operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.calvevex.calvevexMeditationTracker.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.NoteRepository;
import app.data.PracticeStore;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.stats.CalendarFragment;
import testsupport.AppTest;

public class SaveMalaPracticeActivityTest extends AppTest {

    /** The screen as the counter's Save opens it (ButtonListener kind 7). */
    static SaveMalaPracticeActivity fromCounter(String seconds, String malas, String beads) {
        // from=1 marks the counter as the caller. Seconds, malas and the bead count arrive as
        // strings under the keys seconds, malas and cuentas.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveMalaPracticeActivity.class)
                .putExtra("from", 1).putExtra("seconds", seconds).putExtra("malas", malas)
                .putExtra("cuentas", beads).putExtra("name", "X");
        return Robolectric.buildActivity(SaveMalaPracticeActivity.class, intent).setup().get();
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void beadsPerMalaMalasAndTotalBeadsStayConsistent() throws Exception {
        signedInUser("ana@example.com");
        SaveMalaPracticeActivity screen = fromCounter("600", "2", "216");
        // With no size in the intent, beads per mala shows 108, and 216 beads over 108 gives the 2
        // malas shown.
        assertEquals("108", text(screen.beadsPerMalaInput));
        assertEquals("2", text(screen.malasInput));
        assertEquals("216", text(screen.beadsInput));

        // Exactly one mala of beads is one mala
        screen.beadsInput.setText("108");
        assertEquals("1", text(screen.malasInput));
        // Malas drive beads: 3 × 108 = 324.
        screen.malasInput.setText("3");
        assertEquals("324", text(screen.beadsInput));
        // Beads drive malas by whole division: 550 / 108 is 5 with 10 left over, and the bead
        // count is kept as typed rather than rounded to 540.
        screen.beadsInput.setText("550");
        assertEquals("5", text(screen.malasInput));
        assertEquals("550", text(screen.beadsInput));
        // Typed over the selected size
        screen.beadsPerMalaInput.getText().replace(0, 3, "27");
        assertEquals("27", text(screen.beadsPerMalaInput));
        assertEquals("135", text(screen.beadsInput));
        assertEquals("5", text(screen.malasInput));
        // Malas again drive beads at the new size: 4 × 27 = 108.
        screen.malasInput.setText("4");
        assertEquals("108", text(screen.beadsInput));
        // Beads per mala above 217 are refused; the size typed is kept for the next practice
        screen.beadsPerMalaInput.setText("300");
        assertEquals("", text(screen.beadsPerMalaInput));
        assertEquals("27", RuntimeEnvironment.getApplication()
                .getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("beadsPerMala", null));

        // An empty count is refused with the message the code names
        screen.saveText.performClick();
        // With beads per mala empty, Save shows some_empty, keeps the screen open, and writes to
        // neither the practice store nor the offline queue.
        assertEquals(screen.getString(R.string.some_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, PracticeStore.getAllMalaPractices().size() + NoteRepository.getAllOfflineMalaPractices().size());
    }

    @Test
    public void malaPracticeSavedIsStoredWithTheServersId() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        storedCourses(user);
        // 7500 seconds formats as 02:05:00 and is split onto the pickers as 2 hours and 5 minutes.
        // The course shown comes from the courses stored for the user.
        SaveMalaPracticeActivity screen = fromCounter("7500", "5", "540");
        assertEquals("Prostrations", text(screen.courseName));
        assertEquals("02:05:00", text(screen.timeValue));
        assertEquals(2, screen.hoursPicker.getValue());
        assertEquals(5, screen.minutesPicker.getValue());
        // Ten minutes past the hour on the minute picker: 2 h 10 min
        screen.minutesPicker.setValue(10);
        // Setting a NumberPicker's value does not call its listener, so the test calls the
        // registered listener itself with old 5 and new 10; the screen then rebuilds the time as 2
        // h 10 min.
        shadowOf(screen.minutesPicker).getOnValueChangeListener().onValueChange(screen.minutesPicker, 5, 10);
        assertEquals("02:10:00", text(screen.timeValue));
        screen.distractedImage.performClick();
        screen.outsideImage.performClick();
        screen.notesInput.setText("dawn ");
        // The notes are sent trimmed, so "dawn " becomes "dawn".
        screen.saveText.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        JSONArray onServer = (JSONArray) serverCall("GET", "practices/mala", user.token, null);
        assertEquals(1, onServer.length());
        JSONObject sent = onServer.getJSONObject(0);
        assertEquals(540, sent.getInt("beads"));
        assertEquals(108, sent.getInt("malaSize"));
        // Elapsed follows the pickers, not the seconds extra: 2 × 3600 + 10 × 60 = 7800.
        assertEquals("7800", sent.getString("elapsed"));
        assertEquals("Distracted", sent.getString("feelingString"));
        assertEquals("Outside", sent.getString("placeString"));
        assertEquals("dawn", sent.getString("notes"));
        assertEquals("Prostrations", sent.getJSONObject("course").getString("name"));
        assertEquals(1, PracticeStore.getAllMalaPractices().size());
        ScheduleEntry stored = PracticeStore.getAllMalaPractices().first();
        // The local copy must carry the server's id, and the offline queue must stay empty, which
        // shows the online path was taken.
        assertEquals(sent.getInt("id"), stored.getCalvevexId());
        assertEquals(5, stored.getMalas());
        assertEquals("7800", stored.getElapsed());
        assertEquals(0, NoteRepository.getAllOfflineMalaPractices().size());
        assertEquals(screen.getString(R.string.descripcion), ShadowToast.getTextOfLatestToast());
    }

    // The calendar opens a stored practice to edit it (CalendarFragment): its own beads per mala stay
    @Test
    public void editedPracticeKeepsItsOwnBeadsPerMala() throws Exception {
        signedInUser("ana@example.com");
        // from=2 with malaPractice true is how the calendar reopens a stored practice. Here the
        // extras give a size of 27 with 2 malas and 54 beads, which agree because 2 × 27 = 54.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveMalaPracticeActivity.class)
                .putExtra("from", 2).putExtra("malaPractice", true).putExtra("nameMalaPractice", "Tara")
                .putExtra("idMalaPractice", "0").putExtra("calvevexIdMalaPractice", "offline")
                .putExtra("timeMalaPractice", "00:20:00").putExtra("moodMalaPractice", "Happy")
                .putExtra("placeMalaPractce", "Home").putExtra("dateMalaPractce", CalendarFragment.formatDate(new Date()))
                .putExtra("malas", "2").putExtra("cuentas", "54").putExtra("beadsPerMala", "27").putExtra("malaNotes", "");
        SaveMalaPracticeActivity screen = Robolectric.buildActivity(SaveMalaPracticeActivity.class, intent).setup().get();

        // The passed size is shown instead of the 108 default, and the counts are left exactly as
        // passed.
        assertEquals("27", text(screen.beadsPerMalaInput));
        assertEquals("2", text(screen.malasInput));
        assertEquals("54", text(screen.beadsInput));
    }
}
