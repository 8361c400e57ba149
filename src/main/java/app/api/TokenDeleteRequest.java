package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Delete request sent with a bearer token

public final class TokenDeleteRequest extends StringRequest {

    public final String token;

    public TokenDeleteRequest(String url,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener,
                              String token) {

        // The request has no body, only the header.
        super(Request.Method.DELETE, url, listener, errorListener);
        this.token = token;
    }

    // Adds Authorization header to delete request
    @Override
    public final Map<String, String> getHeaders() {
        // A new map is built on every call.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }
}
