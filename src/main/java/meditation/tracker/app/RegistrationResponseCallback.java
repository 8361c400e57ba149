/*
 * Handles the result of the splash's dynamic client registration. On success it merges the
 * response into the stored auth state, saves it, records the client id on the activity and posts
 * the next step to the UI thread. A null response is only logged, and the flow stops there.
 */
package meditation.tracker.app;

import android.util.Log;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.RegistrationResponse;

import org.calvevex.calvevex_meditation_tracker.SplashActivity;

/** Result of the splash's dynamic client registration: keeps the client id and goes on. */
public final class RegistrationResponseCallback implements AuthorizationService.RegistrationResponseCallback {
    public final SplashActivity activity;

    public RegistrationResponseCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistrationRequestCompleted(RegistrationResponse response, AuthorizationException ex) {
        if (response == null) {
            Log.i("SplashActivity", "Failed to dynamically register client", ex);
            return;
        }
        // getCurrent returns a freshly deserialized state, so the update lasts only because
        // replace writes it back.
        AuthState state = activity.authStateStore.getCurrent();
        state.update(response);
        activity.authStateStore.replace(state);
        activity.clientId.set(response.clientId);
        activity.runOnUiThread(new ClientIdResolvedRunnable(activity));
    }
}
