/*
 * Finishes a sign-in that came back from an authorization server, then loads the user's profile.
 * onStart reads an AuthorizationResponse or AuthorizationException from the launch intent, records
 * it in the state held by authStateManager, and trades the authorization code for tokens through
 * authService, with a TokenExchangeCallback receiving the result. onCreate must build authService
 * before that happens. When the stored configuration has changed, onCreate instead resets the auth
 * state and sends the user back to LogInActivity. A main-thread message scheduled in onCreate
 * later calls fetchUserInfo, which runs FetchUserInfoAction with the current tokens or queues it
 * behind a refresh-token request.
 */
package org.calvevex.calvevexMeditationTracker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.shared.core.FetchUserInfoAction;
import app.shared.core.TokenExchangeCallback;
import app.shared.core.auth.AuthStateManager;
import app.shared.core.auth.Configuration;
import app.shared.core.data.PracticeDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AdditionalParamsProcessor;
import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AsciiStringListUtil;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.Preconditions;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.TokenRefreshCallback;
import net.openid.appauth.TokenRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.mainTabs.MainTabsActivity;

public class TokenActivity extends AppCompatActivity {

    private static final String TAG = "TokenActivity";
    /**
     * Value of the "what" field of the delayed message sent in onCreate; the handler ignores it
     * and always calls fetchUserInfo.
     */
    public static final int defaultCode = 0;
    /**
     * Profile JSON for the signed-in user. In this class only onCreate sets it, from the string
     * saved under the "userInfo" key; a null or unparsable saved value leaves it empty.
     */
    public final AtomicReference<JSONObject> userInfo = new AtomicReference<>();

    public AuthorizationService authService;
    public AuthStateManager authStateManager;
    /**
     * Single-thread executor whose lifetime follows the activity: made in onCreate, stopped in
     * onDestroy, and replaced in onStart when found shut down.
     */
    public ExecutorService executor;
    /**
     * Supplies the "configuration changed" check and the connection builder handed to the AppAuth
     * service.
     */
    public Configuration configurationManager;
    public PracticeDatabase userInfoStore;

    /**
     * Set to this activity in onCreate.
     */
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        // A light status bar and a custom status bar colour need API 23 (M); older devices keep
        // the theme's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }


        this.authStateManager = AuthStateManager.getInstance(this);
        this.executor = Executors.newSingleThreadExecutor();
        this.configurationManager = Configuration.getInstance(this);

