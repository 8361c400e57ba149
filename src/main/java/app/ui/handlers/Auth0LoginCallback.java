/*
 * Handles the result of the login flow. On failure it restores the hidden control and hides the
 * progress bar. On success it stores the credentials, copies the user's profile into a
 * RegistrationData and submits it to the server. useAltView chooses which control comes back on
 * failure, the sign-up text or the login button. The server's answer goes to a ResultDispatcher,
 * and its errors go to a LoginErrorCallback of kind 0.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.UserProfile;


import org.calvevex.calvevex_meditation_tracker.LoginActivity;

import app.api.ApiRequests;
import app.api.RegistrationData;
import app.callback.ResultDispatcher;

public final class Auth0LoginCallback implements Callback<Credentials, AuthenticationException> {

    public final boolean useAltView;
    public final LoginActivity activity;

    public Auth0LoginCallback(LoginActivity activity, boolean useAltView) {
        this.activity = activity;
        this.useAltView = useAltView;
    }

    @Override
    public final void onFailure(AuthenticationException loginException) {
        Toast.makeText(activity.getApplicationContext(), "The login failure!", Toast.LENGTH_SHORT).show();
        (useAltView ? activity.signUpTextView : activity.loginButton).setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
    @Override
    public final void onSuccess(Credentials credentials) {
        UserProfile userInfo = credentials.getUser();
        Log.d("AUTH0", "==========================");
        Log.d("AUTH0", credentials.getExpiresAt().toString());
        Log.d("AUTH0", "==========================");
        AuthenticationAPIClient authClient = new AuthenticationAPIClient(activity.account);
        SharedPreferencesStorage sharedPreferencesStorage = new SharedPreferencesStorage(activity);

        CredentialsManager credentialsManager = new CredentialsManager(authClient, sharedPreferencesStorage);
        // Credentials are saved to shared preferences before the profile request, so they stay
        // stored even if submitting the profile fails.
        credentialsManager.saveCredentials(credentials);
        String lastName = userInfo.getFamilyName();
        String email = userInfo.getEmail();
        String name = userInfo.getName();
        String nickName = userInfo.getNickname();
        String pictureUrl = userInfo.getPictureURL();
        RegistrationData registrationData = new RegistrationData();
        registrationData.lastName = lastName;
        registrationData.email = email;
        registrationData.userId = userInfo.getId();
        registrationData.firstName = name;
        // Only the nickname falls back to another field: an empty nickname takes the full name,
        // while other empty fields are sent as they are.
        if (nickName.isEmpty()) {
            nickName = name;
        }

        registrationData.nickname = nickName;
        registrationData.pictureUrl = pictureUrl;
        registrationData.platform = "android";

        // LoginErrorCallback kind 0 only records a crash-report key, so a failed submit leaves the
        // user on the login screen.
        ApiRequests.submitUserProfile(activity.getApplicationContext(), registrationData, new ResultDispatcher(activity, lastName, email, 3), new LoginErrorCallback(activity, 0));
    }
}
