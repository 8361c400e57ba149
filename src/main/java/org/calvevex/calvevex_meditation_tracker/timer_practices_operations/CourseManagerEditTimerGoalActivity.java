/*
 * Lets the user edit a timer course's goal as hours, minutes and seconds. onCreate styles the
 * views, reads the course name from the "course" intent extra, finds that course by name in
 * CourseRepository, shows its time goal, and splits its initial seconds into three zero-padded
 * fields. Each field has a RangeInputFilter that rejects any edit that would leave a number
 * outside 1 to its limit. Return and save taps go to listener classes that receive this activity.
 */
package org.calvevex.calvevex_meditation_tracker.timer_practices_operations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AppPreferences;
import app.model.Course;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.PlayClickListener;

import io.realm.RealmResults;

import org.calvevex.calvevexMeditationTracker.R;

import app.data.CourseRepository;

public class CourseManagerEditTimerGoalActivity extends AppCompatActivity {

    public TextView nameCourseTextView;
    public ImageView returnArrowImageView;
    public TextView timeGoalTextView;
    public EditText hoursEditText;
    public EditText minutesEditText;
    public EditText secondsEditText;
    public TextView saveTextView;
    public String courseName;
    public String courseHours;

    /**
     * Seconds taken from the matching course's initial seconds; stays 0 if no course carries the
     * name.
     */
    public long goalSeconds = 0;
    public int hoursValue = 1;
    public int minutesValue = 1;
    public int secondsValue = 1;
    public CourseManagerEditTimerGoalActivity self;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager_edit_timer_goal);

        AppPreferences.setupWindow(getWindow());

        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        ((TextView) findViewById(R.id.timeTittle2TextView)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.acumulatedPracticeTittleTextView)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.timeTittleTextView)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.courseGoalTittleTextView)).setTypeface(mTypeface);


            /* Course Type of Formatting code */
        TextView courseTypeTextView = findViewById(R.id.courseTypeTextView);
        courseTypeTextView.setTypeface(mTypeface);
        // Lowercases the whole text, then capitalises the first letter, e.g. "TIMER" becomes
        // "Timer"; the string must not be empty, or substring throws.
        String type = getResources().getString(R.string.timer_big).toLowerCase();
        String capital = type.substring(0, 1).toUpperCase();
        String rest = type.substring(1);
        courseTypeTextView.setText(capital + rest);
            /* Course Type of Formatting code */


        ((TextView) findViewById(R.id.courseTypeTittleTextView)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.nameCourseTittleTextView)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.editTimerGoalTextView)).setTypeface(mTypeface);


        returnArrowImageView = findViewById(R.id.returnArrow);
        nameCourseTextView = findViewById(R.id.nameCourseTextView);
        nameCourseTextView.setTypeface(mTypeface);
        timeGoalTextView = findViewById(R.id.timeGoalTextView);
        timeGoalTextView.setTypeface(mTypeface);
        hoursEditText = findViewById(R.id.hhEditText);
        hoursEditText.setTypeface(mTypeface);
        minutesEditText = findViewById(R.id.mmEditText);
        minutesEditText.setTypeface(mTypeface);
        secondsEditText = findViewById(R.id.ssEditText);
        secondsEditText.setTypeface(mTypeface);
        saveTextView = findViewById(R.id.saveTextView);
        saveTextView.setTypeface(mTypeface);
        self = this;

        // The "course" extra is compared with equals against each course name below, so it must
        // match exactly, including case.
        courseName = getIntent().getStringExtra("course");
        nameCourseTextView.setText(courseName);
        returnArrowImageView.setOnClickListener(new ActivityFinishListener(this, 11));
        RealmResults<Course> courses = CourseRepository.getAllCourses();

        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).getName().equals(courseName)) {
                courseHours = courses.get(i).getTimeGoal();
                // getInitialSeconds must hold a whole number, or parseLong throws; the break makes
                // the first course with a matching name win.
                goalSeconds = Long.parseLong(courses.get(i).getInitialSeconds());
                break;
            }
        }


        // Shows the goal as whole hours, e.g. a time goal of "50" reads "50:00:00".
        timeGoalTextView.setText(courseHours + ":00:00");


        // The filters are installed before the setText calls below, and TextView runs its filters
        // on setText as well, so the initial values also pass through them.
        hoursEditText.setFilters(new InputFilter[]{new RangeInputFilter(999.)});
        minutesEditText.setFilters(new InputFilter[]{new RangeInputFilter(59.)});
        secondsEditText.setFilters(new InputFilter[]{new RangeInputFilter(59.)});


        // Splits the seconds, e.g. 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes
        // and 3725 % 60 = 5 seconds, shown as "01", "02" and "05".
        long hours = goalSeconds / 3600;
        long minutes = (goalSeconds % 3600) / 60;
        long seconds = goalSeconds % 60;
        // Values of 9 or less get a leading zero; larger ones print as they are, so hours above 99
        // show three digits.
        if (hours <= 9) {
            hoursEditText.setText("0" + hours);
        } else {
            hoursEditText.setText(hours + "");
        }
        if (minutes <= 9) {
            minutesEditText.setText("0" + minutes);
        } else {
            minutesEditText.setText("" + minutes);
        }

        if (seconds <= 9) {
            secondsEditText.setText("0" + seconds);
        } else {
            secondsEditText.setText("" + seconds);
        }


        saveTextView.setOnClickListener(new PlayClickListener(this, 9));


    }


    //The following class controls that the maximum number that is entered into each box is 999
    //or 59 and the minimum is 1.
    public final class RangeInputFilter implements InputFilter {
        /**
         * Upper bound of the accepted value; each field in onCreate passes a limit above 1.
         */
        public double limit;

        public RangeInputFilter(double limit){
            this.limit = limit;
        }

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                // Rebuilds the text the edit would produce: dest with the replaced range dstart to
                // dend removed, then source inserted at dstart. E.g. dest "5" with source "9" at
                // position 1 gives "59".
                String numString = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
                double newValue = Double.parseDouble(numString.substring(0, dstart) + source.toString() + numString.substring(dstart));
                boolean min=false,max=false;
                // With a limit above 1 the accepted range is 1 to limit; otherwise the bounds swap
                // to limit through 1.
                if(limit>1){
                    min=newValue >= 1;
                    max=newValue <= limit;
                }else{
                    min=newValue >= limit;
                    max=newValue <= 1;
                }
                boolean condition=min && max;
                // Returning null keeps the edit unchanged: "59" passes the limit of 59, while "60"
                // or "0" falls through to the rejection.
                if (condition){
                    return null;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            // An empty string replaces the typed text and so drops it. Deleting the last digit
            // parses "" and lands here too, but because that edit inserts nothing, the deletion
            // still takes effect.
            return "";
        }
    }
}
