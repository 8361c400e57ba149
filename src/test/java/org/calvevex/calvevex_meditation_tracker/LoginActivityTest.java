package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.signin.SignInStandIn;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.CourseRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.model.UserProfile;
import app.ui.handlers.Auth0LoginCallback;
import testsupport.AppTest;

public class LoginActivityTest extends AppTest {

    @Test
    public void auth0CredentialsStoreTheUserCoursesAndPracticesAndOpenMainTabs() throws Exception {
        // The account exists on the server with a timer and a mala practice
        String token = ((JSONArray) serverCall("POST", "users/profile", "", "email=ana%40example.com&sub=auth0%7Cana"
                + "&given_name=Ana&family_name=Lopez&user_name=ana&platform=android")).getJSONObject(0).getString("token");
        // The form bodies are URL-encoded, so %40 and %7C in the profile call above are "@" and
        // "|"; this timer practice is filed under course 2, which the test later expects to read
        // as "Joy of Living 2".
        serverCall("POST", "practices/timer", token, "date=2024-05-01+07:00:00&elapsed=600&feeling=HAPPY&place=HOME&notes=&courseId=2");
        serverCall("POST", "practices/mala", token,
                "date=2024-05-02+07:00:00&elapsed=900&feeling=BORED&place=WORK&notes=&course=6&beads=108&malaSize=108");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // What Auth0's hosted login hands the app after the user signs in
        new Auth0LoginCallback(login, false).onSuccess(SignInStandIn.credentials("ana@example.com", "Ana", "Lopez", "ana"));

        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The callback must have saved Auth0's credentials in the app's shared preferences, where
        // a new CredentialsManager over the same storage finds them valid.
        assertTrue(new CredentialsManager(new AuthenticationAPIClient(login.account), new SharedPreferencesStorage(login))
                .hasValidCredentials());
        UserProfile user = CourseRepository.getUser();
        assertEquals("ana@example.com", user.email);
        // The stored user must carry the token the server issued when the account was created
        // above.
        assertEquals(token, user.token);
        // Eleven courses are expected in the local store once sign-in has finished.
        assertEquals(11, CourseRepository.getAllCourses().size());
        assertEquals(1, SessionStore.getAllTimePractices().size());
        assertEquals("Joy of Living 2", SessionStore.getAllTimePractices().first().getCourseName());
        assertEquals(1, PracticeStore.getAllMalaPractices().size());
        assertEquals(108, PracticeStore.getAllMalaPractices().first().getBeads());
    }

    @Test
    public void loginWithoutConnectionTellsTheUserAndStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server is stopped only after the screen is built, so it is the tap's request that
        // fails.
        server.stop();

        login.loginButton.performClick();

        // Waits for any toast to appear, then checks that it is the no-internet text.
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(login.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
        // After the failure the button is shown again, the progress bar hidden, and no other
        // screen is started.
        assertEquals(View.VISIBLE, login.loginButton.getVisibility());
        assertEquals(View.INVISIBLE, login.progressBar.getVisibility());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Back goes through the dispatcher, which is expected to raise an exit confirmation
        // instead of finishing.
        login.getOnBackPressedDispatcher().onBackPressed();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.exit_app), shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        // Only the positive button finishes the screen, and it does so asynchronously, hence the
        // wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(login::isFinishing));
    }
}
