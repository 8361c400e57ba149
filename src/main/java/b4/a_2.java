package b4;

import android.util.Log;

public final class a_2 implements Runnable {

    public static final a_2 MODE_ALARM  = new a_2(0);
    public static final a_2 MODE_SPLASH = new a_2(1);
    public static final a_2 MODE_LOG    = new a_2(2);

    public final int mode;

    public a_2(int mode) {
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
            // Every mode other than 0 and 1 logs, so MODE_LOG and any unrecognised mode value
            // behave the same.
            default:
                Log.i("SplashActivity", "Dynamically registering client");
                break;
        }
    }
}
