/*
 * Drives the registration form end to end. A filled form is submitted against a replaced
 * authentication API and the app's test server; the test then checks the started activity, the
 * stored user and courses, and the server's record of the user. The second test shows that an
 * empty field and a mismatched password confirmation each produce their own toast and start
 * nothing.
 */
package org.calvevex.calvevex_meditation_tracker.sign_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.signin.SignInStandIn;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.CourseRepository;
import app.model.UserProfile;
import testsupport.AppTest;

public class SignUpActivityTest extends AppTest {

    @Test
    public void validFormRegistersAndOpensMainTabs() throws Exception {
        // The confirmation matches the password, so only the responses to the register click
        // decide the outcome.
        SignUpActivity form = filledForm("Secret123");

        form.findViewById(R.id.registerButton).performClick();

        assertEquals(MainTabsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        UserProfile user = CourseRepository.getUser();
        assertEquals("ana@example.com", user.email);
        // Eleven stored courses are expected after registration, the same count the course dialog
        // lists in the timer screen test.
        assertEquals(11, CourseRepository.getAllCourses().size());
        JSONArray known = (JSONArray) serverCall("GET", "users/me", user.token, null);
        assertEquals("ana@example.com", known.getJSONObject(0).getString("email"));
    }

    @Test
    public void emptyFieldAndWrongPasswordConfirmationAreRefused() {
        // Secret124 differs from the password by one digit. Once the empty state field is filled
        // again, the confirmation check is the one that fails.
        SignUpActivity form = filledForm("Secret124");
        form.stateEditText.setText("");
        form.findViewById(R.id.registerButton).performClick();
        // The toast is awaited rather than read at once, since it may appear only after the click
        // has returned.
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(form.getString(R.string.error_faltan_datos), ShadowToast.getTextOfLatestToast());

        form.stateEditText.setText("Jalisco");
        form.findViewById(R.id.registerButton).performClick();
        // Waiting for a second toast shows that the confirmation error came from this click and
        // not from the earlier one.
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == 2));
        assertEquals(form.getString(R.string.error_password_confirm), ShadowToast.getTextOfLatestToast());
        // After both refusals the progress bar stays hidden and no activity has been started.
        assertEquals(View.GONE, form.progressBar.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // The form filled in, with the given password confirmation; Auth0's API answered by the stand-in
    static SignUpActivity filledForm(String confirmation) {
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Points the authentication client at the test's API before any field is filled, so the
        // register click talks to it instead of the network.
        form.auth0Config.setNetworkingClient(SignInStandIn.auth0Api());
        form.nameEditText.setText("Ana");
        form.lastNameEditText.setText("Lopez");
        form.emailEditText.setText("ana@example.com");
        form.passwordEditText.setText("Secret123");
        form.passwordConfirmEditText.setText(confirmation);
        form.stateEditText.setText("Jalisco");
        // Index 1 picks a country, moving the spinner off its first entry.
        form.countrySpinner.setSelection(1);
        return form;
    }
}
