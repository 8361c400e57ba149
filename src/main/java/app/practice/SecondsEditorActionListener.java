/*
 * Forwards each editor action from the seconds field to the mala goal activity's
 * handleEditorAction, the same call the minutes field makes.
 */
package app.practice;

import android.view.KeyEvent;
import android.widget.TextView;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;

public final class SecondsEditorActionListener implements TextView.OnEditorActionListener {

    public final CourseManagerEditMalaGoalActivity activity;

    public SecondsEditorActionListener(CourseManagerEditMalaGoalActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        activity.handleEditorAction(keyEvent, i);
        // Returning false lets TextView apply its default action handling as well.
        return false;
    }
}
