/*
 * Handles more controls of the sounds and vibration screen, chosen by the int given at
 * construction. Option 0 switches to the reminder ringtone tab. Options 1 and 2 choose
 * end-of-session bells, 3 flips the keep-screen-on setting, and 4, 5 or any other value choose
 * reminder tones. Every branch ends with refreshSoundViews so the views follow the stored
 * preferences. SoundPreferenceClickListener option 0 is the mirror that switches back to the
 * end-of-session tab.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SoundsAndVibrationPreferencesActivity;

/**
 * Click listener for ringtone tabs, ringtones and the screen state.
 */
public final class ScreenPreferenceClickListener implements View.OnClickListener {

    private final SoundsAndVibrationPreferencesActivity activity;

    private final int option;

    public ScreenPreferenceClickListener(
            final SoundsAndVibrationPreferencesActivity _activity,
            final int _option) {
        option = _option;
        activity = _activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Shows the reminder list and hides the end-of-session list, then gives the
                // reminder tab white text on grey and resets the other tab to the normal font
                // color on white.
                activity.reminderRingtoneLayout.setVisibility(View.VISIBLE);
                activity.endOfSessionRingtoneLayout.setVisibility(View.GONE);
                activity.reminderRingtoneText.setBackgroundColor(activity.greyColor);
                activity.reminderRingtoneText.setTextColor(activity.whiteColor);
                activity.endOfSessionRingtoneText.setBackgroundColor(activity.whiteColor);
                activity.endOfSessionRingtoneText.setTextColor(activity.fontColor);
                activity.refreshSoundViews();
            }
            // This break sits after the case block but still ends case 0, so control does not fall
            // through into the bell 1 branch.
            break;
            case 1: {
                activity.soundHelper.playBell1();
                activity.preferences.putString("endSesionRington", "BELL1");
                activity.refreshSoundViews();
                break;
            }
            case 2: {
                activity.soundHelper.playBell4();
                activity.preferences.putString("endSesionRington", "BELL4");
                activity.refreshSoundViews();
                break;
            }
            // The stored value is the inverse of activity.screen, so that flag must reflect
            // the saved setting.
            case 3: // keep screen on or off
            {
                // Example: with screen true, false is stored and the long screen-off toast
                // appears; with screen false, true is stored and the screen-on toast appears.
                if (activity.screen) {
                    activity.preferences.putBoolean("screen", false);
                    Toast.makeText(activity, activity.getResources().getString(R.string.screen_off), Toast.LENGTH_LONG)
                            .show();
                } else {
                    activity.preferences.putBoolean("screen", true);
                    Toast.makeText(activity, activity.getResources().getString(R.string.screen_on), Toast.LENGTH_LONG)
                            .show();
                }
                activity.refreshSoundViews();
                break;
            }
            case 4: {
                activity.soundHelper.playStrings();
                activity.preferences.putString("notificationRington", "STRINGS");
                activity.refreshSoundViews();
                break;
            }
            case 5: {
                activity.soundHelper.playSolem();
                activity.preferences.putString("notificationRington", "SOLEM");
                activity.refreshSoundViews();
                break;
            }
            default: {
                activity.soundHelper.playRise();
                activity.preferences.putString("notificationRington", "RISE");
                activity.refreshSoundViews();
            }
        }
    }
}
