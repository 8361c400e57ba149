/*
 * Hides the time picker panel of a save-practice screen whenever a watched view's focus changes.
 */
package app.practice;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int mode;
    public final AppCompatActivity target;

    public FocusChangeListener(AppCompatActivity target, final int mode){
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // mode tells which kind of activity the target is
        switch (mode){
            // The cast follows mode: 0 requires a SaveMalaPracticeActivity and any other value a
            // SaveTimerPracticeActivity, and a mismatch throws ClassCastException. hasFocus is not
            // read, so the panel is hidden both on gaining and on losing focus.
            case 0: ((SaveMalaPracticeActivity)target).timerPickerLayout.setVisibility(View.GONE);
                return;
            default: ((SaveTimerPracticeActivity)target).timerPickerLayout.setVisibility(View.GONE);
                return;
        }
    }
}
