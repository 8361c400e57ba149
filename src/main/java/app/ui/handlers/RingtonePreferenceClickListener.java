/*
 * Handles one of several controls on the sounds and vibration screen, chosen by the int given at
 * construction. Options 1, 2, 4, 5 and any other value each play a sample through the activity's
 * sound helper. Each then stores the sound's name under the end-of-session or notification
 * ringtone key in the activity's preferences and calls refreshSoundViews so the screen shows the
 * new choice. Option 3 hands vibration to the activity's static toggle, and option 0 shows a toast
 * and closes.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SoundsAndVibrationPreferencesActivity;

/**
 * Click listener for saving, ringtones and vibration.
 */
public final class RingtonePreferenceClickListener implements View.OnClickListener {

    private final SoundsAndVibrationPreferencesActivity activity;

    private final int option;

    public RingtonePreferenceClickListener(
            final SoundsAndVibrationPreferencesActivity activity,
            final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Ringtone choices are written to preferences as soon as they are tapped, so this
                // branch only shows the exito text and finishes.
                Toast.makeText(activity, activity.getResources().getString(R.string.exito), Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
                break;
            }
            case 1: {
                activity.soundHelper.playBell2();
                // The key must be spelled exactly as written here, and any reader of this setting
                // must use the same string.
                activity.preferences.putString("endSesionRington", "BELL2");
                activity.refreshSoundViews();
                break;
            }
            case 2: {
                activity.soundHelper.playBell5();
                activity.preferences.putString("endSesionRington", "BELL5");
                activity.refreshSoundViews();
                break;
            }
            case 3: {
                SoundsAndVibrationPreferencesActivity.toggleVibration(activity);
                break;
            }
            case 4: {
                activity.soundHelper.playReminder();
                activity.preferences.putString("notificationRington", "REMINDER");
                activity.refreshSoundViews();
                break;
            }
            case 5: {
                activity.soundHelper.playMindful();
                activity.preferences.putString("notificationRington", "MINDFUL");
                activity.refreshSoundViews();
                break;
            }
            default: {
                activity.soundHelper.playShine();
                activity.preferences.putString("notificationRington", "SHINE");
                activity.refreshSoundViews();
            }
        }
    }
}
