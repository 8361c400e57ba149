/*
 * Reacts to a success-or-failure result for the login button. On success it detaches the button's
 * click listener, so further taps do nothing, and starts the web login without the sign-up hint.
 * On failure it shows the no-internet toast, hides the progress bar and shows the button again.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.view.View;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;

import app.api.ResultCallback;

public final class ConnectionFailureListener implements ResultCallback {

    public final LoginActivity activity;

    public ConnectionFailureListener(LoginActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.loginButton.setOnClickListener(null);
        LoginActivity.startLogin(activity, false);
    }

    @Override
    public final void onFailure() {
        // The button is made visible again here, so a failed attempt can be retried by tapping it.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.loginButton.setVisibility(View.VISIBLE);
    }}
