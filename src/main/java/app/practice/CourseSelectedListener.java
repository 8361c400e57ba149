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

/**
 * Handles a tap in the course list dialog by matching the chosen title against the course results.
 */
public final class CourseSelectedListener implements DialogInterface.OnClickListener {
    public final ArrayList courseNames;

    public final RealmResults courses;

    public final SaveMalaPracticeActivity.BackgroundTaskRunner owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SaveMalaPracticeActivity.BackgroundTaskRunner backgroundTaskRunner = this.owner;
        ArrayList arrayList = this.courseNames;
        RealmResults courses = this.courses;
        backgroundTaskRunner.activity.courseName.setText((CharSequence) arrayList.get(i));
        Iterator iterator = courses.iterator();
        // The loop goes through every course, so if several courses share the tapped title, each
        // of them is acted on.
        while (true) {
            if (iterator.hasNext()) {
                Course course = (Course) iterator.next();
                if (course.getName().equals(arrayList.get(i))) {
                    // non-mala courses are recorded on the timer practice screen instead
                    if (!course.isMalaCourse()) {
                        Intent intent = new Intent(backgroundTaskRunner.activity.activity, SaveTimerPracticeActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("showAllCourses", true);
                        intent.putExtra("time", "0");
                        intent.putExtra("datePractice", backgroundTaskRunner.activity.dateOnDayClicked);
                        backgroundTaskRunner.activity.preferences.putString("course2", course.getName());
                        backgroundTaskRunner.activity.preferences.putString("courseId2", course.getId() + "");
                        backgroundTaskRunner.activity.startActivity(intent);
                        backgroundTaskRunner.activity.finish();
                    } else {
                        // A mala course is recorded on the practice, shown on screen, and
                        // remembered as the default under "course" and "courseId".
                        backgroundTaskRunner.activity.practice.courseId = course.getId();
                        backgroundTaskRunner.activity.practice.courseName = course.getName();
                        SaveMalaPracticeActivity saveMalaPracticeActivity = backgroundTaskRunner.activity;
                        saveMalaPracticeActivity.totalTimeValue.setText(AppPreferences.totalTimeFor(saveMalaPracticeActivity.practice.courseName));
                        SaveMalaPracticeActivity saveMalaPracticeActivity2 = backgroundTaskRunner.activity;
                        saveMalaPracticeActivity2.totalBeadsValue.setText(AppPreferences.totalBeadsFor(saveMalaPracticeActivity2.practice.courseName));
                        backgroundTaskRunner.activity.preferences.putString("courseId", "" + backgroundTaskRunner.activity.practice.courseId);
                        SaveMalaPracticeActivity saveMalaPracticeActivity3 = backgroundTaskRunner.activity;
                        saveMalaPracticeActivity3.preferences.putString("course", saveMalaPracticeActivity3.practice.courseName);
                    }
                    // The dialog is dismissed only when a title matches; if no course matches, it
                    // stays open.
                    backgroundTaskRunner.activity.alertDialog.dismiss();
                }
            } else {
                return;
            }
        }
    }

    public CourseSelectedListener(SaveMalaPracticeActivity.BackgroundTaskRunner backgroundTaskRunner, ArrayList arrayList, RealmResults results) {
        this.owner = backgroundTaskRunner;
        this.courseNames = arrayList;
        this.courses = results;
    }
}
