/*
 * Routes a click in the sync area by kind. Kind 0 checks connectivity with an EditProfileCallback.
 * Any other kind checks connectivity with a SyncCallback, but only when a user is stored.
 */
package app.sync;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;

public final class SyncClickListener implements View.OnClickListener {
    public final int kind;
    public final DailyRemindersFragment fragment;

    public SyncClickListener(final DailyRemindersFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0: {
                ApiRequests.checkConnectivity(fragment.context, new EditProfileCallback(fragment));
                break;
            }
            default: {
                Log.i("syncOperations", "Sync onClick Listener Executed... ");
                // Without a stored user no request is made, and the user only sees a toast.
                if (app.data.CourseRepository.getUser() != null) {
                    ApiRequests.checkConnectivity(fragment.context, new SyncCallback(fragment));
                } else {
                    Toast.makeText(fragment.getContext(), "an error occurred! please login and logout and try again.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
