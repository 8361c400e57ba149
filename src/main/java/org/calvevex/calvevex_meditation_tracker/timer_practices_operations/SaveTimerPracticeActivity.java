/*
 * Prepares the screen where a timed practice is saved, either fresh from the timer or reopened for
 * editing. onCreate reads the intent extra "from" into source. Source 1 fills the practice from a
 * raw seconds count, with Happy and Home as defaults and the course stored in preferences. Source
 * 2 copies an existing practice's id, course, time, mood, place, date and notes from extras and
 * lights the matching mood and place images. Both paths then show the date, course, total and
 * time, and seed the hour and minute pickers from elapsed. The listener classes are handed this
 * activity, and a back press sets a shared flag before finishing.
 */
package org.calvevex.calvevex_meditation_tracker.timer_practices_operations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.handlers.PlayClickListener;

import app.model.AppPreferences;
import app.model.Announcement;
import app.model.Course;
import app.model.UserProfile;

import io.realm.RealmResults;
import java.util.Iterator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timer.practice.listeners.CourseSelectDialogListener;
import timer.practice.listeners.FeelingPlaceClickListener;
import timer.practice.listeners.SavePracticeClickListener;
import timer.practice.listeners.SelectionClickListener;

import org.calvevex.calvevexMeditationTracker.R;

import app.reminders.MinutesChangeListener;

import app.practice.FocusChangeListener;
import app.practice.PracticeTimePickerListener;

import app.data.CourseRepository;

public class SaveTimerPracticeActivity extends AppCompatActivity {
    /* Member Variables */
    public TextView saveTextView;
    public TextView courseNameTextView;
    public TextView practiceDateValueTextView;
    public TextView practiceTimeValueTextView;
    public TextView totalTimeValueTextView;
    public ImageView returnArrowImageView;
    public EditText practiceNotesEditText;
    public ProgressBar savePracticeProgressBar;

    /**
     * Zero-padded parts of the chosen time; both stay "00" until onCreate derives them from
     * elapsed.
     */
    public String hoursText = "00";
    public String minutesText = "00";

