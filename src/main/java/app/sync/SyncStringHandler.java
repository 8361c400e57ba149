package app.sync;

import h2.q_2;

import app.store.SyncApi;

public final class SyncStringHandler implements q_2.b_2 {
    public final DailyRemindersFragment fragment;
    public final int position;

    public SyncStringHandler(final DailyRemindersFragment f, final int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void i(final Object response) {
        DailyRemindersFragment df = fragment;
        int pos = position;
        // Removes the pending item, then moves on to the next one.
        SyncApi.remove(pos);
        df.syncPendingItems();
    }
}
