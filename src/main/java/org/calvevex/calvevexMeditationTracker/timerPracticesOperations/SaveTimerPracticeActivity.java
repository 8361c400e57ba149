/*
 * Builds the screen where a finished or edited timer meditation practice gets its course, mood,
 * place, duration, date and notes before it is saved. onCreate reads the launching intent's "from"
 * code: 1 starts a new record from a timer's elapsed seconds with home and happy defaults, and 2
 * refills the form from extras that describe a stored practice and turns its numeric mood and
 * place codes into names. In both cases LoadCoursesTask.loadCourses builds a course picker dialog,
 * and choosing a mala course hands the work to SaveMalaPracticeActivity and closes this screen.
 * Each click, focus and value-change listener is a separate class that is handed this activity, so
 * the public fields double as the state those listeners share with onCreate.
 */
package org.calvevex.calvevexMeditationTracker.timerPracticesOperations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.tracker.shared.models.Course;
import app.tracker.shared.models.KeyboardUtils;
import app.tracker.shared.models.PracticeDatabase;
import app.tracker.shared.models.TimerPractice;
import app.tracker.shared.queries.CourseQueries;
import app.tracker.shared.screens.practices.timer.TimerPracticeTracker;
import app.tracker.shared.timerlisteners.BackClickListener;
import app.tracker.shared.timerlisteners.HoursChangedListener;
import app.tracker.shared.timerlisteners.HoursClickListener;
import app.tracker.shared.timerlisteners.MinutesChangedListener;
import app.tracker.shared.timerlisteners.MinutesClickListener;
import app.tracker.shared.timerlisteners.MoodBoredClickListener;
import app.tracker.shared.timerlisteners.MoodDistractedClickListener;
import app.tracker.shared.timerlisteners.MoodHappyClickListener;
import app.tracker.shared.timerlisteners.MoodNormalClickListener;
import app.tracker.shared.timerlisteners.NotesClickListener;
import app.tracker.shared.timerlisteners.NotesFocusListener;
import app.tracker.shared.timerlisteners.PlaceHomeClickListener;
import app.tracker.shared.timerlisteners.PlaceOfficeClickListener;
import app.tracker.shared.timerlisteners.PlaceOutsideClickListener;
import app.tracker.shared.timerlisteners.PlaceCalvevexClickListener;
import app.tracker.shared.timerlisteners.SaveClickListener;
import app.tracker.shared.timerlisteners.TimeClickListener;
import app.tracker.shared.timerlisteners.TimerPickerContainerClickListener;
import app.tracker.shared.timerlisteners.TimerPickerLayoutClickListener;

import common.data.settings.store.SettingsStore;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevexMeditationTracker.malaPracticesOperations.SaveMalaPracticeActivity;

/**
 * All view and model fields are public and the listener classes get the activity itself, so any of
 * them can read or change practice, the pickers or the images after onCreate has wired everything.
 */
public class SaveTimerPracticeActivity extends AppCompatActivity {

    public ImageView backArrow;
    public ImageView officeImage, calvevexImage, homeImage, outsideImage;
    public ImageView happyImage, distractedImage, boringImage,normalImage;
    public TextView saveText;
    public TextView courseName;
    public EditText practiceNotes;
    public TextView practiceDateValue, practiceTimeValue, totalTimeValue;
    public ProgressBar saveProgressBar;
    public NumberPicker hoursPicker, minutesPicker;
    public LinearLayout timerPickerLayout, containerLayout;

    /**
     * Launching intent, kept so that code running after onCreate can still read its extras.
     */
    public Intent intent;

    public TimerPractice practice;
    public KeyboardUtils preferences;
    public PracticeDatabase practiceDatabase;

    /**
     * Set only when editing (origin 2): true when the practice's calvevex id extra is the literal
     * "offline", false when it holds a number.
     */
    public boolean isOfflinePractice;
    /**
     * When false, mala courses are left out of the course dialog; it comes from the
     * "showAllCourses" extra and defaults to false.
     */
    public boolean showAllCourses;

