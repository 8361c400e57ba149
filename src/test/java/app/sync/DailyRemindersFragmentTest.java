/*
 * Drives the main tabs activity under Robolectric to the profile tab and checks what its fragment
 * shows and starts: the signed-in user's name, the stored reminder window and count, and whether
 * anything waits to be synced. The sync tests first fill local storage with queued deletes,
 * offline practices and an edited profile, and post practices to the test server through
 * serverCall. They then press sync and compare local storage with what the server lists
 * afterwards. Sync results arrive later, so these tests poll with waitUntil and assert its result,
 * which fails on timeout instead of reading stale views. A stopped server and a refused practice
 * are also covered; in both cases the offline practice stays queued.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.EditProfileActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.data.SyncApi;
import app.model.Announcement;
import app.model.Assignment;
import app.model.Attendee;
import app.model.Event;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.reminders.MeditationSession;
import io.realm.Realm;
import testsupport.AppTest;

/** The third tab as the bottom navigation shows it: profile, reminder summary, sync. */
public class DailyRemindersFragmentTest extends AppTest {

    /**
     * Selecting the profile item only queues the fragment change, so the looper is idled before
     * the container is looked up; without the idle the lookup could still find the previous tab's
     * fragment.
     */
    static DailyRemindersFragment openThirdTab() {
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        tabs.bottomNavigation.setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return (DailyRemindersFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Resolves the string through the Robolectric application, so assertions compare against the
     * same resource text the fragment sets.
     */
    static String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Course id is the only part the tests vary: 2 is a course the server accepts, 99 one it
     * answers with 400; elapsed is seconds kept as a string, as the model stores it.
     */
    static Event offlineTimerPractice(int courseId, String elapsed) {
        Event e = new Event();
        e.courseId = courseId;
        e.courseName = "Joy of Living 2";
        e.elapsed = elapsed;
        e.feeling = "Calm";
        e.place = "Home";
        e.notes = "";
        e.date = new Date(1714557600000L);
        return e;
    }

    @Test
    public void showsTheUserAndThePromptAndOpensItsScreens() throws Exception {
        signedInUser("ana@example.com");
        DailyRemindersFragment tab = openThirdTab();

        assertEquals("Ana Lopez", tab.userNameText.getText().toString());
        assertEquals("0", tab.remindersNumberText.getText().toString());
        assertEquals(text(R.string.no_reminder), tab.noReminderText.getText().toString());
        assertEquals(text(R.string.sync_no_pending), tab.syncText.getText().toString());
        assertFalse(tab.syncButton.isEnabled());

        tab.logoutButton.performClick();
        assertEquals(SettingsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        tab.remindersContainer.performClick();
        assertEquals(DailyRemindersActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        tab.accountTypeTitle.performClick();
        assertEquals(EditProfileActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheReminderWindowAndWhatWaits() throws Exception {
        signedInUser("ana@example.com");
        // From 7:30 (minute code 1) to 21:00 (code 0), five reminders; one practice saved offline
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(new MeditationSession(7, 1, 21, 0, 5, "Breathe")));
        // A single offline practice is enough to switch the prompt to sync-now and enable the
        // button.
        SessionStore.addOfflineTimePractice(offlineTimerPractice(2, "900"));
        DailyRemindersFragment tab = openThirdTab();

        assertEquals("5", tab.remindersNumberText.getText().toString());
        assertEquals("07:30 - 21:00", tab.noReminderText.getText().toString());
        assertEquals(text(R.string.sync_now), tab.syncText.getText().toString());
        assertTrue(tab.syncButton.isEnabled());
    }

    @Test
    public void syncSendsEachQueueAndStoresTheServersData() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        String token = user.getToken();
        // The same form body is posted twice so the server holds two equal timer practices with
        // different ids: one kept, one deleted through the queue.
        String timer = "feeling=HAPPY&place=HOME&courseId=1&elapsed=600&notes=&date=2024-05-01+10:00:00&platform=Android";
        int keptTimer = id(serverCall("POST", "practices/timer", token, timer));
        int deletedTimer = id(serverCall("POST", "practices/timer", token, timer));
        int deletedMala = id(serverCall("POST", "practices/mala", token,
                "beads=1080&malaSize=108&course=7&feeling=HAPPY&place=HOME&elapsed=1200&date=2024-05-01+11:00:00&platform=Android"));
        // Deleted offline, saved offline, and a name the server no longer has
        queueDelete("TIMER", deletedTimer);
        // Each queued delete carries the practice type and the server id as its code; sync is
        // expected to send both.
        queueDelete("MALA", deletedMala);
        SessionStore.addOfflineTimePractice(offlineTimerPractice(2, "900"));
        // Five malas of 108 make the 540 beads given, so the offline mala is self-consistent when
        // sent.
        Assignment mala = new Assignment();
        mala.courseId = 8;
        mala.courseName = "Guru Yoga";
        mala.beads = 540;
        mala.malaSize = 108;
        mala.malas = 5;
        mala.elapsed = "700";
        mala.feeling = "Calm";
        mala.place = "Home";
        mala.notes = "";
        mala.date = new Date(1714560000000L);
        NoteRepository.addOfflineMalaPractice(mala);
        // The local first name is changed away from the server's; the last assertion shows sync
        // stores the server's profile over this local edit.
        user.firstName = "Anita";
        CourseRepository.updateUser(user);
        DailyRemindersFragment tab = openThirdTab();

        tab.syncLayout.performClick();

        assertTrue(waitUntil(() -> tab.syncProgressBar.getVisibility() == View.GONE && !tab.syncText.isEnabled()));
        assertEquals(text(R.string.sync_no_pending), tab.syncText.getText().toString());
        // All three queues empty means every pending delete, offline timer and offline mala was
        // sent and dropped locally.
        assertTrue(SyncApi.getAllPendingDeletes().isEmpty());
        assertTrue(SessionStore.getAllOfflineTimePractices().isEmpty());
        assertTrue(NoteRepository.getAllOfflineMalaPractices().isEmpty());
        // Storage holds what the server holds: the kept and the sent practices, and its names
        Map<Integer, String> serverTimers = practices((JSONArray) serverCall("GET", "practices/timer", token, null));
        // Two timers remain on the server: the kept one plus the sent offline one; the queued
        // delete removed the third.
        assertEquals(2, serverTimers.size());
        assertTrue(serverTimers.containsKey(keptTimer));
        // Keying stored practices by server id makes the map comparison ignore the order storage
        // returns them in.
        Map<Integer, String> storedTimers = new HashMap<>();
        for (Announcement a : SessionStore.getAllTimePractices()) {
            storedTimers.put(a.getCalvevexId(), a.getElapsed());
        }
        assertEquals(serverTimers, storedTimers);
        Map<Integer, String> storedMalas = new HashMap<>();
        for (ScheduleEntry s : PracticeStore.getAllMalaPractices()) {
            storedMalas.put(s.getCalvevexId(), s.getElapsed());
        }
        assertEquals(practices((JSONArray) serverCall("GET", "practices/mala", token, null)), storedMalas);
        // The profile endpoint answers with an array whose first object is the user.
        JSONObject me = ((JSONArray) serverCall("GET", "users/me", token, null)).getJSONObject(0);
        assertEquals(me.getString("first_name"), CourseRepository.getUser().getFirstName());
        assertEquals("Ana", CourseRepository.getUser().getFirstName());
    }

    @Test
    public void syncWhileOfflineChangesNothingAndSaysSo() throws Exception {
        signedInUser("ana@example.com");
        SessionStore.addOfflineTimePractice(offlineTimerPractice(2, "900"));
        DailyRemindersFragment tab = openThirdTab();
        server.stop();

        tab.syncLayout.performClick();

        assertTrue(waitUntil(() -> text(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, SessionStore.getAllOfflineTimePractices().size());
        assertTrue(SessionStore.getAllTimePractices().isEmpty());
        assertEquals(text(R.string.sync_now), tab.syncText.getText().toString());
        assertTrue(tab.syncButton.isEnabled());
    }

    @Test
    public void aPracticeTheServerRefusesStaysQueuedAndTheUserIsTold() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        user.firstName = "Anita";
        CourseRepository.updateUser(user);
        // No course 99 on the server: it answers 400
        SessionStore.addOfflineTimePractice(offlineTimerPractice(99, "900"));
        DailyRemindersFragment tab = openThirdTab();

        tab.syncLayout.performClick();

        // This failure toast is matched against literal text, not a resource id.
        assertTrue(waitUntil(() -> "Synchronization failed. Please try again later.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, SessionStore.getAllOfflineTimePractices().size());
        // The progress bar is hidden and the prompt is back to sync-now, so the user can try
        // again.
        assertEquals(View.GONE, tab.syncProgressBar.getVisibility());
        assertEquals(text(R.string.sync_now), tab.syncText.getText().toString());
        // Then the profile is posted, and the server's reply is stored
        assertTrue(waitUntil(() -> "Ana".equals(CourseRepository.getUser().getFirstName())));
    }

    /**
     * Expects the server's reply to be a JSON array and reads the id of its first object; any
     * other shape throws.
     */
    static int id(Object response) throws Exception {
        return ((JSONArray) response).getJSONObject(0).getInt("id");
    }

    static void queueDelete(String type, int serverId) {
        Attendee pending = new Attendee();
        pending.type = type;
        pending.code = String.valueOf(serverId);
        SyncApi.addPendingDelete(pending);
    }

    /** Server id to elapsed seconds of each practice listed. */
    static Map<Integer, String> practices(JSONArray list) throws Exception {
        // A repeated id would keep only the last elapsed value listed for it.
        Map<Integer, String> byId = new HashMap<>();
        for (int i = 0; i < list.length(); i++) {
            byId.put(list.getJSONObject(i).getInt("id"), list.getJSONObject(i).getString("elapsed"));
        }
        return byId;
    }
}
