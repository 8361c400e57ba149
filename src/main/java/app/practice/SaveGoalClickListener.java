/*
 * Saves a goal value when its button is tapped: the views and key captured at construction are
 * handed to the mala goal activity's saveGoal in a single call.
 */
package app.practice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;

public final class SaveGoalClickListener implements View.OnClickListener {
    public final String key;
    public final LinearLayout container;
    public final TextView valueView;
    public final CourseManagerEditMalaGoalActivity activity;
    public final EditText beadsEditText, minutesEditText, secondsEditText;

    public SaveGoalClickListener(CourseManagerEditMalaGoalActivity activity, LinearLayout anchorView,
                                 TextView valueView,
                                 String key,
                                 EditText beadsEditText, EditText minutesEditText, EditText secondsEditText) {
        this.activity = activity;
        this.container = anchorView;
        this.valueView = valueView;
        this.key = key;
        this.beadsEditText = beadsEditText;
        this.minutesEditText = minutesEditText;
        this.secondsEditText = secondsEditText;
    }

    @Override
    public void onClick(View view) {
        // The last argument is read from the activity at click time rather than stored here. It
        // reflects whatever the activity's beadsEditText holds at that moment, while the other
        // three fields are the ones given to the constructor.
        activity.saveGoal(container, valueView, key, beadsEditText, minutesEditText, secondsEditText, activity.beadsEditText);
    }
}
