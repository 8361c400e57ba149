/*
 * Tests the screen that receives the sign-in redirect, against a sign-in provider started before
 * each test and stopped after it. Most cases let the splash screen build an authorization request,
 * turn it into the provider's redirect with a chosen code, and open the token screen with that
 * intent. Exchanges and server calls finish asynchronously, so results are polled with waitUntil.
 * The started helper consumes Robolectric's queue of started activities, so each check sees only
 * screens opened since the previous one. Checks cover the stored access token, the saved profile,
 * the registration on the test server, error dialogs, lifecycle changes and the splash's code
 * verifiers.
 */
package org.calvevex.calvevex_meditation_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;

import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.signin.SignInStandIn;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.data.CourseRepository;
import app.model.UserProfile;
import app.ui.handlers.ErrorCallback;
import auth.ConfigStore;
import auth.AuthStateManager;
import testsupport.AppTest;

public class TokenActivityTest extends AppTest {
    /**
     * Created before each test and stopped after it, so each test gets its own provider instance.
     */
    SignInStandIn provider;

    @Before
    public void startProvider() throws Exception {
        provider = SignInStandIn.start(0);
    }

    @After
    public void stopProvider() {
        provider.stop();
    }

    @Test
    public void redirectExchangesTheCodeRegistersTheUserAndOpensMainTabs() throws Exception {
        Robolectric.buildActivity(TokenActivity.class, redirect("code-1")).setup();

        // The provider issues "access-" plus its inum as the access token, and the profile fields
        // come from the provider's user data.
        assertTrue(waitUntil(() -> started(MainTabsActivity.class)));
        assertEquals("access-" + SignInStandIn.inum, AuthStateManager.getInstance(RuntimeEnvironment.getApplication())
                .getCurrent().getAccessToken());
        UserProfile user = CourseRepository.getUser();
        assertEquals(SignInStandIn.email, user.email);
        assertEquals(SignInStandIn.givenName, user.firstName);
        // Reading users/me with the saved token shows the server has the user registered under the
        // provider's inum.
        JSONArray known = (JSONArray) serverCall("GET", "users/me", user.token, null);
        assertEquals(SignInStandIn.inum, known.getJSONObject(0).getString("id_gluu"));
    }

    @Test
    public void failedCodeExchangeShowsTheDialogThatLeadsBackToLogin() throws Exception {
        Intent intent = redirect("bad");
        // A user is saved first so the test can show that the failed exchange leaves no user
        // behind.
        signedInUser("ana@example.com");
        TokenActivity token = Robolectric.buildActivity(TokenActivity.class, intent).setup().get();

        // The dialog only appears once the asynchronous exchange has failed, hence the polling.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Authorization Code exchange failed"));
        // The positive button leads back to login and finishes the token screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitUntil(() -> started(LoginActivity.class)));
        assertTrue(token.isFinishing());
        assertNull(CourseRepository.getUser());
    }

    @Test
    public void eachAuthorizationRequestOfTheSplashHasItsOwnCodeVerifier() {
        String[] verifiers = new String[2];
        for (int i = 0; i < 2; i++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash builds its request in the background, so each new splash is waited on
            // before its verifier is read.
            assertTrue(waitUntil(() -> splash.authRequest.get() != null));
            verifiers[i] = splash.authRequest.get().codeVerifier;
        }
        // Two requests built by two splash starts must carry different code verifiers.
        assertNotEquals(verifiers[0], verifiers[1]);
    }

    @Test
    public void leavingAndComingBackKeepsTheTokensOfTheExchangedCode() {
        ActivityController<TokenActivity> token = Robolectric.buildActivity(TokenActivity.class, redirect("code-1")).setup();
        AuthStateManager state = AuthStateManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(waitUntil(() -> state.getCurrent().getAccessToken() != null));

        // A full background-and-return cycle still leaves the token issued for code-1 as the
        // current one.
        token.pause().stop().restart().start().resume();

        assertEquals("access-" + SignInStandIn.inum, state.getCurrent().getAccessToken());
    }

    @Test
    public void screenSurvivesRecreationAndItsEarlyCloseOnAChangedConfiguration() {
        // Before the splash accepts the auth configuration, the screen sends the user back to login and closes
        ActivityController<TokenActivity> early = Robolectric.buildActivity(TokenActivity.class).create();
        assertTrue(early.get().isFinishing());
        assertTrue(started(LoginActivity.class));
        early.destroy();

        // Once it is accepted, a rotation recreates the screen before any user info was fetched
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).acceptConfiguration();
        ActivityController<TokenActivity> token = Robolectric.buildActivity(TokenActivity.class).setup();
        // No redirect intent was given, so no exchange runs and the recreated instance has nothing
        // in userInfo.
        token.recreate();
        assertNull(token.get().userInfo.get());
    }

    @Test
    public void failedAndUnparsableRepliesStillReachTheUser() throws Exception {
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).acceptConfiguration();
        TokenActivity token = Robolectric.buildActivity(TokenActivity.class).setup().get();

        // A failed registration post: its dialog stands on the screen, not on the application
        new ErrorCallback(token, 0).onErrorResponse(new VolleyError());
        // A dialog's context can be a wrapper, such as a theme wrapper, so base contexts are
        // unwrapped until the activity itself or a non-wrapper is reached.
        Context context = ShadowDialog.getLatestDialog().getContext();
        while (context != token && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertSame(token, context);

        // Practices that fail to parse: the main tabs open all the same
        new ErrorCallback(token, 2).onResponse(new JSONObject("{\"response\":[{\"id\":\"7\"}]}"));
        assertTrue(started(MainTabsActivity.class));
    }

    // The provider's redirect for the authorization request that the splash builds at start (once
    // the splash has also opened the login, as the app has no user)
    static Intent redirect(String code) {
        // The splash finishes once it has opened login, so the wait covers both its request and
        // that hand-off.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitUntil(() -> splash.authRequest.get() != null && splash.isFinishing()));
        // Draining the queue drops the login start and anything else the splash opened, so later
        // started checks see only screens opened after the redirect.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The redirect is pointed explicitly at TokenActivity so Robolectric can build that
        // activity from it.
        return SignInStandIn.redirect(splash.authRequest.get(), code).setClass(RuntimeEnvironment.getApplication(), TokenActivity.class);
    }

    // Whether the app has started this screen (other screens started meanwhile are passed over)
    static boolean started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one intent, so a match also consumes every intent before it, and a
        // miss leaves the queue empty.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Intents without a component are passed over.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }
}
