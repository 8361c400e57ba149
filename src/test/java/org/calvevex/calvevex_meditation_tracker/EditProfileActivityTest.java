package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;

import org.calvevex.calvevexMeditationTracker.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.data2.CourseRepository2;
import app.model.UserProfile;
import testsupport.AppTest;

/** Editing the first and last name from the third tab's "Edit profile". */
public class EditProfileActivityTest extends AppTest {

    static String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void saveSendsAndStoresTheNewNamesAndCloses() throws Exception {
        UserProfile user = signedInUser("ana@example.com");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("Ana Lopez", screen.userNameTextView.getText().toString());

        screen.nameEditText.setText(" Ana María ");
        screen.lastNameEditText.setText("López Ruiz");
        screen.saveButton.performClick();

        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(text(R.string.exito), ShadowToast.getTextOfLatestToast());
        assertEquals("Ana María", CourseRepository2.getUser().getFirstName());
        assertEquals("López Ruiz", CourseRepository2.getUser().getLastName());
        assertEquals(user.getToken(), CourseRepository2.getUser().getToken());
        JSONObject me = ((JSONArray) serverCall("GET", "users/me", user.getToken(), null)).getJSONObject(0);
        assertEquals("Ana María", me.getString("first_name"));
        assertEquals("López Ruiz", me.getString("last_name"));
        Map<String, String> sent = server.requests().get(0);
        assertEquals("profile", sent.get("type"));
        assertEquals("ana@example.com", sent.get("email"));
    }

    @Test
    public void editIsRefusedForAnAccountTheCodeDoesNotAllow() throws Exception {
        // An account signed in through another provider than Auth0
        UserProfile user = signedInUser("ana@example.com");
        user.gluuId = "google-oauth2.1234";
        CourseRepository2.updateUser(user);
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        screen.nameEditText.setText("Anita");
        screen.saveButton.performClick();

        assertTrue(waitUntil(() -> text(R.string.error_no_edition).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertTrue(server.requests().isEmpty());
        assertEquals("Ana", CourseRepository2.getUser().getFirstName());
    }

    @Test
    public void saveNeedsBothNamesAndAConnection() throws Exception {
        signedInUser("ana@example.com");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        screen.lastNameEditText.setText("  ");
        screen.saveButton.performClick();
        assertTrue(waitUntil(() -> text(R.string.error_faltan_datos).equals(ShadowToast.getTextOfLatestToast())));

        server.stop();
        screen.lastNameEditText.setText("Ruiz");
        screen.saveButton.performClick();
        assertTrue(waitUntil(() -> text(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast())));

        assertFalse(screen.isFinishing());
        assertTrue(server.requests().isEmpty());
        assertEquals("Lopez", CourseRepository2.getUser().getLastName());
    }

    @Test
    public void backClosesWithTheKeyboardHidden() throws Exception {
        signedInUser("ana@example.com");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(screen.nameEditText, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        screen.findViewById(R.id.returnArrow).performClick();

        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(screen.isFinishing());
    }
}
