package app.api;

import h2.q_2;

import java.util.HashMap;
import java.util.Map;

//Request to correct an account field for an existing user

public final class FieldRectifyRequest extends i2.k_2 {

    public final RegistrationData rectifyData;

    public FieldRectifyRequest(String url,
                          q_2.b_2<String> listener,
                          q_2.a_2 errorListener,
                               RegistrationData rectifyData) {
        // A PUT whose body and token both come from a single RegistrationData.
        super(2, url, listener, errorListener); // PUT
        this.rectifyData = rectifyData;
    }

    //Collects information given by the user for account field rectification
    @Override
    public final Map<String, String> l() {
        // Account details correction fields
        Map<String, String> params = new HashMap<>();
        // The field name and its corrected value are sent as two separate parameters.
        params.put("userId", rectifyData.userId);
        params.put("correctValue", rectifyData.correctValue);
        params.put("fieldToRectify", rectifyData.fieldToRectify);
        params.put("email", rectifyData.email);

        return params;
    }

    @Override
    public final Map<String, String> k() {
        HashMap<String, String> headers = new HashMap<>();
        // The token is taken from the rectify data, not from a separate field.
        headers.put("Authorization", "Bearer " + rectifyData.token);
        return headers;
    }
}
