package meditation.tracker.app;

import org.calvevex.calvevex_meditation_tracker.SplashActivity;

/** Runs on the UI thread once the splash knows its client id: builds the authorization request. */
public final class ClientIdResolvedRunnable implements Runnable {
    public final SplashActivity activity;

    public ClientIdResolvedRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This must run on the UI thread. RegistrationResponseCallback posts it through
        // runOnUiThread.
        activity.createAuthRequest();
    }
}
