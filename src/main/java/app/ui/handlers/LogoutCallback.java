/*
 * Handles an Auth0 logout result: success opens the login screen and closes this activity and
 * those below it, while failure keeps the user in place and shows the error text in a short
 * snackbar.
 */
package app.ui.handlers;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;

import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;

public final class LogoutCallback implements Callback<Void, AuthenticationException> {

    private final SettingsActivity activity;

    public LogoutCallback(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Void result) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // The login screen is started first; finishAffinity then removes the settings screen and
        // the screens below it, so pressing back from login cannot reach them.
        activity.finishAffinity();
    }

    @Override
    public final void onFailure(final AuthenticationException error) {
        Snackbar.make(activity.rootView, "The log out failure!" + error.getDescription(),
                Snackbar.LENGTH_SHORT).show();
    }
}
