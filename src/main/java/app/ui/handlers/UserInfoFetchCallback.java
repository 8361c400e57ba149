package app.ui.handlers;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import org.calvevex.calvevex_meditation_tracker.TokenActivity;

/**
 * Receives a fresh access token or an error, then queues the user info request.
 */
public final class UserInfoFetchCallback implements net.openid.appauth.b_2.a_2 {
    public final TokenActivity activity;

    public UserInfoFetchCallback(TokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String accessToken, net.openid.appauth.c_2 ex) {

        TokenActivity activity = this.activity;
        int i = TokenActivity.NO_ERROR;
        Objects.requireNonNull(activity);
        // When the refresh fails, user info is cleared and no request is queued.
        if (ex != null) {
            Log.e("TOKEN_ACTIVITY", "Token refresh failed when fetching user info");
            activity.userInfo.set(null);
            return;
        }
        URL url = null;
        net.openid.appauth.g_2 discoveryDoc = activity.authStateManager.getCurrent().c().d;
        try {
            // A configured userinfo endpoint takes priority over the one from the discovery
            // document.
            if (activity.configStore.userInfoEndpoint != null) {
                url = new URL(activity.configStore.userInfoEndpoint.toString());
            } else {
                url = new URL(discoveryDoc.b(net.openid.appauth.g_2.d).toString());
            }
        } catch (MalformedURLException e) {
            Log.e("TOKEN_ACTIVITY", "Failed to construct user info endpoint URL", e);
            activity.userInfo.set(null);
        }

        // The fetch runs on the activity's executor, not on the calling thread.
        activity.executor.submit(new androidx.emoji2.text.f(activity, accessToken, url, 3));
    }
}
