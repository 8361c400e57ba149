/*
 * Turns an hour picker change into a practice duration. It reads the picker's value as hours and
 * pads values below 10 to two digits. It joins them with the minutesText already held by the
 * target activity, shows the result as "HH:MM:00" and stores the total in seconds as a string in
 * practice.elapsed. mode picks which activity class the target is cast to, so it must match the
 * real class of the target or the cast throws.
 */
package app.practice;

import android.widget.NumberPicker;


import androidx.appcompat.app.AppCompatActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class PracticeTimePickerListener implements NumberPicker.OnValueChangeListener {
    /**
     * 0 means the mala screen; every other value means the timer screen.
     */
    public final int mode;

    public final AppCompatActivity target;

    /**
     * The activity given must be of the class that mode selects.
     */
    public PracticeTimePickerListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // mode 0 updates the mala practice screen, any other mode the timer practice screen
        switch (this.mode) {
            case 0:
                SaveMalaPracticeActivity saveMalaPracticeActivity = (SaveMalaPracticeActivity) this.target;
                // Padding is for display only: 7 becomes "07", which parses back to 7.
                if (numberPicker.getValue() < 10) {
                    saveMalaPracticeActivity.hoursText = numberPicker.getValue() + "";
                    saveMalaPracticeActivity.hoursText = "0" + saveMalaPracticeActivity.hoursText;
                    // The old and new value parameters are reused as scratch: i1 takes the hours
                    // and i takes the minutes, both read back from the stored text.
                    i1 = Integer.parseInt(saveMalaPracticeActivity.hoursText);
                    // minutesText must already hold an integer string, or parseInt throws.
                    i = Integer.parseInt(saveMalaPracticeActivity.minutesText);
                    saveMalaPracticeActivity.timeValue.setText(String.format("%s:%s:00", saveMalaPracticeActivity.hoursText, saveMalaPracticeActivity.minutesText));
                } else {
                    saveMalaPracticeActivity.hoursText = numberPicker.getValue() + "";
                    i1 = Integer.parseInt(saveMalaPracticeActivity.hoursText);
                    i = Integer.parseInt(saveMalaPracticeActivity.minutesText);
                    saveMalaPracticeActivity.timeValue.setText(String.format("%s:%s:00", saveMalaPracticeActivity.hoursText, saveMalaPracticeActivity.minutesText));
                }
                // duration in seconds
                saveMalaPracticeActivity.practice.elapsed = String.valueOf((i * 60) + (i1 * 3600));
                return;
            default:
                // Same steps as mode 0, but the text goes to practiceTimeValueTextView.
                SaveTimerPracticeActivity saveTimerPracticeActivity = (SaveTimerPracticeActivity) this.target;
                if (numberPicker.getValue() < 10) {
                    saveTimerPracticeActivity.hoursText = numberPicker.getValue() + "";
                    saveTimerPracticeActivity.hoursText = "0" + saveTimerPracticeActivity.hoursText;
                    i1 = Integer.parseInt(saveTimerPracticeActivity.hoursText);
                    i = Integer.parseInt(saveTimerPracticeActivity.minutesText);
                    saveTimerPracticeActivity.practiceTimeValueTextView.setText(String.format("%s:%s:00", saveTimerPracticeActivity.hoursText, saveTimerPracticeActivity.minutesText));
                } else {
                    saveTimerPracticeActivity.hoursText = numberPicker.getValue() + "";
                    i1 = Integer.parseInt(saveTimerPracticeActivity.hoursText);
                    i = Integer.parseInt(saveTimerPracticeActivity.minutesText);
                    saveTimerPracticeActivity.practiceTimeValueTextView.setText(String.format("%s:%s:00", saveTimerPracticeActivity.hoursText, saveTimerPracticeActivity.minutesText));
                }
                // duration in seconds
                saveTimerPracticeActivity.practice.elapsed = String.valueOf((i * 60) + (i1 * 3600));
                return;
        }
    }
}
