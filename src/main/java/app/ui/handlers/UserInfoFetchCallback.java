/*
 * Runs once the fresh-token check finishes. On an error it clears the activity's user info.
 * Otherwise it picks the user-info endpoint and hands the request to the activity's executor.
 */
package app.ui.handlers;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceDiscovery;

public final class UserInfoFetchCallback implements AuthState.AuthStateAction {
    public final TokenActivity activity;

    public UserInfoFetchCallback(TokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(String accessToken, String idToken, AuthorizationException ex) {

        if (ex != null) {
            Log.e("TOKEN_ACTIVITY", "Token refresh failed when fetching user info");
            activity.userInfo.set(null);
            return;
        }
        URL url = null;
        AuthorizationServiceDiscovery discoveryDoc = activity.authStateManager.getCurrent().getAuthorizationServiceConfiguration().discoveryDoc;
        try {
            // A configured endpoint takes precedence; the discovery document's endpoint is used
            // only when none is configured.
            if (activity.configStore.userInfoEndpoint != null) {
                url = new URL(activity.configStore.userInfoEndpoint.toString());
            } else {
                url = new URL(discoveryDoc.getUserinfoEndpoint().toString());
            }
        } catch (MalformedURLException e) {
            // A bad endpoint clears the user info and sends no request, the same outcome as a
            // token error.
            Log.e("TOKEN_ACTIVITY", "Failed to construct user info endpoint URL", e);
            activity.userInfo.set(null);
            return;
        }

        final URL userInfoEndpoint = url;
        // The fetch runs on the executor rather than the thread that delivered this callback, and
        // it uses the access token that was just checked.
        activity.executor.submit(() -> activity.fetchUserInfo(accessToken, userInfoEndpoint));
    }
}
