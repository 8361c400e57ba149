/*
 * Validates the sign-up form when a prior check reports success, then builds RegistrationData and
 * hands it to SignUpActivity.registerUser. Each check throws UserDataException, which is caught at
 * the end of onSuccess, so exactly one toast with the first failing message is shown and nothing
 * is sent. onFailure only reports a missing connection.
 */
package signup;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

import app.api.RegistrationData;
import app.api.ResultCallback;
import app.model.UserDataException;

public final class SignUpFormCallback implements ResultCallback {
    public final SignUpActivity activity;

    public SignUpFormCallback(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        try {

            // The fields are checked in order (email, last name, name, password, state), and the
            // first blank one stops everything. Values made only of spaces count as blank because
            // of trim.
            if (activity.emailEditText.getText().toString().trim().equals(""))
                throw new UserDataException(activity.getString(R.string.error_faltan_datos));
            if (activity.lastNameEditText.getText().toString().trim().equals(""))
                throw new UserDataException(activity.getString(R.string.error_faltan_datos));
            if (activity.nameEditText.getText().toString().trim().equals(""))
                throw new UserDataException(activity.getString(R.string.error_faltan_datos));
            if (activity.passwordEditText.getText().toString().trim().equals(""))
                throw new UserDataException(activity.getString(R.string.error_faltan_datos));
            if (activity.stateEditText.getText().toString().trim().equals(""))
                throw new UserDataException(activity.getString(R.string.error_faltan_datos));

            // Country code.
            if (activity.countrySpinner.getSelectedItemPosition() == 0) {
                throw new UserDataException(activity.getString(R.string.error_falta_pais));
            }

            // Validate email.
            if (!Patterns.EMAIL_ADDRESS.matcher(activity.emailEditText.getText()).matches() || activity.emailEditText.getText().toString().equals(""))
                throw new UserDataException(activity.getString(R.string.error_correo));

            // Validate password.
            SignUpActivity.validatePassword(activity);

            // The spinner shows only once every check has passed. The request handlers hide it
            // again.
            activity.progressBar.setVisibility(View.VISIBLE);

            final RegistrationData registrationData = new RegistrationData();
            registrationData.firstName = activity.nameEditText.getText().toString();
            registrationData.lastName = activity.lastNameEditText.getText().toString();
            registrationData.email = activity.emailEditText.getText().toString();
            registrationData.countryCode = activity.countryCode;
            registrationData.state = activity.stateEditText.getText().toString();
            // Plain password!
            registrationData.password = activity.passwordEditText.getText().toString();
            // Stored as the text "true" or "false".
            registrationData.allowAds = activity.allowAdsCheckBox.isChecked() + "";

            SignUpActivity.registerUser(activity, registrationData);

        } catch (UserDataException e) {
            // Any UserDataException thrown from the checks, including from validatePassword or
            // registerUser, ends here.
            Toast.makeText(activity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity.context, activity.getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
    }
}
