/*
 * On success, removes the account-title click handler and starts EditProfileActivity from the
 * fragment. On failure, shows the no-internet toast and leaves the handler bound. bindAccountClick
 * restores the handler, and onResume calls it each time the fragment comes back.
 */
package app.sync;

import android.content.Intent;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.EditProfileActivity;

import app.api.ResultCallback;

public final class EditProfileCallback implements ResultCallback {
    public final DailyRemindersFragment fragment;

    public EditProfileCallback(DailyRemindersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.accountTypeTitle.setOnClickListener(null);
        this.fragment.startActivity(new Intent(this.fragment.getContext(), EditProfileActivity.class));
    }

    @Override
    public final void onFailure() {
        Toast.makeText(this.fragment.getContext(), this.fragment.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
