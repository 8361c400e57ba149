/*
 * Serves as one click handler for many screens: the constructor stores a target object and an int
 * kind, and onClick switches on kind to cast the target and run that screen's action. The actions
 * include closing an activity, dismissing or showing a dialog, starting a connectivity check,
 * paging a calendar and stopping the counter. The kind and the target's type must agree, since
 * each case casts without a check and a mismatch throws ClassCastException. Any kind outside 0 to
 * 10 falls to the default case, which finishes a CourseManagerEditTimerGoalActivity.
 */
package app.ui.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import androidx.core.content.ContextCompat;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.ConnectionFailureListener;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.ToGetStarted;
import org.calvevex.calvevex_meditation_tracker.daily_reminders.DailyRemindersActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.DataCorrectionActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestMyDataActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.CourseManagerEditTimerGoalActivity;

import app.api.ApiRequests;
import app.stats.CalendarFragment;
import app.stats.StatsFragment;
import app.sync.DailyRemindersFragment;
import counter.CounterFragment;

public final class ActivityFinishListener implements View.OnClickListener {

    /**
     * Selects the case in onClick; it is fixed at construction, so an instance always runs the
     * same action.
     */
    public final int kind;
    public final Object target;
    public ActivityFinishListener(Object target, int kind) {
        this.kind = kind; this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                // The button hides but keeps its layout space while connectivity is checked.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.loginButton.setVisibility(View.INVISIBLE);
                // The result goes to a ConnectionFailureListener built on the same activity whose
                // progress bar and button were just switched.
                ApiRequests.checkConnectivity(activity.activity, new ConnectionFailureListener(activity));
                break;
            }
            case 1: {
                Activity activity = (ToGetStarted) target;
                activity.finish();
                break;
            }
            case 2: {
                DataCorrectionActivity activity = (DataCorrectionActivity) target;
                // Submission starts only through a connectivity check, with SubmitListener
                // receiving its outcome.
                ApiRequests.checkConnectivity(activity.currentActivity, new DataCorrectionActivity.SubmitListener(activity));
                break;
            }
            case 3: {
                Activity activity = (RequestMyDataActivity) target;
                activity.finish();
                break;
            }
            case 4: {
                Dialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
            case 5: {
                CompactCalendarView calendarView = ((CalendarFragment) target).calendarView;
                // Back by one month; this also redraws the calendar.
                calendarView.scrollLeft();
                break;
            }
            case 6: {
                ((CalendarFragment.BackgroundExecutor) target).fragment.courseDialog.show();
                break;
            }
            case 7: {
                ((StatsFragment.ChartRefresher) target).fragment.dialog.show();
                break;
            }
            case 8: {
                DailyRemindersFragment fragment = (DailyRemindersFragment) target;
                // Once the listener is dropped, further taps on the container do nothing until a
                // listener is set again, so a fast second tap cannot open the reminders screen
                // twice.
                fragment.remindersContainer.setOnClickListener(null);
                fragment.startActivity(new Intent(fragment.getActivity(), DailyRemindersActivity.class));
                break;
            }
            case 9: {
                CounterFragment fragment = (CounterFragment) target;
                // Stopping the counter lets the screen turn off again, brings back the play icon
                // and tabs, and resets the long-click handler and the counter state.
                fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                fragment.playButton.setBackground(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.play));
                fragment.showTabs();
                fragment.hideTitles();
                fragment.playButton.setOnLongClickListener(null);
                fragment.resetState();
                fragment.hideSaveButtons();
                fragment.bindPlayButton();
                // The persisted seconds count goes back to zero, written as the string "0".
                fragment.prefsHelper.putString("secondsCount", "0");
                // A reference-counted wake lock throws if it is released while not held, so
                // release runs only after isHeld confirms the lock is held.
                if (fragment.wakeLock.isHeld()) {
                    fragment.wakeLock.release();
                }
                break;
            }
            case 10: {
                ((SaveMalaPracticeActivity.BackgroundTaskRunner) target).activity.alertDialog.show();
                break;
            }
            default: {
                // Every kind not handled above lands here, so a wrong kind paired with a different
                // target type fails on this cast.
                Activity activity = (CourseManagerEditTimerGoalActivity) target;
                activity.finish();
                break;
            }
        }
    }
}
