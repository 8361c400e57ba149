/*
 * Sends a user's id and email as form fields in a PUT to a URL chosen by the caller, with the
 * bearer header supplied by ApiRequests.createAuthHeaders.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request sending a user's id and email with authorization

public final class UserEmailRequest extends StringRequest {
    public final String userId;
    public final String email;
    public final String token;

    public UserEmailRequest(String url,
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
        // The raw Map from createAuthHeaders is returned through an unchecked conversion; a new
        // single-entry map is built each time Volley asks for headers.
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
