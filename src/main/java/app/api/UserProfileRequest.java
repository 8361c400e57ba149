package app.api;

import app.model.ProfileUpdate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request to update user profile details

public final class UserProfileRequest extends StringRequest {

    public final ProfileUpdate profile;
    public final String token;

    public UserProfileRequest(String url,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener,
                              ProfileUpdate profile,
                              String token) {

        super(Request.Method.PUT, url, listener, errorListener);
        this.profile = profile;
        this.token = token;
    }

    // Adds Authorization header to submit user info update request
    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    // Collects user details associated with a user profile and sends them with the above header
    @Override
    public final Map<String, String> getParams() {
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
