/*
 * Counterpart of the login-button handler for the sign-up link. On success it detaches the link's
 * click listener and starts the web login with the sign-up hint. On failure it shows the
 * no-internet toast, hides the progress bar and shows the link again.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.view.View;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;

import app.api.ResultCallback;

public final class SignUpFailureListener implements ResultCallback {

    public final LoginActivity activity;

    public SignUpFailureListener(LoginActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.signUpTextView.setOnClickListener(null);
        // Passing true adds screen_hint=signup, so the hosted page opens on registration.
        LoginActivity.startLogin(activity, true);
    }

    @Override
    public final void onFailure() {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.signUpTextView.setVisibility(View.VISIBLE);
    }}
