/*
 * Opens the goal screen for one practice-manager course, chosen by the int given at construction.
 * A click detaches this listener from that course's view, puts the course name in the "course"
 * extra of one of the activity's shared goal intents and starts that intent. Options 0 to 2 use
 * the timer goal intent, and any other value uses the mala one.
 */
package app.ui.handlers;

import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PracticeMangerActivity;

/**
 * Click listener on course entries of the practice manager.
 */
public final class PracticeCourseClickListener implements View.OnClickListener {
    private final PracticeMangerActivity activity;

    private final int option;

    public PracticeCourseClickListener(final PracticeMangerActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Detaching first keeps a fast second tap from starting the goal screen twice.
                activity.joyOfLiving1TextView.setOnClickListener(null);
                // The intent is shared, so this replaces any course name a previous click left on
                // it.
                activity.timerGoalIntent.putExtra("course", "Joy of Living 1");
                activity.startActivity(activity.timerGoalIntent);
                break;
            }
            case 1: {
                activity.joyOfLiving2TextView.setOnClickListener(null);
                activity.timerGoalIntent.putExtra("course", "Joy of Living 2");
                activity.startActivity(activity.timerGoalIntent);
                break;
            }
            case 2: {
                activity.mindfulnessTextView.setOnClickListener(null);
                activity.timerGoalIntent.putExtra("course", "Mindfulness");
                activity.startActivity(activity.timerGoalIntent);
                break;
            }
            default: {
                activity.mandalaTextView.setOnClickListener(null);
                activity.malaGoalIntent.putExtra("course", "Mandala");
                activity.startActivity(activity.malaGoalIntent);
            }
        }
    }
}
