/*
 * One click-listener type serves several mood, place and picker views of the timer-practice save
 * screen, and the option given at construction decides what a click does. Cases 0 and 1 pick the
 * Happy or Normal mood, 2 and 3 the Work or Outside place, 4 shows the time picker, and 5 or any
 * other value hides it. A mood or place click lights its own icon and switches the other three of
 * its group off, so one choice per group shows. SavePracticeClickListener and
 * SelectionClickListener set the remaining moods and places the same way.
 */
package timer.practice.listeners;

import android.view.View;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class FeelingPlaceClickListener implements View.OnClickListener {
    public final int option;
    public final SaveTimerPracticeActivity activity;

    @Override
    public final void onClick(View view) {
        // option never changes after construction, so each view needs its own instance to get a
        // different action.
        switch (option) {
            case 0:
                activity.happyImageView.setImageResource(R.drawable.moods_happy_on);
                activity.distractedImageView.setImageResource(R.drawable.moods_distracted_off);
                activity.boringImageView.setImageResource(R.drawable.moods_bored_off);
                activity.normalImageView.setImageResource(R.drawable.moods_normal_off);
                // The mood is kept in practice.feeling and the place in practice.place; these
                // strings are what gets saved.
                activity.practice.feeling = "Happy";
                break;
            case 1:
                activity.normalImageView.setImageResource(R.drawable.moods_normal_on);
                activity.happyImageView.setImageResource(R.drawable.moods_happy_off);
                activity.distractedImageView.setImageResource(R.drawable.moods_distracted_off);
                activity.boringImageView.setImageResource(R.drawable.moods_bored_off);
                activity.practice.feeling = "Normal";
                break;
            case 2:
                activity.officeImageView.setImageResource(R.drawable.places_work_on);
                activity.calvevexImageView.setImageResource(R.drawable.places_calvevex_off);
                activity.homeImageView.setImageResource(R.drawable.places_home_off);
                activity.outsideImageView.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Work";
                break;
            case 3:
                activity.outsideImageView.setImageResource(R.drawable.places_outside_on);
                activity.officeImageView.setImageResource(R.drawable.places_work_off);
                activity.calvevexImageView.setImageResource(R.drawable.places_calvevex_off);
                activity.homeImageView.setImageResource(R.drawable.places_home_off);
                activity.practice.place = "Outside";
                break;
            case 4:
                // Before the picker is shown, the notes field loses focus and the keyboard is
                // hidden using the container's window token.
                activity.practiceNotesEditText.clearFocus();
                AppPreferences.hideKeyboard(activity.self, activity.containerLayout.getWindowToken());
                activity.timerPickerLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Case 5 and the default do the same thing, so any option other than 0 to 4 hides
                // the picker.
                activity.timerPickerLayout.setVisibility(View.GONE);
                break;
            default:
                activity.timerPickerLayout.setVisibility(View.GONE);
                break;
        }
    }
    public FeelingPlaceClickListener(SaveTimerPracticeActivity activity,int option)
    {
        this.option = option;
        this.activity = activity;
    }
}
