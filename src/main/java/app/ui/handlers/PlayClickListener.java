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

                EditProfileActivity target1 = (EditProfileActivity) target;

                // The profile is saved in ProfileController.onSuccess, which runs only after the
                // connectivity check succeeds.
                ApiRequests.pingGoogle(target1.activity, new ProfileController(target1));


                break;
            }
            case 1 : {
                SettingsActivity f = (SettingsActivity) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(f.activity);
                AlertDialog alert11 = builder.create();
                alert11.setMessage(f.getResources().getString(R.string.exit_app));
                alert11.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ExitConfirmListener(f, 1));
                alert11.setButton(DialogInterface.BUTTON_NEGATIVE, f.getResources().getString(R.string.cancel_picture), CancelDialogListener.SETTINGS_DISMISS);
                alert11.show();
                break;
            }
            case 2 : {
                ToGetStarted target1 = (ToGetStarted) target;
                target1.currentSlide += 1;
                // Unlike the touch listener, which clamps at 9, going past slide 9 here finishes
                // the activity.
                if (target1.currentSlide > 9) {
                    target1.finish();
                } else {
                    target1.showSlide(target1.currentSlide);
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
                ApiRequests.pingGoogle(request.currentActivity, new RequestToBeForgottenActivity.SubmitListener(request));

                break;
            }
            case 5 : {

                // scroll the calendar on by one month and redraw it
                CompactCalendarView calendarView = ((CalendarFragment) target).calendarView;
                calendarView.scrollRight();

                break;
            }
            case 6 : {
                FirstTabFragment targetTab = (FirstTabFragment) target;
                // Mode 1 opens the sound settings. Otherwise the label toggles between "Malas" and
                // "Beads", and the preference is written before the label changes. Any other
                // stored value leaves everything unchanged.
                if (targetTab.currentPage == 1) {
                    targetTab.menuButton.setOnClickListener(null);
                    Intent intent = new Intent(targetTab.getActivity(), SoundsAndVibrationPreferencesActivity.class);
                    targetTab.startActivity(intent);
                } else {
                    if (targetTab.malasOrBeads.equals("Malas")) {
                        SharedPreferences.Editor preFingerEdit = targetTab.getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
                        preFingerEdit.putString("malasOrBeads", "Beads");
                        preFingerEdit.apply();
                        targetTab.counterFragment.animateTitle(targetTab.getResources().getString(R.string.beads_word));
                        targetTab.malasOrBeads = "Beads";
                    } else if (targetTab.malasOrBeads.equals("Beads")) {
                        SharedPreferences.Editor preFingerEdit = targetTab.getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
                        preFingerEdit.putString("malasOrBeads", "Malas");
                        preFingerEdit.apply();
                        targetTab.counterFragment.animateTitle(targetTab.getResources().getString(R.string.malas));
                        targetTab.malasOrBeads = "Malas";
                    }
                }

                break;
            }
            case 7 : {
                CounterFragment target1 = (CounterFragment) target;
                // set keep screen on
                if (target1.prefs.getBoolean("screen", true)) {
                    target1.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    target1.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Starting only happens when the counter is not running, so a repeat tap does
                // nothing.
                if (!target1.running) {
                    target1.playButton.setBackground(ContextCompat.getDrawable(target1.getContext(), R.drawable.pause));
                    target1.tabsHost.disableTabs();
                    target1.tabsHost.menuButton.setVisibility(View.GONE);

                    target1.activity.disableTabs();
                    target1.hideSaveButtons();
                    target1.wakeLock.acquire();
                    target1.titleUnderPlayView.setVisibility(View.VISIBLE);
                    target1.tapToCountView.setVisibility(View.VISIBLE);
                    target1.counterLayout.setOnTouchListener(new CountTouchListener(target1));
                    // Multiplying by 1000L makes the product a long, so large targets cannot
                    // overflow an int. For example, 3600 seconds becomes 3,600,000 ms.
                    target1.timer = new CounterTimer(target1, target1.targetMillis * 1000L).start();
                    target1.running = true;
                    // After starting, a short tap on play does nothing and a long press resets the
                    // counter.
                    target1.playButton.setOnClickListener(null);
                    target1.playButton.setOnLongClickListener(new CounterResetListener(target1));
                }
                break;
            }
            case 8 : {
                SignUpActivity targetSignup = (SignUpActivity) target;
                ApiRequests.pingGoogle(targetSignup.signUpActivity, new SignUpFormCallback(targetSignup));

                break;
            }
            case 9 : {
                CourseManagerEditTimerGoalActivity target1 = (CourseManagerEditTimerGoalActivity) target;
                ApiRequests.pingGoogle(target1.self, new CourseGoalSaveListener(target1));

                break;
            }
            default: {
                SaveTimerPracticeActivity.CourseMenuHandler targetHolder = (SaveTimerPracticeActivity.CourseMenuHandler) target;
                Log.i("XFGD", "Show menu course...");
                targetHolder.activity.courseDialog.show();

            }
        }

    }
}
