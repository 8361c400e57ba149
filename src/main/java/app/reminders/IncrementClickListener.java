/*
 * Click handler for the daily reminders screen. With action code 0 it raises the activity's
 * reminder count by one, up to a cap derived from the chosen time span; any other code saves
 * through setReminders. Like the decrement handler, it works directly on the activity's public
 * reminderCount, count text view and save text view.
 */
package app.reminders;

import android.view.View;

import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;

/**
 * Increase reminder intervals count.
 */
public final class IncrementClickListener implements View.OnClickListener {

    public final int action;
    public final DailyRemindersActivity activity;

    public IncrementClickListener(final DailyRemindersActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.hideKeyboard();
                // at most three reminders per half hour of the chosen time span
                final int maxCount = activity.computeIntervalMinutes(activity.startHoursPicker, activity.startMinutesPicker,
                        activity.endHoursPicker, activity.endMinutesPicker) / 30 * 3;
                // Worked example: if computeIntervalMinutes returns 45, integer division gives 45
                // / 30 = 1, so the cap is 3. Any result under 30 gives a cap of 0, and then the
                // count cannot rise at all.
                final int count = activity.reminderCount;
                if (count < maxCount) {
                    activity.reminderCount = count + 1;
                    activity.numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", activity.reminderCount));
                    activity.saveTextView.setText(activity.getResources().getString(R.string.save_big));
                    // The save button is rebound to a decrement listener with action 2, whose
                    // click runs setReminders.
                    activity.saveTextView.setOnClickListener(new DecrementClickListener(activity, 2));
                }
                break;
            }

            case 1:
            case 2:
            default: {
                activity.setReminders();
                break;
            }
        }
    }
}
