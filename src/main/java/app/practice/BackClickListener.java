/*
 * Handles a back tap on the mala goal editing screen by closing the activity and then hiding the
 * soft keyboard.
 */
package app.practice;

import android.view.View;
import android.widget.LinearLayout;

import app.model.AppPreferences;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;

public final class BackClickListener implements View.OnClickListener {

    public final CourseManagerEditMalaGoalActivity activity;
    public final LinearLayout anchorView;

    public BackClickListener(CourseManagerEditMalaGoalActivity activity, LinearLayout anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // The token comes from anchorView, so the keyboard is dismissed for the window that layout
        // is attached to.
        AppPreferences.hideKeyboard(activity.activity, anchorView.getWindowToken());
    }
}
