package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.calvevex.calvevexMeditationTracker.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.model.UserProfile;
import testsupport.AppTest;

public class RequestMyDataActivityTest extends AppTest {

    // The form with a valid e-mail and the terms box ticked: the connectivity check passes, the PUT
    // reaches the server with the user's id and e-mail, and the screen says it was sent and closes.
    @Test
    public void requestIsSentAndConfirmed() throws Exception {
        // The id sent to the server comes from this signed-in user.
        UserProfile user = signedInUser("ana@example.com");
        RequestMyDataActivity screen = Robolectric.buildActivity(RequestMyDataActivity.class).setup().get();
        screen.emailInput.setText("ana@example.com");
        screen.termsCheckBox.setChecked(true);

        screen.submitButton.performClick();

        // The submit finishes asynchronously, so the test waits for the screen to close.
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(screen.getString(R.string.gdpr_request_sent), ShadowToast.getTextOfLatestToast());
        // Each request body is recorded as a map of strings; the numeric userId is sent as its
        // string form.
        assertEquals(Map.of("type", "my-data", "userId", String.valueOf(user.userId), "email", "ana@example.com"),
                server.requests().get(0));
    }

    // An address that is no e-mail is refused on the screen and nothing reaches the server; once
    // it is corrected, the form can be sent.
    @Test
    public void badEmailIsRefused() throws Exception {
        signedInUser("ana@example.com");
        RequestMyDataActivity screen = Robolectric.buildActivity(RequestMyDataActivity.class).setup().get();
        screen.emailInput.setText("ana.example.com");
        screen.termsCheckBox.setChecked(true);

        screen.submitButton.performClick();

        // The refusal toast may come asynchronously too, so it is waited for.
        assertTrue(waitUntil(() -> screen.getString(R.string.error_correo).equals(ShadowToast.getTextOfLatestToast())));
        // An empty request list shows the e-mail is checked before any network call.
        assertTrue(server.requests().isEmpty());
        assertFalse(screen.isFinishing());

        // After a refusal the same screen takes a second submit; the terms box is still ticked.
        screen.emailInput.setText("ana@example.com");
        screen.submitButton.performClick();

        assertTrue(waitUntil(() -> server.requests().size() == 1));
    }
}
