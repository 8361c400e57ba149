/*
 * Exercises the request helpers against the test server: practices are posted, read back, edited
 * and deleted through Volley, and the results are checked in the replies or in local storage.
 * Every request sends its success into the shared reply slot and its failure into the error field.
 * await clears the slot, waits until one of them is set and fails on any error, so a test issues
 * one request at a time and calls await before the next. The sign-in paths pass one
 * LoginErrorHandler as both listeners, and their outcome is read from the next activity started.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.Date;

import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.data.SessionStore;
import app.model.Announcement;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.ui.handlers.LoginErrorHandler;
import config.ApiEndpoints;
import testsupport.AppTest;

public class ApiRequestsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One-element holder, because the listener lambdas can only capture effectively final
     * variables; it hands each reply back to the test thread.
     */
    private final Object[] reply = new Object[1];
    /**
     * Set by the error listener of any failing request and never cleared in these tests, so one
     * failure also fails every later await in the same test.
     */
    private VolleyError error;

    // SavePracticeClickListener posts the practice; after a sign-in the timer list is read back
    // into storage by LoginErrorHandler, which then opens the main tabs.
    @Test
    public void timerPracticePostedAndReadBack() throws Exception {
        UserProfile user = signedInUser("ana@example.org");
        Announcement practice = new Announcement();
        practice.courseId = 1;
        practice.courseName = "Joy of Living 1";
        practice.feeling = "Happy";
        practice.place = "Home";
        practice.elapsed = "1200";
        practice.notes = "calm";
        practice.date = date();
        // The post's reply is the raw body text, which firstId parses for the id the server gave
        // the new practice.
        ApiRequests.submitEntry(context, user.getToken(), practice, r -> reply[0] = r, e -> error = e);
        int id = firstId(await());

        // The handler is built on a fully set-up LoginActivity, and the activity it starts is read
        // with nextStartedActivity below.
        LoginErrorHandler handler = new LoginErrorHandler(Robolectric.buildActivity(LoginActivity.class).setup().get());
        ApiRequests.loadTimerPractices(context, user.getToken(), handler, handler);
        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        Announcement stored = SessionStore.getAllTimePractices().first();
        assertEquals(id, stored.getCalvevexId());
        // A fresh date() equals the posted one because date() fixes every field down to the
        // millisecond, so this checks the date came back unchanged from the server.
        assertEquals(date(), stored.getDate());
        assertEquals("1200", stored.getElapsed());
        assertEquals("Happy", stored.getFeeling());
        assertEquals("Home", stored.getPlace());
        assertEquals("calm", stored.getNotes());
        assertEquals("Joy of Living 1", stored.getCourseName());
    }

    // SaveMalaPracticeActionListener posts a new practice and edits a stored one by its server id;
    // PracticeSwipeCallback deletes it by that id.
    @Test
    public void malaPracticePostedEditedAndDeleted() throws Exception {
        String token = signedInUser("ana@example.org").getToken();
        ScheduleEntry practice = new ScheduleEntry();
        practice.courseId = 6;
        practice.courseName = "Mandala";
        practice.beads = 216;
        practice.malaSize = 108;
        practice.malas = 2;
        practice.feeling = "Normal";
        practice.place = "Home";
        practice.elapsed = "900";
        practice.notes = "";
        practice.date = date();
        ApiRequests.submitMalaSession(context, token, practice, r -> reply[0] = r, e -> error = e);
        int id = firstId(await());

        // The same object is reused for the edit; the server id is not a field of the practice but
        // is passed to the request as text.
        practice.beads = 324;
        practice.notes = "steady";
        // The edit is queued on a new Volley queue with the update URL, not sent through
        // ApiRequests like the post.
        Volley.newRequestQueue(context).add(new MalaSessionRequest(ApiEndpoints.UPDATE_MALA_PRACTICE_URL,
                r -> reply[0] = r, e -> error = e, practice, String.valueOf(id), token));
        // The update's reply is not inspected; the listing below is what shows the edit took
        // effect.
        await();
        JSONArray listed = malaPractices(token);
        // One listed practice with the first id shows the edit changed the existing record rather
        // than adding a second one.
        assertEquals(1, listed.length());
        assertEquals(id, listed.getJSONObject(0).getInt("id"));
        assertEquals(324, listed.getJSONObject(0).getInt("beads"));
        assertEquals("steady", listed.getJSONObject(0).getString("notes"));

        ApiRequests.deleteMalaPractice(context, token, id, r -> reply[0] = r, e -> error = e);
        await();
        assertEquals(0, malaPractices(token).length());
    }

    // A rejected token reaches the error listener the login passes: the main tabs open and the
    // stored practices are left as they were.
    @Test
    public void rejectedTokenTakesTheErrorPath() throws Exception {
        signedInUser("ana@example.org");
        Announcement kept = new Announcement();
        kept.courseName = "Joy of Living 1";
        kept.elapsed = "600";
        // Stored before the load; the size check at the end shows the failed load left it in
        // place.
        SessionStore.addTimePractice(kept);

        LoginErrorHandler handler = new LoginErrorHandler(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // The signed-in user's token is not used here; the made-up one makes the server refuse the
        // load.
        ApiRequests.loadTimerPractices(context, "expired-token", handler, handler);
        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(1, SessionStore.getAllTimePractices().size());
    }

    // With the server down the probe answers offline
    @Test
    public void probeReportsOfflineWhenTheServerIsDown() {
        // With the server stopped, the probe's request cannot succeed.
        server.stop();
        // Slot 0 records success and slot 1 failure, so the test can check that the failure came
        // and the success did not.
        boolean[] online = new boolean[2];
        ApiRequests.checkConnectivity(context, new ResultCallback() {
            @Override
            public void onSuccess() {
                online[0] = true;
            }

            @Override
            public void onFailure() {
                online[1] = true;
            }
        });
        assertTrue(waitUntil(() -> online[1]));
        assertFalse(online[0]);
    }

    private Object await() {
        // Cleared first so that a reply left over from the previous request cannot end the wait at
        // once.
        reply[0] = null;
        assertTrue(waitUntil(() -> reply[0] != null || error != null));
        assertNull(error);
        return reply[0];
    }

    private JSONArray malaPractices(String token) throws Exception {
        ApiRequests.loadMalaPractices(context, token, r -> reply[0] = r, e -> error = e);
        // Unlike the post, whose reply is text, the listing's reply arrives as a JSONObject
        // holding the practices under "response".
        return ((JSONObject) await()).getJSONArray("response");
    }

    private static int firstId(Object reply) throws Exception {
        // For example, a body of {"response":[{"id":4}]} gives 4.
        return new JSONObject((String) reply).getJSONArray("response").getJSONObject(0).getInt("id");
    }

    /**
     * Calendar.set with a date and time leaves the current milliseconds in place, so they are
     * cleared here to make two calls give equal Dates.
     */
    private static Date date() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2021, Calendar.MARCH, 7, 6, 30, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