    /**
     * The practice being built or edited; elapsed holds its length as a string of whole seconds,
     * which later lines parse with both Integer and Long.
     */
    public Announcement practice;
    public ImageView distractedImageView;
    public ImageView happyImageView;
    public ImageView boringImageView;
    public ImageView normalImageView;
    public ImageView officeImageView;
    public ImageView calvevexImageView;
    public ImageView outsideImageView;
    public ImageView homeImageView;
    /**
     * Read from the "showAllCourses" extra and false when that extra is absent; loadCourses uses
     * it to pick which courses enter the picker.
     */
    public boolean showAllCourses;
    public AppPreferences appUtils;
    public SaveTimerPracticeActivity self;
    /**
     * True only for a source 2 practice whose server id extra is "offline"; stays false for source
     * 1.
     */
    public boolean isOffline;
    public AlertDialog alertDialog;
    /**
     * Built by loadCourses; null until that posted task has run.
     */
    public AlertDialog courseDialog;
    public UserProfile session;
    public NumberPicker hoursPicker;
    public NumberPicker minutesPicker;
    public LinearLayout timerPickerLayout;
    public LinearLayout containerLayout;
    /**
     * Which caller opened the screen: 1 when the "from" extra is missing or 1, and 2 for an
     * existing practice. Any other value leaves elapsed unset, and parsing it later throws.
     */
    public int source = 1;
    // Marks the extra time buttons for reset when the user navigates back.
    public OnBackPressedCallback resetListener=new OnBackPressedCallback(true) {

        @Override
        public final void handleOnBackPressed() {
            // Sets "reset_extra_time_buttons" to "YES" in the shared preferences for other screens
            // to read, then closes this screen as the back arrow does.
            Context context=SaveTimerPracticeActivity.this;
            SharedPreferences sharedPreferences = context.getSharedPreferences("CalvevexMeditationTrackerPreferences",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("reset_extra_time_buttons","YES");
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so finishing straight after does not lose the flag.
            editor.apply();
            finish();
        }
    };

    @SuppressLint("StaticFieldLeak")
    public final class BackgroundExecutorHolder {
        /**
         * One worker thread per holder; here it only hands the work back to mainHandler.
         */
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final SaveTimerPracticeActivity activity = SaveTimerPracticeActivity.this;

        /**
         * Builds the course picker that a tap on the course name shows: every course, or only the
         * timer courses unless showAllCourses; CourseSelectDialogListener handles the choice.
         */
        public final void loadCourses() {
            // Runs on the main thread because mainHandler posts it there. The query result is
            // iterated for names and also passed to the dialog listener.
            RealmResults<Course> results = CourseRepository.getAllCourses();
            ArrayList<String> courses = new ArrayList<>();
            for (Course course : results) {
                if (showAllCourses || !course.isMalaCourse()) {
                    courses.add(course.getName());
                }
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
            // -1 leaves no row checked. The listener gets the filtered names and the full results,
            // whose positions differ once any course is filtered out, e.g. results [A, B mala, C]
            // give the list [A, C], where C sits at 1 in the list but at 2 in results.
            courseDialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(new TypefaceArrayAdapter(activity, courses, typeface), -1,
                            new CourseSelectDialogListener(this, courses, results))
                    .create();
            // The course name gets its click listener only here, so until the posted task runs, a
            // tap on it has no handler from this class.
            courseNameTextView.setOnClickListener(new PlayClickListener(new CourseMenuHandler(), 10));
        }
    }

    /** Target of the course name's click (PlayClickListener's default kind), which shows courseDialog. */
    public final class CourseMenuHandler {
        public final SaveTimerPracticeActivity activity = SaveTimerPracticeActivity.this;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_timer_practice);

        self = this;
        // appUtils supplies the stored default course for a source 1 practice.
        appUtils = new AppPreferences(this);
        session = CourseRepository.getUser();

        AppPreferences.setupWindow(getWindow());

        Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        returnArrowImageView = findViewById(R.id.returnArrowImageView);
        saveTextView = findViewById(R.id.saveTextView);
        saveTextView.setTypeface(typeface);
        courseNameTextView = findViewById(R.id.courseNameTextView);
        courseNameTextView.setTypeface(typeface);
        practiceDateValueTextView = findViewById(R.id.practiceDateValueTextView);
        practiceDateValueTextView.setTypeface(typeface);
        practiceTimeValueTextView = findViewById(R.id.practiceTimeValueTextView);
        practiceTimeValueTextView.setTypeface(typeface);

        totalTimeValueTextView = findViewById(R.id.totalTimePracticeValueTextView);
        totalTimeValueTextView.setTypeface(typeface);
        savePracticeProgressBar = findViewById(R.id.savePracticeProgressBar);
        practiceNotesEditText = findViewById(R.id.practiceNotesEditText);
        practiceNotesEditText.setTypeface(typeface);
        distractedImageView = findViewById(R.id.distracted_image);
        happyImageView = findViewById(R.id.happy_image);
        boringImageView = findViewById(R.id.boring_image);
        normalImageView = findViewById(R.id.normal_image);
        officeImageView = findViewById(R.id.office_image);
        calvevexImageView = findViewById(R.id.calvevex_image);
        outsideImageView = findViewById(R.id.outside_image);
        homeImageView = findViewById(R.id.home_image);
        hoursPicker = findViewById(R.id.numberPickerHours);
        minutesPicker = findViewById(R.id.numberPickerMinutes);
        timerPickerLayout = findViewById(R.id.timerPickerLayout);
        containerLayout = findViewById(R.id.containerLinearLayout);

        ((TextView) findViewById(R.id.practiceIndicatorTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceIndicatorTextView1)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceDateTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceTimeTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceIndicatorTextView2)).setTypeface(typeface);
        ((TextView) findViewById(R.id.praticeTotalTimeTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceIndicatorTextView3)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceIndicatorTextView4)).setTypeface(typeface);
        ((TextView) findViewById(R.id.distractedTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.happyTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.boringTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.normalTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.homeTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.practiceIndicatorTextView5)).setTypeface(typeface);
        ((TextView) findViewById(R.id.workTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.calvevexTextView)).setTypeface(typeface);
        ((TextView) findViewById(R.id.outsideTextView)).setTypeface(typeface);


        Intent intent = getIntent();
        practice = new Announcement();
        Date practiceDate = new Date();

