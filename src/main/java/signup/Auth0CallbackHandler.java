package signup;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;
import app.api.RegistrationData;
import app.api.SignUpRequest;

import auth.AuthApiClient;
import auth.LogoutError;

import callbacks.LogoutListener;

import com.auth0.android.result.Credentials;

import config.ApiEndpoints;

import errors.LogoutFailure;

import com.android.volley.toolbox.Volley;

import responses.ResponseCallback;

import storage.CredentialsStore;
import storage.PreferencesStorage;

import tokens.TokenProfile;

import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

/**
 * After the auth step succeeds it saves the credentials, then sends two registrations: the form
 * data and the profile from the token.
 */
public final class Auth0CallbackHandler implements LogoutListener {
    public final SignUpActivity activity;
    public final RegistrationData registrationData;

    public Auth0CallbackHandler(SignUpActivity activity, RegistrationData registrationData) {
        this.activity = activity;
        this.registrationData = registrationData;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Credentials, and the profile is parsed from credentials.c().
        Credentials credentials = (Credentials) result;

        TokenProfile profile = new TokenProfile();
        profile.parse(credentials.c());

        Log.d("AUTH0", "==========================");
        Log.d("AUTH0", credentials.b().toString());
        Log.d("AUTH0", "==========================");

        AuthApiClient store = new AuthApiClient(activity.auth0Config);
        PreferencesStorage callback = new PreferencesStorage(activity);
        CredentialsStore manager = new CredentialsStore(store, callback);
        // Credentials are saved before either request is queued.
        manager.save(credentials);

        Log.i("RegisterActivity",
                "Register user: \n" + activity.nameEditText.getText().toString() + "\n"
                + activity.lastNameEditText.getText().toString() + "\n"
                + activity.emailEditText.getText().toString() + "\n" + activity.countryCode + "\n"
                + activity.stateEditText.getText().toString() + "\n");
        SignUpActivity context = activity.context;
        SignUpCompleteHandler completeHandler = new SignUpCompleteHandler(activity);
        // Mode 0 makes a failed form sign-up show an error instead of going on.
        SignUpSuccessHandler successHandler = new SignUpSuccessHandler(activity, 0);
        Volley.newRequestQueue(context).add(new SignUpRequest(ApiEndpoints.SIGN_UP, completeHandler, successHandler, registrationData));

        String email = (String) profile.email;
        String userId = profile.userId;
        String name = profile.name;
        String nickname = profile.nickname;
        RegistrationData apiData = new RegistrationData();
        apiData.email = email;
        apiData.userId = userId;
        apiData.firstName = name;
        // The profile name fills both first and last name, since the token gives only one name.
        apiData.lastName = name;
        apiData.nickname = nickname;
        apiData.platform = "android";
        ApiRequests.submitUserProfile(activity.getApplicationContext(), apiData,
                new ResponseCallback(activity, userId, email, 6), new SignUpErrorHandler(activity, 0));
    }

    @Override
    public void onFailure(LogoutFailure error) {
        // The failure is cast to LogoutError, so any other LogoutFailure type throws here.
        LogoutError authenticationException = (LogoutError) error;

        Log.d("Auth0", authenticationException.getMessage());
        Log.d("Auth0", authenticationException.getDescription());
        Log.d("Auth0", authenticationException.getCode());
        Log.d("Auth0", String.valueOf(authenticationException.statusCode));

        // The progress bar is hidden so the user can try again.
        Toast.makeText(activity.context, authenticationException.getDescription(), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
    }
}
