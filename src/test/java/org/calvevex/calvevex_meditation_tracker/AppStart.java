package org.calvevex.calvevex_meditation_tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import config.ApiEndpoints;

import org.calvevex.server.StandInServer;
import org.calvevex.signin.SignInStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.handlers.Auth0LoginCallback;

/**
 * Starts the app as the launcher does, under Robolectric with BaseApplication, the stand-in server
 * and the sign-in stand-in, and prints what each screen shows (mvn -B test -Dtest=AppStart):
 * splash, then login with the tutorial on top, a tap on Log in (no browser here), the credentials
 * of Auth0's hosted login handed to the app, the main tabs, and a second start with the stored
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The last dialog already printed, so a dialog still reported by getLatestDialog is not
     * printed again under the next screen.
     */
    static Dialog shownDialog;

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port. The base URL is set before any screen starts, so every
        // request goes to this server.
        StandInServer server = StandInServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        SignInStandIn provider = SignInStandIn.start(0);
        try {
            Activity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
            // The splash starts the login and, on the first run, the tutorial over it
            Activity first = launch(next());
            // Login and the tutorial start in no fixed order, so whichever one is LoginActivity is
            // used.
            Activity second = launch(next());
            Activity login = first instanceof LoginActivity ? first : second;
            login.findViewById(org.calvevex.calvevexMeditationTracker.R.id.btn_login_gluu).performClick();
            // Gives the login click's request time to finish and its toast to appear.
            waitFor(5000);
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("== Auth0 hosted login returns the credentials of " + SignInStandIn.email);
            new Auth0LoginCallback((LoginActivity) login, false).onSuccess(SignInStandIn.credentials(
                    SignInStandIn.email, SignInStandIn.givenName, SignInStandIn.familyName, "ana"));
            launch(next());
            System.out.println("== The app is started again, with the stored user");
            // On a second start the stored user is already present, so the splash's next screen is
            // printed.
            launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            launch(next());
        } finally {
            server.stop();
            provider.stop();
        }
    }

    // Starts the screen, lets it settle and prints it
    static Activity launch(Intent intent) throws Exception {
        // next() returns null when no screen was started within its 20 s.
        if (intent == null) {
            System.out.println("== (no next screen)");
            return null;
        }
        // Robolectric only records started intents, so the named activity is built here from the
        // recorded intent.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        // getLatestDialog reports the latest dialog of the whole run, which may belong to an
        // earlier screen; the comparison with shownDialog filters that one out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView());
        }
        shownDialog = dialog;
        return activity;
    }

    // The next screen the app starts, waiting (fake clock and real network) up to 20 s
    static Intent next() throws InterruptedException {
        // The wall clock bounds the wait for real network replies. Each pass sleeps at least 20
        // ms, so there are at most 1000 passes and the fake clock moves at most 250 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /**
     * Skips hidden subtrees. EditText is tested before TextView because it is a TextView, and its
     * hint is printed even when it is empty.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("   [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