        if (intent != null) {
            source = intent.getIntExtra("from", 1);
            showAllCourses = intent.getBooleanExtra("showAllCourses", false);

            final BackgroundExecutorHolder backgroundExecutorHolder = new BackgroundExecutorHolder();
            // The executor task only posts loadCourses to the main looper, so the courses load on
            // the main thread after onCreate has returned, not during it.
            backgroundExecutorHolder.executor.execute(() -> backgroundExecutorHolder.mainHandler.post(backgroundExecutorHolder::loadCourses));
            //If the save page is called from Save TImer then
            if (source == 1) {

                // The "time" extra must be a whole number of seconds, or parseInt throws on null
                // or other text; e.g. "3725" is shown through formatDuration and kept as elapsed.
                practiceTimeValueTextView.setText(AppPreferences.formatDuration(Integer.parseInt(intent.getStringExtra("time"))));
                practice.elapsed = intent.getStringExtra("time");
                practice.feeling = "Happy";
                practice.place = "Home";

                // Course id and name come from preferences under "courseId2" and "course2", with
                // fixed defaults when they are unset; the stored id must parse as an integer.
                practice.courseId = Integer.parseInt(appUtils.getString("courseId2", "1"));
                practice.courseName = appUtils.getString("course2", "Joy of Living 1");
                String practiceDateString = intent.getStringExtra("datePractice");


                // A missing date extra means the practice is dated now.
                if(practiceDateString!=null)
                    practiceDate = AppPreferences.parseDate(practiceDateString);
                else
                    practiceDate = new Date();

                // These two images match the Happy and Home defaults set above; the other mood and
                // place images keep their layout state.
                happyImageView.setImageResource(R.drawable.moods_happy_on);
                homeImageView.setImageResource(R.drawable.places_home_on);

            }
            //If the save page is called from TImer Offline then
            else if (source == 2) {
                // The id extra must be present and numeric, or parseInt throws.
                practice.id = Integer.parseInt(intent.getStringExtra("idTimerPractice"));
                practice.courseName = intent.getStringExtra("nameTimerPractice");
                RealmResults<Course> courses = CourseRepository.getAllCourses();
                // Scans the courses for one named like this practice; if none matches, courseId
                // keeps its default.
                Iterator<Course> iterator = courses.iterator();
                while (iterator.hasNext()){
                    Course course=iterator.next();
                    if(course.getName().equals(intent.getStringExtra("nameTimerPractice"))){
                        practice.courseId = course.getId();
                        break;
                    }
                }

                // The incoming time is converted to a seconds string so that later parsing of elapsed
                // works the same way for both sources.
                practice.elapsed = AppPreferences.toSecondsString(intent.getStringExtra("timeTimerPractice"));

                practice.feeling = intent.getStringExtra("moodTimerPractice");
                practice.place = intent.getStringExtra("placeTimerPractce");
                practiceDate = AppPreferences.parseDate(intent.getStringExtra("dateTimerPractice"));
                practice.notes = intent.getStringExtra("timerNotes");


                isOffline = true;

                // Throws if the "calvevexIdTimerPractice" extra is missing. The value "offline"
                // marks a practice with no server id; any other value must be a number.
                if(!intent.getStringExtra("calvevexIdTimerPractice").equals("offline")){
                    isOffline = false;
                    practice.calvevexId = Integer.parseInt(intent.getStringExtra("calvevexIdTimerPractice"));
                }

                // Every mood image starts from its off drawable and the switch turns one on, e.g.
                // "Bored" shows bored on and the other three off.
                int idNormal = R.drawable.moods_normal_off;
                int idBored = R.drawable.moods_bored_off;
                int idHappy = R.drawable.moods_happy_off;
                int idDistracted = R.drawable.moods_distracted_off;

                // An unknown mood leaves the mood images untouched.
                boolean moodKnown = true;
                // A switch on a null String throws NullPointerException, so the mood extra must be
                // present even when its value is unknown.
                switch (practice.feeling) {
                    case "Normal":
                        idNormal = R.drawable.moods_normal_on;
                        break;
                    case "Bored":
                        idBored = R.drawable.moods_bored_on;
                        break;
                    case "Happy":
                        idHappy = R.drawable.moods_happy_on;
                        break;
                    case "Distracted":
                        idDistracted = R.drawable.moods_distracted_on;
                        break;
                    default:
                        moodKnown = false;
                        break;
                }
                if (moodKnown) {
                    happyImageView.setImageResource(idHappy);
                    distractedImageView.setImageResource(idDistracted);
                    boringImageView.setImageResource(idBored);
                    normalImageView.setImageResource(idNormal);
                }

                // The Work place is drawn on officeImageView; as with moods, the switch picks
                // which of the four images turns on.
                int idCalvevex = R.drawable.places_calvevex_off;
                int idWork = R.drawable.places_work_off;
                int idHome = R.drawable.places_home_off;
                int idOutside = R.drawable.places_outside_off;

                // An unknown place leaves the place images untouched.
                boolean placeKnown = true;
                // As with the mood, a null place extra throws NullPointerException here.
                switch (practice.place) {
                    case "Calvevex":
                        idCalvevex = R.drawable.places_calvevex_on;
                        break;
                    case "Home":
                        idHome = R.drawable.places_home_on;
                        break;
                    case "Work":
                        idWork = R.drawable.places_work_on;
                        break;
                    case "Outside":
                        idOutside = R.drawable.places_outside_on;
                        break;
                    default:
                        placeKnown = false;
                        break;
                }

                if (placeKnown) {
                    officeImageView.setImageResource(idWork);
                    calvevexImageView.setImageResource(idCalvevex);
                    homeImageView.setImageResource(idHome);
                    outsideImageView.setImageResource(idOutside);
                }

                practiceNotesEditText.setText(practice.notes);


            }

            practice.date = practiceDate;
            // Formats the date as a two-digit day, month and year separated by slashes.
            DateFormat outputFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            practiceDateValueTextView.setText(outputFormat.format(practiceDate));

            courseNameTextView.setText(practice.courseName);
            totalTimeValueTextView.setText(AppPreferences.totalTimeFor(practice.courseName));

            // The source 2 branch shows the time again from elapsed, now held in seconds.
            practiceTimeValueTextView.setText(AppPreferences.formatDuration(Long.parseLong(practice.elapsed)));


            // The pickers allow 0 to 23 hours and 0 to 59 minutes. These ranges are set only
            // inside this branch, before the values are set below.
            hoursPicker.setMinValue(0);
            hoursPicker.setMaxValue(23);

            minutesPicker.setMinValue(0);
            minutesPicker.setMaxValue(59);


        }


