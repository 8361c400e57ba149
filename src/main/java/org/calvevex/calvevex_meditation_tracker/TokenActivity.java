package org.calvevex.calvevex_meditation_tracker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import analytics.Analytics;
import app.api.ApiRequests;
import app.api.RegistrationData;
import callbacks.ApiCallback;
import auth.AuthStateManager;
import auth.ConfigStore;
import authflow.AuthConfig;
import authflow.AuthRequest;
import authflow.CodeVerifiers;
import base.HostActivity;
import app.model.AppPreferences;
import app.model.UserDataException;
import app.model.UserProfile;
import app.ui.handlers.DialogDismissListener;
import app.ui.handlers.ErrorCallback;
import app.ui.handlers.TokenCallback;
import validation.Preconditions;

import adapters.factory.RequestBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.e_2;
import net.openid.appauth.f;
import net.openid.appauth.k_2;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

import util.StringCodec;

/**
 * Screen that finishes the OAuth redirect: it reads the authorization response or error from the
 * launching intent and, on success, exchanges the code for tokens before handing off to the main
 * tabs.
 */
public class TokenActivity extends HostActivity {
    public static final int NO_ERROR = 0;

    private static final String TAG = "TOKEN_ACTIVITY";

    /**
     * Holds the user-info JSON kept across recreation; restored in onCreate from the "userInfo"
     * saved-state string.
     */
    public final AtomicReference<JSONObject> userInfo = new AtomicReference<>();

    public Analytics httpClientProvider;

    public UserProfile settingsHelper;

    public AuthStateManager authStateManager;

    public e_2 authService;

    public ExecutorService executor;

    public TokenActivity activity;

    public ConfigStore configStore;

    public TokenActivity() {
        this.httpClientProvider = Analytics.getInstance();
    }



    /**
     * Encodes the parsed value with a RequestBuilder whose optionEnabled flag is set before build,
     * so the flag applies to the encoder returned.
     */
    public static String encodeValue(String value) {
        RequestBuilder builder = new RequestBuilder();
        builder.optionEnabled = true;
        return builder.build().encode(StringCodec.parse(value));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        AppPreferences.configureWindow(getWindow());

        authStateManager = AuthStateManager.getInstance(this);
        executor = Executors.newSingleThreadExecutor();

        configStore = ConfigStore.getInstance(this);

        ConfigStore configuration = ConfigStore.getInstance(this);
        // A stored hash that differs from the current configuration hash, including a missing one
        // on first run, means the auth configuration changed since the state was saved.
        String lastHash = configuration.prefs.getString("lastHash", null);
        if (!configuration.configHash.equals(lastHash)) {
            Log.i(TAG, "Configuration change detected");

            AuthStateManager mStateManager = authStateManager;
            net.openid.appauth.b_2 previous = mStateManager.getCurrent();
            f mConfiguration = previous.c();

            // Builds a fresh state on the previous configuration so tokens and responses issued
            // under the old configuration are dropped.
            net.openid.appauth.b_2 current = new net.openid.appauth.b_2(mConfiguration);


            net.openid.appauth.j_2 regRequest = previous.f_3;
            // Carries over only the registration response, clearing the other state fields so
            // nothing stale survives next to it.
            if (regRequest != null) {
                current.f_3 = regRequest;
                current.c = current.c();
                current.a = null;
                current.b = null;
                current.d = null;
                current.e = null;
                current.g = null;
            }
            mStateManager.replace(current);

            // The stale state cannot complete this flow, so the user is sent back to login and
            // this activity ends before any service or layout is set up.
            Intent mainIntent = new Intent(this, LoginActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();

            return;
        }

        // The auth service uses the configuration's connection builder, so token requests go
        // through the same connection settings as the configuration.
        AuthConfig.Builder aBuilder = new AuthConfig.Builder();
        aBuilder.connectionBuilder = configuration.getConnectionBuilder();
        AuthConfig appAuthConfig = aBuilder.build();
        authService = new e_2(this, appAuthConfig);

        setContentView(R.layout.activity_token);

        Log.i(TAG, "Restoring state...");
        // A saved user-info string that fails to parse is dropped rather than failing recreation;
        // userInfo then stays unset.
        if (savedInstanceState != null) {
            try {
                userInfo.set(new JSONObject(savedInstanceState.getString("userInfo")));
            } catch (JSONException ex) {
                Log.e(TAG, "Failed to parse saved user info JSON, discarding", ex);
            }
        }

    }


    @Override
    public final void onStart() {
        super.onStart();

        // onDestroy shuts the executor down, so a shut-down executor is replaced before this start
        // can need it.
        if (executor.isShutdown())
            executor = Executors.newSingleThreadExecutor();

        Intent authResponseIntent = getIntent();
        Set<String> requiredExtras = net.openid.appauth.d_2.j;

        net.openid.appauth.d_2 authResponse = null;
        net.openid.appauth.c_2 authException = null;

        Preconditions.checkNotNull(authResponseIntent, "dataIntent must not be null");

        // A response extra that is present but not valid JSON is a hard error, not treated as
        // absent.
        if (authResponseIntent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            try {

                String jsonString = authResponseIntent.getStringExtra("net.openid.appauth.AuthorizationResponse");

                authResponse = net.openid.appauth.d_2.a(new JSONObject(jsonString));
            } catch (JSONException ex) {
                throw new IllegalArgumentException("Intent contains malformed auth response", ex);
            }
        }
        Intent exceptionIntent = getIntent();
        Objects.requireNonNull(exceptionIntent);

        // The error extra must be non-empty JSON; an empty or malformed string throws instead of
        // being ignored.
        if (exceptionIntent.hasExtra("net.openid.appauth.AuthorizationException")) {
            try {

                String jsonString = exceptionIntent.getStringExtra("net.openid.appauth.AuthorizationException");
                Preconditions.checkNotNullOrEmpty(jsonString, "jsonStr cannot be null or empty");

                authException = net.openid.appauth.c_2.f(new JSONObject(jsonString));
            } catch (JSONException ex) {
                throw new IllegalArgumentException("Intent contains malformed exception data", ex);
            }
        }

        // The stored state is updated whenever either a response or an error came back, so a
        // failure is recorded too.
        if (authResponse != null || authException != null) {
            authStateManager.updateAfterAuthorization(authResponse, authException);
        }

        // Only a response that carries an authorization code goes on to the token exchange;
        // without one the flow falls through to the error or no-state branches.
        if (authResponse != null && authResponse.d != null) {
            authStateManager.updateAfterAuthorization(authResponse, authException);

            Log.i(TAG, "Loading...Exchanging authorization code");

            Map<String, String> additionalParams = Collections.emptyMap();
            Preconditions.checkNotNull(additionalParams, "additionalExchangeParameters cannot be null");

            if (authResponse.d == null) {
                throw new IllegalStateException("authorizationCode not available for exchange request");
            }

            // The exchange reuses the original request's configuration, client id, redirect URI
            // and code verifier so the token endpoint can match them to the authorization request.
            AuthRequest config = authResponse.a;

            k_2.b_2 codeBuilder = new k_2.b_2(config.configuration, config.clientId);
            codeBuilder.c("authorization_code");
            Uri redirectUri = authResponse.a.redirectUri;
            // A null redirect URI is allowed; a non-null one must have a scheme.
            if (redirectUri != null) {
                Preconditions.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
            }
            codeBuilder.d = redirectUri;

            String codeVerifier = authResponse.a.codeVerifier;
            // A null code verifier is passed through as is; a present one is validated first.
            if (codeVerifier != null) {
                CodeVerifiers.validate(codeVerifier);
            }
            codeBuilder.h = codeVerifier;
            String authorizationCode = authResponse.d;
            Preconditions.checkNotEmpty(authorizationCode, "authorization code must not be empty");
            codeBuilder.f = authorizationCode;
            codeBuilder.b(additionalParams);

            k_2 codeRequest = codeBuilder.a();

            TokenCallback mAuthorizationHandler = new TokenCallback(this);

            net.openid.appauth.h_2 clientAuth;
            // If no client authentication can be built for the token endpoint, the exchange is
            // skipped and only logged.
            try {
                net.openid.appauth.b_2 authState = authStateManager.getCurrent();
                clientAuth = authState.d();
            } catch (net.openid.appauth.h_2.a_2 ex) {
                Log.d(TAG,
                        "Token request cannot be made, client authentication for the token " +
                                "endpoint could not be constructed (%s)",
                        ex);
                logUnauthorized("Client authentication method is unsupported");
                return;
            }
            // The result is delivered to TokenCallback, bound to this activity.
            authService.b(codeRequest, clientAuth, mAuthorizationHandler);
        } else if (authException != null) {
            String error = "Authorization flow failed: " + authException.getMessage();
            logUnauthorized(error);

        } else {
            logUnauthorized("No authorization state retained - reauthorization required");
        }
    }


    /**
     * Sends a registration with both password entries as given; the first password and the email
     * are also handed to the success callback. The platform field is always "android".
     */
    public void submitRegistration(String email, String password1, String password2, String nameSurname, String birthday) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.email = email;
        registrationData.password = password1;
        registrationData.passwordConfirm = password2;
        registrationData.nameSurname = nameSurname;
        registrationData.birthday = birthday;
        registrationData.platform = "android";

        // The application context is passed so the request is not tied to this activity's
        // lifetime.
        final Context context = getApplicationContext();

        ApiCallback callback = new ApiCallback(this, password1, email, 6);
        ErrorCallback errorCallback=new ErrorCallback(this,0);

        ApiRequests.register(
                context,
                registrationData,
                callback,errorCallback
        );

    }