    public AlertDialog.Builder dialogBuilder;
    public AlertDialog courseDialog;
    public Context context;
    /**
     * Launch mode, read from the "from" extra: 1 means a new practice from the timer, 2 means
     * editing a stored one; the default of 1 also applies when the extra is absent.
     */
    public int origin = 1;
    /**
     * Two-digit hour and minute text, both "00" until the picker listeners change them.
     */
    public String hoursText="00";
    public String minutesText="00";


    /**
     * Holds the course dialog setup; onCreate calls loadCourses directly instead of execute, so
     * the work runs on the main thread inside onCreate.
     */
    public class LoadCoursesTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... strings) {

            return "";
        }

        /**
         * Queries every stored course, filters them by showAllCourses, and turns their names into
         * a single-choice dialog that opens when the course name is tapped. It reads context and
         * courseName, so it has to run after onCreate has set both; until it has run, tapping the
         * course name does nothing.
         */
        public void loadCourses(){

            Log.i("SaveTimePractice", "LoadCoursesBackgroundTask ....");
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");


            // The same result set is used both to build the name list and, later, to find the
            // Course behind a tapped name, because the dialog rows hold only names.
            final RealmResults<Course> storedCourses = CourseQueries.getCourses();

            final ArrayList<String> courses = new ArrayList<>();

            // Example: with courses A (timer) and B (mala), showAllCourses true lists A and B,
            // while false lists only A.
            if (showAllCourses) {

                for (Course course : storedCourses) {
                        courses.add(course.getName());
                }
            } else {

                for (Course course : storedCourses) {
                    if (!course.isMala()) {
                        courses.add(course.getName());
                    }
                }
            }

            dialogBuilder = new AlertDialog.Builder(context);
            // simple_list_item_1 rows are plain TextViews, so the cast in getView holds and every
            // row gets the app font.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, courses) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    tv.setTypeface(typeface);
                    return tv;
                }

            };

            // A checked index of -1 means no row starts selected. A tap sends the row position,
            // which indexes the same courses list the adapter shows.
            dialogBuilder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {

                    courseName.setText(courses.get(position));
                    // The tapped course is found again by name. If two stored courses share a
                    // name, this body runs once for each match, and for timer courses the last
                    // match is the one left in practice and preferences.
                    for (Course course : storedCourses) {
                        if (course.getName().equals(courses.get(position))) {
                            if (!course.isMala()) {
                                // The keys "courseId2" and "course2" hold the last timer course;
                                // onCreate reads them back as defaults the next time a new
                                // practice is opened from the timer.
                                preferences.putString("courseId2",String.valueOf(course.getId()));
                                practice.setCourseName(course.getName());
                                practice.setCourseId(course.getId());
                                preferences.putString("course2",course.getName());

                                // The total shown under the course is refreshed at once for the
                                // newly picked course.
                                totalTimeValue.setText(KeyboardUtils.getTotalTimeForCourse(course.getName()));

                            } else {

                                //Mala courses are saved from the mala practice screen
                                Log.i("SaveTimePractice", "Is mala course...");

                                String name = course.getName();

                                // The mala screen is opened as a fresh entry: from=1, zero
                                // seconds, malas and beads, the chosen course name, and this
                                // practice's date formatted as text.
                                Intent malaIntent = new Intent(context, SaveMalaPracticeActivity.class);

                                malaIntent.putExtra("showAllCourses", true);
                                malaIntent.putExtra("from", 1);
                                malaIntent.putExtra("seconds", "" + 0);
                                malaIntent.putExtra("malas", "" + 0);
                                malaIntent.putExtra("cuentas", "" + 0);
                                malaIntent.putExtra("name", name);
                                malaIntent.putExtra("datePractice", KeyboardUtils.formatDate(practice.getDate()));

                                // Mala choices go under "course" and "courseId", separate from the
                                // timer keys "course2" and "courseId2", so a mala pick does not
                                // change the default timer course.
                                preferences.putString("course", name);
                                preferences.putString("courseId", "" + course.getId());

                                Log.i("PREFE", "Save in preferences " +
                                        "  course =  " + name + "  courseId = " + course.getId());
                                startActivity(malaIntent);

                                // Finishing here removes this screen from the back stack, so
                                // leaving the mala screen does not come back to an unsaved timer
                                // form.
                                SaveTimerPracticeActivity.this.finish();
                            }

                           // Dismissal sits inside the name match, so a tap whose name matches no
                           // stored course leaves the dialog open.
                           dialog.dismiss();

                        }
                    }
                }
            });

            // The dialog is built once per loadCourses call and reused on each tap, so the course
            // list stays as it was when the screen opened.
            courseDialog = dialogBuilder.create();

            courseName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("SaveTimePractice", "Show menu course...");
                    courseDialog.show();
                }
            });


        }

    }

    /**
     * The default back handling runs first and closes this screen; then the timer tracker is told
     * that the user came back without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
      TimerPracticeTracker.onReturnFromSave();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_timer_practice);
        Log.i("SaveTimePractice", "setViews() executed...");

        // context must be set before loadCourses runs, because the dialog builder and adapter both
        // use it.
        context = this;
        // preferences stores the last chosen courses and supplies the defaults for a new practice.
        preferences = new KeyboardUtils(this);
        practiceDatabase = SettingsStore.open(0);

        //Make status bar icons dark if Android version is 6.0 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need the light status bar flag, which exists only from API 23,
            // and they go with a white status bar.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }

        //Prepare app font
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        //Get views from view hierarchy
        backArrow = findViewById(R.id.returnArrowImageView);
        // Every label that is shown gets the open sans asset font one by one, since no theme
        // applies it.
        saveText = findViewById(R.id.saveTextView);
        saveText.setTypeface(typeface);
        courseName = findViewById(R.id.courseNameTextView);
        courseName.setTypeface(typeface);
        ImageView courseArrowImage = findViewById(R.id.courseArrowImageView);
        practiceDateValue = findViewById(R.id.practiceDateValueTextView);
        practiceDateValue.setTypeface(typeface);
        practiceTimeValue = findViewById(R.id.practiceTimeValueTextView);
        practiceTimeValue.setTypeface(typeface);
        totalTimeValue = findViewById(R.id.totalTimePracticeValueTextView);
        totalTimeValue.setTypeface(typeface);
        practiceNotes = findViewById(R.id.practiceNotesEditText);
        practiceNotes.setTypeface(typeface);

        LinearLayout happyImageLayout = findViewById(R.id.happyLinearLayout);
        LinearLayout distractedImageLayout = findViewById(R.id.distractedLinearLayout);
        LinearLayout boringImageLayout = findViewById(R.id.boringLinearLayout);
        LinearLayout normalImageLayout = findViewById(R.id.normalLinearLayout);

        saveProgressBar = findViewById(R.id.savePracticeProgressBar);
        happyImage = findViewById(R.id.happy_image);
        distractedImage = findViewById(R.id.distracted_image);
        boringImage = findViewById(R.id.boring_image);
        normalImage = findViewById(R.id.normal_image);
        officeImage = findViewById(R.id.office_image);
        calvevexImage = findViewById(R.id.calvevex_image);
        homeImage = findViewById(R.id.home_image);
        outsideImage = findViewById(R.id.outside_image);

        hoursPicker=findViewById(R.id.numberPickerHours);
        minutesPicker=findViewById(R.id.numberPickerMinutes);

        timerPickerLayout = findViewById(R.id.timerPickerLayout);
        containerLayout = findViewById(R.id.containerLinearLayout);

        //Textviews
        TextView practiceTimeText = findViewById(R.id.practiceIndicatorTextView);
        TextView practiceIndicatorText1 = findViewById(R.id.practiceIndicatorTextView1);
        TextView practiceDateText = findViewById(R.id.practiceDateTextView);
        TextView practiceTimeLabel = findViewById(R.id.practiceTimeTextView);
        TextView practiceNoteText = findViewById(R.id.practiceIndicatorTextView2);
        TextView practiceTotalTimeText = findViewById(R.id.praticeTotalTimeTextView);
        TextView totalTimePracticeHours = findViewById(R.id.practiceIndicatorTextView3);
        TextView totalTimePracticeMinutes = findViewById(R.id.practiceIndicatorTextView4);
        TextView happyText = findViewById(R.id.happyTextView);
        TextView distractedText = findViewById(R.id.distractedTextView);
        TextView boringText = findViewById(R.id.boringTextView);
        final TextView normalText = findViewById(R.id.normalTextView);
        TextView practiceIndicator = findViewById(R.id.practiceIndicatorTextView5);
        TextView homeText = findViewById(R.id.homeTextView);
        TextView workText = findViewById(R.id.workTextView);
        TextView calvevexText = findViewById(R.id.calvevexTextView);
        TextView outsideText = findViewById(R.id.outsideTextView);


        //Set app font to views
        practiceTimeText.setTypeface(typeface);
        practiceIndicatorText1.setTypeface(typeface);
        practiceDateText.setTypeface(typeface);
        practiceTimeLabel.setTypeface(typeface);
        practiceNoteText.setTypeface(typeface);
        practiceTotalTimeText.setTypeface(typeface);
        totalTimePracticeHours.setTypeface(typeface);
        totalTimePracticeMinutes.setTypeface(typeface);
        happyText.setTypeface(typeface);
        distractedText.setTypeface(typeface);
        boringText.setTypeface(typeface);
        normalText.setTypeface(typeface);
        practiceIndicator.setTypeface(typeface);
        homeText.setTypeface(typeface);
        workText.setTypeface(typeface);
        calvevexText.setTypeface(typeface);
        outsideText.setTypeface(typeface);

        // practice starts empty and is filled only by the branch that matches origin; date stays
        // at the current time unless an extra replaces it.
        intent = getIntent();
        practice = new TimerPractice();
        Date date = new Date();

        if (intent != null) {
            // "from" selects the branch below; a value other than 1 or 2 skips both, so no course
            // dialog is built and the practice time is never set, while the time pickers further
            // down expect it.
            origin = intent.getIntExtra("from", 1);
            showAllCourses = intent.getBooleanExtra("showAllCourses", false);

            if (origin == 2) {
                // The dialog is built before the fields are read back, so the course name view
                // already has its listener when the form appears.
                new LoadCoursesTask().loadCourses();

                // The stored id arrives as text and is parsed as an int, so it has to be a decimal
                // number.
                String id = intent.getStringExtra("idTimerPractice");
                practice.setId(Integer.parseInt(id));
                String courseName = intent.getStringExtra("nameTimerPractice");
                practice.setCourseName(courseName);

                // The intent carries only the course name, so the id is taken from the first
                // stored course whose name matches; if none matches, the course id stays unset.
                RealmResults<Course> storedCourses = CourseQueries.getCourses();
                for (Course course : storedCourses) {
                    if (course.getName().equals(courseName)) {
                        practice.setCourseId(course.getId());
                        break;
                    }
                }
                // The duration extra is converted to seconds by KeyboardUtils.toSeconds; practice
                // keeps time as a seconds string everywhere below.
                String time=KeyboardUtils.toSeconds(intent.getStringExtra("timeTimerPractice"));

                practice.setTime(time);

                String mood = intent.getStringExtra("moodTimerPractice");
                practice.setMood(mood);
                String place = intent.getStringExtra("placeTimerPractce");
                practice.setPlace(place);
                date = KeyboardUtils.parseDate(intent.getStringExtra("dateTimerPractice"));
                String notes = intent.getStringExtra("timerNotes");
                practice.setNotes(notes);

                String calvevexId = intent.getStringExtra("calvevexIdTimerPractice");
                Log.i("SaveTimePractice", "Offline practice ? = " + calvevexId);
                //new calvevex id
                if (calvevexId.equals("offline")) {
                    // The literal "offline" marks a practice without a calvevex id; any other
                    // value must parse as an int. A missing extra would fail at equals.
                    isOfflinePractice = true;
                } else {
                    isOfflinePractice = false;
                    practice.setCalvevexId(Integer.parseInt(calvevexId));
                }

                // Mood codes map as 0 = distracted, 1 = happy, 2 = bored, 3 = normal, unlike the
                // place order. Each case lights one icon, dims the other three and rewrites the
                // code to its name, so "1" becomes "HAPPY". Unknown codes keep their text and
                // leave the icons alone, and a missing mood extra makes the switch throw.
                switch (practice.getMood()) {
                    case "0": {
                        //Distracted
                        happyImage.setImageResource(R.drawable.moods_happy_off);
                        distractedImage.setImageResource(R.drawable.moods_distracted_on);
                        boringImage.setImageResource(R.drawable.moods_bored_off);
                        normalImage.setImageResource(R.drawable.moods_normal_off);
                        practice.setMood("DISTRACTED");
                        break;
                    }

                    case "1": {
                        //Happy
                        happyImage.setImageResource(R.drawable.moods_happy_on);
                        distractedImage.setImageResource(R.drawable.moods_distracted_off);
                        boringImage.setImageResource(R.drawable.moods_bored_off);
                        normalImage.setImageResource(R.drawable.moods_normal_off);
                        practice.setMood("HAPPY");
                        break;
                    }

                    case "2": {
                        //Bored
                        happyImage.setImageResource(R.drawable.moods_happy_off);
                        distractedImage.setImageResource(R.drawable.moods_distracted_off);
                        boringImage.setImageResource(R.drawable.moods_bored_on);
                        normalImage.setImageResource(R.drawable.moods_normal_off);
                        practice.setMood("BORED");
                        break;
                    }

                    case "3": {
                        //Normal
                        happyImage.setImageResource(R.drawable.moods_happy_off);
                        distractedImage.setImageResource(R.drawable.moods_distracted_off);
                        boringImage.setImageResource(R.drawable.moods_bored_off);
                        normalImage.setImageResource(R.drawable.moods_normal_on);
                        practice.setMood("NORMAL");
                        break;
                    }
                }

                // Place codes: 0 = work, 1 = home, 2 = calvevex, 3 = outside, each rewritten to its
                // name. Unknown codes are left as they are.
                switch (practice.getPlace()) {
                    case "0": {
                        //Work
                        officeImage.setImageResource(R.drawable.places_work_on);
                        calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                        homeImage.setImageResource(R.drawable.places_home_off);
                        outsideImage.setImageResource(R.drawable.places_outside_off);
                        practice.setPlace("WORK");
                        break;
                    }

                    case "1": {
                        //Home
                        officeImage.setImageResource(R.drawable.places_work_off);
                        calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                        homeImage.setImageResource(R.drawable.places_home_on);
                        outsideImage.setImageResource(R.drawable.places_outside_off);
                        practice.setPlace("HOME");
                        break;
                    }

                    case "2": {
                        //Calvevex
                        officeImage.setImageResource(R.drawable.places_work_off);
                        calvevexImage.setImageResource(R.drawable.places_calvevex_on);
                        homeImage.setImageResource(R.drawable.places_home_off);
                        outsideImage.setImageResource(R.drawable.places_outside_off);
                        practice.setPlace("CALVEVEX");
                        break;
                    }

                    case "3": {
                        //Outside
                        officeImage.setImageResource(R.drawable.places_work_off);
                        calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                        homeImage.setImageResource(R.drawable.places_home_off);
                        outsideImage.setImageResource(R.drawable.places_outside_on);
                        practice.setPlace("OUTSIDE");
                        break;
                    }
                }

                // Notes are copied back into the editor so that an edit starts from the saved
                // text.
                practiceNotes.setText(practice.getNotes());

            } else if (origin == 1) {

                // New practice: the "time" extra is the elapsed timer duration in whole seconds as
                // a decimal string, for example "1500" for 25 minutes.
                new LoadCoursesTask().loadCourses();

                // Parsing here fails at once if the extra is missing or not numeric, before
                // anything is stored in practice.
                int time = Integer.parseInt(intent.getStringExtra("time"));
                practiceTimeValue.setText(KeyboardUtils.formatSeconds(time));
                // The raw string is kept rather than the parsed int, matching the seconds string
                // format the editing branch produces.
                practice.setTime(intent.getStringExtra("time"));
                practice.setMood("HAPPY");
                practice.setPlace("HOME");
                // The course defaults to the last timer course saved under "courseId2" and
                // "course2", or id 1 and a built-in name when nothing has been saved yet.
                practice.setCourseId(Integer.parseInt(preferences.getString("courseId2", "1")));
                practice.setCourseName(preferences.getString("course2", "Joy of Living 1"));

                // An optional "datePractice" extra replaces the current time as the practice date.
                if(intent.getStringExtra("datePractice") != null){
                    date=KeyboardUtils.parseDate(intent.getStringExtra("datePractice"));
                }


                //Set default mood to Happy
                happyImage.setImageResource(R.drawable.moods_happy_on);

                //Set default place to Home
                homeImage.setImageResource(R.drawable.places_home_on);
            }

            Log.i("MORGAN", date.toString());
            // Both branches meet here: the date is stored on the practice and then formatted for
            // display as day/month/two-digit year in the device locale.
            practice.setDate(date);

            //Practice date
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());

            //Practice name
            courseName.setText(practice.getCourseName());

            //Practice date
            practiceDateValue.setText(dateFormat.format(date));

            //Practice total hours
            String completedHours = KeyboardUtils.getTotalTimeForCourse(practice.getCourseName());
            // The total time shown is looked up by course name, so it follows whichever course
            // either branch chose.
            totalTimeValue.setText(completedHours);

            //Practice time
            practiceTimeValue.setText(KeyboardUtils.formatSeconds(Long.parseLong(practice.getTime())));

            //Set time pickers
            hoursPicker.setMinValue(00);
            // Pickers cover 0 to 23 hours and 0 to 59 minutes.
            hoursPicker.setMaxValue(23);
            minutesPicker.setMinValue(00);
            minutesPicker.setMaxValue(59);

        }


        //Go back
        backArrow.setOnClickListener(new BackClickListener(this));

        //Save practice
        saveText.setOnClickListener(new SaveClickListener(this));

        //Select mood
        //Select happy mood
        happyImage.setOnClickListener(new MoodHappyClickListener(this));

        //Select distracted mood
        distractedImage.setOnClickListener(new MoodDistractedClickListener(this));

        //Select bored mood
        boringImage.setOnClickListener(new MoodBoredClickListener(this));

        //Select normal mood
        normalImage.setOnClickListener(new MoodNormalClickListener(this));

        //Select place
        //Select place: Office
        officeImage.setOnClickListener(new PlaceOfficeClickListener(this));

        //Select place: Calvevex
        calvevexImage.setOnClickListener(new PlaceCalvevexClickListener(this));

        //Select place: Home
        homeImage.setOnClickListener(new PlaceHomeClickListener(this));

        //Select place: Outside
        outsideImage.setOnClickListener(new PlaceOutsideClickListener(this));

         // Both values come from the seconds string by integer division of the total: 1500 s gives
         // 25 minutes and 0 hours. This line expects practice time to be numeric, which only the
         // two branches above ensure.
         int minutes=Integer.parseInt(practice.getTime())/60;
         int hours=Integer.parseInt(practice.getTime())/3600;
         minutesPicker.setValue(minutes);
         hoursPicker.setValue(hours);

         // The value-change listeners are attached only after the starting values have been set.
         hoursPicker.setOnValueChangedListener(new HoursChangedListener(this));
         minutesPicker.setOnValueChangedListener(new MinutesChangedListener(this));

        // Tapping the shown duration, the surrounding container, the picker layout or either
        // picker goes to its own listener class; each one gets this activity and works on its
        // public picker and layout fields.
        practiceTimeValue.setOnClickListener(new TimeClickListener(this));
        containerLayout.setOnClickListener(new TimerPickerContainerClickListener(this));
        timerPickerLayout.setOnClickListener(new TimerPickerLayoutClickListener(this));
        hoursPicker.setOnClickListener(new HoursClickListener(this));
        minutesPicker.setOnClickListener(new MinutesClickListener(this));

        //Calvevex's notepad
        practiceNotes.setOnFocusChangeListener(new NotesFocusListener(this));
        // The notes editor reacts to both focus changes and taps, each through its own listener.
        practiceNotes.setOnClickListener(new NotesClickListener(this));

    }
}