        // Each listener gets this activity and a number; each of the three classes is reused on
        // several views with different numbers.
        returnArrowImageView.setOnClickListener(new SelectionClickListener(self,1));
        saveTextView.setOnClickListener(new SavePracticeClickListener(self,1));


        happyImageView.setOnClickListener(new FeelingPlaceClickListener(self,0));
        distractedImageView.setOnClickListener(new SelectionClickListener(self,0));
        boringImageView.setOnClickListener(new SavePracticeClickListener(self,0));
        normalImageView.setOnClickListener(new FeelingPlaceClickListener(self,1));
        officeImageView.setOnClickListener(new FeelingPlaceClickListener(self,2));
        calvevexImageView.setOnClickListener(new SelectionClickListener(self,2));
        homeImageView.setOnClickListener(new SavePracticeClickListener(self,2));
        outsideImageView.setOnClickListener(new FeelingPlaceClickListener(self,3));

        // Worked example: elapsed "3725" gives (3725 / 60) % 60 = 62 % 60 = 2 minutes and 3725 /
        // 3600 = 1 hour, so the pickers show 1 and 2, and the leftover 5 seconds have no picker.
        int savedMinutes = (Integer.parseInt(practice.elapsed) / 60) % 60;
        int savedHours = Integer.parseInt(practice.elapsed) / 3600;
        minutesPicker.setValue(savedMinutes);
        hoursPicker.setValue(savedHours);
        // The picker listeners build the time from both texts, so they start at the values shown.
        minutesText = String.format(Locale.ENGLISH, "%02d", savedMinutes);
        hoursText = String.format(Locale.ENGLISH, "%02d", savedHours);
        hoursPicker.setOnValueChangedListener(new PracticeTimePickerListener(self,1));


        minutesPicker.setOnValueChangedListener(new MinutesChangeListener(self,2));

        practiceTimeValueTextView.setOnClickListener(new FeelingPlaceClickListener(self,4));
        containerLayout.setOnClickListener(new SelectionClickListener(self,3));
        timerPickerLayout.setOnClickListener(new SavePracticeClickListener(self,3));
        hoursPicker.setOnClickListener(new FeelingPlaceClickListener(self,5));
        minutesPicker.setOnClickListener(new SelectionClickListener(self,4));


        practiceNotesEditText.setOnFocusChangeListener(new FocusChangeListener(self,1));
        practiceNotesEditText.setOnClickListener(new FeelingPlaceClickListener(self, 6
        ));

        // Passing this activity as owner ties the callback to its lifecycle. Because the callback
        // is created enabled, the system back action runs handleOnBackPressed instead of the
        // default finish.
        getOnBackPressedDispatcher().addCallback(this,resetListener);

    }



}
