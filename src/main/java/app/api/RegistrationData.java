package app.api;

//Form data for the user requests: profile, sign-up, registration and data correction

public final class RegistrationData {
    // Profile
    public String email;
    public String userId;
    public String firstName;
    public String lastName;
    public String nickname;
    public String pictureUrl;
    public String phone;
    public String address;
    public String platform;

    // Sign-up and registration
    public String password;
    public String passwordConfirm;
    public String nameSurname;
    public String birthday;
    public String countryCode;
    public String state;
    /**
     * Held as a String like every field here; nothing in this class converts or checks a value.
     */
    public String allowAds;

    // Data correction
    public String accessToken;
    public String currentData;
    public String rectifiedData;
}
