/*
 * Handles four more buttons of the mala practice save screen, chosen by mode. Mode 0 selects the
 * place stored as "Meadowbrook", 1 closes the screen without saving, 2 hides the time picker, and
 * any other value selects the Distracted mood.
 */
package app.practice;

import android.view.View;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

import app.model.AppPreferences;

public final class SaveMalaPracticeOptionsListener implements View.OnClickListener {
    public final int mode;
    public final SaveMalaPracticeActivity activity;

    public SaveMalaPracticeOptionsListener(SaveMalaPracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // mode selects which button of the screen this listener serves
        switch (mode) {
            case 0:
                // The icon lit here is calvevexImage, while the text written to practice.place is
                // "Meadowbrook". The other three place icons go off.
                activity.calvevexImage.setImageResource(R.drawable.places_calvevex_on);
                activity.officeImage.setImageResource(R.drawable.places_work_off);
                activity.homeImage.setImageResource(R.drawable.places_home_off);
                activity.outsideImage.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Meadowbrook";
                return;
            case 1:
                // This cancel route hides the keyboard with the container's window token and then
                // finishes, writing nothing to the server or the local database.
                AppPreferences.hideKeyboard(activity.activity, activity.containerLayout.getWindowToken());
                activity.finish();
                return;
            case 2:
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            default:
                // The mood string is stored in practice.feeling.
                activity.distractedImage.setImageResource(R.drawable.moods_distracted_on);
                activity.happyImage.setImageResource(R.drawable.moods_happy_off);
                activity.boringImage.setImageResource(R.drawable.moods_bored_off);
                activity.normalImage.setImageResource(R.drawable.moods_normal_off);
                activity.practice.feeling = "Distracted";
                return;
        }
    }
}
