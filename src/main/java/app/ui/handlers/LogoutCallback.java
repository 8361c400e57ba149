package app.ui.handlers;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import callbacks.LogoutListener;
import errors.LogoutError;
import failures.LogoutFailure;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;

public final class LogoutCallback implements LogoutListener {

    private final SettingsActivity activity;

    public LogoutCallback(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Object result) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // finishAffinity closes every activity of this task below settings, so back cannot return
        // to signed-in screens.
        activity.finishAffinity();
    }

    @Override
    public final void onFailure(final LogoutFailure failure) {
        // The cast assumes every failure passed in is a LogoutError; any other subtype throws
        // ClassCastException.
        final LogoutError error = (LogoutError) failure;
        Snackbar.make(activity.rootView, "The log out failure!" + error.getDescription(),
                Snackbar.LENGTH_SHORT).show();
    }
}
