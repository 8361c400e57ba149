package meditation.tracker.app;

import org.calvevex.calvevex_meditation_tracker.SplashActivity;

/**
 * Background step after the authorization request is built: prepares the custom tab that would
 * show it and releases the splash's latch.
 */
public final class AuthRequestCreatedTask implements Runnable {
    public final SplashActivity activity;

    public AuthRequestCreatedTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // authRequest.get() must be non-null by the time this runs.
        activity.authIntent.set(activity.authService
                .createCustomTabsIntentBuilder(activity.authRequest.get().toUri()).build());
        // This is counted down last, so a thread released by the latch sees authIntent already
        // set.
        activity.initLatch.countDown();
    }
}
