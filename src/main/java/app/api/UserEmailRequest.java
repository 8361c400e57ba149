package app.api;

import h2.q_2;

import java.util.HashMap;
import java.util.Map;

//Request sending a user's id and email with authorization

public final class UserEmailRequest extends i2.k_2 {
    public final String userId;
    public final String email;
    public final String token;

    public UserEmailRequest(String url,
                            q_2.b_2<String> listener,
                            q_2.a_2 errorListener,
                            String userId,
                            String email,
                            String token) {
        // A method code of 2 selects PUT.
        super(2, url, listener, errorListener); // PUT
        this.userId = userId;
        this.email = email;
        this.token = token;
    }

    @Override
    public final Map<String, String> k() {
        // Delegates to the shared helper instead of building the header inline.
        return ApiRequests.createAuthHeaders(token);
    }

    // Collects userId and email
    @Override
    public final Map<String, String> l() {
        Map<String, String> params = new HashMap<>();

        // Only the user id and email go in the body; the token travels in the header.
        params.put("userId", userId);
        params.put("email", email);

        return params;
    }
}
