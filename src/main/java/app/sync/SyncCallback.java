/*
 * On success, locks the reminders screen for a sync: clears the sync, account, logout and
 * reminder-container click handlers, disables the host tabs, shows the progress bar and then calls
 * syncPendingItems. On failure, only shows the no-internet toast and leaves the screen unlocked.
 * resetSyncState and onSyncFailed reverse the lock.
 */
package app.sync;

import android.view.View;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;

import app.api.ResultCallback;

public final class SyncCallback implements ResultCallback {
    public final DailyRemindersFragment fragment;

    public SyncCallback(DailyRemindersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.syncLayout.setOnClickListener(null);
        this.fragment.accountTypeTitle.setOnClickListener(null);
        this.fragment.logoutButton.setOnClickListener(null);
        this.fragment.remindersContainer.setOnClickListener(null);
        this.fragment.tabsActivity.disableTabs();
        this.fragment.syncProgressBar.setVisibility(View.VISIBLE);
        // Called last so the UI is already locked before any request is sent.
        this.fragment.syncPendingItems();
    }

    @Override
    public final void onFailure() {
        Toast.makeText(this.fragment.getContext(), this.fragment.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
