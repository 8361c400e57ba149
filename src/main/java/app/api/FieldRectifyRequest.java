/*
 * Sends a PUT that asks the server to correct one account field, taking both the form fields and
 * the bearer token from a single RegistrationData object.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request to correct an account field for an existing user

public final class FieldRectifyRequest extends StringRequest {

    /**
     * Volley reads this object when it builds the headers and the body, not in the constructor, so
     * its fields are used as they stand at send time.
     */
    public final RegistrationData rectifyData;

    public FieldRectifyRequest(String url,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener,
                               RegistrationData rectifyData) {
        super(Request.Method.PUT, url, listener, errorListener);
        this.rectifyData = rectifyData;
    }

    //Collects information given by the user for account field rectification
    @Override
    public final Map<String, String> getParams() {
        // Account details correction fields
        Map<String, String> params = new HashMap<>();
        params.put("userId", rectifyData.userId);
        // The key names differ from the field names here: rectifiedData is sent as correctValue,
        // and on the next line currentData is sent as fieldToRectify.
        params.put("correctValue", rectifyData.rectifiedData);
        params.put("fieldToRectify", rectifyData.currentData);
        params.put("email", rectifyData.email);

        return params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The token comes from rectifyData.accessToken; a null token gives the header value
        // "Bearer null".
        headers.put("Authorization", "Bearer " + rectifyData.accessToken);
        return headers;
    }
}
