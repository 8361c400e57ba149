/*
 * Forwards an IME action from a text field to the mala goal activity's handleEditorAction, passing
 * the key event first and the action id second.
 */
package app.practice;

import android.view.KeyEvent;
import android.widget.TextView;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final CourseManagerEditMalaGoalActivity activity;

    public EditorActionListener(CourseManagerEditMalaGoalActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        // both modes are handled the same way
        switch (mode) {
            case 0:
                activity.handleEditorAction(keyEvent, i);
                // Returning false reports the action as not consumed, so TextView's own default
                // handling for that action still runs after the activity's.
                return false;
            default:
                activity.handleEditorAction(keyEvent, i);
                return false;
        }
    }
}
