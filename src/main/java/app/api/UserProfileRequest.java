package app.api;

import app.model.UserProfile;

import h2.q_2;

import java.util.HashMap;
import java.util.Map;

//Request to update user profile details

public final class UserProfileRequest extends i2.k_2 {

    public final UserProfile profile;
    public final String token;

    public UserProfileRequest(String url,
                              q_2.b_2<String> listener,
                              q_2.a_2 errorListener,
                              UserProfile profile,
                              String token) {

        // A method code of 2 selects PUT.
        super(2, url, listener, errorListener); // PUT
        this.profile = profile;
        this.token = token;
    }

    // Adds Authorization header to submit user info update request
    @Override
    public final Map<String, String> k() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    // Collects user details associated with a user profile and sends them with the above header
    @Override
    public final Map<String, String> l() {
        // Only names, email and user id are sent; other profile fields are left out.
        HashMap<String, String> params = new HashMap<>();

        // Profile data
        params.put("firstName", profile.firstName);
        params.put("lastName", profile.lastName);
        params.put("email", profile.email);

        // Id
        params.put("userId", profile.userId);

        return params;
    }
}
