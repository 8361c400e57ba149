package app.api;

import h2.q_2;

import java.util.HashMap;
import java.util.Map;

//Request sending a user's id and email with authorization

public final class UserEmailCheckRequest extends i2.k_2 {
    public final String userId;
    public final String email;
    public final String token;

    public UserEmailCheckRequest(String url,
                            q_2.b_2<String> listener,
                            q_2.a_2 errorListener,
                             String userId,
                            String email,
                            String token) {
        // Same method, header and body as UserEmailRequest; only the target URL differs.
        super(2, url, listener, errorListener); // PUT
        this.userId = userId;
        this.email = email;
        this.token = token;
    }

    @Override
    public final Map<String, String> k() {
        // Uses the same shared helper as UserEmailRequest.
        return ApiRequests.createAuthHeaders(token);
    }

    // Collects userId and email
    @Override
    public final Map<String, String> l() {
        Map<String, String> params = new HashMap<>();

        // The body is identical to UserEmailRequest.
        params.put("userId", userId);
        params.put("email", email);

        return params;
    }
}
