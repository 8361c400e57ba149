/*
 * Click handler for the daily reminders screen. The action code given at construction picks its
 * behavior: code 0 lowers the activity's reminder count by one, and every other code saves through
 * the activity's setReminders. It reads and writes the activity's public reminderCount, count text
 * view and save text view directly, so those fields must be set up before a click arrives.
 */
package app.reminders;

import android.view.View;

import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;

/**
 * Decrease reminder intervals count.
 */
public final class DecrementClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; only 0 changes the count.
     */
    public final int action;
    public final DailyRemindersActivity activity;

    public DecrementClickListener(final DailyRemindersActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.hideKeyboard();
                final int count = activity.reminderCount;
                // The count stops at zero: from 1 it goes to 0, and from 0 a click does nothing.
                if (count > 0) {
                    activity.reminderCount = count - 1;
                    activity.numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", activity.reminderCount));
                    activity.saveTextView.setText(activity.getResources().getString(R.string.save_big));
                    // After a change the save button is rebound to a listener with action 2, whose
                    // click runs setReminders.
                    activity.saveTextView.setOnClickListener(new IncrementClickListener(activity, 2));
                }
                break;
            }

            case 1: {
                activity.setReminders();
                break;
            }

            default: {
                activity.setReminders();
                break;
            }
        }
    }
}
