package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import net.openid.appauth.connectivity.ConnectionBuilder;

/**
 * The AppAuth settings of the app (client, redirect, scope and the provider's discovery document),
 * as in the AppAuth demo app's Configuration. The provider is the sign-in stand-in on this machine
 * (system property "calvevex.auth.url"). configHash, kept under "lastHash" once accepted, tells the
 * screens when the settings changed since the stored auth state was made.
 */
public final class ConfigStore {
    public final SharedPreferences prefs;
    public final String clientId = "calvevex-android";
    public final Uri redirectUri = Uri.parse("org.calvevex.calvevexmeditationtracker:/oauth2redirect");
    public final String scope = "openid profile email";
    /**
     * A property value must end in "/" because the path is appended without a separator.
     */
    public final Uri discoveryUri = Uri.parse(System.getProperty("calvevex.auth.url", "http://localhost:8081/")
            + ".well-known/openid-configuration");
    // null: the userinfo endpoint of the discovery document is used
    public final Uri userInfoEndpoint = null;
    /**
     * Changing the client id, redirect, scope or the auth URL property gives a different hash, so
     * hasConfigurationChanged turns true.
     */
    public final String configHash = clientId + " " + redirectUri + " " + scope + " " + discoveryUri;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    public boolean hasConfigurationChanged() {
        // This is also true when no hash was ever stored, since null never equals configHash.
        return !configHash.equals(prefs.getString("lastHash", null));
    }

    public void acceptConfiguration() {
        prefs.edit().putString("lastHash", configHash).apply();
    }

    // Plain connections: the local provider is served over http.
    public ConnectionBuilder getConnectionBuilder() {
        return uri -> (HttpURLConnection) new URL(uri.toString()).openConnection();
    }
}
