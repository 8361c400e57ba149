package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.auth0.android.result.Credentials;

import java.util.Objects;

import org.calvevex.calvevex_meditation_tracker.LoginActivity;

import app.api.ApiRequests;
import app.api.RegistrationData;
import app.callback.ResultDispatcher;
import auth.LogoutFailure;
import authentication.AuthApiClient;
import authentication.LogoutError;
import callbacks.LogoutListener;
import provider.UserDetails;
import storage.CredentialStore;
import storage.PreferencesStorage;

/**
 * Sign-in result handler. Failure restores the controls; success stores the credentials and
 * submits the user profile.
 */
public final class Auth0LoginCallback implements LogoutListener {

    public final boolean useAltView;
    public final LoginActivity activity;

    public Auth0LoginCallback(LoginActivity activity, boolean useAltView) {
        this.activity = activity;
        this.useAltView = useAltView;
    }

    @Override
    public final void onFailure(LogoutFailure loginException) {
        LogoutError _loginException = ((LogoutError) loginException);
        Toast.makeText(activity.getApplicationContext(), "The login failure!", Toast.LENGTH_SHORT).show();
        (useAltView ? activity.signUpTextView : activity.loginButton).setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
    @Override
    public final void onSuccess(Object credentialsObj) {
        Credentials credentials = (Credentials) credentialsObj;
        UserDetails userInfo = new UserDetails();
        userInfo.readFrom(credentials.c());
        Log.d("AUTH0", "==========================");
        Log.d("AUTH0", credentials.b().toString());
        Log.d("AUTH0", "==========================");
        LoginActivity activity = this.activity;
        AuthApiClient apiClientCredentialsHandler = new AuthApiClient(activity.account);
        PreferencesStorage sharedPreferencesStorage = new PreferencesStorage(activity);

        CredentialStore credentialStore = new CredentialStore(apiClientCredentialsHandler, sharedPreferencesStorage);
        // Credentials are saved before the profile request, so they persist even if that request
        // fails.
        credentialStore.save(credentials);
        LoginActivity activity2 = this.activity;
        String lastName = (String) userInfo.lastName;
        String email = userInfo.email;
        String name = userInfo.name;
        String nickName = userInfo.nickname;
        String pictureUrl = userInfo.pictureUrl;
        Objects.requireNonNull(activity2);
        RegistrationData registrationData = new RegistrationData();
        registrationData.lastName = lastName;
        registrationData.email = email;
        registrationData.firstName = name;
        // An empty nickname falls back to the full name.
        if (nickName.isEmpty()) {
            nickName = name;
        }

        registrationData.nickname = nickName;
        registrationData.pictureUrl = pictureUrl;
        // The platform is always sent as "android".
        registrationData.platform = "android";

        // Profile errors go to LoginErrorCallback kind 0, which only records an analytics key.
        ApiRequests.submitUserProfile(activity2.getApplicationContext(), registrationData, new ResultDispatcher(activity2, email, lastName, 3), new LoginErrorCallback(activity2, 0));
    }
}
