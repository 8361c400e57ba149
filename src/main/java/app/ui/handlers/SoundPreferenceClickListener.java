/*
 * Handles further controls of the sounds and vibration screen, chosen by the int given at
 * construction. Option 0 switches to the end-of-session ringtone tab and option 1 closes the
 * screen. Options 2 and 3 choose end-of-session sounds, 4 toggles sound on or off, and 5 or any
 * other value choose notification sounds. Each choice plays a sample, writes to the activity's
 * preferences and ends with refreshSoundViews.
 */
package app.ui.handlers;

import android.view.View;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SoundsAndVibrationPreferencesActivity;

/**
 * Click listener for sound preferences.
 */
public final class SoundPreferenceClickListener implements View.OnClickListener {

    private final SoundsAndVibrationPreferencesActivity activity;

    private final int option;

    public SoundPreferenceClickListener(
            final SoundsAndVibrationPreferencesActivity _activity,
            final int _option) {
        option = _option;
        activity = _activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Mirror of ScreenPreferenceClickListener option 0: shows the end-of-session list,
                // hides the reminder list and gives the end-of-session tab the grey highlight.
                activity.reminderRingtoneLayout.setVisibility(View.GONE);
                activity.endOfSessionRingtoneLayout.setVisibility(View.VISIBLE);
                activity.endOfSessionRingtoneText.setBackgroundColor(activity.greyColor);
                activity.endOfSessionRingtoneText.setTextColor(activity.whiteColor);
                activity.reminderRingtoneText.setBackgroundColor(activity.whiteColor);
                activity.reminderRingtoneText.setTextColor(activity.fontColor);
                activity.refreshSoundViews();
            }
            // This break sits after the block but still ends case 0, so control does not run into
            // the close branch.
            break;
            case 1: {
                activity.finish();
                break;
            }
            case 2: {
                activity.soundHelper.playBell3();
                activity.preferences.putString("endSesionRington", "BELL3");
                // Refresh screen state after setting the preferences.
                activity.refreshSoundViews();
                break;
            }
            case 3: {
                activity.soundHelper.playBowlMixdown();
                activity.preferences.putString("endSesionRington", "BOWLMIXDOWN");
                // Refresh screen state after setting the preferences.
                activity.refreshSoundViews();
                break;
            }
            case 4: // Toggle icon & enable / disable sound.
            {
                // The rise sample is started before the flag is read, so it is requested whichever
                // way the toggle goes.
                activity.soundHelper.playRise();
                // The new state is the inverse of activity.sound, which must hold the
                // current setting for the toggle to flip correctly.
                if (activity.sound) {
                    // Example: with sound true, the icon switches to the off drawable and false is
                    // stored; with sound false, it switches to the on drawable and true is stored.
                    activity.soundIcon.setImageResource(R.drawable.preferences_sound_off);
                    activity.preferences.putBoolean("sound", false);

                } else {
                    activity.soundIcon.setImageResource(R.drawable.preferences_sound_on);
                    activity.preferences.putBoolean("sound", true);

                }

                activity.refreshSoundViews();
                break;
            }
            case 5: {
                activity.soundHelper.playWakeup();
                activity.preferences.putString("notificationRington", "WAKEUP");
                activity.refreshSoundViews();

                break;
            }
            default: {
                activity.soundHelper.playOri();
                activity.preferences.putString("notificationRington", "ORI");
                activity.refreshSoundViews();
            }
        }
    }
}
