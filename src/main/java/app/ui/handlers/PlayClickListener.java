/*
 * Dispatches clicks for eleven branches by kind. Each branch casts target to the type it needs, so
 * the kind and target passed to the constructor must match. Several branches hand the work to a
 * connectivity check, with a callback that carries on once the check answers. The others drive
 * local UI: the settings exit dialog, onboarding slides, calendar paging, the malas/beads toggle,
 * starting the bead counter, and the course menu for every kind above 9.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import app.api.ApiRequests;
import app.stats.CalendarFragment;
import counter.CountTouchListener;
import counter.CounterFragment;
import counter.CounterResetListener;
import counter.CounterTimer;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.EditProfileActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;
import org.calvevex.calvevex_meditation_tracker.SoundsAndVibrationPreferencesActivity;
import org.calvevex.calvevex_meditation_tracker.ToGetStarted;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.DataCorrectionActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestToBeForgottenActivity;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.CourseManagerEditTimerGoalActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;
import signup.SignUpFormCallback;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;
import timer.practice.listeners.CourseGoalSaveListener;

public final class PlayClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public PlayClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0 : {

                EditProfileActivity activity = (EditProfileActivity) target;

                // ProfileController receives the result of the check and does the actual profile
                // save.
                ApiRequests.checkConnectivity(activity.activity, new ProfileController(activity));


                break;
            }
            case 1 : {
                SettingsActivity activity = (SettingsActivity) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                // The dialog is created first and configured afterwards. OK hands off to
                // ExitConfirmListener with kind 1, and the negative button uses the shared
                // SETTINGS_DISMISS listener.
                AlertDialog alert = builder.create();
                alert.setMessage(activity.getResources().getString(R.string.exit_app));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ExitConfirmListener(activity, 1));
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.cancel_picture), CancelDialogListener.SETTINGS_DISMISS);
                alert.show();
                break;
            }
            case 2 : {
                ToGetStarted activity = (ToGetStarted) target;
                // Going past 9 closes the onboarding screen, so slide 9 is the last one shown. For
                // example, from 9 the count becomes 10 and finish runs.
                activity.currentSlide += 1;
                if (activity.currentSlide > 9) {
                    activity.finish();
                } else {
                    activity.showSlide(activity.currentSlide);
                }
                break;
            }
            case 3 : {
                DataCorrectionActivity dataCorr = (DataCorrectionActivity) target;

                dataCorr.finish();
                break;
            }
            case 4 : {
                RequestToBeForgottenActivity request = (RequestToBeForgottenActivity) target;
                ApiRequests.checkConnectivity(request.currentActivity, new RequestToBeForgottenActivity.SubmitListener(request));

                break;
            }
            case 5 : {

                // scroll the calendar on by one month and redraw it
                CompactCalendarView calendarView = ((CalendarFragment) target).calendarView;
                calendarView.scrollRight();

                break;
            }
            case 6 : {
                FirstTabFragment tab = (FirstTabFragment) target;
                // On page 1 the menu button detaches itself and opens the sounds and vibration
                // settings. On any other page it toggles the counter unit.
                if (tab.currentPage == 1) {
                    tab.menuButton.setOnClickListener(null);
                    Intent intent = new Intent(tab.getActivity(), SoundsAndVibrationPreferencesActivity.class);
                    tab.startActivity(intent);
                } else {
                    // The new unit is saved to shared preferences before the title animates and
                    // the field changes. A stored value other than "Malas" or "Beads" matches
                    // neither branch, so the click does nothing.
                    if (tab.malasOrBeads.equals("Malas")) {
                        SharedPreferences.Editor editor = tab.getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString("malasOrBeads", "Beads");
                        editor.apply();
                        tab.counterFragment.animateTitle(tab.getResources().getString(R.string.beads_word));
                        tab.malasOrBeads = "Beads";
                    } else if (tab.malasOrBeads.equals("Beads")) {
                        SharedPreferences.Editor editor = tab.getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString("malasOrBeads", "Malas");
                        editor.apply();
                        tab.counterFragment.animateTitle(tab.getResources().getString(R.string.malas));
                        tab.malasOrBeads = "Malas";
                    }
                }

                break;
            }
            case 7 : {
                CounterFragment fragment = (CounterFragment) target;
                // set keep screen on
                if (fragment.prefs.getBoolean("screen", true)) {
                    fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Counting starts only when not already running; the click listener is removed
                // further down, so this path runs once per start.
                if (!fragment.running) {
                    fragment.playButton.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.pause));
                    fragment.tabsHost.disableTabs();
                    fragment.tabsHost.menuButton.setVisibility(View.GONE);

                    fragment.activity.disableTabs();
                    fragment.hideSaveButtons();
                    // ButtonListener's kind 7 branch releases this lock when it is held.
                    fragment.wakeLock.acquire();
                    fragment.titleUnderPlayView.setVisibility(View.VISIBLE);
                    fragment.tapToCountView.setVisibility(View.VISIBLE);
                    fragment.counterLayout.setOnTouchListener(new CountTouchListener(fragment));
                    // Passes targetMillis times 1000 as a long, so 60 becomes 60000; the long
                    // literal keeps the product from overflowing int.
                    fragment.timer = new CounterTimer(fragment, fragment.targetMillis * 1000L).start();
                    fragment.running = true;
                    // The tap listener is removed and a long press now goes to
                    // CounterResetListener, so a running counter is reset by long press rather
                    // than by tap.
                    fragment.playButton.setOnClickListener(null);
                    fragment.playButton.setOnLongClickListener(new CounterResetListener(fragment));
                }
                break;
            }
            case 8 : {
                SignUpActivity signUp = (SignUpActivity) target;
                ApiRequests.checkConnectivity(signUp.signUpActivity, new SignUpFormCallback(signUp));

                break;
            }
            case 9 : {
                CourseManagerEditTimerGoalActivity activity = (CourseManagerEditTimerGoalActivity) target;
                ApiRequests.checkConnectivity(activity.self, new CourseGoalSaveListener(activity));

                break;
            }
            default: {
                // Every kind above 9 lands here and needs a CourseMenuHandler target; it shows the
                // course dialog held by the handler's activity.
                SaveTimerPracticeActivity.CourseMenuHandler handler = (SaveTimerPracticeActivity.CourseMenuHandler) target;
                Log.i("XFGD", "Show menu course...");
                handler.activity.courseDialog.show();

            }
        }

    }
}
