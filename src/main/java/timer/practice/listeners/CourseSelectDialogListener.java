/*
 * Handles a choice in the course dialog of the timer-practice save screen. The tapped index picks
 * a name from courseNames, which is shown on the screen and then matched by name against the
 * course results. A mala course sends the user to SaveMalaPracticeActivity with empty counts and
 * closes this screen. Any other course is attached to the current practice, and its total time is
 * shown.
 */
package timer.practice.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import app.model.AppPreferences;
import app.model.Course;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class CourseSelectDialogListener implements DialogInterface.OnClickListener {
    public final SaveTimerPracticeActivity.BackgroundExecutorHolder owner;
    /**
     * Dialog labels in the same order as the dialog's items, so the which index passed to onClick
     * points into this list.
     */
    public final ArrayList courseNames;
    public final RealmResults results;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SaveTimerPracticeActivity activity = owner.activity;
        activity.courseNameTextView.setText((CharSequence) courseNames.get(which));
        // The loop does not stop at the first match, so every course with that name is handled;
        // with no match, the dialog stays open and only the label changes.
        Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            Course currentCourse = (Course) iterator.next();
            if (currentCourse.getName().equals(courseNames.get(which))) {
                if (currentCourse.isMalaCourse()) {
                    Log.i("XFGD", "Is mala course...");
                    String courseName = currentCourse.getName();
                    // The mala screen starts with zero seconds, malas and cuentas and carries the
                    // practice's date; the course name and id are also kept in appUtils under
                    // course and courseId.
                    Intent malaPracticeIntent = new Intent(activity.self, SaveMalaPracticeActivity.class);
                    malaPracticeIntent.putExtra("showAllCourses", true);
                    malaPracticeIntent.putExtra("from", 1);
                    malaPracticeIntent.putExtra("seconds", "0");
                    malaPracticeIntent.putExtra("malas", "0");
                    malaPracticeIntent.putExtra("cuentas", "0");
                    malaPracticeIntent.putExtra("name", courseName);
                    malaPracticeIntent.putExtra("datePractice", AppPreferences.formatDate(activity.practice.date));
                    activity.appUtils.putString("course", courseName);
                    activity.appUtils.putString("courseId", currentCourse.getId() + "");
                    activity.startActivity(malaPracticeIntent);
                    activity.finish();
                } else {
                    // Non-mala courses are attached to this practice: the course name goes to
                    // practice.courseName and its id to courseId.
                    activity.appUtils.putString("courseId2", String.valueOf(currentCourse.getId()));
                    activity.practice.courseName = currentCourse.getName();
                    activity.practice.courseId = currentCourse.getId();
                    activity.appUtils.putString("course2", currentCourse.getName());
                    activity.totalTimeValueTextView.setText(AppPreferences.totalTimeFor(currentCourse.getName()));
                }
                activity.courseDialog.dismiss();
            }
        }
    }

    public CourseSelectDialogListener(SaveTimerPracticeActivity.BackgroundExecutorHolder owner, ArrayList courseNames, RealmResults results) {
        this.owner = owner;
        this.courseNames = courseNames;
        this.results = results;
    }
}
