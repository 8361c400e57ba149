/*
 * Reacts to a minute picker change on one of three screens, chosen by the kind code. Kind 0 on the
 * daily reminders screen resets the reminder count and rebinds save. Kind 1 on the mala practice
 * screen, and any other kind on the timer practice screen, rebuild the shown time and the
 * practice's elapsed seconds. The target is cast according to kind, so a mismatched pair throws
 * ClassCastException on the first change. The practice branches parse the activity's hoursText,
 * which must already hold a number string.
 */
package app.reminders;

import android.widget.NumberPicker;

import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

/**
 * Listens for minute picker changes on the reminder and practice screens.
 */
public final class MinutesChangeListener implements NumberPicker.OnValueChangeListener {

    /**
     * Selects both the branch and the activity type that target is cast to.
     */
    public final int kind;
    public final AppCompatActivity target;

    public MinutesChangeListener(final AppCompatActivity target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onValueChange(final NumberPicker picker, final int previous, final int next) {
        switch (kind) {
            case 0: {
                final DailyRemindersActivity activity = (DailyRemindersActivity) target;
                activity.hideKeyboard();
                // Clearing the count keeps it within the cap the increment listener derives from
                // the time span, which this change may have shrunk.
                activity.reminderCount = 0;
                activity.numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", activity.reminderCount));
                activity.saveTextView.setText(activity.getResources().getString(R.string.save_big));
                // Save is rebound to action 2, which calls setReminders.
                activity.saveTextView.setOnClickListener(new ReminderActionListener(activity, 2));
                break;
            }

            case 1: {
                final SaveMalaPracticeActivity activity = (SaveMalaPracticeActivity) target;
                // Values below 10 get a leading zero, so minute 5 becomes "05" in the display; the
                // parsed minutes are the same either way.
                if (picker.getValue() < 10) {
                    activity.minutesText = "0" + picker.getValue();
                    // Integer.parseInt throws NumberFormatException if hoursText is not a plain
                    // number, and by then minutesText has already been updated but the display and
                    // elapsed have not.
                    final int hours = Integer.parseInt(activity.hoursText);
                    final int minutes = Integer.parseInt(activity.minutesText);
                    activity.timeValue.setText(String.format("%s:%s:00", activity.hoursText, activity.minutesText));
                    // Elapsed is stored as a string of total seconds: 1 hour and 5 minutes gives
                    // 5 * 60 + 1 * 3600 = 3900.
                    activity.practice.elapsed = String.valueOf(minutes * 60 + hours * 3600);
                } else {
                    // Same computation without padding: 45 minutes and 2 hours give 45 * 60 + 2 *
                    // 3600 = 9900.
                    activity.minutesText = "" + picker.getValue();
                    final int hours = Integer.parseInt(activity.hoursText);
                    final int minutes = Integer.parseInt(activity.minutesText);
                    activity.timeValue.setText(String.format("%s:%s:00", activity.hoursText, activity.minutesText));
                    activity.practice.elapsed = String.valueOf(minutes * 60 + hours * 3600);
                }
                break;
            }

            default: {
                // Every kind other than 0 and 1 lands here and is cast to the timer practice
                // screen.
                final SaveTimerPracticeActivity activity = (SaveTimerPracticeActivity) target;
                // Same rule as the mala screen: a leading zero below 10, and elapsed kept as
                // total seconds.
                if (picker.getValue() < 10) {
                    activity.minutesText = "0" + picker.getValue();
                    final int hours = Integer.parseInt(activity.hoursText);
                    final int minutes = Integer.parseInt(activity.minutesText);
                    // Only the text view differs from the mala branch: the timer screen shows the
                    // time in practiceTimeValueTextView.
                    activity.practiceTimeValueTextView.setText(String.format("%s:%s:00", activity.hoursText, activity.minutesText));
                    activity.practice.elapsed = String.valueOf(minutes * 60 + hours * 3600);
                } else {
                    activity.minutesText = "" + picker.getValue();
                    final int hours = Integer.parseInt(activity.hoursText);
                    final int minutes = Integer.parseInt(activity.minutesText);
                    activity.practiceTimeValueTextView.setText(String.format("%s:%s:00", activity.hoursText, activity.minutesText));
                    activity.practice.elapsed = String.valueOf(minutes * 60 + hours * 3600);
                }
                break;
            }
        }
    }
}
