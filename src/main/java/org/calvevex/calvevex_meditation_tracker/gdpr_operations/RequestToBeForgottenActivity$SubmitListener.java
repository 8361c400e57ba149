package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import app.api.ResultCallback;
import app.api.UserEmailCheckRequest;

import callbacks.ResponseHandler;

import config.ApiEndpoints;

import app.data.ActionCallback;

import app.model.UserProfile;

import com.android.volley.toolbox.Volley;

import org.calvevex.calvevexMeditationTracker.R;

import repository.CourseRepository2;

/**
 * Callback that checks the email and terms box, then queues the erasure request for the current
 * user.
 */
public final class RequestToBeForgottenActivity$SubmitListener implements ResultCallback {

    public final RequestToBeForgottenActivity host;

    public RequestToBeForgottenActivity$SubmitListener(final RequestToBeForgottenActivity activity) {
        host = activity;
    }

    @Override
    public void onSuccess() {
        // Only truly empty text gets the empty-field message; whitespace-only input falls through
        // to the email error below.
        if(host.emailInput.getText().toString().isEmpty()) {
            String errorMessage = host.getString(R.string.some_empty);
            Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            /** EL EMAIL VENGA EL CORRECTO **/
            if(!host.emailInput.getText().toString().trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(host.emailInput.getText()).matches()) {
                /** VERIFICAR QUE EL CHECKBOX SEA SELECCIONADO **/
                if(host.termsCheckBox.isChecked()) {
                    UserProfile userProfile = CourseRepository2.getCurrentUser();
                    // The activity, not the application context, is handed to the request queue
                    // here.
                    RequestToBeForgottenActivity context = host.currentActivity;
                    String access_token = userProfile.getToken();
                    String user_id = String.valueOf(userProfile.getUserId());
                    String email = host.emailInput.getText().toString().trim();
                    ResponseHandler responseListener = new ResponseHandler(this, 15);
                    ActionCallback errorListener = new ActionCallback(this, 9);
                    UserEmailCheckRequest userEmail = new UserEmailCheckRequest(ApiEndpoints.REQUEST_TO_BE_FORGOTTEN, responseListener, errorListener, user_id, email, access_token);
                    // Nothing is sent unless the email matched and the box was checked; every
                    // other path only shows a toast.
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
    }

    @Override
    public void onFailure() {
        // Any failure reported here is shown as a connectivity error, with a long toast.
        final Context error = host.currentActivity;
        Toast.makeText(error, host.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
