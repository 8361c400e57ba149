// Stand-in for the two sign-in services the app uses, which are not rebuilt here; it hands the app
// what each service would hand it, and the app's own code goes on from there.
// - Auth0's hosted login: credentials(...) makes the Credentials that the hosted page returns after a
//   login or a sign-up (an unsigned ID token with the user's claims); a test passes them to the
//   app's Auth0LoginCallback or signup.Auth0CallbackHandler. auth0Api() answers the calls of Auth0's
//   authentication API that the sign-up form makes (database sign-up, then password login); a run
//   sets it as the networking client of the form's Auth0 account.
// - The AppAuth (OpenID Connect) provider: a small HTTP server on this machine (JDK httpserver)
//   with the discovery document, the token endpoint (code "bad" is refused with invalid_grant) and
//   the userinfo endpoint; redirect(...) makes the redirect intent the provider's login page would
//   send back (the app's TokenActivity is its target). The app finds the server through the system
//   property "calvevex.auth.url" (auth.ConfigStore).
package org.calvevex.signin;

import android.content.Intent;
import android.util.Base64;

import com.auth0.android.request.NetworkingClient;
import com.auth0.android.request.ServerResponse;
import com.auth0.android.result.Credentials;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInStandIn {

    // The user the provider signs in
    public static String email = "ana@example.com", givenName = "Ana", familyName = "Lopez", inum = "inum-0001";

    final HttpServer http;

    SignInStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
    }

    // Starts the provider and points the app at it
    public static SignInStandIn start(int port) throws IOException {
        SignInStandIn provider = new SignInStandIn(port);
        provider.http.start();
        System.setProperty("calvevex.auth.url", provider.baseUrl());
        return provider;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            if (path.equals("/.well-known/openid-configuration")) {
                reply.put("issuer", baseUrl()).put("authorization_endpoint", baseUrl() + "authorize")
                        .put("token_endpoint", baseUrl() + "token").put("userinfo_endpoint", baseUrl() + "userinfo")
                        .put("jwks_uri", baseUrl() + "jwks")
                        .put("response_types_supported", new org.json.JSONArray().put("code"))
                        .put("subject_types_supported", new org.json.JSONArray().put("public"))
                        .put("id_token_signing_alg_values_supported", new org.json.JSONArray().put("RS256"));
            } else if (path.equals("/token") && !body.contains("code=bad")) {
                // Any request body lacking "code=bad" gets tokens here, where a real provider
                // accepts only a code it issued.
                reply.put("access_token", "access-" + inum).put("token_type", "Bearer").put("expires_in", 3600)
                        .put("refresh_token", "refresh-" + inum);
            } else if (path.equals("/token")) {
                status = 400;
                reply.put("error", "invalid_grant").put("error_description", "unknown authorization code");
            } else if (path.equals("/userinfo")) {
                // This answers without an access token, where an OpenID provider's userinfo
                // endpoint requires one.
                reply.put("inum", inum).put("email", email).put("given_name", givenName).put("family_name", familyName);
            } else {
                status = 404;
                reply.put("error", "not_found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The redirect the provider's login page sends back for this request (target: TokenActivity)
    public static Intent redirect(AuthorizationRequest request, String code) {
        return new AuthorizationResponse.Builder(request).setState(request.state)
                .setAuthorizationCode(code).build().toIntent();
    }

    // What Auth0's hosted login returns for the given user
    public static Credentials credentials(String email, String givenName, String familyName, String nickname)
            throws JSONException {
        return new Credentials(idToken(email, givenName, familyName, nickname), "access-" + email, "Bearer", "refresh-" + email,
                new Date(System.currentTimeMillis() + 3600_000L), "openid email profile offline_access");
    }

    // An unsigned ID token with the user's claims
    static String idToken(String email, String givenName, String familyName, String nickname) throws JSONException {
        JSONObject claims = new JSONObject().put("sub", "auth0|" + email).put("email", email)
                .put("given_name", givenName).put("family_name", familyName).put("nickname", nickname)
                .put("name", (givenName + " " + familyName).trim());
        // The token has alg none and an empty signature part, unlike the ID tokens Auth0 issues,
        // which are signed.
        return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
    }

    // Auth0's authentication API for a database connection: sign-up creates the user, the password
    // login returns its credentials (a database user's token names the user by the e-mail)
    public static NetworkingClient auth0Api() {
        return (url, options) -> {
            JSONObject reply = new JSONObject();
            try {
                if (url.endsWith("/dbconnections/signup")) {
                    String email = String.valueOf(options.getParameters().get("email"));
                    // Any e-mail signs up here, even a repeated one, which Auth0 refuses.
                    reply.put("_id", email).put("email", email).put("email_verified", false);
                } else if (url.endsWith("/oauth/token")) {
                    // Any password logs in here, unlike Auth0.
                    String email = String.valueOf(options.getParameters().get("username"));
                    reply.put("id_token", idToken(email, email, "", email.substring(0, email.indexOf('@'))))
                            .put("access_token", "access-" + email).put("token_type", "Bearer")
                            .put("refresh_token", "refresh-" + email).put("expires_in", 3600)
                            .put("scope", "openid profile email");
                } else {
                    return new ServerResponse(404, new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8)),
                            Map.of("Content-Type", List.of("application/json")));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            return new ServerResponse(200, new ByteArrayInputStream(reply.toString().getBytes(StandardCharsets.UTF_8)),
                    Map.of("Content-Type", List.of("application/json")));
        };
    }

    static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
