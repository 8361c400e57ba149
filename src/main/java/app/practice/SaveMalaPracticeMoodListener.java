/*
 * Handles place, picker and mood buttons of the mala practice save screen, with mode picking the
 * action: 0 selects Work, 1 selects Outside, 2 and 3 close the time picker, 4 selects Happy, and
 * any other value selects Normal. Each selection redraws the four icons of its group and writes
 * the choice into activity.practice, which the save action later sends or stores.
 */
package app.practice;

import android.view.View;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

public final class SaveMalaPracticeMoodListener implements View.OnClickListener {
    public final int mode;
    public final SaveMalaPracticeActivity activity;

    public SaveMalaPracticeMoodListener(SaveMalaPracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // mode selects which button of the screen this listener serves
        switch (mode) {
            case 0:
                // Place cases light the chosen place icon, turn the other three off and overwrite
                // practice.place, so only the last tap counts.
                activity.officeImage.setImageResource(R.drawable.places_work_on);
                activity.calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                activity.homeImage.setImageResource(R.drawable.places_home_off);
                activity.outsideImage.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Work";
                return;
            case 1:
                activity.outsideImage.setImageResource(R.drawable.places_outside_on);
                activity.officeImage.setImageResource(R.drawable.places_work_off);
                activity.calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                activity.homeImage.setImageResource(R.drawable.places_home_off);
                activity.practice.place = "Outside";
                return;
            case 2:
                // Modes 2 and 3 behave identically: they only hide the picker panel and leave the
                // practice unchanged.
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            case 3:
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            // Mood cases follow the same one-on, three-off rule and store the mood in
            // practice.feeling.
            case 4:
                activity.happyImage.setImageResource(R.drawable.moods_happy_on);
                activity.distractedImage.setImageResource(R.drawable.moods_distracted_off);
                activity.boringImage.setImageResource(R.drawable.moods_bored_off);
                activity.normalImage.setImageResource(R.drawable.moods_normal_off);
                activity.practice.feeling = "Happy";
                return;
            default:
                // Any mode outside 0 to 4, negative values included, lands here and selects
                // Normal.
                activity.normalImage.setImageResource(R.drawable.moods_normal_on);
                activity.happyImage.setImageResource(R.drawable.moods_happy_off);
                activity.distractedImage.setImageResource(R.drawable.moods_distracted_off);
                activity.boringImage.setImageResource(R.drawable.moods_bored_off);
                activity.practice.feeling = "Normal";
                return;
        }
    }
}
