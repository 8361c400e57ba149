package signup;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import analytics.Analytics;
import timer.listeners.DialogDismissListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

/**
 * Handles a failed registration request; the mode fixed at construction decides whether the user
 * sees an error or goes on anyway.
 */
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
                String s = activity.getResources().getString(R.string.validation_error);

                // The dialog is built on the application context rather than the activity.
                AlertDialog.a_2 builder = new AlertDialog.a_2(activity.getApplicationContext());
                final AlertDialog alert;
                AlertController.b_2 params = builder.a;
                params.f = s;
                params.g = "OK";
                // Pressing the button runs the shared sign-up dismiss listener.
                params.h = DialogDismissListener.DISMISS_SIGN_UP;
                alert = builder.a();
                alert.show();

                Analytics.getInstance().logEvent("error", "loginGluu error");
                return;
            }
            default:
                // Errors in non-zero modes are not shown; the user is sent to the main tabs as on
                // success.
                activity.openMainTabs();
                return;
        }
    }
}
