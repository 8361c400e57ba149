package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.SessionStore;
import app.data.SyncApi;
import app.model.AppPreferences;
import app.model.Assignment;
import app.model.Attendee;
import app.model.Event;
import app.model.UserProfile;
import app.ui.handlers.SplashCallbacks;
import testsupport.AppTest;

public class SplashActivityTest extends AppTest {

    @Test
    public void withoutUserOpensLoginAndTheTutorialOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> quotes = new ArrayList<>();
        // The shown quote is compared with every text in quoteResIds, since any of them may be
        // chosen.
        for (int id : splash.quoteResIds) {
            quotes.add(app.getString(id));
        }
        assertTrue(quotes.contains(((TextView) splash.findViewById(R.id.tv_quote)).getText().toString()));

        // Login and the tutorial start together in either order, so the two started intents are
        // compared as a set.
        Set<String> opened = new HashSet<>(Arrays.asList(nextStartedActivity().getComponent().getClassName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName()));
        assertEquals(new HashSet<>(Arrays.asList(LoginActivity.class.getName(), ToGetStarted.class.getName())), opened);
        // After the first run the tutorial flag is stored as false.
        assertFalse(new AppPreferences(app).getBoolean("showTutorial", true));

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // On the second start only login opens; no tutorial intent follows.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedUserSendsOfflineQueuesRefreshesProfileAndOpensMainTabs() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        // Two practices the user deleted offline, one timer and one mala practice saved offline
        int timerGone = ((JSONArray) serverCall("POST", "practices/timer", user.token,
                "date=2024-05-01+07:00:00&elapsed=600&feeling=HAPPY&place=HOME&notes=&courseId=1")).getJSONObject(0).getInt("id");
        int malaGone = ((JSONArray) serverCall("POST", "practices/mala", user.token,
                "date=2024-05-01+08:00:00&elapsed=900&feeling=BORED&place=WORK&notes=&course=6&beads=108&malaSize=108"))
                .getJSONObject(0).getInt("id");
        // Each queued delete names the kind and server id of a practice that really exists on the
        // server, so the checks below can tell whether it was removed.
        SyncApi.addPendingDelete(pendingDelete("TIMER", timerGone));
        SyncApi.addPendingDelete(pendingDelete("MALA", malaGone));
        Event timer = new Event();
        timer.date = new Date();
        timer.courseId = 1;
        timer.courseName = "Joy of Living 1";
        timer.elapsed = "1200";
        // The test expects the server to report feeling "1" as "Happy" and place "2" as
        // "Calvevex".
        timer.feeling = "1";
        timer.place = "2";
        timer.notes = "calm";
        SessionStore.addOfflineTimePractice(timer);
        Assignment mala = new Assignment();
        mala.date = new Date();
        mala.courseId = 6;
        mala.courseName = "Mandala";
        mala.malas = 2;
        // Two malas of 108 beads give the 216 beads expected on the server; feeling "0" is
        // expected back as "Distracted".
        mala.beads = 216;
        mala.malaSize = 108;
        mala.elapsed = "1500";
        mala.feeling = "0";
        mala.place = "1";
        mala.notes = "";
        NoteRepository.addOfflineMalaPractice(mala);
        // The user's name was changed on another device
        serverCall("PUT", "users/" + user.userId, user.token, "firstName=Anna&lastName=Lopez+Diaz");

        // A single splash start must send everything before main tabs opens.
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(SyncApi.getAllPendingDeletes().isEmpty());
        assertTrue(SessionStore.getAllOfflineTimePractices().isEmpty());
        assertTrue(NoteRepository.getAllOfflineMalaPractices().isEmpty());
        JSONArray timers = (JSONArray) serverCall("GET", "practices/timer", user.token, null);
        // Exactly one timer practice remains and its id differs from the deleted one, so the
        // delete went through and the queued practice was added.
        assertEquals(1, timers.length());
        JSONObject sent = timers.getJSONObject(0);
        assertNotEquals(timerGone, sent.getInt("id"));
        assertEquals("Happy", sent.getString("feelingString"));
        assertEquals("Calvevex", sent.getString("placeString"));
        assertEquals("calm", sent.getString("notes"));
        JSONArray malas = (JSONArray) serverCall("GET", "practices/mala", user.token, null);
        assertEquals(1, malas.length());
        assertNotEquals(malaGone, malas.getJSONObject(0).getInt("id"));
        assertEquals(216, malas.getJSONObject(0).getInt("beads"));
        assertEquals("Distracted", malas.getJSONObject(0).getString("feelingString"));
        // The refreshed profile and the server's timer practices are stored
        assertEquals("Anna", CourseRepository.getUser().firstName);
        assertEquals("Lopez Diaz", CourseRepository.getUser().lastName);
        assertEquals(user.token, CourseRepository.getUser().token);
        // Locally there is then one timer practice, the queued one with notes "calm", read back
        // from the server.
        assertEquals(1, SessionStore.getAllTimePractices().size());
        assertEquals("calm", SessionStore.getAllTimePractices().first().getNotes());
    }

    @Test
    public void aUserReplyThatFailsToParseStillOpensMainTabs() throws Exception {
        signedInUser("ana@example.com");
        // The activity is only created, so the test can call the callback itself with a reply of
        // its choosing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        // The reply's response array is empty, so there is no user to read; main tabs must open
        // anyway.
        new SplashCallbacks(splash, 2).onResponse(new JSONObject("{\"response\":[]}"));

        assertEquals(MainTabsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a queued delete record with the practice kind in type and the server id as a decimal
     * string in code.
     */
    static Attendee pendingDelete(String type, int serverId) {
        Attendee pending = new Attendee();
        pending.type = type;
        pending.code = String.valueOf(serverId);
        return pending;
    }
}
