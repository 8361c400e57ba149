/*
 * On a request error, drops the pending-delete record for itemId and has the fragment sync the
 * next pending item, so a failed request does not block the queue.
 */
package app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.data.SyncApi;

public final class SyncRetryCallback implements Response.ErrorListener {
    public final DailyRemindersFragment fragment;
    public final int itemId;

    public SyncRetryCallback(final DailyRemindersFragment fragment, final int itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        SyncApi.deletePendingDeleteById(itemId);
        fragment.syncPendingItems();
    }
}
