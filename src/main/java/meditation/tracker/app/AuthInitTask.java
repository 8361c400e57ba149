package meditation.tracker.app;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import org.calvevex.calvevex_meditation_tracker.SplashActivity;

import app.ui.handlers.SplashCallbacks;

/**
 * Runs on the splash's background thread: makes the AppAuth service, then reads the provider's
 * discovery document, which SplashCallbacks receives; a state that already holds one goes straight
 * on to the client id.
 */
public final class AuthInitTask implements Runnable {
    public final SplashActivity activity;

    public AuthInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is set first, so authService exists on both paths below.
        activity.authService = new AuthorizationService(activity, new AppAuthConfiguration.Builder()
                .setConnectionBuilder(activity.configStore.getConnectionBuilder()).build());
        // A stored state that already has a configuration skips the discovery fetch. An empty
        // stored state forces the fetch.
        if (activity.authStateStore.getCurrent().getAuthorizationServiceConfiguration() != null) {
            activity.resolveClientId();
            return;
        }
        // This uses the same connection builder as the service, so discovery also reaches the
        // plain-http provider.
        AuthorizationServiceConfiguration.fetchFromUrl(activity.configStore.discoveryUri,
                new SplashCallbacks(activity, 0), activity.configStore.getConnectionBuilder());
    }
}
