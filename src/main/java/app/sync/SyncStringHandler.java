package app.sync;

import com.android.volley.Response;

import app.data.SyncApi;

public final class SyncStringHandler implements Response.Listener {
    public final DailyRemindersFragment fragment;
    public final int position;

    public SyncStringHandler(final DailyRemindersFragment f, final int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void onResponse(final Object response) {
        DailyRemindersFragment df = fragment;
        int pos = position;
        // Removes the pending item, then moves on to the next one.
        SyncApi.deletePendingDeleteById(pos);
        df.syncPendingItems();
    }
}
