/*
 * Runs a message action for TokenActivity when posted to the UI thread: kind 0 logs the message as
 * unauthorized, and any other kind shows it in a dialog.
 */
package app.ui.handlers;

import org.calvevex.calvevex_meditation_tracker.TokenActivity;

public final class TokenMessageRunnable implements Runnable {

    public final TokenActivity activity;
    public final String message;
    public final int kind;

    public TokenMessageRunnable(TokenActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                activity.logUnauthorized(message);
                break;
            }
            default: {
                activity.showMessageDialog(activity, message);
                break;
            }
        }
    }
}
