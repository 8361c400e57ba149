/*
 * Receives the result of exchanging an authorization code for tokens. It folds the response or
 * error into the current AuthState, saves it through the AuthStateManager, and then fetches user
 * info or shows a failure dialog on the UI thread. A Volley error instead sends the user to the
 * main tabs.
 */
package app.ui.handlers;

import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import auth.AuthStateManager;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

public final class TokenCallback implements AuthorizationService.TokenResponseCallback, Response.ErrorListener {
    public final TokenActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.navigateToMainTabs();
    }

    @Override
    public final void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
        AuthStateManager stateManager = activity.authStateManager;
        AuthState authState = stateManager.getCurrent();
        authState.update(tokenResponse, ex);
        // The state is saved before the read below, so the authorization check sees the updated
        // state.
        stateManager.replace(authState);
        AuthState updatedState = activity.authStateManager.getCurrent();

        // authorized: no exception and an access or id token present
        if (!updatedState.isAuthorized()) {
            // Example: an error code of invalid_grant gives the message "Authorization Code
            // exchange failedinvalid_grant"; with no exception the suffix is empty.
            String violation = new StringBuilder("Authorization Code exchange failed")
                    .append(ex != null ? ex.error : "").toString();

            // Both outcomes are posted to the UI thread. A failed exchange shows the dialog that
            // leads back to login.
            activity.runOnUiThread(new TokenMessageRunnable(activity, violation, 1));
        } else {
            activity.runOnUiThread(new UserInfoRunnable(activity, 0));
        }
    }

    public TokenCallback(TokenActivity activity) {
        this.activity = activity;
    }

}
