/*
 * Serves two entries of the privacy settings screen, chosen by the int given at construction.
 * Option 0 opens the in-app request-to-be-forgotten screen. Any other value opens the terms
 * document through an ACTION_VIEW intent, which Android hands to whatever app can show it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PrivacySettingsActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestToBeForgottenActivity;

/**
 * Click listener for the privacy settings: request-forgotten action and the terms url.
 */
public final class PrivacyActionClickListener implements View.OnClickListener {

    private final PrivacySettingsActivity activity;

    private final int option;

    public PrivacyActionClickListener(final PrivacySettingsActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Each branch detaches its own view's listener before starting, so a repeated tap
                // does not open the target twice.
                activity.requestForgottenTextView.setOnClickListener(null);
                activity.startActivity(
                        new Intent(activity.activity, RequestToBeForgottenActivity.class));
                break;
            }
            default: {
                activity.termsAndConditionsTextView.setOnClickListener(null);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://app.vendor.example/terms-and-conditions.pdf")));
            }
        }
    }
}
