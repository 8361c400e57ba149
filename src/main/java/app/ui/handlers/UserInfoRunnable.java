package app.ui.handlers;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import codec.StringCodec;
import util.Checks;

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
                final TokenActivity activity = this.activity;
                int i = TokenActivity.NO_ERROR;
                Log.i("TOKEN_ACTIVITY", "displayAuthorized...");
                Log.i("TOKEN_ACTIVITY", "Fetching user info");
                net.openid.appauth.b_2 authState = activity.authStateManager.getCurrent();
                net.openid.appauth.e_2 service = activity.authService;
                UserInfoFetchCallback callback = new UserInfoFetchCallback(activity);
                Map<String, String> additionalParams = Collections.emptyMap();
                StringCodec clientAuthentication = StringCodec.INSTANCE;
                Objects.requireNonNull(authState);
                Checks.checkNotNull(service, "service cannot be null");
                Checks.checkNotNull(additionalParams, "additional params cannot be null");
                // the current access token is still fresh enough to be used directly
                if ((!authState.j && (authState.b() != null ? authState.b().longValue() > System.currentTimeMillis() + 60000L : authState.a() != null) != false) != false) {
                    String accessToken = authState.a();
                    authState.f();
                    callback.a(accessToken, null);
                    return;
                }

                // Without a refresh token, the callback gets an error and no request is sent.
                if (authState.a == null) {
                    callback.a(null, net.openid.appauth.c_2.h(net.openid.appauth.c_2.a_2.a, new IllegalStateException("No refresh token available and token have expired")));
                    return;
                }
                Checks.checkNotNull(authState.h, "pending actions sync object cannot be null");
                // Only the first caller during a refresh sends the request. Later callbacks join
                // the pending list and are served by the same response.
                synchronized (authState.h) {
                    List<net.openid.appauth.b_2.a_2> pendingActions = authState.i;
                    if (pendingActions != null) {
                        pendingActions.add(callback);
                        return;
                    }

                    ArrayList<net.openid.appauth.b_2.a_2> newPendingActions = new ArrayList<>();
                    authState.i = newPendingActions;
                    newPendingActions.add(callback);
                }

                if (authState.a == null) {
                    throw new IllegalStateException("No refresh token available for refresh request");
                }
                net.openid.appauth.d_2 lastAuthorization = authState.d;

                if (lastAuthorization == null) {
                    throw new IllegalStateException("No authorization configuration available for refresh request");
                }
                net.openid.appauth.k_2.b_2 requestBuilder;
                requestBuilder = new net.openid.appauth.k_2.b_2(lastAuthorization.a.configuration, lastAuthorization.a.clientId);
                requestBuilder.c("refresh_token");

                String scope = authState.d.a.scope;

                if (TextUtils.isEmpty(scope)) {
                    requestBuilder.e = null;
                } else {
                    // Splits on runs of spaces and rejoins with single spaces. Example: "openid
                    // profile" becomes "openid profile".
                    String[] scopeArray = scope.split(" +");
                    if (scopeArray == null) {
                        scopeArray = new String[]{};
                    }
                    requestBuilder.e = Checks.joinBySpace(Arrays.asList(scopeArray));
                }
                String refreshToken = authState.a;
                // A null refresh token passes this check, but an empty one is rejected.
                if (refreshToken != null) {
                    Checks.checkNotEmpty(refreshToken, "refresh token cannot be empty if defined");
                }
                requestBuilder.g = refreshToken;
                requestBuilder.b(additionalParams);
                service.b(requestBuilder.a(), clientAuthentication, new net.openid.appauth.a_2(authState));
                return;

            }
            default: {
                TokenActivity activity = this.activity;
                int i = TokenActivity.NO_ERROR;
                // Failure getting the user info due to network errors/interruptions
                activity.showMessageDialog(activity, "Network error when querying userinfo endpoint");
                return;
            }
        }
    }
}
