// R8 inlined Auth0's WebAuthProvider login (the PKCE browser flow) into the app class LoginActivity.
// LoginActivity.startLogin now makes Auth0's public call WebAuthProvider.login(...).start(...);
// these lines are kept out of the build with the other library internals (README).
package org.calvevex.calvevex_meditation_tracker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.auth0.android.provider.AuthenticationActivity;

import java.util.LinkedHashMap;
import java.util.Locale;

import n2.f0_2;
import n2.k_2;
import n2.n0_2;

import o9.q_2;

final class LoginActivityInlinedLibraries { // Auth0's PKCE web login, as R8 inlined it into LoginActivity.startLogin

    /**
     * Builds a browser authorize URL using a PKCE code challenge and hands it to
     * AuthenticationActivity. When no matching browser is found, the callback gets a
     * browser_not_available error instead and nothing is launched.
     */
    static void startLogin() {
        n0_2 provider = n0_2.a;
        n0_2.a_2 loginBuilder = new n0_2.a_2(activity.account);
        // Null values are skipped and the rest are stored as strings, so a later put of the same
        // key, such as scope below, replaces them.
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                loginBuilder.b.put(key, value.toString());
            }
        }

        // A scheme with capitals only logs a warning and is still used as given, so "MyApp" stays
        // "MyApp".
        String lowerCaseScheme = scheme.toLowerCase(Locale.ROOT);
        if (!j6.e_2.l(scheme, lowerCaseScheme)) {
            Log.w(n0_2.b,
                    "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
        }
        loginBuilder.d = scheme;
        loginBuilder.b.put("scope", "openid email profile offline_access");

        String overrideValue = null;
        // Cleared before the browser check, so a failed check leaves no manager from an earlier
        // call in n0_2.c.
        n0_2.c = null;
        if (loginBuilder.f.a(context.getPackageManager()) == null) {
            callback.a(new k2.c_2("a0.browser_not_available", "No compatible Browser application is installed."));
        } else {
            com.auth0.android.provider.b_2 manager = new com.auth0.android.provider.b_2(loginBuilder.a, callback, loginBuilder.b, loginBuilder.f);
            LinkedHashMap headers = loginBuilder.c;
            manager.t.putAll(headers);
            manager.w = null;
            manager.x = null;
            manager.y = TextUtils.isEmpty(null) ? manager.v.a.b() : overrideValue;
            n0_2.c = manager;
            if (loginBuilder.e == null) {
                // Without an explicit redirect URI, one is derived from the scheme, the app's
                // package name and loginBuilder.a.b().
                loginBuilder.e = k_2.a(loginBuilder.d, context.getApplicationContext().getPackageName(), loginBuilder.a.b());
            }
            String redirectUri = loginBuilder.e;

            Map authParameters = manager.s;
            authParameters.put("scope", authParameters.containsKey("scope") ? j6.e_2.B((String) y8.e_2.Z(authParameters)) : "openid profile email");

            HashMap managerHeaders = manager.t;
            if (manager.w == null) {
                // The PKCE object is made only if the manager has none, and its d value is sent as
                // code_challenge with method S256.
                manager.w = new f0_2(manager.v, redirectUri, managerHeaders);
            }
            f0_2 pkce = manager.w;
            String codeChallenge = pkce.d;
            authParameters.put("code_challenge", codeChallenge);
            authParameters.put("code_challenge_method", "S256");
            Log.v("b", "Using PKCE authentication flow");

            authParameters.put("auth0Client", manager.p.c.b);
            authParameters.put("client_id", manager.p.a);
            authParameters.put("redirect_uri", redirectUri);

            com.auth0.android.provider.b_2.a_2 companion = com.auth0.android.provider.b_2.z;
            // state and nonce pass through companion.b with whatever the parameters held, which is
            // null when the caller supplied none.
            String state = companion.b((String) authParameters.get("state"));
            String nonce = companion.b((String) authParameters.get("nonce"));
            authParameters.put("state", state);
            authParameters.put("nonce", nonce);

            q_2 domainUrl = manager.p.b;
            q_2.a_2 urlBuilder = domainUrl.f();
            urlBuilder.a("authorize");
            // Each entry of manager.s becomes a query parameter on the domain plus "authorize", so
            // the URL carries the caller's parameters with scope, PKCE, client, redirect, state
            // and nonce.
            Uri.Builder uriBuilder = Uri.parse(urlBuilder.c().i).buildUpon();
            for (Object item : manager.s.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            Uri uri = uriBuilder.build();
            Log.d("b", "Using the following Authorize URI: " + uri);
            // The full URI, state and nonce included, is logged at debug level just before the
            // launch.
            AuthenticationActivity.q.a(context, uri, manager.r, manager.u);
        }
    }
}
