/*
 * Shows a course's goals and edits its practice totals. onCreate reads the course name from the
 * launching intent and finds that course in CourseQueries.getCourses(). It shows the time and bead
 * goals as text and prefills the hours, minutes, seconds and beads fields with the accumulated
 * values, splitting the stored seconds into h:m:s. The back arrow, the save label and the editor
 * actions of the four fields are wired to listeners that receive this activity and those views.
 * saveGoal validates the fields and sends their combined seconds and bead count through
 * SettingsStore.updateCourseGoal, and RangeInputFilter bounds each field as the user types.
 */
package org.calvevex.calvevexMeditationTracker.malaPracticesOperations;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.a.i_2;

import remote.api.client.store.SettingsStore;

import io.realm.RealmResults;

import app.common.core.base.Course;
import app.common.core.base.KeyboardUtils;
import app.common.core.base.PracticeDatabase;
import app.common.core.queries.CourseQueries;
import app.common.core.malagoal.BackClickListener;
import app.common.core.malagoal.BeadsActionListener;
import app.common.core.malagoal.HoursActionListener;
import app.common.core.malagoal.MinutesActionListener;
import app.common.core.malagoal.SaveClickListener;
import app.common.core.malagoal.SaveGoalErrorListener;
import app.common.core.malagoal.SaveGoalSuccessListener;
import app.common.core.malagoal.SecondsActionListener;

import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;

public class CourseManagerEditMalaGoalActivity extends i_2 {

