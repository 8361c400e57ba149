package app.ui.handlers;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.NoClientAuthentication;

import org.calvevex.calvevex_meditation_tracker.TokenActivity;

/**
 * Kind 0 fetches user info, using the current access token or refreshing it first. Other kinds
 * show a network error dialog.
 */
public final class UserInfoRunnable implements Runnable {
    public final TokenActivity activity;
    public final int kind;

    public UserInfoRunnable(TokenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Log.i("TOKEN_ACTIVITY", "displayAuthorized...");
                Log.i("TOKEN_ACTIVITY", "Fetching user info");
                AuthState authState = activity.authStateManager.getCurrent();
                AuthorizationService service = activity.authService;
                UserInfoFetchCallback callback = new UserInfoFetchCallback(activity);
                Map<String, String> additionalParams = Collections.emptyMap();
                // A fresh enough access token is used directly; otherwise it is refreshed first,
                // and without a refresh token the callback gets an error and no request is sent.
                authState.performActionWithFreshTokens(service, NoClientAuthentication.INSTANCE, additionalParams, callback);
                return;

            }
            default: {
                // Failure getting the user info due to network errors/interruptions
                activity.showMessageDialog(activity, "Network error when querying userinfo endpoint");
                return;
            }
        }
    }
}
