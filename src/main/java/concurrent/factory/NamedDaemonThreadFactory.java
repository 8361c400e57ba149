/*
 * Creates threads for an executor, each given the same fixed name and daemon flag.
 */
package concurrent.factory;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name);
        // setDaemon must run before start. Daemon threads do not keep the process alive.
        thread.setDaemon(daemon);
        return thread;
    }

    public NamedDaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }
}
