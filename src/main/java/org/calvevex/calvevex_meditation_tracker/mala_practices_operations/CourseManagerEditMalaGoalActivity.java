/*
 * Lets the user edit one course's practice goal. onCreate finds the course named by the "course"
 * intent extra and shows its stored time and bead goals as labels. It fills the editable hours,
 * minutes, seconds and beads fields from the course's initial values, and each field is limited by
 * a NumericRangeFilter. Saving, whether through the save button's listener or through
 * handleEditorAction on Enter or Done, ends in saveGoal. saveGoal checks that no field is empty,
 * converts the time to total seconds and submits it, with the beads value and the course's
 * relationship ID, through ApiRequests to ApiCallback and ApiErrorHandler.
 */
package org.calvevex.calvevex_meditation_tracker.mala_practices_operations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiRequests;

import app.callback.ApiCallback;

import errors.ApiErrorHandler;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.RealmResults;

import java.util.Locale;

import app.model.AppPreferences;
import app.model.Course;
import app.model.UserProfile;

import org.calvevex.calvevexMeditationTracker.R;

import app.practice.BackClickListener;
import app.practice.EditorActionListener;
import app.practice.MinutesEditorActionListener;
import app.practice.SaveGoalClickListener;
import app.practice.SecondsEditorActionListener;

import app.data.CourseRepository;

public class CourseManagerEditMalaGoalActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate; saveGoal uses it as the context for hiding the keyboard, the toast
     * and the API request.
     */
    public CourseManagerEditMalaGoalActivity activity;
    public EditText hoursEditText;
    public EditText minutesEditText;
    public EditText secondsEditText;
    public EditText beadsEditText;
    public TextView timeGoalTextView;
    public TextView beadsGoalTextView;
    public TextView courseNameTextView;
    public ImageView returnArrow;
    public TextView saveTextView;
    /**
     * Read from the "course" intent extra; it is the key used to find the course by name in both
     * onCreate and saveGoal.
     */
    public String courseName;
    public LinearLayout containerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager_edit_mala_goal);
        AppPreferences.setupWindow(getWindow());
        activity = this;

        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        returnArrow = findViewById(R.id.returnArrowImageView);
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTypeface(opensans);
        titleTextView.setText(activity.getResources().getString(R.string.editGoalCourseManager));

        saveTextView = findViewById(R.id.saveTextView);
        saveTextView.setTypeface(opensans);

        hoursEditText = findViewById(R.id.hhEditText);
        hoursEditText.setTypeface(opensans);
        minutesEditText = findViewById(R.id.mmEditText);
        minutesEditText.setTypeface(opensans);
        secondsEditText = findViewById(R.id.ssEditText);
        secondsEditText.setTypeface(opensans);

        beadsEditText = findViewById(R.id.beadsEditText);
        beadsEditText.setTypeface(opensans);

        courseNameTextView = findViewById(R.id.nameCourseTextView);
        courseNameTextView.setTypeface(opensans);
        timeGoalTextView = findViewById(R.id.timeGoalTextView);
        timeGoalTextView.setTypeface(opensans);
        beadsGoalTextView = findViewById(R.id.beadsGoalTextView);
        beadsGoalTextView.setTypeface(opensans);

        containerLayout = findViewById(R.id.containerLinearLayout);

        //set filters
        hoursEditText.setFilters(new InputFilter[]{new NumericRangeFilter(9999D)});
        minutesEditText.setFilters(new InputFilter[]{new NumericRangeFilter(59D)});
        secondsEditText.setFilters(new InputFilter[]{new NumericRangeFilter(59D)});
        beadsEditText.setFilters(new InputFilter[]{new NumericRangeFilter(9999999)});

        TextView nameCourseTittleTextView = findViewById(R.id.nameCourseTittleTextView);
        nameCourseTittleTextView.setTypeface(opensans);
        TextView courseTypeTittleTextView = findViewById(R.id.courseTypeTittleTextView);
        courseTypeTittleTextView.setTypeface(opensans);
        TextView courseTypeTextView = findViewById(R.id.courseTypeTextView);
        courseTypeTextView.setTypeface(opensans);
        TextView courseGoalTittleTextView = findViewById(R.id.courseGoalTittleTextView);
        courseGoalTittleTextView.setTypeface(opensans);
        TextView timeTittleTextView = findViewById(R.id.timeTittleTextView);

        // Lowercases the timer string and then capitalises its first letter, so "TIMER" becomes
        // "Timer". The string must be non-empty for substring(0, 1).
        String timertext = getResources().getString(R.string.timer_big).toLowerCase();
        String timertext_capital = timertext.substring(0, 1).toUpperCase() + timertext.substring(1);

        timeTittleTextView.setText(timertext_capital);
        TextView timeTittle2TextView = findViewById(R.id.timeTittle2TextView);
        timeTittle2TextView.setText(timertext_capital);

        timeTittleTextView.setTypeface(opensans);
        //beadsTitleTexview
        TextView beadsTittleTextView = findViewById(R.id.beadsTittleTextView);
        beadsTittleTextView.setTypeface(opensans);
        TextView acumulatedPracticeTittleTextView = findViewById(R.id.acumulatedPracticeTittleTextView);
        acumulatedPracticeTittleTextView.setTypeface(opensans);
        timeTittle2TextView.setTypeface(opensans);
        TextView tittle1Points = findViewById(R.id.points1);
        tittle1Points.setTypeface(opensans);
        TextView tittle2Points = findViewById(R.id.points2);
        tittle2Points.setTypeface(opensans);
        TextView beadsTittle2TextView = findViewById(R.id.beadsTittle2TextView);
        beadsTittle2TextView.setTypeface(opensans);
        courseName = getIntent().getStringExtra("course");
        courseNameTextView.setText(courseName);

        //Use the current value of course
        String seconds = "";
        String hh = "";
        String mm = "";
        String initialBeads = "";
        String beads = "";
        RealmResults<Course> courses = CourseRepository.getAllCourses();
        for (Course course : courses) {
            // Names are compared exactly, and the first match ends the loop.
            if (!course.getName().equals(courseName)) {
            } else {
                hh = course.getTimeGoal();
                beads = course.getRepetitionsGoal();
                // The bead count is read from getInitialRepetitions into the beads field, while the goal
                // beads go to the label.
                initialBeads = course.getInitialRepetitions();
                seconds = course.getInitialSeconds();
                break;
            }
        }
        // hh holds an hour count and is shown with zero minutes and seconds, so "2" becomes
        // "2:00:00".
        timeGoalTextView.setText(String.format("%s:00:00", hh));
        beadsGoalTextView.setText(String.format("%s", beads));
        beadsEditText.setText(initialBeads);

        Log.i("CoursesManager", seconds);
        //decompose seconds
        long longSeconds = Long.parseLong(seconds);
        int hours = (int) longSeconds / 3600;
        int minutes = (int) (longSeconds % 3600) / 60;
        int secs = (int) (longSeconds % 3660) % 60;
        hoursEditText.setText(String.format(Locale.getDefault(),"%d", hours));
        minutesEditText.setText(String.format(Locale.getDefault(),"%d", minutes));
        secondsEditText.setText(String.format(Locale.getDefault(),"%d", secs));

        // The save button's listener is handed the views it needs. Hours and beads share
        // EditorActionListener, told apart by its second argument, while minutes and seconds get
        // their own listener types.
        returnArrow.setOnClickListener(new BackClickListener(this, containerLayout));
        saveTextView.setOnClickListener(new SaveGoalClickListener(this,
                containerLayout,
                saveTextView,
                courseName,
                hoursEditText,
                minutesEditText,
                secondsEditText));
        hoursEditText.setOnEditorActionListener(new EditorActionListener(this, 0));
        minutesEditText.setOnEditorActionListener(new MinutesEditorActionListener(this));
        secondsEditText.setOnEditorActionListener(new SecondsEditorActionListener(this));
        beadsEditText.setOnEditorActionListener(new EditorActionListener(this, 1));

    }
    /**
     * Hides the keyboard first. It then either submits the goal or, if any of the four fields is
     * empty, shows the some_empty toast and leaves the save listener attached.
     */
    public final void saveGoal(LinearLayout containerLayout, TextView saveTextView, String courseName, EditText hoursEditText, EditText minutesEditText, EditText secondsEditText, EditText beadsEditText){
        AppPreferences.hideKeyboard(activity, containerLayout.getWindowToken());
        if (!hoursEditText.getText().toString().isEmpty()
                &&
                !minutesEditText.getText().toString().isEmpty()
                &&
                !secondsEditText.getText().toString().isEmpty()
                &&
                !beadsEditText.getText().toString().isEmpty()
        ) {
            // Detaching the click listener before the request goes out makes later taps on save do
            // nothing, so the button cannot send the same goal twice.
            saveTextView.setOnClickListener(null);
            //save the new value into the course
            UserProfile  userProfile =  CourseRepository.getUser();

            int hh = 0;
            int mm = 0;
            int ss = 0;
            String beads;

            RealmResults<Course> courses = CourseRepository.getAllCourses();


            // Fields are trimmed before parsing, and trimmed-empty text counts as 0. The range
            // filters keep the digits small enough for int.
            hh = hoursEditText.getText().toString().trim().isEmpty() ? 0 : Integer.parseInt(hoursEditText.getText().toString().trim());
            mm = minutesEditText.getText().toString().trim().isEmpty() ? 0 : Integer.parseInt(minutesEditText.getText().toString().trim());
            ss = secondsEditText.getText().toString().trim().isEmpty() ? 0 : Integer.parseInt(secondsEditText.getText().toString().trim());
            //use local value to conect to the api
            String relationship = "";
            // Unlike the loop in onCreate, this one has no break, so if several courses share the
            // name the last one's relationship ID is used. With no match it stays empty.
            for (Course course : courses) {
                    if (course.getName().equals(courseName)) {
                        relationship = course.getRelationshipId();
                    }

            }
            beads = beadsEditText.getText().toString().trim().isEmpty() ? "0" : beadsEditText.getText().toString().trim();
            //calculate seconds to counter

            int totalSeconds = (hh * 60 * 60) + (mm * 60) + (ss * 1);
            String totalSecondsText = "" + totalSeconds;
            ApiCallback callback = new ApiCallback(this, activity, courseName, 10);
            ApiErrorHandler errorHandler = new ApiErrorHandler(this, activity);
            // Sends the goal as a seconds string and the beads as typed, using the stored user's
            // token.
            ApiRequests.submitCourseGoal(activity, userProfile.getToken(), relationship, totalSecondsText, beads, callback, errorHandler);



        } else {
            Toast.makeText(activity, getResources().getString(R.string.some_empty), Toast.LENGTH_LONG).show();
        }
    }




    // perform the user action
    public final void handleEditorAction(KeyEvent event, int actionId) {
        // caution, there are many key event actions besides the down action
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
           // A hardware Enter key event and the keyboard's Done action both lead to the same
           // saveGoal call as the save button. event is null for plain IME actions, hence the null
           // check.
           saveGoal(containerLayout, saveTextView, courseName, hoursEditText, minutesEditText, secondsEditText, beadsEditText);
        }
    }


    // decimal input filter
    public static final class NumericRangeFilter implements InputFilter {
        /**
         * Sets the range by its sign: a positive value allows 0 to maxValue, otherwise maxValue to
         * 0. Integer arguments such as 9999999 are widened to double.
         */
        public double maxValue;

        public NumericRangeFilter(double maxValue) {
            this.maxValue = maxValue;
        }

        /**
         * Rebuilds the text as it would read after the edit and accepts the edit only if that text
         * parses into range. Example with max 59 and field "5": typing "9" at the end gives
         * destinationStart = destinationEnd = 1 and a candidate of "59", which is valid, so null
         * keeps the edit. Typing another "9" gives "599", which is out of range, so "" drops it.
         */
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {
            try {
                // get the input string ignoring the part we are swapping for the new text
                String interim = destination.toString().substring(0, destinationStart)
                        + destination.toString().substring(destinationEnd, destination.toString().length());
                // get new value
                double newValue = Double.parseDouble(interim.substring(0, destinationStart) + source.toString()
                        + interim.substring(destinationStart, interim.length()));
                // ok if it is inside the range
                boolean valid = maxValue > 0 ? (newValue >= 0D && newValue <= maxValue) : (newValue >= maxValue && newValue <= 0D);
                // return either null or "empty string" => will keep old text if !valid this is what keeps the old text
                return valid ? null : "";
            } catch (NumberFormatException nfe) {
                // Text that does not parse, including an empty result, ends here. Returning ""
                // drops typed characters, but a deletion still goes through because its
                // replacement is empty anyway, so a field can be cleared.
                nfe.printStackTrace();
            }
            return "";
        }
    }
}
