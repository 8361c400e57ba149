/*
 * Value-change handler that resets the daily reminders screen after a picker moves: the count goes
 * to zero, the count text shows 0 and the save label is set again. The two kinds differ only in
 * the listener bound to save. ReminderActionListener with action 3 and DecrementClickListener with
 * action 1 both end in setReminders, so a save click behaves the same either way.
 */
package app.reminders;

import android.widget.NumberPicker;

import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;

/**
 * Reset reminders after picker value change.
 */
public final class ResetReminderPickerListener implements NumberPicker.OnValueChangeListener {

    /**
     * 0 picks the ReminderActionListener binding; every other value picks the
     * DecrementClickListener one.
     */
    public final int kind;
    public final DailyRemindersActivity activity;

    public ResetReminderPickerListener(final DailyRemindersActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(final NumberPicker picker, final int previous, final int next) {
        switch (kind) {
            case 0: {
                activity.hideKeyboard();
                activity.reminderCount = 0;
                activity.numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", activity.reminderCount));
                activity.saveTextView.setText(activity.getResources().getString(R.string.save_big));
                activity.saveTextView.setOnClickListener(new ReminderActionListener(activity, 3));
                break;
            }

            default: {
                activity.hideKeyboard();
                activity.reminderCount = 0;
                activity.numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", activity.reminderCount));
                activity.saveTextView.setText(activity.getResources().getString(R.string.save_big));
                activity.saveTextView.setOnClickListener(new DecrementClickListener(activity, 1));
                break;
            }
        }
    }
}
