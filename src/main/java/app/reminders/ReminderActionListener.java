/*
 * Click handler for the daily reminders screen's action buttons, chosen by an action code. Code 0
 * closes the screen. Code 1 runs the CANCEL_REMINDERS transaction, cancels the scheduled alarms
 * and then closes. Code 2, or any other code, saves through setReminders.
 */
package app.reminders;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.data.TaskHandler;

import io.realm.Realm;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;

/**
 * Setup appropriate action for reminder "Save"/"Cancel" actions.
 */
public final class ReminderActionListener implements View.OnClickListener {

    public final int action;
    public final DailyRemindersActivity activity;

    public ReminderActionListener(final DailyRemindersActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.hideKeyboard();
                // Closes without calling setReminders, so changes on the screen are not saved by
                // this path.
                activity.finish();
                break;
            }

            case 1: {
                Log.i("DailyReminders", "cancelReminders() Executed");
                // The toast is shown before any cancel work is done.
                Toast.makeText(activity.getApplicationContext(),
                        activity.context.getResources().getString(R.string.cancela_notificaciones), Toast.LENGTH_SHORT).show();
                final ReminderScheduler scheduler = new ReminderScheduler(activity.context);
                // executeTransaction runs synchronously and commits before it returns, so the
                // stored data is changed before the scheduler cancels the alarms.
                Realm.getDefaultInstance().executeTransaction(TaskHandler.CANCEL_REMINDERS);
                scheduler.cancelAll();
                activity.hideKeyboard();
                activity.finish();
                break;
            }

            case 2: {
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
