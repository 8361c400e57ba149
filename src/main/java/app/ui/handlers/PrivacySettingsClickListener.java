/*
 * Serves the request-my-data entry and the close control of the privacy settings screen. Option 0
 * detaches the entry's listener and opens the data request screen; any other value finishes the
 * privacy settings activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PrivacySettingsActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestMyDataActivity;

/**
 * Click listener for privacy settings: request-data and closing.
 */
public final class PrivacySettingsClickListener implements View.OnClickListener {

    private final PrivacySettingsActivity activity;

    private final int option;

    public PrivacySettingsClickListener(final PrivacySettingsActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Detached before starting so a double tap cannot open two request screens.
                activity.requestDataTextView.setOnClickListener(null);
                activity.startActivity(new Intent(activity.activity, RequestMyDataActivity.class));
                break;
            }
            default: {
                activity.finish();
            }
        }
    }
}
