/*
 * Handles the two message kinds posted to GmsClientSupervisor's handler. Each is keyed by the
 * n4.y0 in msg.obj and runs under the lock on supervisor.connections that GmsClientSupervisor.d
 * also holds. What 0 removes an entry with no clients left in a; what 1 reports a timeout on an
 * entry still in state 3.
 */
package app.gms.client;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ConnectionTimeoutHandler implements Handler.Callback {
    public final GmsClientSupervisor supervisor;

    public ConnectionTimeoutHandler(GmsClientSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        n4.z0_2 serviceConnection;
        switch(msg.what) {
            case 0:
                synchronized(supervisor.connections) {
                    n4.y0 key = (n4.y0) msg.obj;
                    serviceConnection = (n4.z0_2) supervisor.connections.get(key);
                    // An entry that gained a client after the message was posted is left in the
                    // map.
                    if (serviceConnection != null && serviceConnection.a.isEmpty()) {
                        if (serviceConnection.c) {
                            // Removes what-1 messages whose obj is e before calling
                            // connectionTracker.c, then sets b to 2 so a later bind through
                            // GmsClientSupervisor.d calls a again.
                            serviceConnection.g.handler.removeMessages(1, serviceConnection.e);
                            GmsClientSupervisor owner = serviceConnection.g;
                            owner.connectionTracker.c(owner.context, serviceConnection);
                            serviceConnection.c = false;
                            serviceConnection.b = 2;
                        }

                        supervisor.connections.remove(key);
                    }

                    return true;
                }
            case 1:
                synchronized(supervisor.connections) {
                    n4.y0 key = (n4.y0) msg.obj;
                    serviceConnection = (n4.z0_2) supervisor.connections.get(key);
                    if (serviceConnection != null && serviceConnection.b == 3) {
                        String keyText = String.valueOf(key);
                        Exception exception = new Exception();
                        // The new Exception is attached only so the log line carries a stack
                        // trace.
                        Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(keyText), exception);
                        ComponentName componentName = serviceConnection.f;
                        if (componentName == null) {
                            key.getClass();
                            componentName = null;
                        }

                        // Without a component name, one is built from the key's b field with the
                        // class name "unknown", so onServiceDisconnected is not passed null.
                        if (componentName == null) {
                            String packageName = key.b;
                            n4.m_2.h(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }

                        serviceConnection.onServiceDisconnected(componentName);
                    }

                    return true;
                }
            default:
                // Returning false lets the Handler's own handleMessage deal with any other what
                // value.
                return false;
        }
    }
}
