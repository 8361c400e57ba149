/*
 * Value-change handler for a picker on the daily reminders screen. Any change clears the reminder
 * count to zero, shows 0 and sets the save label again. Save is then bound to an
 * IncrementClickListener with action 3. That action falls to the default branch, so a save click
 * runs setReminders rather than raising the count.
 */
package app.reminders;

import android.widget.NumberPicker;

import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;

/**
 * Reset reminder count after a change of a {@link NumberPicker}'s value.
 */
public final class ResetCountPickerListener implements NumberPicker.OnValueChangeListener {

    public final DailyRemindersActivity activity;

    public ResetCountPickerListener(final DailyRemindersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(final NumberPicker picker, final int previous, final int next) {
        activity.hideKeyboard();
        activity.reminderCount = 0;
        activity.numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", activity.reminderCount));
        activity.saveTextView.setText(activity.getResources().getString(R.string.save_big));
        activity.saveTextView.setOnClickListener(new IncrementClickListener(activity, 3));
    }
}
