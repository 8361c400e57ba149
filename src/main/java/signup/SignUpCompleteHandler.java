/*
 * Listens to a Volley request on the sign-up screen. A success logs the string reply, hides the
 * progress bar and shows the account-created message. An error opens the main tabs.
 */
package signup;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

public final class SignUpCompleteHandler implements
        Response.Listener,
        Response.ErrorListener {
    public final SignUpActivity activity;

    public SignUpCompleteHandler(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error path leaves the progress bar as it is and moves straight on to the main tabs.
        activity.openMainTabs();
    }

    @Override
    public void onResponse(Object response) {
        // The reply is assumed to be a String. Any other type throws ClassCastException here.
        String result = (String) response;
        Log.i("RegisterActivity", "Server response: " + result);
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity.context, activity.getResources().getString(R.string.cuenta_creada), Toast.LENGTH_SHORT).show();
    }
}
