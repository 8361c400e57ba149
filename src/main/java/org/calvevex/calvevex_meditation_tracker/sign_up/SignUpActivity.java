package org.calvevex.calvevex_meditation_tracker.sign_up;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

import app.api.RegistrationData;
import app.model.AppPreferences;
import app.model.UserDataException;
import app.model.UserProfile;
import app.ui.handlers.ButtonListener;
import app.ui.handlers.PlayClickListener;
import country.Country;
import signup.Auth0CallbackHandler;
import signup.CountrySelectionListener;

/**
 * Sign-up form: names, e-mail, password and its confirmation, state, country and the ads consent.
 * Register checks the connection and the form (SignUpFormCallback), creates the account in Auth0's
 * database (Auth0CallbackHandler then posts it to the server) and the main tabs open; errors show
 * in a dialog. No screen of the app starts it.
 */
public class SignUpActivity extends AppCompatActivity {

    /**
     * Both this field and signUpActivity are set to this activity in onCreate and are null before
     * it.
     */
    public SignUpActivity context;
    public SignUpActivity signUpActivity;
    public UserProfile profile;
    public FirebaseCrashlytics crashlytics;
    public Auth0 auth0Config;

    public EditText nameEditText;
    public EditText lastNameEditText;
    public EditText emailEditText;
    public EditText passwordEditText;
    public EditText passwordConfirmEditText;
    public EditText stateEditText;
    public Spinner countrySpinner;
    public CheckBox allowAdsCheckBox;
    public ProgressBar progressBar;
    public String countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context = this;
        signUpActivity = this;
        crashlytics = FirebaseCrashlytics.getInstance();
        AppPreferences.setupWindow(getWindow());
        // The Auth0 client is built from the client id and domain string resources; registerUser
        // signs up through it.
        auth0Config = new Auth0(getString(R.string.com_auth0_client_id), getString(R.string.com_auth0_domain));

        nameEditText = findViewById(R.id.nameEditText);
        lastNameEditText = findViewById(R.id.lastNameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        passwordConfirmEditText = findViewById(R.id.passwordConfirmEditText);
        stateEditText = findViewById(R.id.stateEditText);
        countrySpinner = findViewById(R.id.countrySpinner);
        allowAdsCheckBox = findViewById(R.id.allowAdsCheckBox);
        progressBar = findViewById(R.id.progressBar);

        // The first item is the prompt; SignUpFormCallback rejects it as no country chosen.
        List<Country> countries = new ArrayList<>();
        countries.add(new Country("", getString(R.string.error_falta_pais)));
        // getISOCountries gives two-letter codes in code order, so the names are not sorted
        // alphabetically. getDisplayCountry names each country in the device's language.
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
        }
        countrySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));

        findViewById(R.id.registerButton).setOnClickListener(new PlayClickListener(this, 8));
        findViewById(R.id.returnArrow).setOnClickListener(new ButtonListener(this, 8));
    }

    /**
     * finishAffinity also closes the activities below this one in the task, so Back does not
     * return to the form.
     */
    public void openMainTabs() {
        startActivity(new Intent(this, MainTabsActivity.class));
        finishAffinity();
    }

    /**
     * The password must match its confirmation and follow the rules of Auth0's database
     * connection: at least 8 characters, with a lower-case and an upper-case letter and a digit.
     */
    public static void validatePassword(SignUpActivity activity) throws UserDataException {
        // The confirmation is checked first, so a mismatch is reported even when the password also
        // breaks the rules.
        String password = activity.passwordEditText.getText().toString();
        if (!password.equals(activity.passwordConfirmEditText.getText().toString()))
            throw new UserDataException(activity.getString(R.string.error_password_confirm));
        // matches needs the whole string to match, hence the ".*" on each side. "Abcdefg1" passes,
        // while "abcdefg1" (no upper case) and "Abc1" (too short) fail. Only ASCII letters count,
        // so "ñ" is no lower-case letter here.
        if (password.length() < 8 || !password.matches(".*[a-z].*") || !password.matches(".*[A-Z].*") || !password.matches(".*[0-9].*"))
            throw new UserDataException(activity.getString(R.string.error_password_rules));
    }

    /** Creates the account in Auth0's database; Auth0CallbackHandler gets the new credentials. */
    public static void registerUser(SignUpActivity activity, RegistrationData registrationData) {
        // "Username-Password-Authentication" is the Auth0 database connection the account goes
        // into.
        new AuthenticationAPIClient(activity.auth0Config)
                .signUp(registrationData.email, registrationData.password, "Username-Password-Authentication")
                .start(new Auth0CallbackHandler(activity, registrationData));
    }

    /**
     * Throws JsonSyntaxException when the text is not JSON. For example, {"a":1} comes back
     * indented over three lines.
     */
    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
    }
}
