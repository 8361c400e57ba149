package timer.practice.listeners;

import android.view.View;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

/**
 * Click listener chosen by option: 0 and 1 set the mood, 2 and 3 set the place, 4 opens the time
 * picker, others close it.
 */
public final class FeelingPlaceClickListener implements View.OnClickListener {
    public final int option;
    public final SaveTimerPracticeActivity activity;

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0:
                SaveTimerPracticeActivity feeling = activity;
                feeling.happyImageView.setImageResource(R.drawable.moods_happy_on);
                feeling.distractedImageView.setImageResource(R.drawable.moods_distracted_off);
                feeling.boringImageView.setImageResource(R.drawable.moods_bored_off);
                feeling.normalImageView.setImageResource(R.drawable.moods_normal_off);
                // The mood is kept in practice.feeling and the place in practice.place; these
                // strings are what gets saved.
                feeling.practice.feeling = "Happy";
                break;
            case 1:
                SaveTimerPracticeActivity normal = activity;
                normal.normalImageView.setImageResource(R.drawable.moods_normal_on);
                normal.happyImageView.setImageResource(R.drawable.moods_happy_off);
                normal.distractedImageView.setImageResource(R.drawable.moods_distracted_off);
                normal.boringImageView.setImageResource(R.drawable.moods_bored_off);
                normal.practice.feeling = "Normal";
                break;
            case 2:
                SaveTimerPracticeActivity office = activity;
                office.officeImageView.setImageResource(R.drawable.places_work_on);
                office.calvevexImageView.setImageResource(R.drawable.places_calvevex_off);
                office.homeImageView.setImageResource(R.drawable.places_home_off);
                office.outsideImageView.setImageResource(R.drawable.places_outside_off);
                office.practice.place = "Work";
                break;
            case 3:
                SaveTimerPracticeActivity practice = activity;
                practice.outsideImageView.setImageResource(R.drawable.places_outside_on);
                practice.officeImageView.setImageResource(R.drawable.places_work_off);
                practice.calvevexImageView.setImageResource(R.drawable.places_calvevex_off);
                practice.homeImageView.setImageResource(R.drawable.places_home_off);
                practice.practice.place = "Outside";
                break;
            case 4:
                SaveTimerPracticeActivity home = activity;
                // Notes lose focus and the keyboard is hidden first so it does not cover the time
                // picker.
                home.practiceNotesEditText.clearFocus();
                AppPreferences.hideKeyboard(home.self, home.containerLayout.getWindowToken());
                home.timerPickerLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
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
