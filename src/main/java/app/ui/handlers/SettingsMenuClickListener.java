/*
 * Serves the privacy settings and tutorial entries of the settings menu, chosen by the int given
 * at construction. Option 0 opens the privacy settings screen, and any other value opens the
 * getting-started screen. Both use the activity's activity field as the intent context.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PrivacySettingsActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;
import org.calvevex.calvevex_meditation_tracker.ToGetStarted;

/**
 * Click listener for clicking the menu items in the settings activity.
 */
public final class SettingsMenuClickListener implements View.OnClickListener {

    private final SettingsActivity activity;
    private final int option;

    public SettingsMenuClickListener(final SettingsActivity _activity, final int _option) {
        option = _option;
        activity = _activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Each branch detaches only the view it opens, so a second tap on that entry
                // starts nothing while the other entry stays live.
                activity.privacySettingsTextView.setOnClickListener(null);
                activity.startActivity(
                        new Intent(activity.activity, PrivacySettingsActivity.class));
                break;
            }
            default: {
                activity.tutorialTextView.setOnClickListener(null);
                activity.startActivity(new Intent(activity.activity, ToGetStarted.class));
            }
        }
    }
}
