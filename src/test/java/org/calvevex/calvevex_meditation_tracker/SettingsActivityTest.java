/*
 * Checks logout from settings. The test seeds every stored kind and an expired Auth0 session,
 * confirms the exit dialog, and expects the Auth0 keys and all stored rows to be cleared and the
 * login screen to start. storedKinds reports which Realm classes still hold rows, so an empty list
 * means the wipe reached each of them.
 */
package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.auth0.android.authentication.storage.SharedPreferencesStorage;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.data.SyncApi;
import app.model.Announcement;
import app.model.Assignment;
import app.model.Attendee;
import app.model.Course;
import app.model.Event;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import testsupport.AppTest;

public class SettingsActivityTest extends AppTest {

    // The kinds of stored object that are not empty: the user, timer and mala practices, the
    // offline timer and mala queues, the pending deletes and the courses
    static List<String> storedKinds() {
        // Queries the default Realm for each of the seven classes and records the simple name of
        // each class that has at least one row.
        List<String> kinds = new ArrayList<>();
        for (Class<? extends RealmObject> stored : List.of(UserProfile.class, Announcement.class, ScheduleEntry.class,
                Event.class, Assignment.class, Attendee.class, Course.class)) {
            if (!Realm.getDefaultInstance().where(stored).findAll().isEmpty()) {
                kinds.add(stored.getSimpleName());
            }
        }
        return kinds;
    }

    // Logout from settings: with no usable Auth0 session (here one expired, with no refresh token)
    // the stored Auth0 keys are cleared, the user and every practice, queue and course are wiped,
    // and the login screen opens.
    @Test
    public void logoutWipesStorageAndOpensLogin() throws Exception {
        signedInUser("ana@example.com");
        // One object of each kind is added through the store method that owns it, so all seven
        // kinds are non-empty before logout.
        SessionStore.addTimePractice(new Announcement());
        PracticeStore.addMalaPractice(new ScheduleEntry());
        SessionStore.addOfflineTimePractice(new Event());
        NoteRepository.addOfflineMalaPractice(new Assignment());
        SyncApi.addPendingDelete(new Attendee());
        CourseRepository.addCourse(new Course());
        assertEquals(7, storedKinds().size());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferencesStorage auth0Storage = new SharedPreferencesStorage(settings);
        auth0Storage.store("com.auth0.access_token", "access-ana");
        // An expiry one second in the past with no refresh token stored gives a session that has
        // expired and cannot be renewed.
        auth0Storage.store("com.auth0.expires_at", System.currentTimeMillis() - 1000);

        settings.logOutTextView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(org.calvevex.calvevexMeditationTracker.R.string.exit_app),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the confirm button run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(auth0Storage.retrieveString("com.auth0.access_token"));
        assertNull(auth0Storage.retrieveLong("com.auth0.expires_at"));
        assertEquals(List.of(), storedKinds());
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen closes as login opens, and the dialog is dismissed.
        assertTrue(settings.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
