/*
 * Shows a timer course's goal and lets the user edit it as hours, minutes and seconds. onCreate
 * binds the views and applies the Open Sans typeface, then takes the course name from the "course"
 * intent extra. It finds that course in CourseQueries.getCourses() and fills the goal label and
 * the three fields from the course's stored goal. Back and save taps go to BackClickListener and
 * SaveClickListener, each given this activity, and InputRangeFilter keeps each field's value
 * between 1 and that field's limit.
 */
package org.calvevex.calvevexMeditationTracker.timerPracticesOperations;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.a.i_2;

import e.b.u;

import app.meditation.tracker.data.Course;
import app.meditation.tracker.database.CourseQueries;
import app.meditation.tracker.listeners.BackClickListener;
import app.meditation.tracker.listeners.SaveClickListener;

import org.calvevex.calvevexMeditationTracker.R;

public class CourseManagerEditTimerGoalActivity extends i_2 {

    public ImageView returnArrow;

    public TextView timeTittle2Text, acumulatedPracticeTittleText, timeTittleText,
            courseGoalTittleText, courseTypeText, courseTypeTittleText, nameCourseTittleText,
            editTimerGoalText, courseNameText, timeGoalText, saveText;

    public EditText hoursEditText, minutesEditText, secondsEditText;

    public Context context;

    public String courseName, goalHours;

    public int pendingHours = 1, pendingMinutes = 1, pendingSeconds = 1;

    /**
     * Stays 0 when no course matches, so the fields then start from a zero goal.
     */
    public long goalSeconds = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager_edit_timer_goal);

        // The light status bar flag only exists from Android M, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(b.h.b.a_2.b(this, R.color.colorWhite));
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        timeTittle2Text = findViewById(R.id.timeTittle2TextView);
        timeTittle2Text.setTypeface(typeface);

        acumulatedPracticeTittleText = findViewById(R.id.acumulatedPracticeTittleTextView);
        acumulatedPracticeTittleText.setTypeface(typeface);

        timeTittleText = findViewById(R.id.timeTittleTextView);
        timeTittleText.setTypeface(typeface);

        courseGoalTittleText = findViewById(R.id.courseGoalTittleTextView);
        courseGoalTittleText.setTypeface(typeface);

        courseTypeText = findViewById(R.id.courseTypeTextView);
        courseTypeText.setTypeface(typeface);

        String timerLabel = getResources().getString(R.string.timer_big);

        timerLabel = timerLabel.toLowerCase();

        // Capitalises only the first letter, e.g. "TIMER" becomes "timer" and then "Timer"; the
        // label must not be empty or substring(0, 1) throws.
        timerLabel = timerLabel.substring(0, 1).toUpperCase() + timerLabel.substring(1);

        courseTypeText.setText(timerLabel);

        courseTypeTittleText = findViewById(R.id.courseTypeTittleTextView);
        courseTypeTittleText.setTypeface(typeface);

        nameCourseTittleText = findViewById(R.id.nameCourseTittleTextView);
        nameCourseTittleText.setTypeface(typeface);

        editTimerGoalText = findViewById(R.id.editTimerGoalTextView);
        editTimerGoalText.setTypeface(typeface);

        returnArrow = findViewById(R.id.returnArrow);

        courseNameText = findViewById(R.id.nameCourseTextView);
        courseNameText.setTypeface(typeface);

        timeGoalText = findViewById(R.id.timeGoalTextView);
        timeGoalText.setTypeface(typeface);

        hoursEditText = findViewById(R.id.hhEditText);
        hoursEditText.setTypeface(typeface);

        minutesEditText = findViewById(R.id.mmEditText);
        minutesEditText.setTypeface(typeface);

        secondsEditText = findViewById(R.id.ssEditText);
        secondsEditText.setTypeface(typeface);

        saveText = findViewById(R.id.saveTextView);
        saveText.setTypeface(typeface);

        context = this;

        courseName = getIntent().getStringExtra("course");
        courseNameText.setText(courseName);

        returnArrow.setOnClickListener(new BackClickListener(this));

        u courseList = CourseQueries.getCourses();
        // Linear search by exact name; the first matching course wins and the break stops the
        // scan.
        for(int i = 0; i < courseList.size(); i++){
            if(((Course) courseList.get(i)).getName().equals(courseName)){
                goalHours = ((Course) courseList.get(i)).getGoalHours();
                // Throws NumberFormatException if the stored goal seconds are not a whole number.
                goalSeconds = Long.parseLong(((Course) courseList.get(i)).getGoalSeconds());
                break;
            }
        }

        // If no course matched, goalHours is still null and the label reads "null:00:00".
        String goalText = goalHours + ":00:00";
        timeGoalText.setText(goalText);

        // The first argument is discarded by InputRangeFilter, so only the upper limits 999, 59
        // and 59 matter.
        hoursEditText.setFilters(new InputFilter[]{ new InputRangeFilter(1, 999)});
        minutesEditText.setFilters(new InputFilter[]{ new InputRangeFilter(1, 59)});
        secondsEditText.setFilters(new InputFilter[]{ new InputRangeFilter(1, 59)});

        // Splits the total into parts, e.g. 3725 seconds gives 1 hour, 125 left, 2 minutes and 5
        // seconds, shown as "01", "02", "05".
        long hours= (goalSeconds/3600);
        long secondsLeft=(goalSeconds)-(hours*3600);
        long minutes = (secondsLeft)/60;
        secondsLeft = (secondsLeft)-(minutes*60);

        // Pads to two digits; hours of 100 or more are shown in full.
        if(hours<=9){
            // TextView.setText runs the filters installed above, so a zero part such as "00"
            // parses to 0, is rejected and leaves the field empty.
            hoursEditText.setText("0"+hours);
        }
        else{
            hoursEditText.setText(hours+"");
        }

        if(minutes<=9){
            minutesEditText.setText("0"+minutes);
        }
        else{
            minutesEditText.setText(minutes+"");
        }

        if(secondsLeft<=9){
            secondsEditText.setText("0"+secondsLeft);
        }
        else{
            secondsEditText.setText(secondsLeft+"");
        }

        saveText.setOnClickListener(new SaveClickListener(this));
    }

    public class InputRangeFilter implements InputFilter {
        public double limit;

        // Only the upper bound is kept; the lower bound is always 1.
        public InputRangeFilter(double min, double max) {
            // The lower bound is not stored; filter hard-codes 1 instead.
            this.limit = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Removes the span being replaced, dest[dstart, dend), from the current text.
                String remaining = dest.toString().substring(0, dstart) +
                        dest.toString().substring(dend, dest.toString().length());

                // Inserts the new text at dstart to get the value the field would hold after the
                // edit, e.g. "5" plus a typed "9" gives 59, accepted under limit 59, while "60" is
                // refused.
                double input = Double.parseDouble(remaining.substring(0, dstart) +
                        source.toString() + remaining.substring(dstart, remaining.length()));
                // With the limits used here (999 and 59) only this branch runs; the else branch
                // covers a limit of 1 or less.
                if(limit>1) {
                    if (input >= 1 && input <= limit)
                        return null;
                }
                else{
                    if (input >= limit && input <= 1)
                        return null;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            // Returning "" drops the typed text, while null keeps it. A deletion still goes
            // through because its source is already empty, e.g. clearing "5" leaves "" that fails
            // to parse, yet the field ends up empty.
            return "";
        }
    }
}