    public Context context;
    public TextView titleView,saveView,courseNameView,beadsGoalView,timeGoalView;
    public ImageView backArrow;
    public EditText hoursEdit,minutesEdit,secondsEdit,beadsEdit;
    public LinearLayout containerLayout;
    public String courseName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager_edit_mala_goal);

        // The light-status-bar flag exists from API 23 (M), so dark icons on the white bar are
        // requested only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(b.h.b.a_2.b(this,R.color.colorWhite));
        }

        context = this;
        // The opensans.ttf asset is loaded once and set on each text view looked up below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        backArrow = findViewById(R.id.returnArrowImageView);
        titleView = findViewById(R.id.titleTextView);
        titleView.setTypeface(typeface);
        titleView.setText(context.getResources().getString(R.string.editGoalCourseManager));
        saveView = findViewById(R.id.saveTextView);
        saveView.setTypeface(typeface);
        hoursEdit = findViewById(R.id.hhEditText);
        hoursEdit.setTypeface(typeface);
        minutesEdit = findViewById(R.id.mmEditText);
        minutesEdit.setTypeface(typeface);
        secondsEdit = findViewById(R.id.ssEditText);
        secondsEdit.setTypeface(typeface);
        beadsEdit = findViewById(R.id.beadsEditText);
        beadsEdit.setTypeface(typeface);
        courseNameView = findViewById(R.id.nameCourseTextView);
        courseNameView.setTypeface(typeface);

        timeGoalView = findViewById(R.id.timeGoalTextView);
        timeGoalView.setTypeface(typeface);

        beadsGoalView = findViewById(R.id.beadsGoalTextView);
        beadsGoalView.setTypeface(typeface);

        containerLayout = findViewById(R.id.containerLinearLayout);

        // Hours 0–9999, minutes and seconds 0–59, beads 0–9999999.
        hoursEdit.setFilters(new InputFilter[]{new RangeInputFilter(0,9999)});
        minutesEdit.setFilters(new InputFilter[]{new RangeInputFilter(0,59)});
        secondsEdit.setFilters(new InputFilter[]{new RangeInputFilter(0,59)});
        beadsEdit.setFilters(new InputFilter[]{new RangeInputFilter(0,9999999)});



        TextView nametittle = findViewById(R.id.nameCourseTittleTextView);
        nametittle.setTypeface(typeface);

        TextView coursetypetittle = findViewById(R.id.courseTypeTittleTextView);
        coursetypetittle.setTypeface(typeface);

        TextView coursetype = findViewById(R.id.courseTypeTextView);
        coursetype.setTypeface(typeface);

        TextView courseGoaltittle = findViewById(R.id.courseGoalTittleTextView);
        courseGoaltittle.setTypeface(typeface);

        TextView timeTittleview = findViewById(R.id.timeTittleTextView);

        // Lowercased, then the first character is uppercased, e.g. "TIMER" becomes "Timer"; both
        // time titles show it.
        String timerLabel = getResources().getString(R.string.timer_big).toLowerCase();
        timerLabel = timerLabel.substring(0, 1).toUpperCase() + timerLabel.substring(1);

        timeTittleview.setText(timerLabel);

        TextView timeGoaltittle = findViewById(R.id.timeTittle2TextView);
        timeGoaltittle.setText(timerLabel);
        timeTittleview.setTypeface(typeface);



        TextView beadstittle = findViewById(R.id.beadsTittleTextView);
        beadstittle.setTypeface(typeface);



        TextView accumtittle = findViewById(R.id.acumulatedPracticeTittleTextView);
        accumtittle.setTypeface(typeface);

        timeGoaltittle.setTypeface(typeface);

        TextView points1Text = findViewById(R.id.points1);
        points1Text.setTypeface(typeface);

        TextView points2Text = findViewById(R.id.points2);
        points2Text.setTypeface(typeface);

        TextView beadsGoaltittle = findViewById(R.id.beadsTittle2TextView);
        beadsGoaltittle.setTypeface(typeface);



        Intent intent = getIntent();
        String courseName = intent.getStringExtra("course");


        // The courseName local shadows the field, which is assigned only further down.

        courseNameView.setText(courseName);

        String timeGoalItem = "";
        String beadsGoalItem = "";
        String accumulatedBeads = "";
        String accumulatedTime = "";

        // The first course whose name equals the intent's value is used; with no match the four
        // strings stay empty.
        RealmResults<Course> courses = CourseQueries.getCourses();
        for (Course course: courses) {
            if (course.getName().equals(courseName)){
                timeGoalItem = course.getTimeGoal();
                beadsGoalItem = course.getBeadsGoal();
                accumulatedBeads = course.getAccumulatedBeads();
                accumulatedTime = course.getAccumulatedTime();
                break;
            }
        }

        // The time goal is shown as whole hours, e.g. "3" displays as "3:00:00".
        timeGoalView.setText(String.format("%s:00:00",timeGoalItem));
        beadsGoalView.setText(String.format("%s",beadsGoalItem));
        // The editable fields hold the accumulated totals, not the goals shown above them.
        beadsEdit.setText(accumulatedBeads);

        Log.i("CoursesManager",accumulatedTime);
        // accumulatedTime is a count of seconds; e.g. 5415 gives h = 1, m = 1815 / 60 = 30, s =
        // 15.
        long totalSeconds = Long.parseLong(accumulatedTime);
        int h,m,s;
        h = (int) totalSeconds / 3600;
        m = (int)( totalSeconds % 3600) / 60;
        s = (int) ( (totalSeconds % 3660) % 60);

        hoursEdit.setText(String.format(Locale.getDefault(),"%d",h));
        minutesEdit.setText(String.format(Locale.getDefault(),"%d",m));
        secondsEdit.setText(String.format(Locale.getDefault(),"%d",s));

        this.courseName = courseName;






        // These listeners are built after this.courseName is set, so each receives the intent's
        // course name.
        backArrow.setOnClickListener(new BackClickListener(this,context,containerLayout));
        saveView.setOnClickListener(new SaveClickListener(this,context,containerLayout,saveView,this.courseName,hoursEdit,minutesEdit,secondsEdit));
        hoursEdit.setOnEditorActionListener(new HoursActionListener(this,context,containerLayout,saveView,this.courseName,hoursEdit,minutesEdit,secondsEdit));
        minutesEdit.setOnEditorActionListener(new MinutesActionListener(this,context,containerLayout,saveView,this.courseName,hoursEdit,minutesEdit,secondsEdit));
        secondsEdit.setOnEditorActionListener(new SecondsActionListener(this,context,containerLayout,saveView,this.courseName,hoursEdit,minutesEdit,secondsEdit));
        this.beadsEdit.setOnEditorActionListener(new BeadsActionListener(this,context,containerLayout,saveView,this.courseName,hoursEdit,minutesEdit,secondsEdit));


    }


    public static void saveGoal(CourseManagerEditMalaGoalActivity activity, Context context, LinearLayout containerLayout, TextView saveView, String courseName, EditText hoursEdit, EditText minutesEdit, EditText secondsEdit, EditText beadsEdit) {
        KeyboardUtils.hideKeyboard(context, containerLayout.getWindowToken());

        // The emptiness check uses the raw text, so a field holding only spaces passes and is then
        // read as 0 (or "0" for beads).
        if (hoursEdit.getText().toString().isEmpty() || minutesEdit.getText().toString().isEmpty() || secondsEdit.getText().toString().isEmpty() || beadsEdit.getText().toString().isEmpty()) {
            Toast.makeText(context, activity.getResources().getString(R.string.some_empty), Toast.LENGTH_LONG).show();
        } else {
            // Clearing the click listener first keeps further taps on the save label from sending
            // the update again.
            saveView.setOnClickListener(null);

            PracticeDatabase database = SettingsStore.getDatabase(MODE_PRIVATE);
            String courseId = "";
            String beads = "";
            RealmResults<Course> courses = CourseQueries.getCourses();

            int hours = hoursEdit.getText().toString().trim().isEmpty()?0:Integer.parseInt(hoursEdit.getText().toString().trim());
            int minutes = minutesEdit.getText().toString().trim().isEmpty()?0:Integer.parseInt(minutesEdit.getText().toString().trim());
            int seconds = secondsEdit.getText().toString().trim().isEmpty()?0:Integer.parseInt(secondsEdit.getText().toString().trim());

            // With no break, the last course with that name supplies the id, unlike onCreate,
            // which takes the first; with no match courseId stays empty.
            for (Course course: courses) {
                if (course.getName().equals(courseName)) {
                    courseId = course.getId();
                }
            }
            beads = beadsEdit.getText().toString().trim().isEmpty()?"0":beadsEdit.getText().toString().trim();

            // Example: 1 h 30 min 15 s gives 3600 + 1800 + 15 = 5415; the filter maxima, 9999 h 59
            // min 59 s, give 35,999,999, inside int range.
            int totalSeconds = (minutes * 60) + (hours * 60 * 60) + seconds;

            String accountName = database.getAccountName();
            SaveGoalSuccessListener saveGoalSuccessListener = new SaveGoalSuccessListener(activity, context, courseName);
            SaveGoalErrorListener saveGoalErrorListener = new SaveGoalErrorListener(activity, context);
           SettingsStore.updateCourseGoal(context, accountName, courseId, totalSeconds+"",beads, saveGoalSuccessListener, saveGoalErrorListener);
        }
    }

    public static class RangeInputFilter implements InputFilter {
        // Only the upper bound is kept; the lower bound is always 0.
        public double max;

        public RangeInputFilter(double min,double max){
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                String remaining = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
                double input = Double.parseDouble(remaining.substring(0, dstart) + source.toString() + remaining.substring(dstart, remaining.length()));
                // With max 59 and "5" in the field, typing "9" gives 59 and is accepted, while
                // another "9" gives 599 and is dropped; the second arm applies only to a negative
                // max.
                if (max > 0 ? input >= 0.0 && input <= max : input >= max && input <= 0.0) {
                    return null;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            return "";
        }
    }
}
