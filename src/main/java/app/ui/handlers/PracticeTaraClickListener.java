/*
 * Opens the goal screen for four more practice-manager courses, chosen by the int given at
 * construction. Each click detaches this listener from the course's view, writes the course name
 * into the "course" extra of a shared goal intent and starts that intent. Only option 1 uses the
 * timer goal intent; 0, 2 and any other value use the mala one.
 */
package app.ui.handlers;

import android.view.View;

import org.calvevex.calvevex_meditation_tracker.PracticeMangerActivity;

/**
 * Click listener on course entries of the practice manager.
 */
public final class PracticeTaraClickListener implements View.OnClickListener {
    private final PracticeMangerActivity activity;

    private final int option;

    public PracticeTaraClickListener(final PracticeMangerActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (option) {
            case 0: {
                // Detaching first keeps a double tap from opening two goal screens.
                activity.whiteTaraTextView.setOnClickListener(null);
                // The mala intent is shared with other courses, so this overwrites the course
                // extra set by an earlier click.
                activity.malaGoalIntent.putExtra("course", "White Tara Long");
                activity.startActivity(activity.malaGoalIntent);
                break;
            }
            case 1: {
                activity.joyOfLiving3TextView.setOnClickListener(null);
                activity.timerGoalIntent.putExtra("course", "Joy of Living 3");
                activity.startActivity(activity.timerGoalIntent);
                break;
            }
            case 2: {
                activity.postrationsTextView.setOnClickListener(null);
                activity.malaGoalIntent.putExtra("course", "Prostrations");
                activity.startActivity(activity.malaGoalIntent);
                break;
            }
            default: {
                activity.taraTextView.setOnClickListener(null);
                activity.malaGoalIntent.putExtra("course", "Tara");
                activity.startActivity(activity.malaGoalIntent);
            }
        }
    }
}
