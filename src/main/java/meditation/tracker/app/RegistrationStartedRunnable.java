/*
 * Runnable whose behaviour is fixed by an int mode: the three shared constants cover modes 0 to 2,
 * and run() writes one info log line tagged "SplashActivity" for any mode other than 0 or 1.
 */
package meditation.tracker.app;

import android.util.Log;

public final class RegistrationStartedRunnable implements Runnable {

    public static final RegistrationStartedRunnable MODE_ALARM  = new RegistrationStartedRunnable(0);
    public static final RegistrationStartedRunnable MODE_SPLASH = new RegistrationStartedRunnable(1);
    public static final RegistrationStartedRunnable MODE_LOG    = new RegistrationStartedRunnable(2);

    public final int mode;

    public RegistrationStartedRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Modes 0 and 1 are no-op tasks.
            case 0:
                break;
            case 1:
                break;
            // Any mode other than 0 or 1 reaches this branch, not only MODE_LOG's 2.
            default:
                Log.i("SplashActivity", "Dynamically registering client");
                break;
        }
    }
}
