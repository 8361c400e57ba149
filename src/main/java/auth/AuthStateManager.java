/*
 * Keeps a single AuthState as a JSON string under the key "state" in the private "AuthState"
 * preferences. getCurrent rebuilds a fresh object on each call, falling back to a new empty state
 * when nothing is stored or the JSON fails to parse. Edits to that object stick only once replace
 * writes it back, which updateAfterAuthorization does in that order.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONException;

/**
 * Keeps the app's AppAuth AuthState in shared preferences, as the AppAuth demo app's
 * AuthStateManager does, so the splash and the token screen share it.
 */
public final class AuthStateManager {
    private final SharedPreferences prefs;

    private AuthStateManager(Context context) {
        prefs = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE);
    }

    public static AuthStateManager getInstance(Context context) {
        return new AuthStateManager(context);
    }

    public AuthState getCurrent() {
        String state = prefs.getString("state", null);
        try {
            return state == null ? new AuthState() : AuthState.jsonDeserialize(state);
        } catch (JSONException ex) {
            return new AuthState();
        }
    }

    public void replace(AuthState state) {
        // apply writes to disk in the background, but a getCurrent right after already reads the
        // new string from the in-memory preferences.
        prefs.edit().putString("state", state.jsonSerializeString()).apply();
    }

    public void updateAfterAuthorization(AuthorizationResponse response, AuthorizationException ex) {
        AuthState current = getCurrent();
        current.update(response, ex);
        replace(current);
    }
}
