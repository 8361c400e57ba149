/*
 * Handles the practice manager's back control and three more courses, chosen by the int given at
 * construction. Option 0 closes the activity. The other options detach this listener from their
 * view, put the course name in the "course" extra of a shared goal intent and start it. Option 1
 * uses the timer intent, and 2 or any other value uses the mala intent.
 */
package app.ui.handlers;

import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PracticeMangerActivity;

/** Nav and course listener for Practice Manager */
public final class PracticeNavClickListener implements View.OnClickListener {

    private final PracticeMangerActivity activity;

    private final int option;

    public PracticeNavClickListener(final PracticeMangerActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Back here only finishes the practice manager; nothing is written first.
                activity.finish();
                break;
            }
            case 1: {
                activity.nectarOfThePathTextView.setOnClickListener(null);
                activity.timerGoalIntent.putExtra("course", "Nectar of the Path");
                activity.startActivity(activity.timerGoalIntent);
                break;
            }
            case 2: {
                activity.vajrasattvaTextView.setOnClickListener(null);
                activity.malaGoalIntent.putExtra("course", "Vajrasattva");
                activity.startActivity(activity.malaGoalIntent);
                break;
            }

            default: {
                activity.guruYogaTextView.setOnClickListener(null);
                activity.malaGoalIntent.putExtra("course", "Guru Yoga");
                activity.startActivity(activity.malaGoalIntent);
            }
        }
    }
}
