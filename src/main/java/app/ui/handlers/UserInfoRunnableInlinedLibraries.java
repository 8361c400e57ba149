// R8 inlined AppAuth's AuthState.performActionWithFreshTokens into the app class UserInfoRunnable.
// UserInfoRunnable now makes AppAuth's public call authState.performActionWithFreshTokens(...);
// these lines are kept out of the build with the other library internals (README).
package app.ui.handlers;

import codec.StringCodec;
import util.Checks;

final class UserInfoRunnableInlinedLibraries { // AppAuth's performActionWithFreshTokens, as R8 inlined it into UserInfoRunnable.run

    void run() {
                StringCodec clientAuthentication = StringCodec.INSTANCE;
                Checks.checkNotNull(service, "service cannot be null");
                Checks.checkNotNull(additionalParams, "additional params cannot be null");
                // the current access token is still fresh enough to be used directly
                if ((!authState.j && (authState.b() != null ? authState.b().longValue() > System.currentTimeMillis() + 60000L : authState.a() != null) != false) != false) {
                    // Reached when authState.j is false and either b() lies more than 60000 ms
                    // past now, or b() is null and a() is non-null. A b() only 30 s ahead fails
                    // the test and falls through to the refresh path. Here the callback gets a()
                    // with a null error and is not queued.
                    String accessToken = authState.a();
                    authState.f();
                    callback.a(accessToken, null);
                    return;
                }

                // With authState.a null no refresh request can be built, so the callback gets a
                // null token and an error around an IllegalStateException, and it is never queued.
                if (authState.a == null) {
                    callback.a(null, net.openid.appauth.c_2.h(net.openid.appauth.c_2.a_2.a, new IllegalStateException("No refresh token available and token have expired")));
                    return;
                }
                Checks.checkNotNull(authState.h, "pending actions sync object cannot be null");
                // authState.h guards authState.i. A non-null list means another caller has already
                // started a request, so this callback joins that list and no second request is
                // sent.
                synchronized (authState.h) {
                    List<net.openid.appauth.b_2.a_2> pendingActions = authState.i;
                    if (pendingActions != null) {
                        pendingActions.add(callback);
                        return;
                    }

                    // Otherwise this caller starts the request. A new list holding only its
                    // callback is stored before leaving the lock, so callers arriving meanwhile
                    // queue behind it rather than starting their own.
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
                // The request reuses the configuration and clientId held in authState.d.a.
                requestBuilder = new net.openid.appauth.k_2.b_2(lastAuthorization.a.configuration, lastAuthorization.a.clientId);
                requestBuilder.c("refresh_token");

                String scope = authState.d.a.scope;

                // TextUtils.isEmpty covers both null and "", and either leaves e null. Otherwise
                // the scope is split on runs of spaces, so "openid  profile" gives ["openid",
                // "profile"], which goes to Checks.joinBySpace.
                if (TextUtils.isEmpty(scope)) {
                    requestBuilder.e = null;
                } else {
                    String[] scopeArray = scope.split(" +");
                    if (scopeArray == null) {
                        scopeArray = new String[]{};
                    }
                    requestBuilder.e = Checks.joinBySpace(Arrays.asList(scopeArray));
                }
                String refreshToken = authState.a;
                if (refreshToken != null) {
                    Checks.checkNotEmpty(refreshToken, "refresh token cannot be empty if defined");
                }
                requestBuilder.g = refreshToken;
                requestBuilder.b(additionalParams);
                // The built request goes to service.b with StringCodec.INSTANCE and an a_2 made
                // from authState, and run returns straight after without waiting for any result.
                service.b(requestBuilder.a(), clientAuthentication, new net.openid.appauth.a_2(authState));
    }
}
