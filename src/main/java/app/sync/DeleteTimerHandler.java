package app.sync;

import android.util.Log;

import h2.q_2;
import h2.t_2;

import app.store.SyncApi;

public final class DeleteTimerHandler implements q_2.b_2, q_2.a_2 {
    public final DailyRemindersFragment fragment;
    public final int position;

    public DeleteTimerHandler(final DailyRemindersFragment f, final int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void f(final t_2 volleyError) {
        DailyRemindersFragment df = fragment;
        int pos = position;
        Log.i("syncOperations", "deleteTimerPractice error: " + volleyError.toString());
        // Errors and successes both remove the item and continue, so a failed delete is not
        // retried.
        SyncApi.remove(pos);
        df.syncPendingItems();
    }

    @Override
    public void i(final Object response) {
        DailyRemindersFragment df = fragment;
        int pos = position;
        SyncApi.remove(pos);
        df.syncPendingItems();
    }
}
