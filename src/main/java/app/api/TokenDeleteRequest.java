package app.api;

import h2.q_2;

import java.util.HashMap;
import java.util.Map;

//Delete request sent with a bearer token

public final class TokenDeleteRequest extends i2.k_2 {

    public final String token;

    public TokenDeleteRequest(String url,
                              q_2.b_2<String> listener,
                              q_2.a_2 errorListener,
                              String token) {

        // A method code of 3 selects DELETE; the request has no body, only the header.
        super(3, url, listener, errorListener); // DELETE
        this.token = token;
    }

    // Adds Authorization header to delete request
    @Override
    public final Map<String, String> k() {
        // A new map is built on every call.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }
}
