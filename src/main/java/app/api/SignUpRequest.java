package app.api;

import h2.q_2;

import java.util.HashMap;
import java.util.Map;

//Request to register new user account
//Includes location data

public final class SignUpRequest extends i2.k_2 {
    public final RegistrationData signUpData;

    public SignUpRequest(String url,
                         q_2.b_2<String> listener,
                         q_2.a_2 errorListener,
                         RegistrationData signUpData) {

        // Sent without an Authorization header, since the user has no token yet.
        super(1, url, listener, errorListener); // POST
        this.signUpData = signUpData;
    }

    // Collects the sign-up form fields
    @Override
    public final Map<String, String> l() {

        Map<String, String> params = new HashMap<>();

        // Basic information
        params.put("firstname", signUpData.firstName);
        params.put("lastname", signUpData.lastName);
        params.put("email", signUpData.email);
        params.put("password", signUpData.password);
        // The confirmation is copied from the same password field, so the two always match.
        params.put("passwordConfirmation", signUpData.password);

        // Location
        params.put("country", signUpData.country);
        params.put("state", signUpData.state);

        // Terms and conditions are always sent as accepted
        params.put("termsAndConditions", "true");

        // Advertisement agreement
        params.put("allowAds", signUpData.allowAds);

        return params;
    }
}
