/*
 * Serves the settings screen's navigation. Option 0 detaches the practice manager entry and opens
 * that screen; any other value finishes the settings activity and returns to the previous screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PracticeMangerActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;

/** Nav listener for Settings Activity */
public final class SettingsNavClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    private final int option;

    public SettingsNavClickListener(final SettingsActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Detaching before starting keeps a double tap from opening two practice manager
                // screens.
                activity.practiceManagerTextView.setOnClickListener(null);
                activity.startActivity(new Intent(activity.activity, PracticeMangerActivity.class));
                break;
            }
            default: {
                activity.finish();
            }
        }
    }
}
