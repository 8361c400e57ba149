package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.signin.SignInStandIn;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.data.CourseRepository;
import app.model.UserProfile;
import app.ui.handlers.Auth0LoginCallback;
import testsupport.AppTest;

/** Editing the first and last name from the third tab's "Edit profile". */
public class EditProfileActivityTest extends AppTest {

    /**
     * Reads a string resource from the application, so expected toast texts come from the same
     * resources the screen uses.
     */
    static String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in as AppStart does: Auth0's hosted login hands the sign-in stand-in's credentials to the login screen. */
    static UserProfile signedInWithAuth0() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new Auth0LoginCallback(login, false).onSuccess(SignInStandIn.credentials("ana@example.com", "Ana", "Lopez", "ana"));
        // Asserting that main tabs was started here makes a failed sign-in show up at once, rather
        // than later as a wrong or missing stored user.
        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        return CourseRepository.getUser();
    }

    @Test
    public void saveSendsAndStoresTheNewNamesAndCloses() throws Exception {
        UserProfile user = signedInWithAuth0();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The header shows the first and last name joined by a single space.
        assertEquals(user.getFirstName() + " " + user.getLastName(), screen.userNameTextView.getText().toString());

        // The spaces around the first name are expected to be trimmed before saving, since the
        // later assertions read "Ana María".
        screen.nameEditText.setText(" Ana María ");
        screen.lastNameEditText.setText("López Ruiz");
        screen.saveButton.performClick();

        // Polling is needed because the screen closes only once the server reply arrives.
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(text(R.string.exito), ShadowToast.getTextOfLatestToast());
        assertEquals("Ana María", CourseRepository.getUser().getFirstName());
        assertEquals("López Ruiz", CourseRepository.getUser().getLastName());
        // Only the names change; the token kept in the stored user must survive the update.
        assertEquals(user.getToken(), CourseRepository.getUser().getToken());
        JSONObject me = ((JSONArray) serverCall("GET", "users/me", user.getToken(), null)).getJSONObject(0);
        assertEquals("Ana María", me.getString("first_name"));
        assertEquals("López Ruiz", me.getString("last_name"));
        Map<String, String> sent = server.requests().get(0);
        assertEquals("profile", sent.get("type"));
        assertEquals("ana@example.com", sent.get("email"));
    }

    @Test
    public void afterASecondStartSaveStillSendsAndStoresTheNewNames() throws Exception {
        UserProfile user = signedInWithAuth0();
        // A second splash start with the stored user goes straight to main tabs; the edit below
        // checks that saving still works with the user as reloaded there.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        screen.nameEditText.setText("Anna");
        screen.lastNameEditText.setText("Ruiz");
        screen.saveButton.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        assertEquals("Anna", CourseRepository.getUser().getFirstName());
        assertEquals("Ruiz", ((JSONArray) serverCall("GET", "users/me", user.getToken(), null)).getJSONObject(0).getString("last_name"));
    }

    @Test
    public void editIsRefusedForAnAccountTheCodeDoesNotAllow() throws Exception {
        // An account signed in through another provider than Auth0
        UserProfile user = signedInUser("ana@example.com");
        // The stored account id is replaced with one from another provider and written back before
        // the screen is built, so the screen sees it.
        user.gluuId = "google-oauth2.1234";
        CourseRepository.updateUser(user);
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        screen.nameEditText.setText("Anita");
        screen.saveButton.performClick();

        assertTrue(waitUntil(() -> text(R.string.error_no_edition).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // The refusal leaves the screen open, sends nothing and keeps the first name "Ana" that
        // signedInUser is expected to store.
        assertTrue(server.requests().isEmpty());
        assertEquals("Ana", CourseRepository.getUser().getFirstName());
    }

    @Test
    public void saveNeedsBothNamesAndAConnection() throws Exception {
        signedInUser("ana@example.com");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        // A last name of only spaces counts as missing and gives the missing-data toast.
        screen.lastNameEditText.setText("  ");
        screen.saveButton.performClick();
        assertTrue(waitUntil(() -> text(R.string.error_faltan_datos).equals(ShadowToast.getTextOfLatestToast())));

        // With the server stopped, the same Save with both names filled fails with the no-internet
        // toast instead.
        server.stop();
        screen.lastNameEditText.setText("Ruiz");
        screen.saveButton.performClick();
        assertTrue(waitUntil(() -> text(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast())));

        assertFalse(screen.isFinishing());
        assertTrue(server.requests().isEmpty());
        // Neither attempt reaches the server or changes the stored last name "Lopez".
        assertEquals("Lopez", CourseRepository.getUser().getLastName());
    }

    @Test
    public void backClosesWithTheKeyboardHidden() throws Exception {
        signedInUser("ana@example.com");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can prove that the return arrow hides it as well
        // as finishing the screen.
        keyboard.showSoftInput(screen.nameEditText, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        screen.findViewById(R.id.returnArrow).performClick();

        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(screen.isFinishing());
    }
}
