/*
 * Keeps one n4.z0_2 per n4.y0 key and lets several ServiceConnection objects share it. Binding
 * through d and the what-0 and what-1 messages handled by ConnectionTimeoutHandler all lock the
 * connections map. The handler runs on the looper passed to the constructor.
 */
package app.gms.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class GmsClientSupervisor
    extends n4.g_2
{
    public final HashMap connections = new HashMap<n4.y0, n4.z0_2>();
    public final Context context;
    public volatile z4.d_2 handler;
    public final q4.a_2 connectionTracker;
    /**
     * 5000 ms is 5 s; maxWaitMs below is 300000 ms, 5 min.
     */
    public final long unbindDelayMs;
    public final long maxWaitMs;

    public GmsClientSupervisor(Context context, Looper pooledLooper) {
        var callback = new ConnectionTimeoutHandler(this);
        this.context = context.getApplicationContext();
        this.handler = new z4.d_2(pooledLooper, callback);
        this.connectionTracker = q4.a_2.b();
        this.unbindDelayMs = 5000L;
        this.maxWaitMs = 300000L;

    }

    @Override
    public final boolean d(n4.y0 key, ServiceConnection connection, String tag, Executor executor) {
        synchronized(connections) {
            n4.z0_2 serviceConnection = (n4.z0_2) this.connections.get(key);
            if (serviceConnection == null) {
                // A new entry registers the caller before a(tag, executor) runs, and is put in the
                // map only afterwards.
                serviceConnection = new n4.z0_2(this, key);
                serviceConnection.a.put(connection, connection);
                serviceConnection.a(tag, executor);
                this.connections.put(key, serviceConnection);
            } else {
                // The queued what-0 message for this key is removed even when the duplicate check
                // below then throws.
                this.handler.removeMessages(0, key);
                if (serviceConnection.a.containsKey(connection)) {
                    String config = key.toString();
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + config);
                }

                serviceConnection.a.put(connection, connection);
                // With b at 1, the stored component name f and binder d go straight to the new
                // client. With b at 2, a(tag, executor) runs again. Other states only add the
                // client.
                switch(serviceConnection.b) {
                    case 1:
                        ComponentName componentName = serviceConnection.f;
                        IBinder iBinder = serviceConnection.d;
                        connection.onServiceConnected(componentName, iBinder);
                        break;
                    case 2:
                        serviceConnection.a(tag, executor);
                }
            }

            // Returns the entry's c flag, read while the lock is still held.
            return serviceConnection.c;
        }
    }
}