    /**
     * Shows a message with one "OK" button whose press goes to a DialogDismissListener bound to
     * this activity.
     */
    public void showMessageDialog(Context context, String message) {
        AlertDialog.a_2 builder = new AlertDialog.a_2(context);

        AlertController.b_2 alertDialogParams = builder.a;
        alertDialogParams.f = message;

        DialogDismissListener dialogDismissListener = new DialogDismissListener(this);
        alertDialogParams.g = "OK";
        alertDialogParams.h = dialogDismissListener;

        androidx.appcompat.app.AlertDialog mdialog = builder.a();
        mdialog.show();
    }


    /**
     * Throws UserDataException when "inum" or "email" is null, missing or empty; the given email
     * string is only used in the message. A JSONException is printed and not rethrown.
     */
    public void validateUserInfo(String emal, AtomicReference<JSONObject> userInfo) throws UserDataException {

        try {
            if (userInfo.get().isNull("inum") || userInfo.get().isNull("email")) {
                throw new UserDataException("Response data is corrupted: " + emal);
            }

            if (userInfo.get().getString("inum").isEmpty() || userInfo.get().getString("email").isEmpty()) {
                throw new UserDataException("Response data is corrupted: " + emal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new UserDataException(e.getMessage());
        }


    }


    /**
     * Releases the auth service and stops any pending executor work as the activity goes away.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        authService.a();
        executor.shutdownNow();
    }


    public void logUnauthorized(String reason) {
        Log.i(TAG, "Not authorized: " + reason);
    }


    public void navigateToMainTabs() {
        Intent mainTabs = new Intent(TokenActivity.this, MainTabsActivity.class);
        this.startActivity(mainTabs);
        // finishAffinity clears the login screens from the back stack so back does not return to
        // them.
        this.finishAffinity();
    }


}
