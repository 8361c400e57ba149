/*
 * Covers setting course goals from the practice manager: tapping a course row must start the
 * matching goal editor, whose Save posts the goal and stores the course the server returns.
 * goalEditorFor does the shared setup (signs a user in, stores the courses, builds the manager and
 * follows the started intent into the editor) and leaves the user in a field that onServer needs,
 * so it must run first in each test. stored reads the local copy of a course by name and onServer
 * the server's copy, so each test can compare both sides.
 */
package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.CourseManagerEditTimerGoalActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.data.CourseRepository;
import app.model.Course;
import app.model.UserProfile;
import testsupport.AppTest;

public class PracticeMangerActivityTest extends AppTest {

    /**
     * Set by goalEditorFor and null before it runs, so onServer only works after that call.
     */
    UserProfile user;

    /** Opens the practice manager, taps a course row and opens the goal editor it starts. */
    <T extends android.app.Activity> T goalEditorFor(int rowId, Class<T> editor) throws Exception {
        user = signedInUser("ana@example.com");
        storedCourses(user);
        PracticeMangerActivity manager = Robolectric.buildActivity(PracticeMangerActivity.class).setup().get();
        manager.findViewById(rowId).performClick();
        Intent next = nextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        // The editor is built with the very intent the manager started, so it receives whatever
        // extras the manager put in it.
        return Robolectric.buildActivity(editor, next).setup().get();
    }

    /**
     * Linear search by exact name; it returns null when no local course matches, and the caller's
     * assertion then fails on a null pointer.
     */
    static Course stored(String name) {
        for (Course course : CourseRepository.getAllCourses()) {
            if (course.getName().equals(name)) {
                return course;
            }
        }
        return null;
    }

    JSONObject onServer(String name) throws Exception {
        // Asks the server for the user's courses on each call, so every check sees the server's
        // current state.
        JSONArray courses = (JSONArray) serverCall("GET", "courses/user/" + user.userId, user.token, null);
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("name").equals(name)) {
                return courses.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void malaGoalIsPostedAndTheReturnedCourseStored() throws Exception {
        CourseManagerEditMalaGoalActivity editor = goalEditorFor(R.id.mandalaTextView, CourseManagerEditMalaGoalActivity.class);
        assertEquals("Mandala", editor.courseNameTextView.getText().toString());
        // 12 h 30 min 5 s gives 12×3600 + 30×60 + 5 = 45005 seconds, the value expected in
        // initialSeconds; the 5000 beads go to initialRepetitions unchanged.
        editor.hoursEditText.setText("12");
        editor.minutesEditText.setText("30");
        editor.secondsEditText.setText("5");
        editor.beadsEditText.setText("5000");
        editor.saveTextView.performClick();

        assertTrue(waitUntil(editor::isFinishing));
        // Both the server and the local store hold these goals as strings.
        assertEquals("45005", onServer("Mandala").getString("initialSeconds"));
        assertEquals("5000", onServer("Mandala").getString("initialRepetitions"));
        assertEquals("45005", stored("Mandala").getInitialSeconds());
        assertEquals("5000", stored("Mandala").getInitialRepetitions());
        assertEquals(editor.getString(R.string.exito), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerGoalIsPostedAndTheReturnedCourseStored() throws Exception {
        CourseManagerEditTimerGoalActivity editor = goalEditorFor(R.id.mindfulnessTextView, CourseManagerEditTimerGoalActivity.class);
        assertEquals("Mindfulness", editor.nameCourseTextView.getText().toString());
        // Mindfulness shows a goal of 20:00:00 before it is edited.
        assertEquals("20:00:00", editor.timeGoalTextView.getText().toString());
        editor.hoursEditText.setText("2");
        // 2 h 15 min with no seconds gives 7200 + 900 = 8100 seconds.
        editor.minutesEditText.setText("15");
        editor.saveTextView.performClick();

        // Waits for the stored course to change rather than for the screen to close, then expects
        // the editor to be finishing by that time.
        assertTrue(waitUntil(() -> "8100".equals(stored("Mindfulness").getInitialSeconds())));
        assertTrue(editor.isFinishing());
        assertEquals("8100", onServer("Mindfulness").getString("initialSeconds"));
        assertEquals(editor.getString(R.string.exito), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyGoalFieldIsRefused() throws Exception {
        CourseManagerEditMalaGoalActivity editor = goalEditorFor(R.id.postrationsTextView, CourseManagerEditMalaGoalActivity.class);
        editor.hoursEditText.setText("3");
        // An empty beads field is refused even though the hours are filled; the toast is checked
        // at once, without a wait.
        editor.beadsEditText.setText("");
        editor.saveTextView.performClick();

        assertEquals(editor.getString(R.string.some_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Prostrations keeps a goal of 0 on both sides, so nothing was posted or stored.
        assertEquals("0", onServer("Prostrations").getString("initialSeconds"));
        assertEquals("0", stored("Prostrations").getInitialSeconds());
        // Back closes the editor
        editor.returnArrow.performClick();
        assertTrue(editor.isFinishing());
    }
}
