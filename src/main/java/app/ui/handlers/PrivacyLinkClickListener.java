/*
 * Serves the data-correction and privacy-policy entries of the privacy settings screen, chosen by
 * the int given at construction. Option 0 starts the in-app data correction screen, using the
 * activity's activity field as context. Any other value detaches the policy view's listener and
 * opens the policy web page with an ACTION_VIEW intent.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PrivacySettingsActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.DataCorrectionActivity;

/**
 * Click listener for the privacy settings: data-correction and the privacy policy url.
 */
public final class PrivacyLinkClickListener implements View.OnClickListener {

    private final PrivacySettingsActivity activity;

    private final int option;

    public PrivacyLinkClickListener(final PrivacySettingsActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                activity.dataCorrectionTextView.setOnClickListener(null);
                activity.startActivity(
                        new Intent(activity.activity, DataCorrectionActivity.class));
                break;
            }
            default: {
                // If no app can view the page, startActivity throws ActivityNotFoundException, and
                // nothing here catches it.
                activity.privacyTermsTextView.setOnClickListener(null);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.iubenda.com/privacy-policy/YOUR_POLICY_ID")));
            }
        }
    }
}
