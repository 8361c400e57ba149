package app.concurrent;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * Thread pool whose workers pass through a shared lock before each task; up to 100 queued tasks
 * are held before extra threads or rejection.
 */
public final class CpuBoundExecutor extends ThreadPoolExecutor {

    /**
     * Computed once at class load; always at least 1.
     */
    public static final int defaultPoolSize;
    static {
        // Matches per-core entries such as cpu0, cpu1, ...
        final Pattern pattern = Pattern.compile("cpu[0-9]+");

        int cpuCount = 0;
        try {
            // Read the directory and filter out the CPU files
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new PatternFileFilter(pattern));

            // listFiles returns null when the directory can't be listed
            if (files != null) {
                cpuCount = files.length;
            }
        } catch (SecurityException ignore) {};

        // If the file pattern search was unsuccessful, use the JVM method instead
        if (cpuCount <= 0) {
            // Fallback when the directory is missing, unreadable or holds no per-core entries.
            cpuCount = Runtime.getRuntime().availableProcessors();
        }

        // Two threads per core plus one
        defaultPoolSize = (cpuCount > 0) ? (1 + (cpuCount * 2)) : (1);
    }

    public ReentrantLock lock;

    public CpuBoundExecutor(int corePoolSize, int maximumPoolSize) {
        // A keep-alive of zero lets threads above the core size exit as soon as they go idle.
        super(corePoolSize, maximumPoolSize, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(100));
        this.lock = new ReentrantLock();
        lock.newCondition();
    }

    /**
     * Holding lock from outside pauses every worker before its next task, since each must briefly
     * acquire it here.
     */
    @Override
    public final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        // Wait until the lock is free before running the task
        lock.lock();

        // And now unlock it
        lock.unlock();
    }
}
