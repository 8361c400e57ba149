/*
 * Records, at construction, the calling thread's Looper and whether that thread's name marks it as
 * an IntentService worker.
 */
package service.check;

import android.os.Looper;

public final class IntentServiceCheck implements io.realm.internal.a_2 {
    /**
     * Looper.myLooper returns null on a thread without a Looper.
     */
    public final Looper looper = Looper.myLooper();
    public final boolean isIntentService;

    public IntentServiceCheck() {
        String threadName = Thread.currentThread().getName();
        this.isIntentService = threadName != null && threadName.startsWith("IntentService[");
    }

}
