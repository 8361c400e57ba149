/*
 * Stores the code of the country picked in the sign-up spinner on the activity, where the form
 * callbacks read it.
 */
package signup;

import android.view.View;
import android.widget.AdapterView;

import country.Country;

import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

public final class CountrySelectionListener implements AdapterView.OnItemSelectedListener {
    public final SignUpActivity activity;

    public CountrySelectionListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // The adapter's items are expected to be Country objects. When nothing is selected the
        // previous code is kept.
        Country selectedCountry = (Country) adapter.getItemAtPosition(position);
        activity.countryCode = selectedCountry.code;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
