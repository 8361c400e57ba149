package app.customtabs;

import android.content.ComponentName;

public final class TabsServiceConnection
        extends o.e_2 {
    public final ConnectionHolder holder;

    /**
     * Called when the service is connected,
     *
     * @param client Successfully connected client
     */
    @Override
    public void a(
            final o.c_2 client) {
        n9.a_2.a("CustomTabsService is connected");
        // The client is passed to c() before it is published, so readers of clientRef see it only
        // afterwards.
        client.c();

        holder.clientRef.set(client);
        // The client is set before the latch opens, so a released waiter can read clientRef.
        holder.boundLatch.countDown();
    }

    /**
     * Called when the service is disconnected.
     *
     * @param name Component name of the service that has been disconnected.
     */
    @Override
    public void onServiceDisconnected(final ComponentName name) {
        n9.a_2.a("CustomTabsService is disconnected");

        // Clearing before counting down lets a waiter released by a disconnect see no client.
        holder.clientRef.set(null);
        holder.boundLatch.countDown();
    }

    public TabsServiceConnection(final ConnectionHolder conHolder) {
        super();
        holder = conHolder;
    }
}
