/*
 * Handles the outcome of a delete request for one pending item. On success and on error alike, it
 * removes the pending-delete record for itemId and asks the fragment to sync the remaining items,
 * so the queue moves on either way.
 */
package app.sync;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.data.SyncApi;

public final class DeleteTimerHandler implements Response.Listener, Response.ErrorListener {
    public final DailyRemindersFragment fragment;
    public final int itemId;

    public DeleteTimerHandler(final DailyRemindersFragment fragment, final int itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        Log.i("syncOperations", "deleteTimerPractice error: " + volleyError.toString());
        SyncApi.deletePendingDeleteById(itemId);
        fragment.syncPendingItems();
    }

    @Override
    public void onResponse(final Object response) {
        SyncApi.deletePendingDeleteById(itemId);
        fragment.syncPendingItems();
    }
}
