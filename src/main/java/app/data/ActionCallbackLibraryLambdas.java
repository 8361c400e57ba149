// R8 merged these library lambdas (datatransport SQLiteEventStore, Play services Tasks helpers,
// Crashlytics analytics proxy) into the app class ActionCallback together with the app's own
// branches. The app's branches stand in ActionCallback; these are library internals that nothing
// in the app reaches, kept out of the build like the other library internals (README).
package app.data;

import a5.g2_2;

import android.database.Cursor;
import d7.k0_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each method casts the held target to what it needs, so an instance must be built with a target
 * that matches the interface it is used through.
 */
public final class ActionCallbackLibraryLambdas implements r_2.a_2, u7.a_2.a_3, j5.a_2, j5.d_2 {

    @Override
    public final Object a(Object obj) {
        // Both branches drain the cursor and return null; their results go into the target rather
        // than the return value.
        switch (type) {
            case 0:
                Map map = (Map) target;
                Cursor cursor = (Cursor) obj;
                // Groups rows by the long in column 0, making a key's set on its first row. Rows
                // (7,a,b), (7,c,d) and (9,e,f) leave key 7 with two entries and key 9 with one.
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);
                    Set set = (Set) map.get(j);
                    if (set == null) {
                        set = new HashSet();
                        map.put(j, set);
                    }
                    set.add(new r_2.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            default:
                r_2 eventStore = (r_2) target;
                Cursor countCursor = (Cursor) obj;
                Objects.requireNonNull(eventStore);
                // Each row's int and string from columns 0 and 1 are marked MAX_RETRIES_REACHED on
                // the target.
                while (countCursor.moveToNext()) {
                    int i = countCursor.getInt(0);
                    String string = countCursor.getString(1);
                    eventStore.I(i, y3.c_2.b_2.MAX_RETRIES_REACHED, string);
                }
                return null;
        }
    }

    @Override
    public final Object g(j5.i_2 task) {
        j5.j_2 completionSource = (j5.j_2) target;
        ExecutorService executorService = k0_2.a;
        // Copies the task's outcome to the completion source: its result on success, otherwise its
        // exception, and requireNonNull throws if a failed task reports none.
        if (task.l()) {
            completionSource.d(task.h());
            return null;
        }
        Exception exception = task.g();
        Objects.requireNonNull(exception);
        completionSource.c(exception);
        return null;
    }

    /**
     * Cancels the scheduled future without interrupting it if already running, whatever the task's
     * outcome.
     */
    @Override
    public final void h(j5.i_2 task) {
        ((ScheduledFuture) target).cancel(false);
    }

    @Override
    public final void l(u7.b_2 provider) {
        z6.a_2 analyticsProxy = (z6.a_2) target;
        Objects.requireNonNull(analyticsProxy);
        g2_2 logger = g2_2.o;
        logger.n("AnalyticsConnector now available.");
        u6.a_2 connector = (u6.a_2) provider.get();
        c8.c_2 originLogger = new c8.c_2(connector);
        z6.b_2 connectorListener = new z6.b_2();
        // The first registration name is tried first and the second only if that fails; a null
        // handle from both ends at the message at the bottom.
        u6.a_2.a_3 handle = connector.a("clx", connectorListener);
        if (handle == null) {
            logger.n("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.a("crash", connectorListener);
            if (handle != null) {
                logger.z("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            logger.n("Registered Firebase Analytics listener.");
            androidx.lifecycle.p_2 breadcrumbReceiver = new androidx.lifecycle.p_2(5);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            b7.c_2 blockingLogger = new b7.c_2(originLogger);
            // Under the proxy's lock, every queued item in its c collection is handed to the new
            // receiver before receiver and logger are installed on both the listener and the
            // proxy.
            synchronized (analyticsProxy) {
                Iterator it = analyticsProxy.c.iterator();
                while (it.hasNext()) {
                    breadcrumbReceiver.e((c7.a_2) it.next());
                }
                connectorListener.b = breadcrumbReceiver;
                connectorListener.a = blockingLogger;
                analyticsProxy.b = breadcrumbReceiver;
                analyticsProxy.a = blockingLogger;
            }
            return;
        }
        logger.z("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }
}
