/*
 * Handles the outcome of an Auth0 authentication started from the sign-up screen. On success it
 * saves the credentials in the activity's shared-preferences storage. It then queues a
 * SignUpRequest with the form's RegistrationData through Volley, and separately submits a second
 * RegistrationData built from the token's profile through ApiRequests, with UserInfoTask and a
 * mode-0 SignUpErrorHandler as callbacks. The two submissions are sent one after the other, and
 * neither waits for the other's reply. On failure it logs the exception, shows its description and
 * hides the progress bar.
 */
package signup;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;
import app.api.RegistrationData;
import app.api.SignUpRequest;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.UserProfile;

import config.ApiEndpoints;

import com.android.volley.toolbox.Volley;

import app.data.UserInfoTask;

import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

public final class Auth0CallbackHandler implements Callback<Credentials, AuthenticationException> {
    public final SignUpActivity activity;
    /**
     * Form data gathered by SignUpFormCallback, including the plain password later handed to
     * UserInfoTask.
     */
    public final RegistrationData registrationData;

    public Auth0CallbackHandler(SignUpActivity activity, RegistrationData registrationData) {
        this.activity = activity;
        this.registrationData = registrationData;
    }

    @Override
    public void onSuccess(Credentials credentials) {
        // The profile is read from the credentials' ID token.
        UserProfile profile = credentials.getUser();

        Log.d("AUTH0", "==========================");
        Log.d("AUTH0", credentials.getExpiresAt().toString());
        Log.d("AUTH0", "==========================");

        // A new client and SharedPreferences-backed storage are built on every success, so the
        // credentials land in storage tied to this activity's context.
        AuthenticationAPIClient apiClient = new AuthenticationAPIClient(activity.auth0Config);
        SharedPreferencesStorage storage = new SharedPreferencesStorage(activity);
        CredentialsManager manager = new CredentialsManager(apiClient, storage);
        manager.saveCredentials(credentials);

        Log.i("RegisterActivity",
                "Register user: \n" + activity.nameEditText.getText().toString() + "\n"
                + activity.lastNameEditText.getText().toString() + "\n"
                + activity.emailEditText.getText().toString() + "\n" + activity.countryCode + "\n"
                + activity.stateEditText.getText().toString() + "\n");
        SignUpActivity context = activity.context;
        SignUpCompleteHandler completeHandler = new SignUpCompleteHandler(activity);
        // Mode 0 makes an error response show a server-error or already-registered toast and hide
        // the progress bar, instead of opening the main tabs.
        SignUpSuccessHandler successHandler = new SignUpSuccessHandler(activity, 0);
        Volley.newRequestQueue(context).add(new SignUpRequest(ApiEndpoints.SIGN_UP, completeHandler, successHandler, registrationData));

        String email = profile.getEmail();
        String userId = profile.getId();
        String name = profile.getName();
        String nickname = profile.getNickname();
        // The second payload comes from the token's profile claims, not from the form fields,
        // apart from the password passed to UserInfoTask below.
        RegistrationData apiData = new RegistrationData();
        apiData.email = email;
        apiData.userId = userId;
        apiData.firstName = name;
        apiData.lastName = name;
        apiData.nickname = nickname;
        apiData.platform = "android";
        // The error handler uses mode 0, so a failure here shows the validation-error dialog.
        ApiRequests.submitUserProfile(activity.getApplicationContext(), apiData,
                new UserInfoTask(activity, email, registrationData.password, 6), new SignUpErrorHandler(activity, 0));
    }

    @Override
    public void onFailure(AuthenticationException authenticationException) {

        Log.d("Auth0", authenticationException.getMessage());
        Log.d("Auth0", authenticationException.getDescription());
        Log.d("Auth0", authenticationException.getCode());
        Log.d("Auth0", String.valueOf(authenticationException.getStatusCode()));

        // The progress bar is hidden so the form can be used again after the error message.
        Toast.makeText(activity.context, authenticationException.getDescription(), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
    }
}
