/*
 * Handles a failed Volley request from the login flow, chosen by kind. Kind 0 only sets a
 * Crashlytics key and leaves the screen as it is, while any other kind opens the main tabs as if
 * the request had succeeded.
 */
package app.ui.handlers;

import org.calvevex.calvevex_meditation_tracker.LoginActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoginErrorCallback implements Response.ErrorListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginErrorCallback(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 0: {
                FirebaseCrashlytics.getInstance().setCustomKey("error", "loginGluu error");
                return;
            }
            default: {
                activity.openMainTabs();
                return;
            }
        }
    }
}
