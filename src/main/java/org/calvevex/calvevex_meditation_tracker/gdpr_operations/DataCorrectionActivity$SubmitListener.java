package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import android.content.Context;
import android.widget.Toast;

import app.api.FieldRectifyRequest;
import app.api.RegistrationData;
import app.api.ResultCallback;

import config.ApiEndpoints;

import app.data.ActionCallback;

import listeners.ItemSelectListener;

import app.model.UserDataException;
import app.model.UserProfile;

import com.android.volley.toolbox.Volley;

import org.calvevex.calvevexMeditationTracker.R;

import repository.CourseRepository2;

/**
 * Callback that validates the correction form and, if it passes, queues the rectify request for
 * the current user.
 */
public final class DataCorrectionActivity$SubmitListener implements ResultCallback {

    public final DataCorrectionActivity host;

    public DataCorrectionActivity$SubmitListener(final DataCorrectionActivity activity) {
        host = activity;
    }

    @Override
    public void onSuccess() {

        try {
            // Runs before any user data is read; a UserDataException skips the request entirely
            // and ends in the toast below.
            DataCorrectionActivity.validateForm(host);
            /** Obtener los datos del usuario **/
            UserProfile userProfile = CourseRepository2.getCurrentUser();
            RegistrationData data = new RegistrationData();
            data.accessToken = userProfile.getToken();
            String user_id = String.valueOf(userProfile.getUserId());
            data.userId = user_id;
            // Both data values are trimmed before sending, while the email is sent exactly as
            // typed.
            data.rectifiedData = host.rectifiedDataInput.getText().toString().trim();
            data.currentData = host.currentDataInput.getText().toString().trim();
            data.email = host.emailInput.getText().toString();
            FieldRectifyRequest rectifyRequest = new FieldRectifyRequest(ApiEndpoints.DATA_CORRECTION, new ActionCallback(this, 8), new ItemSelectListener(this, 9), data);
            Volley.newRequestQueue(host.currentActivity).add(rectifyRequest);
        } catch (UserDataException mException) {
            // The application context is used, so the toast does not depend on the activity still
            // being shown.
            final Context error = host.getApplicationContext();
            Toast.makeText(error, mException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // Any failure reported here is shown as a connectivity error, with a long toast.
        final Context error = host.getApplicationContext();
        Toast.makeText(error, host.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
