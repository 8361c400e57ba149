/*
 * Reacts to a failed Volley request on the sign-up screen in one of two ways, chosen by mode. Mode
 * 0 shows a validation-error dialog and tags Crashlytics. Any other mode opens the main tabs.
 */
package signup;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timer.listeners.DialogDismissListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

public final class SignUpErrorHandler implements Response.ErrorListener {
    // Mode 0 reports a failed login; any other mode continues to the main tabs.
    public final int mode;
    public final SignUpActivity activity;

    public SignUpErrorHandler(SignUpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0: {
                String message = activity.getResources().getString(R.string.validation_error);

                // The builder is given the activity, so the dialog belongs to that activity's
                // window.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final AlertDialog alert;
                builder.setMessage(message);
                // The button uses a shared listener instead of a new one for each dialog.
                builder.setPositiveButton("OK", DialogDismissListener.DISMISS_SIGN_UP);
                alert = builder.create();
                alert.show();

                // Sets a custom key only. Later crash reports carry it, but no exception is
                // recorded here.
                FirebaseCrashlytics.getInstance().setCustomKey("error", "loginGluu error");
                return;
            }
            default:
                // Mode values other than 0 treat the error as non-blocking and move on.
                activity.openMainTabs();
                return;
        }
    }
}
