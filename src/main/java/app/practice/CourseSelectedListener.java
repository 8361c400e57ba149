/*
 * Handles a tap on a course in a list dialog of the mala practice screen. The tapped index picks a
 * name from courseNames, which is put in the course field, and courses is then scanned for each
 * course with exactly that name. A matching non-mala course hands off to the timer practice screen
 * with the date and course passed on. A matching mala course is set on the current practice, its
 * totals are shown, and it is saved as the default. The dialog is dismissed on each match, so
 * courseNames is expected to hold names that appear in courses.
 */
package app.practice;

import android.content.DialogInterface;
import android.content.Intent;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.AppPreferences;
import app.model.Course;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class CourseSelectedListener implements DialogInterface.OnClickListener {
    /**
     * Names in the dialog's order, so the click position i indexes straight into this list.
     */
    public final ArrayList courseNames;

    /**
     * Courses searched by name; if none matches, the click only changes the displayed course text.
     */
    public final RealmResults courses;

    /**
     * Route to the mala activity whose views, practice, preferences and dialog are changed here.
     */
    public final SaveMalaPracticeActivity.BackgroundTaskRunner owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Set before the search, so the field shows the tapped name even when no course matches.
        owner.activity.courseName.setText((CharSequence) courseNames.get(i));
        Iterator iterator = courses.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Course course = (Course) iterator.next();
                // Plain name equality, so every course sharing the tapped name is handled in turn.
                if (course.getName().equals(courseNames.get(i))) {
                    // non-mala courses are recorded on the timer practice screen instead
                    if (!course.isMalaCourse()) {
                        // The intent is built from the activity's own activity field as its
                        // context.
                        Intent intent = new Intent(owner.activity.activity, SaveTimerPracticeActivity.class);
                        // Along with the extras below, this passes a source flag of 1, a request
                        // to list all courses, a start time of "0" and the day picked on the
                        // calendar.
                        intent.putExtra("from", 1);
                        intent.putExtra("showAllCourses", true);
                        intent.putExtra("time", "0");
                        intent.putExtra("datePractice", owner.activity.dateOnDayClicked);
                        owner.activity.preferences.putString("course2", course.getName());
                        // The id is stored as text by concatenating it with an empty string, for
                        // example 12 becomes "12".
                        owner.activity.preferences.putString("courseId2", course.getId() + "");
                        owner.activity.startActivity(intent);
                        // Finishing here keeps the mala screen from staying beneath the timer
                        // screen.
                        owner.activity.finish();
                    } else {
                        // A mala course is recorded on the practice, shown on screen, and
                        // remembered as the default under "course" and "courseId".
                        owner.activity.practice.courseId = course.getId();
                        owner.activity.practice.courseName = course.getName();
                        // Totals are fetched by the course name just set on the practice.
                        owner.activity.totalTimeValue.setText(AppPreferences.totalTimeFor(owner.activity.practice.courseName));
                        owner.activity.totalBeadsValue.setText(AppPreferences.totalBeadsFor(owner.activity.practice.courseName));
                        owner.activity.preferences.putString("courseId", "" + owner.activity.practice.courseId);
                        owner.activity.preferences.putString("course", owner.activity.practice.courseName);
                    }
                    // Runs for both kinds of course, after the chosen branch.
                    owner.activity.alertDialog.dismiss();
                }
            } else {
                // The scan ends only when the iterator runs out.
                return;
            }
        }
    }

    public CourseSelectedListener(SaveMalaPracticeActivity.BackgroundTaskRunner owner, ArrayList courseNames, RealmResults results) {
        this.owner = owner;
        this.courseNames = courseNames;
        this.courses = results;
    }
}
