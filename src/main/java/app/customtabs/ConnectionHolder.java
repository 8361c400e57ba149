package app.customtabs;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a weak context reference, the bound custom tabs client and a latch
 * released once the service connection changes.
 */
public final class ConnectionHolder {
    /**
     * Held weakly so this holder does not keep the Context alive.
     */
    public final WeakReference<Context> contextRef;
    public final AtomicReference<o.c_2> clientRef;
    /**
     * Count of one: the first connect or disconnect releases waiters, and later events do not
     * re-arm it.
     */
    public final CountDownLatch boundLatch;
    public TabsServiceConnection connection;

    /**
     * @param context Context reference to hold weak reference of
     */
    public ConnectionHolder(final Context context) {
        contextRef = new WeakReference<>(context);

        clientRef = new AtomicReference<>();
        boundLatch = new CountDownLatch(1);
    }
}
