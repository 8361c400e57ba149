package app.sync;

import h2.q_2;
import h2.t_2;

import app.store.SyncApi;

public final class SyncRetryCallback implements q_2.a_2 {
    public final DailyRemindersFragment fragment;
    public final int position;

    public SyncRetryCallback(final DailyRemindersFragment f, final int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void f(final t_2 volleyError) {
        DailyRemindersFragment df = fragment;
        int pos = position;
        // On error, the pending item is dropped anyway and the next one is processed, so one
        // failure does not stall the queue.
        SyncApi.remove(pos);
        df.syncPendingItems();
    }
}
