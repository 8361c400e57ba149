/*
 * On any successful response, whatever its body, removes the pending-delete record for itemId and
 * asks the fragment to go on syncing the remaining items.
 */
package app.sync;

import com.android.volley.Response;

import app.data.SyncApi;

public final class SyncStringHandler implements Response.Listener {
    public final DailyRemindersFragment fragment;
    public final int itemId;

    public SyncStringHandler(final DailyRemindersFragment fragment, final int itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void onResponse(final Object response) {
        SyncApi.deletePendingDeleteById(itemId);
        fragment.syncPendingItems();
    }
}
