/*
 * Completes an OpenID Connect sign-in and turns it into an app user profile. onStart reads the
 * authorization response or error from the launch intent and records it in AuthStateManager. When
 * a code is present, it hands AppAuth's AuthorizationService an asynchronous token exchange that
 * reports to TokenCallback. fetchUserInfo reads the provider's user info with an access token and
 * posts registerUser to the UI thread, which validates the info and sends it to the server through
 * ApiRequests. onCreate must build authService and executor before onStart uses them; when the
 * stored configuration hash no longer matches, it instead resets the auth state and returns to
 * LoginActivity.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import app.api.ApiRequests;
import app.api.RegistrationData;
import app.callback.ApiCallback;
import auth.AuthStateManager;
import auth.ConfigStore;
import app.model.AppPreferences;
import app.model.UserDataException;
import app.data.CourseRepository;
import app.model.UserProfile;
import app.ui.handlers.DialogDismissListener;
import app.ui.handlers.ErrorCallback;
import app.ui.handlers.TokenCallback;
import app.ui.handlers.UserInfoRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.TokenRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

public class TokenActivity extends AppCompatActivity {

    private static final String TAG = "TOKEN_ACTIVITY";

    /**
     * Latest user-info JSON, null until fetchUserInfo fills it or onCreate restores it from the
     * "userInfo" saved-state key. The atomic reference makes the value written on the executor
     * thread visible to registerUser on the UI thread.
     */
    public final AtomicReference<JSONObject> userInfo = new AtomicReference<>();

    public FirebaseCrashlytics crashlytics;

    public UserProfile storedUser;

    public AuthStateManager authStateManager;

    public AuthorizationService authService;

    public ExecutorService executor;

    public TokenActivity activity;

    public ConfigStore configStore;

    /**
     * Crashlytics is fetched at construction, before onCreate runs.
     */
    public TokenActivity() {
        this.crashlytics = FirebaseCrashlytics.getInstance();
    }



    /**
     * Pretty-prints a JSON text for the log.
     */
    public static String formatJson(String json) {
        // JsonParser.parseString throws Gson's JsonSyntaxException on malformed text, so the input
        // must be valid JSON.
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // The stored user, if any: the error dialog's OK wipes it before going back to login
        storedUser = CourseRepository.getUser();

        AppPreferences.setupWindow(getWindow());

        authStateManager = AuthStateManager.getInstance(this);
        executor = Executors.newSingleThreadExecutor();

        configStore = ConfigStore.getInstance(this);

        // A missing "lastHash" reads as null, and equals(null) is false, so a first run with no
        // stored hash counts as a configuration change, just like a differing hash.
        String lastHash = configStore.prefs.getString("lastHash", null);
        if (!configStore.configHash.equals(lastHash)) {
            Log.i(TAG, "Configuration change detected");

            AuthStateManager stateManager = authStateManager;
            AuthState previous = stateManager.getCurrent();
            AuthorizationServiceConfiguration serviceConfiguration = previous.getAuthorizationServiceConfiguration();

            // The replacement state keeps only the service configuration and, below, the last
            // client registration, so tokens and earlier authorization responses are dropped and
            // the user must sign in again.
            AuthState current = new AuthState(serviceConfiguration);


            RegistrationResponse registrationResponse = previous.getLastRegistrationResponse();
            if (registrationResponse != null) {
                current.update(registrationResponse);
            }
            stateManager.replace(current);

            Intent loginIntent = new Intent(this, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the task and removes the
            // activities above it.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();

            // Returning here leaves authService null and the content view unset.
            return;
        }

        AppAuthConfiguration.Builder configBuilder = new AppAuthConfiguration.Builder();
        // The same connection builder also opens the user-info request in fetchUserInfo, so
        // AppAuth's calls and that request share one connection setup.
        configBuilder.setConnectionBuilder(configStore.getConnectionBuilder());
        AppAuthConfiguration appAuthConfig = configBuilder.build();
        authService = new AuthorizationService(this, appAuthConfig);

        setContentView(R.layout.activity_token);

        Log.i(TAG, "Restoring state...");
        if (savedInstanceState != null) {
            try {
                // Malformed saved JSON is logged and dropped, which leaves userInfo null.
                if (savedInstanceState.getString("userInfo") != null) {
                    userInfo.set(new JSONObject(savedInstanceState.getString("userInfo")));
                }
            } catch (JSONException ex) {
                Log.e(TAG, "Failed to parse saved user info JSON, discarding", ex);
            }
        }

    }


    @Override
    public final void onStart() {
        super.onStart();

        // A shut-down executor rejects new tasks, so a fresh one is made before any work can be
        // submitted.
        if (executor.isShutdown())
            executor = Executors.newSingleThreadExecutor();

        Intent authResponseIntent = getIntent();
        AuthorizationResponse authResponse = AuthorizationResponse.fromIntent(authResponseIntent);
        Intent exceptionIntent = getIntent();
        Objects.requireNonNull(exceptionIntent);

        // AppAuth puts either a response or an exception into the intent, so both are read from
        // the same launch intent.
        AuthorizationException authException = AuthorizationException.fromIntent(exceptionIntent);

        // A start again with the same launch intent, after this code was already exchanged, does
        // nothing: the code is single-use and the stored tokens stay.
        AuthState stored = authStateManager.getCurrent();
        if (authResponse != null && stored.getLastTokenResponse() != null && stored.getLastAuthorizationResponse() != null
                && authResponse.authorizationCode != null
                && authResponse.authorizationCode.equals(stored.getLastAuthorizationResponse().authorizationCode)) {
            return;
        }

        // Stores the outcome, success or error, in the persisted auth state before acting on it.
        if (authResponse != null || authException != null) {
            authStateManager.updateAfterAuthorization(authResponse, authException);
        }

        if (authResponse != null && authResponse.authorizationCode != null) {
            authStateManager.updateAfterAuthorization(authResponse, authException);

            Log.i(TAG, "Loading...Exchanging authorization code");

            // The exchange request carries the authorization code together with the client id,
            // redirect URI and code verifier of the original authorization request.
            TokenRequest codeRequest = authResponse.createTokenExchangeRequest();

            TokenCallback tokenCallback = new TokenCallback(this);

            ClientAuthentication clientAuth;
            try {
                AuthState authState = authStateManager.getCurrent();
                // Client authentication comes from the stored registration. An unsupported
                // token-endpoint method throws, and then no token request is sent and the failure
                // is only logged.
                clientAuth = authState.getClientAuthentication();
            } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
                Log.d(TAG,
                        "Token request cannot be made, client authentication for the token " +
                                "endpoint could not be constructed (%s)",
                        ex);
                logUnauthorized("Client authentication method is unsupported");
                return;
            }
            // The call is asynchronous: the result arrives later in tokenCallback, and onStart
            // returns at once.
            authService.performTokenRequest(codeRequest, clientAuth, tokenCallback);
        } else if (authException != null) {
            String error = "Authorization flow failed: " + authException.getMessage();
            logUnauthorized(error);

        } else {
            // Reached when the intent carries neither a response nor an error, for example when
            // the activity is started without auth extras.
            logUnauthorized("No authorization state retained - reauthorization required");
        }
    }


    /**
     * Builds a registration from form values and sends it. password1 is both the registration
     * password and ApiCallback's argument, while password2 goes only into passwordConfirm; the two
     * are not compared here.
     */
    public void submitRegistration(String email, String password1, String password2, String nameSurname, String birthday) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.email = email;
        registrationData.password = password1;
        registrationData.passwordConfirm = password2;
        registrationData.nameSurname = nameSurname;
        registrationData.birthday = birthday;
        registrationData.platform = "android";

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
     * The context only builds the dialog; the OK listener is always bound to this activity.
     */
    public void showMessageDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);

        DialogDismissListener dialogDismissListener = new DialogDismissListener(this);
        builder.setPositiveButton("OK", dialogDismissListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Rejects user info whose "inum" or "email" is missing, JSON null or empty; for example
     * {"inum":"a","email":""} passes the first check and fails the second. The email argument only
     * fills the message. Any other exception, such as a null held in userInfo, is rethrown as a
     * UserDataException carrying its message.
     */
    public void validateUserInfo(String email, AtomicReference<JSONObject> userInfo) throws UserDataException {

        try {
            if (userInfo.get().isNull("inum") || userInfo.get().isNull("email")) {
                throw new UserDataException("Response data is corrupted: " + email);
            }

            if (userInfo.get().getString("inum").isEmpty() || userInfo.get().getString("email").isEmpty()) {
                throw new UserDataException("Response data is corrupted: " + email);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new UserDataException(e.getMessage());
        }


    }


    /**
     * Runs on the executor with a fresh access token: reads the provider's user info, then goes on
     * with it on the UI thread. A network error shows the network error dialog.
     */
    public void fetchUserInfo(String accessToken, URL userInfoEndpoint) {
        try {
            HttpURLConnection conn = configStore.getConnectionBuilder().openConnection(Uri.parse(userInfoEndpoint.toString()));
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            // Redirects are not followed, so only this endpoint's own response is read.
            conn.setInstanceFollowRedirects(false);
            try (InputStream in = conn.getInputStream()) {
                // The "\\A" delimiter matches only the start of input, so next() returns the whole
                // body as one token.
                userInfo.set(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            }
            // registerUser shows dialogs and starts requests, so it is posted to the UI thread
            // rather than run on the executor.
            runOnUiThread(this::registerUser);
        } catch (IOException | JSONException ex) {
            Log.e(TAG, "Failed to get user info", ex);
            runOnUiThread(new UserInfoRunnable(this, 1));
        }
    }

    /**
     * Checks the user info and posts it as the user's profile: the server registers the user or
     * returns the known one, and ApiCallback 6 stores it and loads its practices. Bad user info
     * shows the dialog that leads back to login.
     */
    public void registerUser() {
        JSONObject info = userInfo.get();
        try {
            // A validation failure ends here with the dialog, and no profile is sent.
            validateUserInfo(info.optString("email"), userInfo);
        } catch (UserDataException ex) {
            showMessageDialog(this, ex.getMessage());
            return;
        }
        RegistrationData registrationData = new RegistrationData();
        registrationData.email = info.optString("email");
        registrationData.userId = info.optString("inum");
        registrationData.firstName = info.optString("given_name");
        registrationData.lastName = info.optString("family_name");
        // When "nickname" is absent, the first name is used instead; other missing fields become
        // empty strings through optString.
        registrationData.nickname = info.optString("nickname", registrationData.firstName);
        registrationData.platform = "android";
        // This sign-in path has no password, so ApiCallback receives null where submitRegistration
        // passes the form password.
        ApiRequests.submitUserProfile(getApplicationContext(), registrationData,
                new ApiCallback(this, null, registrationData.email, 6), new ErrorCallback(this, 0));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onCreate returns before the service is made when the configuration has changed.
        if (authService != null)
            authService.dispose();
        // shutdownNow interrupts a user-info fetch still running on the executor.
        executor.shutdownNow();
    }


    /**
     * Every failing path in onStart ends here; it only logs and does not leave the activity.
     */
    public void logUnauthorized(String reason) {
        Log.i(TAG, "Not authorized: " + reason);
    }


    public void navigateToMainTabs() {
        Intent mainTabs = new Intent(TokenActivity.this, MainTabsActivity.class);
        this.startActivity(mainTabs);
        // finishAffinity also finishes the activities below this one in the task, so Back from the
        // main tabs does not return to the sign-in screens.
        this.finishAffinity();
    }


}
