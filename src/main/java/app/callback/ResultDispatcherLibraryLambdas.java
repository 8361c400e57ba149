// R8 merged this Firebase task-completion lambda (a sync task awaited on a latch) into the app
// class ResultDispatcher together with the app's own branches. The app's branches stand in
// ResultDispatcher; this is a library internal that nothing in the app reaches, kept out of the
// build like the other library internals (README).
package app.callback;

import common.Payload;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import listeners.TaskCallback;

import results.ResultHandler;

import threads.ThreadTask;

public final class ResultDispatcherLibraryLambdas implements TaskCallback {

    @Override
    public final void handleCompletion(Exception exception) {
        // Every kind takes this one branch.
        switch (this.kind) {
            default:
                SyncTask syncTask = (SyncTask) this.target;
                ResultHandler resultHandler = (ResultHandler) this.secondary;
                Payload payload = (Payload) this.tertiary;
                // A null exception means success. Any non-null exception skips the sync thread and
                // goes straight to setError.
                if (exception == null) {
                    // One count; the wait below ends when it reaches zero or when the time runs
                    // out.
                    CountDownLatch latch = new CountDownLatch(1);
                    new Thread(new ThreadTask(syncTask, latch, 4)).start();
                    // Waits up to two seconds for the task, restoring the interrupt flag afterwards
                    boolean interrupted = false;
                    try {
                        long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                        // The deadline is taken once from nanoTime, which is monotonic, so changes
                        // to the wall clock do not move it.
                        long deadline = System.nanoTime() + remainingNanos;
                        while (true) {
                            try {
                                // If remainingNanos is zero or negative, await returns at once, so
                                // an interrupt that lands after the deadline still ends the loop.
                                latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                                // The loop also ends when the await times out. setResult below
                                // runs whether or not the task finished within the two seconds.
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                                // The deadline stays fixed, so each retry after an interrupt waits
                                // only the time left. An interrupt at 1.5 s leaves about 0.5 s for
                                // the next await, not a fresh 2 s.
                                remainingNanos = deadline - System.nanoTime();
                            }
                        }
                    } finally {
                        if (interrupted) {
                            // The interrupt flag is set again only after waiting is over, so a
                            // pending interrupt cannot cut later awaits short, yet callers still
                            // see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                    // The payload given at construction is passed on, not anything produced by the
                    // sync task.
                    resultHandler.setResult(payload);
                    return;
                }
                // Reached only when the exception is non-null.
                resultHandler.setError(exception);
                break;
        }
    }
}
