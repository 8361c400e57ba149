package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import app.api.ResultCallback;
import app.api.UserEmailRequest;

import callbacks.ResponseHandler;

import config.ApiEndpoints;

import listeners.ItemSelectListener;

import app.model.UserProfile;

import com.android.volley.toolbox.Volley;

import org.calvevex.calvevexMeditationTracker.R;

import repository.CourseRepository2;

/**
 * Callback that checks the email and terms box, then queues the request-my-data call for the
 * current user.
 */
public final class RequestMyDataActivity$SubmitListener implements ResultCallback {

    public final RequestMyDataActivity host;

    public RequestMyDataActivity$SubmitListener(final RequestMyDataActivity activity) {
        host = activity;
    }

    @Override
    public void onSuccess() {

        // Emptiness is tested on trimmed text, but the pattern runs on untrimmed text, so leading
        // or trailing spaces fail the match.
        if(!host.emailInput.getText().toString().trim().equals("") && Patterns.EMAIL_ADDRESS.matcher(host.emailInput.getText()).matches()) {
            // The terms check only runs for a valid email, so an invalid email always shows the
            // email error first.
            if(host.termsCheckBox.isChecked()) {
                UserProfile userProfile = CourseRepository2.getCurrentUser();
                Context context = host.getApplicationContext();
                String access_token = userProfile.getToken();
                String user_id = String.valueOf(userProfile.getUserId());
                // Trimmed here although the untrimmed text had to match, so in practice the sent
                // value equals the typed value.
                String email = host.emailInput.getText().toString().trim();
                ItemSelectListener responseListener = new ItemSelectListener(this, 10);
                ResponseHandler errorListener = new ResponseHandler(this, 14);
                UserEmailRequest userEmail = new UserEmailRequest(ApiEndpoints.REQUEST_MY_DATA, responseListener, errorListener, user_id, email, access_token);
                // Queued with the application context, unlike the toasts, which use the activity.
                Volley.newRequestQueue(context).add(userEmail);
            } else {
                String errorMessage = host.getString(R.string.terms_no_checked);
                Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            String errorMessage = host.getString(R.string.error_correo);
            Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // Any failure reported here is shown as a connectivity error, with a long toast.
        final Context error = host.currentActivity;
        Toast.makeText(error, host.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
