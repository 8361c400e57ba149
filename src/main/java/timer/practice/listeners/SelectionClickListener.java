/*
 * Third click listener of the timer-practice save screen, with the same fixed-option scheme: 0
 * picks the Distracted mood, 2 the Calvevex place, 1 closes the screen without saving, and 3 or
 * any other value hides the time picker.
 */
package timer.practice.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class SelectionClickListener implements View.OnClickListener {
    public final int option;
    public final SaveTimerPracticeActivity activity;

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0:
                activity.distractedImageView.setImageResource(R.drawable.moods_distracted_on);
                activity.happyImageView.setImageResource(R.drawable.moods_happy_off);
                activity.boringImageView.setImageResource(R.drawable.moods_bored_off);
                activity.normalImageView.setImageResource(R.drawable.moods_normal_off);
                activity.practice.feeling = "Distracted";
                break;
            case 1:
                // Leaving the screen writes reset_extra_time_buttons = YES into the
                // CalvevexMeditationTrackerPreferences file, the same file PracticeSaveCallback
                // writes reset_timer to; apply() stores it in the background.
                SharedPreferences.Editor editor = activity.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
                editor.putString("reset_extra_time_buttons", "YES");
                editor.apply();
                AppPreferences.hideKeyboard(activity.self, activity.containerLayout.getWindowToken());
                // Nothing in activity.practice is saved on this path; only the flag, the hidden
                // keyboard and the closed screen remain.
                activity.finish();
                break;
            case 2:
                // Calvevex on and Work, Home and Outside off, so only one place icon is lit.
                activity.calvevexImageView.setImageResource(R.drawable.places_calvevex_on);
                activity.officeImageView.setImageResource(R.drawable.places_work_off);
                activity.homeImageView.setImageResource(R.drawable.places_home_off);
                activity.outsideImageView.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Calvevex";
                break;
            case 3:
                this.activity.timerPickerLayout.setVisibility(View.GONE);
                break;
            default:
                this.activity.timerPickerLayout.setVisibility(View.GONE);
                break;
        }
    }
    public SelectionClickListener(SaveTimerPracticeActivity activity,int option)
    {
        this.option = option;
        this.activity = activity;
    }
}