        if (configurationManager.hasConfigurationChanged()) {
            Log.i(TAG, "Configuration change detected");
            // The replacement state keeps only the current service configuration plus, when
            // present, the last registration response; tokens and earlier authorization results
            // are dropped, so the user has to sign in again.
            AuthState currentState = authStateManager.getCurrent();

            AuthorizationServiceConfiguration newConfiguration = currentState.getAuthorizationServiceConfiguration();
            AuthState updatedState = new AuthState(
                    newConfiguration
            );

            RegistrationResponse lastRegistrationResponse =
                    currentState.mLastRegistrationResponse;
            if (lastRegistrationResponse != null) {
                updatedState.update(lastRegistrationResponse);
            }
            authStateManager.replace(updatedState);

            Intent mainIntent = new Intent(this, LogInActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LogInActivity in the
            // task. Calling finish() inside onCreate makes Android go straight to onDestroy
            // without onStart, so no token exchange runs for this instance.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
            return;
        }

        AppAuthConfiguration.Builder appAuthConfigurationBuilder = new AppAuthConfiguration.Builder();
        // Every HTTP request authService makes, both the code exchange in onStart and the refresh
        // in fetchUserInfo, goes through this connection builder.
        appAuthConfigurationBuilder.setConnectionBuilder(this.configurationManager.getConnectionBuilder());
        AppAuthConfiguration appAuthConfiguration = appAuthConfigurationBuilder.build();

        authService = new AuthorizationService(this, appAuthConfiguration);


        setContentView(R.layout.activity_token);

        Log.i(TAG, "Restoring state...");

        // Only a recreated activity has saved state; on a first launch userInfo is not set here.
        if (savedInstanceState != null) {
            try {
                String savedUserInfo = savedInstanceState.getString("userInfo");
                if (savedUserInfo != null) {
                    userInfo.set(new JSONObject(savedUserInfo));
                }
            } catch (JSONException ex) {
                Log.e(TAG, "Failed to parse saved user info JSON, discarding", ex);
            }
        }

        // Fetch the user info after a short delay
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A Handler made without a Looper binds to the thread running onCreate, which is
                // the main thread, so fetchUserInfo runs on the UI thread 2500 ms after the
                // message is sent.
                fetchUserInfo();
            }
        }.sendEmptyMessageDelayed(defaultCode, 2500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running task and drops queued ones.
        // onCreate returns before the service is made when the configuration has changed.
        if (this.authService != null) {
            this.authService.dispose();
        }
        this.executor.shutdownNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Android can call onStart again after onStop; a shut-down executor is replaced so the
        // activity still has a working one.
        if (this.executor.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        Intent intent = this.getIntent();
        // Each fromIntent call returns null when the intent carries no such extra; with neither
        // present, the code ends in the "No authorization state retained" error.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException ex = AuthorizationException.fromIntent(intent);
        // A start again with the same launch intent, after this code was already exchanged, does
        // nothing: the code is single-use and the stored tokens stay.
        AuthState stored = this.authStateManager.getCurrent();
        if (response != null && stored.mLastTokenResponse != null && stored.mLastAuthorizationResponse != null
                && response.authorizationCode != null
                && response.authorizationCode.equals(stored.mLastAuthorizationResponse.authorizationCode)) {
            return;
        }
        // Either outcome is recorded in the stored state before any token request is sent.
        if (response != null || ex != null) {
            this.authStateManager.updateAfterAuthorization(response, ex);
        }
        if (response != null && response.authorizationCode != null) {
            this.authStateManager.updateAfterAuthorization(response, ex);
            this.showLoading();
            // No extra token parameters are sent; checkAdditionalParams below rejects keys that
            // clash with TokenRequest.BUILT_IN_PARAMS, which an empty map never has.
            Map<String, String> additionalParameters = Collections.emptyMap();
            Preconditions.checkNotNull(additionalParameters, "additionalExchangeParameters cannot be null");
            if (response.authorizationCode != null) {
                // The endpoint configuration and client id come from the request that produced
                // this code, so the exchange goes to the same server and client that issued it.
                AuthorizationServiceConfiguration serviceConfig = response.request.configuration;
                String clientId = response.request.clientId;
                Objects.requireNonNull(serviceConfig);
                Preconditions.checkNotEmpty(clientId, "clientId cannot be null or empty");

                Preconditions.checkNotEmpty("authorization_code", "grantType cannot be null or empty");

                Uri redirectUri;
                if (response.authorizationCode != null) {
                    redirectUri = response.request.redirectUri;
                    // A null redirect URI passes this check but is rejected further down with
                    // IllegalStateException.
                    if (redirectUri != null) {
                        Preconditions.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
                    }
                } else {
                    redirectUri = null;
                }

                String codeVerifier;
                // The PKCE code verifier is sent only when the original request had one, and
                // CodeVerifierUtil validates it first.
                if (response.request.codeVerifier != null) {
                    codeVerifier = response.request.codeVerifier;
                    CodeVerifierUtil.checkCodeVerifier(codeVerifier);
                } else {
                    codeVerifier = null;
                }

                if (response.authorizationCode != null) {
                    Preconditions.checkNotEmpty(response.authorizationCode, "authorization code must not be empty");
                }

                Map requestParameters = AdditionalParamsProcessor.checkAdditionalParams(additionalParameters, TokenRequest.BUILT_IN_PARAMS);
                Preconditions.checkNotNull(response.authorizationCode, "authorization code must be specified for grant_type = authorization_code");
                // Unlike the failures reported through showError, this case surfaces as an
                // exception thrown from onStart.
                if (redirectUri == null) {
                    throw new IllegalStateException("no redirect URI specified on token request for code exchange");
                } else {
                    // Grant type "authorization_code": the code fills the code slot, while scope
                    // and refresh token stay null. This mirrors the refresh request built in
                    // fetchUserInfo.
                    TokenRequest tokenRequest = new TokenRequest(serviceConfig, clientId, "authorization_code", redirectUri, null, response.authorizationCode, null, codeVerifier, Collections.unmodifiableMap(requestParameters), null);
                    TokenExchangeCallback callback = new TokenExchangeCallback(this);

                    ClientAuthentication clientAuthentication;
                    try {
                        // Client authentication comes from the current stored state; if its method
                        // is unsupported, the error is logged and shown and no request is sent.
                        clientAuthentication = this.authStateManager.getCurrent().createClientAuthentication();
                    } catch (ClientAuthentication.UnsupportedAuthenticationMethod unsupportedMethod) {
                        Log.d(TAG, "Token request cannot be made, client authentication for the token endpoint could not be constructed (%s)", unsupportedMethod);
                        this.showError("Client authentication method is unsupported");
                        return;
                    }

                    // The request runs asynchronously: onStart returns at once, and the outcome
                    // reaches the TokenExchangeCallback that holds this activity.
                    this.authService.performTokenRequest(tokenRequest, clientAuthentication, callback);
                }
            } else {
                throw new IllegalStateException("authorizationCode not available for exchange request");
            }
        } else {
            // An exception from the intent takes priority in the message. With neither a code nor
            // an exception, the user has to authorize again.
            if (ex != null) {
                this.showError("Authorization flow failed: " + ex.getMessage());
            } else {
                this.showError("No authorization state retained - reauthorization required");
            }
        }
    }

    /**
     * Runs the user info action with the current tokens, refreshing them first when they are expired.
     */
    private void fetchUserInfo() {
        Log.i(TAG, "Fetching user info");
        AuthState currentState = this.authStateManager.getCurrent();
        AuthorizationService service = this.authService;
        FetchUserInfoAction action = new FetchUserInfoAction(this);
        Objects.requireNonNull(currentState);
        // The refresh below sends no client authentication, unlike the code exchange in onStart,
        // which uses the stored state's method.
        NoClientAuthentication clientAuth = NoClientAuthentication.INSTANCE;
        Map<String, String> additionalParams = Collections.emptyMap();
        Preconditions.checkNotNull(service, "service cannot be null");
        Preconditions.checkNotNull(clientAuth, "client authentication cannot be null");
        Preconditions.checkNotNull(additionalParams, "additional params cannot be null");
        Preconditions.checkNotNull(action, "action cannot be null");
        // A refresh is forced when the state's override flag is set. Otherwise, with a known
        // expiry, it is forced when the token expires within 60000 ms of now; with no expiry, only
        // when there is no access token. Example: now 1,000,000 and expiry 1,050,000 gives
        // 1,050,000 > 1,060,000 false, so it refreshes; an expiry of 1,070,000 would not.
        boolean forceRefresh = !currentState.mNeedsTokenRefreshOverride && (currentState.getAccessTokenExpirationTime() == null ? currentState.getAccessToken() != null : currentState.getAccessTokenExpirationTime() > System.currentTimeMillis() + 60000L) ? false : true;
        if (forceRefresh) {
            // The token is expired or missing and there is no refresh token, so the action runs
            // with no tokens and a CLIENT_ERROR exception, without a network call.
            if (currentState.mRefreshToken == null) {
                action.execute(null, null,
                        AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR, new IllegalStateException("No refresh token available and token have expired")));
            } else {
                Preconditions.checkNotNull(currentState.mPendingActionsSyncObject, "pending actions sync object cannot be null");
                Object syncObject = currentState.mPendingActionsSyncObject;
                // A non-null pending list means an earlier call already sent a refresh, so this
                // call only queues its action and returns. The first caller creates the list and
                // goes on to send the request.
                synchronized (syncObject) {
                    if (currentState.mPendingActions != null) {
                        currentState.mPendingActions.add(action);
                        return;
                    }

                    currentState.mPendingActions = new ArrayList<>();
                    currentState.mPendingActions.add(action);
                }

                if (currentState.mRefreshToken == null) {
                    throw new IllegalStateException("No refresh token available for refresh request");
                } else if (currentState.mLastAuthorizationResponse == null) {
                    throw new IllegalStateException("No authorization configuration available for refresh request");
                } else {
                    // The refresh reuses the endpoint configuration and client id of the last
                    // authorization request.
                    AuthorizationResponse lastResponse = currentState.mLastAuthorizationResponse;
                    AuthorizationRequest lastRequest = lastResponse.request;
                    AuthorizationServiceConfiguration serviceConfiguration = lastRequest.configuration;
                    String clientId = lastRequest.clientId;
                    Objects.requireNonNull(serviceConfiguration);
                    Preconditions.checkNotEmpty(clientId, "clientId cannot be null or empty");
                    Preconditions.checkNotEmpty("refresh_token", "grantType cannot be null or empty");

                    // The scope is split on runs of spaces and joined again, so "openid  profile"
                    // becomes "openid profile"; a null or empty scope sends no scope.
                    String scope = currentState.mLastAuthorizationResponse.request.scope;
                    String scopeSet;
                    if (!TextUtils.isEmpty(scope)) {
                        String[] scopes = scope.split(" +");
                        scopeSet = AsciiStringListUtil.iterableToString(Arrays.asList(scopes == null ? new String[0] : scopes));
                    } else {
                        scopeSet = null;
                    }

                    String refreshToken;
                    if (currentState.mRefreshToken != null) {
                        refreshToken = currentState.mRefreshToken;
                        Preconditions.checkNotEmpty(refreshToken, "refresh token cannot be empty if defined");
                    } else {
                        refreshToken = null;
                    }

                    Map requestParameters = AdditionalParamsProcessor.checkAdditionalParams(additionalParams, TokenRequest.BUILT_IN_PARAMS);
                    Preconditions.checkNotNull(refreshToken, "refresh token must be specified for grant_type = refresh_token");
                    TokenRequest refreshRequest = new TokenRequest(serviceConfiguration, clientId, "refresh_token", null, scopeSet, null, refreshToken, null, Collections.unmodifiableMap(requestParameters), null);
                    // TokenRefreshCallback receives the state whose pending actions were queued
                    // above.
                    service.performTokenRequest(refreshRequest, clientAuth, new TokenRefreshCallback(currentState));
                }
            }
        } else {
            // The token is still valid, so the action runs at once with the stored access and ID
            // tokens and no network request.
            action.execute(currentState.getAccessToken(), currentState.getIdToken(), null);
        }
    }

    /**
     * Only logs; nothing on screen changes.
     */
    public final void showLoading() {
        Log.i(TAG, "Loading...");
    }

    /**
     * Only logs the message behind a "Not authorized" prefix; nothing is shown to the user.
     */
    public final void showError(String message) {
        Log.i(TAG, "Not authorized: " + message);
    }

    /**
     * Opens the main tabs, then finishes both the login screen, reached through
     * LogInActivity.instance, and this activity, so Back returns to neither.
     */
    public void openMainTabs() {
        startActivity(new Intent(this, MainTabsActivity.class));
        LogInActivity.instance.finish();
        finish();
    }
}
