/*
 * Builds an authorized PUT that carries a user's id and email as form fields. The URL comes from
 * the caller, and the header is built by ApiRequests.createAuthHeaders.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request sending a user's id and email with authorization

public final class UserEmailCheckRequest extends StringRequest {
    public final String userId;
    public final String email;
    public final String token;

    public UserEmailCheckRequest(String url,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener,
                             String userId,
                            String email,
                            String token) {
        super(Request.Method.PUT, url, listener, errorListener);
        this.userId = userId;
        this.email = email;
        this.token = token;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // createAuthHeaders returns a raw Map, so this return depends on an unchecked conversion;
        // each call still gets a fresh map holding one Authorization entry.
        return ApiRequests.createAuthHeaders(token);
    }

    // Collects userId and email
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("userId", userId);
        params.put("email", email);

        return params;
    }
}
