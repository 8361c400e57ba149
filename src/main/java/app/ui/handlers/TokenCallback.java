package app.ui.handlers;

import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import state.AuthStateManager;

/**
 * Handles the token exchange result. API errors go straight to the main tabs.
 */
public final class TokenCallback implements net.openid.appauth.e_2.d_2, Response.ErrorListener {
    public final TokenActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        TokenActivity activity = this.activity;
        int i = TokenActivity.NO_ERROR;
        activity.navigateToMainTabs();
    }

    @Override
    public final void a(net.openid.appauth.l_2 tokenResponse, net.openid.appauth.c_2 ex) {
        TokenActivity activity = this.activity;
        AuthStateManager stateManager = activity.authStateManager;
        net.openid.appauth.b_2 authState = stateManager.getCurrent();
        authState.i(tokenResponse, ex);
        // The response is merged and persisted before the authorization check, so the check reads
        // the saved state.
        stateManager.replace(authState);
        net.openid.appauth.b_2 updatedState = activity.authStateManager.getCurrent();

        // authorized: no exception and an access or id token present
        if ((updatedState.g == null && (updatedState.a() != null || updatedState.f() != null) ? 1 : 0) == 0) {
            // The exception's text is appended when present; otherwise the bare message is used.
            String violation = android.support.v4.media.c_2.i("Authorization Code exchange failed")
                    .append(ex != null ? ex.q : "").toString();

            // Both outcomes are posted to the UI thread.
            activity.runOnUiThread(new TokenMessageRunnable(activity, violation, 0));
        } else {
            activity.runOnUiThread(new UserInfoRunnable(activity, 0));
        }
    }

    public TokenCallback(TokenActivity activity) {
        this.activity = activity;
    }

}
