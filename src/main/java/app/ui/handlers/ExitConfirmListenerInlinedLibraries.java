// R8 inlined Auth0's CredentialsManager.hasValidCredentials and WebAuthProvider logout into the
// app class ExitConfirmListener. ExitConfirmListener now makes Auth0's public calls; these lines are
// kept out of the build with the other library internals (README).
package app.ui.handlers;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.auth0.android.provider.AuthenticationActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import authentication.LogoutError;
import http.BaseUrl;
import intrinsics.PracticeKinds;
import provider.BrowserAuth;
import provider.CallbackUrls;
import provider.TabOptions;

/**
 * The first block decides whether stored credentials are still usable; the second builds a logout
 * URI and opens it, or reports a failure when no browser is found.
 */
final class ExitConfirmListenerInlinedLibraries { // Auth0, as R8 inlined it into ExitConfirmListener.onClick (kind 1)

    // CredentialsManager.hasValidCredentials
    void hasValidCredentials() {
                final String accessToken = sharedPreferencesStorage.getString("com.auth0.access_token");
                final String refreshToken = sharedPreferencesStorage.getString("com.auth0.refresh_token");
                final String idToken = sharedPreferencesStorage.getString("com.auth0.id_token");
                Objects.requireNonNull(sharedPreferencesStorage);
                // A missing expires_at key gives null rather than 0, so an absent expiry can be
                // told apart from a stored one.
                final Long expiresAt = !sharedPreferencesStorage.prefs.contains("com.auth0.expires_at") ? null : sharedPreferencesStorage.prefs.getLong("com.auth0.expires_at", 0L);
                // A stored session needs an expiry plus at least one non-empty token; for example,
                // an empty access token with a non-empty id token and a stored expiry counts.
                Boolean _haveStoredSession = !((TextUtils.isEmpty(accessToken)) && TextUtils.isEmpty(idToken)) && expiresAt != null;

                boolean hasValidCredentials = false;
                // The double negation means the check runs only when a stored session exists;
                // otherwise hasValidCredentials stays false.
                if ((!(((Boolean) _haveStoredSession).booleanValue())) == false) {
                    PracticeKinds.checkNotNull(expiresAt);
                    long expiresAtMillis = expiresAt.longValue();
                    boolean valid = false;
                    boolean willExpire = false;
                    // An expiry of 0 or less leaves willExpire false, so it is treated as not
                    // expiring.
                    if (expiresAtMillis > 0) {
                        Objects.requireNonNull(credentialsManager.clock);
                        // minimum time to live of 0 seconds
                        if (expiresAtMillis <= System.currentTimeMillis() + 1000 * 0) {
                            willExpire = true;
                        } else {
                            willExpire = false;
                        }
                    }
                    // Credentials count as valid when they have not expired, or when they have but
                    // a refresh token exists; an expiry 1000 ms in the past with no refresh token
                    // gives false.
                    if (!willExpire || refreshToken != null) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    hasValidCredentials = valid;
                }
    }

    // WebAuthProvider.logout(account).withScheme(scheme).start(...)
    void logout() {
                    BrowserAuth.LogoutRequestBuilder builder = new BrowserAuth.LogoutRequestBuilder(account);
                    PracticeKinds.checkNotNullParameter(scheme, "scheme");
                    Locale locale = Locale.ROOT;
                    PracticeKinds.checkNotNullExpressionValue(locale, "ROOT");
                    // Lowercasing with Locale.ROOT keeps the comparison independent of the device
                    // locale; a mixed-case scheme only logs a warning and is kept as given.
                    String lowerCaseScheme = scheme.toLowerCase(locale);
                    PracticeKinds.checkNotNullExpressionValue(lowerCaseScheme, "this as java.lang.String).toLowerCase(locale)");
                    if (!PracticeKinds.areEqual(scheme, lowerCaseScheme)) {
                        Log.w(BrowserAuth.TAG, "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
                    }
                    builder.scheme = scheme;
                    // The active manager is cleared before the browser check, so the failure path
                    // leaves none set.
                    BrowserAuth.activeManager = null;
                    // With no browser package able to open the URI, the callback receives a
                    // "browser not available" error and nothing is opened.
                    if ((builder.tabOptions.findBrowserPackage(settingsActivity.getPackageManager()) != null ? 1 : 0) == 0) {
                        callback.onFailure(new LogoutError("a0.browser_not_available", "No compatible Browser application is installed."));
                    } else {
                        if (builder.returnToUrl == null) {
                            // A return URL is built from the scheme, the app's package name and
                            // the account domain only when none was set.
                            builder.returnToUrl = CallbackUrls.build(builder.scheme, settingsActivity.getApplicationContext().getPackageName(), account.getDomain());
                        }

                        String callbackURL = builder.returnToUrl;
                        PracticeKinds.checkNotNull(callbackURL);
                        TabOptions customTabsOptions = builder.tabOptions;
                        com.auth0.android.provider.a_2 provider = new com.auth0.android.provider.a_2(account, callback, callbackURL, customTabsOptions);
                        // The new provider becomes the active manager before the URI is opened.
                        BrowserAuth.activeManager = provider;
                        HashMap parameters = provider.s;
                        parameters.put("auth0Client", provider.p.userAgent.value);
                        parameters.put("client_id", provider.p.clientId);
                        BaseUrl baseUrl = provider.p.domainUrl;
                        PracticeKinds.checkNotNull(baseUrl);
                        BaseUrl.Builder urlBuilder = baseUrl.newBuilder();
                        urlBuilder.addSegment("v2");
                        // The logout path is the domain URL followed by the segments v2 and
                        // logout.
                        urlBuilder.addSegment("logout");
                        Uri logoutUri = Uri.parse(urlBuilder.build().url);
                        Uri.Builder uriBuilder = logoutUri.buildUpon();

                        // Every entry in the map, including the client and client id values just
                        // added, becomes a query parameter on the logout URI.
                        for (Map.Entry entry : (Set<Map.Entry>) provider.s.entrySet()) {
                            uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                        }

                        Uri uri = uriBuilder.build();
                        Log.d("a", "Using the following Logout URI: " + uri);
                        PracticeKinds.checkNotNullExpressionValue(uri, "uri");
                        AuthenticationActivity.q.a(settingsActivity, uri, provider.r, provider.t);
                    }
    }
}
