// R8 inlined AppAuth internals (AuthState.update, AuthorizationResponse/AuthorizationException
// .fromIntent and createTokenExchangeRequest) into the app class TokenActivity. TokenActivity now
// makes AppAuth's public calls; these lines are kept out of the build with the other library
// internals (README).
package org.calvevex.calvevex_meditation_tracker;

import authflow.AuthRequest;
import authflow.CodeVerifiers;
import validation.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.openid.appauth.k_2;

final class TokenActivityInlinedLibraries { // AppAuth, as R8 inlined it into TokenActivity

    // AuthState.update(RegistrationResponse), from TokenActivity.onCreate
    void onCreate() {
                // The new registration response is stored before current.c() runs, so any read of
                // f_3 inside that call already sees it; current.c then takes that call's result
                // and the five fields after it are set to null.
                current.f_3 = registrationResponse;
                current.c = current.c();
                current.a = null;
                current.b = null;
                current.d = null;
                current.e = null;
                current.g = null;
    }

    // AuthorizationResponse.fromIntent, AuthorizationException.fromIntent and
    // AuthorizationResponse.createTokenExchangeRequest, from TokenActivity.onStart
    void onStart() {
        Set<String> requiredExtras = net.openid.appauth.d_2.j;

        // Each result stays null unless its intent carries the matching extra, so both can be null
        // when the method gets past the two blocks below.
        net.openid.appauth.d_2 authResponse = null;
        net.openid.appauth.c_2 authException = null;

        // Only the response intent is checked for null here; exceptionIntent is used below without
        // such a check.
        Preconditions.checkNotNull(authResponseIntent, "dataIntent must not be null");

        // The response is parsed only when the extra is present; with no extra, authResponse keeps
        // its null.
        if (authResponseIntent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            try {

                String jsonString = authResponseIntent.getStringExtra("net.openid.appauth.AuthorizationResponse");

                authResponse = net.openid.appauth.d_2.a(new JSONObject(jsonString));
            } catch (JSONException ex) {
                // A JSON parse failure becomes an unchecked IllegalArgumentException with the
                // parse error kept as its cause.
                throw new IllegalArgumentException("Intent contains malformed auth response", ex);
            }
        }

        // The exception is read the same way, except that a null or empty JSON string is rejected
        // before parsing instead of reaching the JSONObject constructor.
        if (exceptionIntent.hasExtra("net.openid.appauth.AuthorizationException")) {
            try {

                String jsonString = exceptionIntent.getStringExtra("net.openid.appauth.AuthorizationException");
                Preconditions.checkNotNullOrEmpty(jsonString, "jsonStr cannot be null or empty");

                authException = net.openid.appauth.c_2.f(new JSONObject(jsonString));
            } catch (JSONException ex) {
                throw new IllegalArgumentException("Intent contains malformed exception data", ex);
            }
        }

            // An empty, immutable map, so no extra parameters go into the request and the null
            // check that follows always passes here.
            Map<String, String> additionalParams = Collections.emptyMap();
            Preconditions.checkNotNull(additionalParams, "additionalExchangeParameters cannot be null");

            // A token exchange needs the authorization code; a response without one stops here
            // with IllegalStateException.
            if (authResponse.d == null) {
                throw new IllegalStateException("authorizationCode not available for exchange request");
            }

            AuthRequest config = authResponse.a;

            k_2.b_2 codeBuilder = new k_2.b_2(config.configuration, config.clientId);
            codeBuilder.c("authorization_code");
            Uri redirectUri = authResponse.a.redirectUri;
            // A null redirect URI is accepted; only a non-null one must carry a scheme, and the
            // value is copied to the builder either way.
            if (redirectUri != null) {
                Preconditions.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
            }
            codeBuilder.d = redirectUri;

            String codeVerifier = authResponse.a.codeVerifier;
            // The code verifier follows the same rule: it is validated only when present and
            // assigned even when null.
            if (codeVerifier != null) {
                CodeVerifiers.validate(codeVerifier);
            }
            codeBuilder.h = codeVerifier;
            String authorizationCode = authResponse.d;
            // The null case was already rejected above; this check also refuses an empty code.
            Preconditions.checkNotEmpty(authorizationCode, "authorization code must not be empty");
            codeBuilder.f = authorizationCode;
            codeBuilder.b(additionalParams);

            k_2 codeRequest = codeBuilder.a();
    }
}
