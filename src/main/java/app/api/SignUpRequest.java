/*
 * Builds a POST without an Authorization header that registers an account from a RegistrationData
 * object. It sends names, credentials, location and an ads choice as form fields, which are read
 * when Volley builds the body.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request to register new user account
//Includes location data

public final class SignUpRequest extends StringRequest {
    public final RegistrationData signUpData;

    public SignUpRequest(String url,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener,
                         RegistrationData signUpData) {

        super(Request.Method.POST, url, listener, errorListener);
        this.signUpData = signUpData;
    }

    // Collects the sign-up form fields
    @Override
    public final Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        // Basic information
        params.put("firstname", signUpData.firstName);
        params.put("lastname", signUpData.lastName);
        params.put("email", signUpData.email);
        params.put("password", signUpData.password);
        // The confirmation field is filled with signUpData.password again, so both keys always
        // carry the same value.
        params.put("passwordConfirmation", signUpData.password);

        // Location
        params.put("country", signUpData.countryCode);
        // country and state are sent as stored, with no check here that they belong together.
        params.put("state", signUpData.state);

        // Terms and conditions are always sent as accepted
        params.put("termsAndConditions", "true");

        // Advertisement agreement
        params.put("allowAds", signUpData.allowAds);

        return params;
    }
}
