/*
 * Handles clicks for several screens through one listener. The int kind picks a branch, and target
 * is cast to the screen type that branch expects, so a kind paired with the wrong target throws
 * ClassCastException on click. Branches either close a screen, start a connectivity check whose
 * callback carries on the work, or open another screen with extras. Any kind outside 0 to 7 is
 * treated as the sign-up screen.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.api.ApiRequests;
import app.stats.CalendarFragment;
import app.sync.DailyRemindersFragment;
import counter.CounterFragment;
import org.calvevex.calvevex_meditation_tracker.EditProfileActivity;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;
import org.calvevex.calvevex_meditation_tracker.SignUpFailureListener;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestMyDataActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestToBeForgottenActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;
import statistics.SecondTabFragment;

public final class ButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                EditProfileActivity activity = (EditProfileActivity) target;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the container layout's window token before finishing,
                // so the soft input does not stay open once the edit screen closes.
                imm.hideSoftInputFromWindow(activity.containerLayout.getWindowToken(), 0);
                activity.finish();
                break;
            }
            case 1: {
                LoginActivity activity = (LoginActivity) target;
                // Shows the progress bar and hides the sign-up link, then the login continues in
                // SignUpFailureListener once the connectivity check answers.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.signUpTextView.setVisibility(View.INVISIBLE);
                ApiRequests.checkConnectivity(activity.activity, new SignUpFailureListener(activity));
                break;
            }
            case 2: {
                RequestMyDataActivity reqData = (RequestMyDataActivity) target;
                // Removes this listener before the check starts, so further taps on submit do
                // nothing while the request is pending.
                reqData.submitButton.setOnClickListener(null);
                ApiRequests.checkConnectivity(reqData.currentActivity, new RequestMyDataActivity.SubmitListener(reqData));
                break;
            }
            case 3: {
                RequestToBeForgottenActivity forget = (RequestToBeForgottenActivity) target;
                forget.finish();
                break;
            }
            case 4: {
                MainTabsActivity mainTabs = (MainTabsActivity) target;
                // Dismisses the dialog, then launches two settings screens back to back: first the
                // notification channel screen for channel "5099", then the app's own notification
                // screen.
                mainTabs.notificationChannelDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainTabs.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "5099");
                mainTabs.startActivity(intent);
                Intent appIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                appIntent.putExtra(Settings.EXTRA_APP_PACKAGE, mainTabs.getPackageName());
                mainTabs.startActivity(appIntent);
                break;
            }
            case 5: {
                SecondTabFragment tab = (SecondTabFragment) target;
                // Detaches the header button first, so a repeat tap cannot open the save screen
                // twice. The save screen gets time "0", from 1, all courses shown, and the
                // fragment's startTime formatted by CalendarFragment.formatDate as the practice
                // date.
                tab.headerButton.setOnClickListener(null);
                Intent intent = new Intent(tab.getActivity(), SaveTimerPracticeActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("showAllCourses", true);
                intent.putExtra("time", "0");
                intent.putExtra("datePractice", CalendarFragment.formatDate(tab.startTime));
                tab.startActivity(intent);
                break;
            }
            case 6: {
                DailyRemindersFragment reminders = (DailyRemindersFragment) target;
                // Detaches logoutButton's listener before opening SettingsActivity, so further
                // taps do nothing until a listener is set again.
                reminders.logoutButton.setOnClickListener(null);
                Intent intent = new Intent(reminders.getContext(), SettingsActivity.class);
                reminders.startActivity(intent);
                break;
            }
            case 7: {
                CounterFragment fragment = (CounterFragment) target;
                // Stops keeping the screen on and detaches the save button. It then passes
                // seconds, malas and cuentas as strings built by concatenating with "", plus the
                // fixed name "X" and from 1.
                fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                fragment.saveButton.setOnClickListener(null);
                Intent intent = new Intent(fragment.getContext(), SaveMalaPracticeActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("seconds", "" + fragment.secondsElapsed);
                intent.putExtra("malas", "" + fragment.malaCount);
                intent.putExtra("cuentas", "" + fragment.beadCount);
                intent.putExtra("name", "X");
                fragment.startActivity(intent);
                // The isHeld check avoids releasing a wake lock that is not held, which throws a
                // RuntimeException.
                if (fragment.wakeLock.isHeld()) {
                    fragment.wakeLock.release();
                }
                break;
            }
            default: {
                // Every kind other than 0 to 7 lands here, so target must be a SignUpActivity.
                SignUpActivity signUp = (SignUpActivity) target;
                signUp.finish();
            }
        }

    }
}
