/*
 * Carries on the profile edit once a connectivity check answers. Failure shows a no-internet
 * toast; success checks the form and sends a profile update request. Only profiles whose Gluu ID
 * contains "auth0" may be edited, and both trimmed names must be non-empty. The request goes to a
 * new Volley queue, with UserInfoTask as the success listener and ResultDispatcher as the error
 * listener, built with kinds 1 and 2.
 */
package app.ui.handlers;

import android.widget.Toast;

import app.api.ResultCallback;
import app.api.UserProfileRequest;
import app.callback.ResultDispatcher;
import app.data.UserInfoTask;
import app.model.ProfileUpdate;
import com.android.volley.toolbox.Volley;
import config.ApiEndpoints;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.EditProfileActivity;

public final class ProfileController implements ResultCallback {

    public final EditProfileActivity activity;

    @Override
    public void onFailure() {
        Toast.makeText(activity.activity, activity.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {

        String userName = activity.nameEditText.getText().toString().trim();
        String lastName = activity.lastNameEditText.getText().toString().trim();

        // The auth0 check runs first, so other profiles get the no-edition toast even when both
        // names are filled.
        if (!activity.profile.getGluuId().contains("auth0")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_no_edition), Toast.LENGTH_SHORT).show();
        } else if (!lastName.equals("") && !userName.equals("")) {
            ProfileUpdate user = new ProfileUpdate(activity.profile.getGluuId(), activity.profile.getUserId(), activity.profile.getEmail(), userName, lastName);

            String token = activity.profile.getToken();
            UserInfoTask responseListener = new UserInfoTask(this, userName, lastName, 1);
            ResultDispatcher errorListener = new ResultDispatcher(this, userName, lastName, 2);
            // The request URL is USER_URL followed by the user ID.
            UserProfileRequest profileRequest = new UserProfileRequest(ApiEndpoints.USER_URL + user.userId, responseListener, errorListener, user, token);


            // A fresh request queue is created for each save.
            Volley.newRequestQueue(activity.activity).add(profileRequest);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_faltan_datos), Toast.LENGTH_SHORT).show();
        }
    }

    public ProfileController(EditProfileActivity activity) {
        this.activity = activity;
    }
}
