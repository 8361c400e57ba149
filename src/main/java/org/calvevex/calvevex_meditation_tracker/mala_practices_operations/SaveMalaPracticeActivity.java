/*
 * Lets the user record a new mala practice or edit an existing one: course, date, duration, beads
 * per mala, malas, beads, mood, place and notes. onCreate reads the launch intent's "from" extra.
 * A value of 2 rebuilds a practice from string extras, and 1 starts a new one from count and
 * seconds extras plus stored course preferences. Both fill the shared ScheduleEntry practice and
 * the views, after which the bead and mala fields are reconciled once. Text watchers, a range
 * filter and time picker listeners are then attached, and the mood and place icons act as
 * one-of-four toggles. BackgroundTaskRunner builds the course picker dialog on the main thread,
 * and saving is handed to SaveMalaPracticeActionListener.
 */
package org.calvevex.calvevex_meditation_tracker.mala_practices_operations;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.data.CourseRepository;

import app.reminders.MinutesChangeListener;

import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.stats.CalendarFragment;
import app.ui.handlers.ActivityFinishListener;

import org.calvevex.calvevexMeditationTracker.R;

import app.practice.CourseSelectedListener;
import app.practice.FocusChangeListener;
import app.practice.MalaTotalWatcher;
import app.practice.MalasFromTotalWatcher;
import app.practice.PracticeTimePickerListener;
import app.practice.SaveMalaPracticeActionListener;
import app.practice.TotalFromMalasWatcher;

import app.model.AppPreferences;
import app.model.Course;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.model.Assignment;

/**
 * Fields are public, and the activity passes itself to each listener it creates, so those
 * listeners can reach the views and the practice being edited.
 */
public class SaveMalaPracticeActivity extends AppCompatActivity {

    /**
     * Launch mode from the intent's "from" extra: 2 edits an existing practice and 1 records a new
     * one. It stays 1 when the extra is absent.
     */
    public int from = 1;
    public Intent intent;
    public TextView saveText,
            courseName,
            dateValue,
            totalTimeValue,
            totalBeadsValue,
            timeValue;
    /**
     * Four mood icons and four place icons; after any tap, each group shows exactly one "on"
     * drawable.
     */
    public ImageView happyImage,
            distractedImage,
            boringImage,
            normalImage,
            officeImage,
            calvevexImage,
            homeImage,
            outsideImage,
            returnArrow;
    /**
     * The three linked count fields: beads per mala, malas and total beads, each with its own
     * watcher attached in onCreate.
     */
    public EditText malasInput,
            beadsPerMalaInput,
            beadsInput,
            notesInput;
    /**
     * The entry being filled. It is created empty in onCreate, filled from extras or preferences,
     * and changed by the mood and place taps.
     */
    public ScheduleEntry practice;
    /**
     * Practice date. It defaults to now, is replaced by a parsed date extra when one is given, and
     * is copied into practice.date after the mode switch.
     */
    public Date date = new Date();
    public NumberPicker hoursPicker,
            minutesPicker;
    /**
     * dateOnDayClicked is read from shared preferences at the end of onCreate. hoursText and
     * minutesText hold the picker values as two-digit strings.
     */
    public String dateOnDayClicked,
            hoursText = "00",
            minutesText = "00";
    /**
     * offline is true when the edited practice's calvevexId extra is "offline". showAllCourses
     * decides whether loadCourses lists every course or only mala courses.
     */
    public boolean dirty = false,
            offline,
            showAllCourses;
    public UserProfile session;
    /**
     * containerLayout and timerPickerLayout form the time picker overlay, which is shown and
     * hidden together with both pickers.
     */
    public LinearLayout timerPickerLayout,
            containerLayout;
    public ProgressBar progressBar;
    public AppPreferences preferences;
    /**
     * The course picker dialog; it stays null until loadCourses runs on the main thread.
     */
    public AlertDialog alertDialog;
    /**
     * Same object as this, set first in onCreate.
     */
    public SaveMalaPracticeActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_mala_practice);
        activity = this;
        // Preferences supply the default course, course id and beads per mala for a new practice.
        preferences = new AppPreferences(this);
        intent = getIntent();
        // A fresh entry is made every time; edit mode refills it field by field from extras rather
        // than loading it from storage.
        practice = new ScheduleEntry();
        session = CourseRepository.getUser();
        AppPreferences.setupWindow(getWindow());
        // One font instance is loaded from assets and applied to every text view and input below.
        Typeface font = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        returnArrow = findViewById(R.id.returnArrowImageView);
        saveText = findViewById(R.id.saveTextView);
        saveText.setTypeface(font);
        courseName = findViewById(R.id.practiceCourseNameTextView);
        courseName.setTypeface(font);
        dateValue = findViewById(R.id.practiceDateValueTextView);
        dateValue.setTypeface(font);
        beadsPerMalaInput = findViewById(R.id.practiceBeadsPerMalaValueEditText);
        beadsPerMalaInput.setTypeface(font);
        totalTimeValue = findViewById(R.id.totalTimePracticeValueTextView);
        totalTimeValue.setTypeface(font);
        malasInput = findViewById(R.id.practiceMalasValueEditText);
        malasInput.setTypeface(font);
        beadsInput = findViewById(R.id.practiceBeadsValueEditText);
        beadsInput.setTypeface(font);
        timeValue = findViewById(R.id.practiceTimeValueTextView);
        timeValue.setTypeface(font);
        totalBeadsValue = findViewById(R.id.practiceTotalBeadsValueTextView);
        totalBeadsValue.setTypeface(font);
        notesInput = findViewById(R.id.practiceNotesEditText);
        notesInput.setTypeface(font);
        progressBar = findViewById(R.id.savePracticeProgressBar);
        happyImage = findViewById(R.id.happy_image);
        distractedImage = findViewById(R.id.distracted_image);
        boringImage = findViewById(R.id.boring_image);
        normalImage = findViewById(R.id.normal_image);
        officeImage = findViewById(R.id.office_image);
        calvevexImage = findViewById(R.id.calvevex_image);
        homeImage = findViewById(R.id.home_image);
        outsideImage = findViewById(R.id.outside_image);
        hoursPicker = findViewById(R.id.numberPickerHours);
        minutesPicker = findViewById(R.id.numberPickerMinutes);
        timerPickerLayout = findViewById(R.id.timerPickerLayout);
        containerLayout = findViewById(R.id.containerLinearLayout);
        TextView practiceIndicatorTextView1 = findViewById(R.id.practiceIndicatorTextView1);
        practiceIndicatorTextView1.setTypeface(font);
        TextView practiceDateTextView = findViewById(R.id.practiceDateTextView);
        practiceDateTextView.setTypeface(font);
        TextView practiceBeadsPerMalaIndicatorTextView = findViewById(R.id.practiceBeadsPerMalaIndicatorTextView);
        practiceBeadsPerMalaIndicatorTextView.setTypeface(font);
        TextView practiceMalasIndicatorTextView = findViewById(R.id.practiceMalasIndicatorTextView);
        practiceMalasIndicatorTextView.setTypeface(font);
        TextView practiceBeadsIndicatorTextView = findViewById(R.id.practiceBeadsIndicatorTextView);
        practiceBeadsIndicatorTextView.setTypeface(font);
        TextView practiceTimeIndicatorTextView = findViewById(R.id.practiceTimeIndicatorTextView);
        practiceTimeIndicatorTextView.setTypeface(font);
        TextView practiceIndicatorTextView2 = findViewById(R.id.practiceIndicatorTextView2);
        practiceIndicatorTextView2.setTypeface(font);
        TextView practiceTotalTimeIndicatorTextView = findViewById(R.id.practiceTotalTimeIndicatorTextView);
        practiceTotalTimeIndicatorTextView.setTypeface(font);
        TextView practiceTotalBeadsIndicatorTextView = findViewById(R.id.practiceTotalBeadsIndicatorTextView);
        practiceTotalBeadsIndicatorTextView.setTypeface(font);
        TextView practiceIndicatorTextView3 = findViewById(R.id.practiceIndicatorTextView3);
        practiceIndicatorTextView3.setTypeface(font);
        TextView practiceIndicatorTextView4 = findViewById(R.id.practiceIndicatorTextView4);
        practiceIndicatorTextView4.setTypeface(font);
        TextView homeTextView = findViewById(R.id.homeTextView);
        homeTextView.setTypeface(font);
        TextView workTextView = findViewById(R.id.workTextView);
        workTextView.setTypeface(font);
        TextView calvevexTextView = findViewById(R.id.calvevexTextView);
        calvevexTextView.setTypeface(font);
        TextView outsideTextView = findViewById(R.id.outsideTextView);
        outsideTextView.setTypeface(font);
        TextView happyTextView = findViewById(R.id.happyTextView);
        TextView distractedTextView = findViewById(R.id.distractedTextView);
        distractedTextView.setTypeface(font);
        happyTextView.setTypeface(font);
        TextView boringTextView = findViewById(R.id.boringTextView);
        boringTextView.setTypeface(font);
        TextView normalTextView = findViewById(R.id.normalTextView);
        normalTextView.setTypeface(font);
        TextView practiceIndicatorTextView5 = findViewById(R.id.practiceIndicatorTextView5);
        practiceIndicatorTextView5.setTypeface(font);
        TextView practiceIndicatorTextView = findViewById(R.id.practiceIndicatorTextView);
        practiceIndicatorTextView.setTypeface(font);

        // Everything that fills the form sits inside this check, yet the bead reconciliation and
        // listener setup below run either way.
        if (intent != null) {
            Log.i("intent", String.valueOf(intent));
            from = intent.getIntExtra("from", 1);
            showAllCourses = intent.getBooleanExtra("showAllCourses", false);
            // Mode 2 rebuilds the practice from string extras and mode 1 starts one from counts.
            // Any other value matches no case and leaves practice.elapsed unset.
            switch (from) {
                case 2:
                    BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner();
                    // The course picker is built on the main thread, after a hop through the
                    // executor.
                    backgroundTaskRunner.executor.execute(() -> {
                        backgroundTaskRunner.handler.post(() -> {
                            backgroundTaskRunner.loadCourses();
                        });
                    });

                    String id_mala_practice = intent.getStringExtra("idMalaPractice");
                    // parseInt throws NumberFormatException when the id extra is missing or not a
                    // whole number; the same holds for the size, bead and mala extras below.
                    practice.id = Integer.parseInt(id_mala_practice);

                    String name_mala_practice = intent.getStringExtra("nameMalaPractice");
                    practice.courseName = name_mala_practice;
                    RealmResults<Course> course = CourseRepository.getAllCourses();
                    // The first course whose title equals the passed name wins; with no match,
                    // courseId keeps its default.
                    for(Course mCourse : course) {
                        if(mCourse.getName().equals(name_mala_practice)) {
                            practice.courseId = mCourse.getId();
                            break;
                        }
                    }

                    String timeStr = intent.getStringExtra("timeMalaPractice");
                    // The time extra is turned into a seconds string, because the code below
                    // parses elapsed as a plain number of seconds.
                    timeStr = AppPreferences.toSecondsString(timeStr);
                    practice.elapsed = timeStr;

                    // State of Mind = mood = feeling column
                    String state_of_mind_mala_practce = intent.getStringExtra("moodMalaPractice");
                    practice.feeling = state_of_mind_mala_practce;

                    // Place = place column
                    String place_mala_practce = intent.getStringExtra("placeMalaPractce");
                    practice.place = place_mala_practce;

                    // Date = date column
                    String date_mala_practce = intent.getStringExtra("dateMalaPractce");
                    // The parsed date replaces the default of now and is written to practice.date
                    // once the switch ends.
                    date = AppPreferences.parseDate(date_mala_practce);

                    // Notes = notes
                    String notes_mala_practce = intent.getStringExtra("malaNotes");
                    practice.notes = notes_mala_practce;

                    // beads per mala = malaSize
                    String beadsPerMala = intent.getStringExtra("beadsPerMala");
                    practice.malaSize = Integer.parseInt(beadsPerMala);

                    // How many beads = beads
                    String beadsNumber = intent.getStringExtra("cuentas");
                    practice.beads = Integer.parseInt(beadsNumber);

                    // How many malas = malas
                    String malasNumber = intent.getStringExtra("malas");
                    practice.malas = Integer.parseInt(malasNumber);

                    // Offline practice or Calvevex id
                    String calvevexIdMalaPractice = intent.getStringExtra("calvevexIdMalaPractice");
                    Log.i("SaveMalaPractice", "Offline practice ? = " + calvevexIdMalaPractice);
                    // Throws if the extra is missing. Only non-offline practices get a calvevexId;
                    // offline ones keep the default.
                    if(calvevexIdMalaPractice.equals("offline")) {
                        offline = true;
                    } else {
                        offline = false;
                        practice.calvevexId = Integer.parseInt(calvevexIdMalaPractice);
                    }

                    // State of mind
                    switch (practice.feeling) {
                        case "Normal":
                            normalImage.setImageResource(R.drawable.moods_normal_on);
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            break;
                        case "Bored":
                            boringImage.setImageResource(R.drawable.moods_bored_on);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            break;
                        case "Distracted":
                            distractedImage.setImageResource(R.drawable.moods_distracted_on);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            break;
                        case "Happy":
                            happyImage.setImageResource(R.drawable.moods_happy_on);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            break;
                        default:
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            break;
                    }

                    // Where
                    switch (practice.place) {
                        case "Calvevex":
                            calvevexImage.setImageResource(R.drawable.places_calvevex_on);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            officeImage.setImageResource(R.drawable.places_work_off);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            break;
                        case "Home":
                            homeImage.setImageResource(R.drawable.places_home_on);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            officeImage.setImageResource(R.drawable.places_work_off);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            break;
                        case "Work":
                            officeImage.setImageResource(R.drawable.places_work_on);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            break;
                        case "Outside":
                            officeImage.setImageResource(R.drawable.places_work_off);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            outsideImage.setImageResource(R.drawable.places_outside_on);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            break;
                        default:
                            officeImage.setImageResource(R.drawable.places_work_off);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            break;
                    }

                    // Notes are prefilled only when editing; a new practice leaves the notes box
                    // as the layout has it.
                    notesInput.setText(practice.notes);
                    break;
                // New practice: counts and elapsed time come straight from extras, and the course
                // comes from preferences unless a date extra is present.
                case 1:
                    BackgroundTaskRunner backgroundTaskRunner1 = new BackgroundTaskRunner();
                    backgroundTaskRunner1.executor.execute(() -> {
                        backgroundTaskRunner1.handler.post(() -> {
                            backgroundTaskRunner1.loadCourses();
                        });
                    });

                    String malas = intent.getStringExtra("malas");
                    practice.malas = Integer.parseInt(malas);
                    String beads = intent.getStringExtra("cuentas");
                    practice.beads = Integer.parseInt(beads);
                    // Stored as given, with no toSecondsString conversion, so it must already
                    // parse as a whole number for the lines below.
                    practice.elapsed = intent.getStringExtra("seconds");

                    Log.i("PREFE", "calvevexId = " + preferences.getString("courseId", "x") + "   course = " + preferences.getString("course", "x"));
                    // Without stored preferences, the course id falls back to 8 and the name to
                    // "Prostrations". A stored id that isn't numeric makes parseInt throw.
                    practice.courseId = Integer.parseInt(preferences.getString("courseId", "8"));
                    practice.courseName = preferences.getString("course", "Prostrations"); // course title

                    String datePractice = intent.getStringExtra("datePractice");
                    // A date extra switches to that date and takes the course name from the "name"
                    // extra, overriding the preference name. courseId still comes from
                    // preferences.
                    if (datePractice != null) {
                        date = AppPreferences.parseDate(datePractice);
                        practice.courseName = intent.getStringExtra("name"); // Course Name
                    }
                    Log.i("date", String.valueOf(date));
                    practice.date = date;
                    // A new practice starts as Happy at Home, and only those two icons are
                    // switched on; the others keep the drawable the layout gives them.
                    practice.feeling = "Happy";
                    practice.place = "Home";
                    happyImage.setImageResource(R.drawable.moods_happy_on);
                    homeImage.setImageResource(R.drawable.places_home_on);

            }

            Log.i("date", String.valueOf(date));
            // Both modes reach this line, so the edited practice gets its parsed date here too.
            practice.date = date;
            // Beads per mala is the practice's own in edit mode; a new practice takes it from
            // preferences, default "108".
            beadsPerMalaInput.setText(from == 2 ? String.valueOf(practice.malaSize) : preferences.getString("beadsPerMala", "108"));
            // Counts are shown as given here; the two blocks after this check may overwrite them.
            beadsInput.setText(String.format(Locale.getDefault(), "%d", practice.beads));
            malasInput.setText(String.format(Locale.getDefault(), "%d", practice.malas));
            courseName.setText(practice.courseName);
            // Two-digit day, month and year, in that order, separated by slashes.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            dateValue.setText(dateFormat.format(date));
            // Totals are looked up by course name, so they follow courseName, not courseId.
            totalTimeValue.setText(AppPreferences.totalTimeFor((practice.courseName)));
            totalBeadsValue.setText(AppPreferences.totalBeadsFor((practice.courseName)));
            // Long.parseLong throws if elapsed is null, which happens when the "from" value matches
            // neither mode.
            timeValue.setText(AppPreferences.formatDuration(Long.parseLong(practice.elapsed)));

            // Picker ranges: 0 to 23 hours and 0 to 59 minutes.
            hoursPicker.setMinValue(0);
            hoursPicker.setMaxValue(23);
            minutesPicker.setMinValue(0);
            minutesPicker.setMaxValue(59);
        }

        // With malas set, beads become malas times the beads-per-mala text, e.g. 3 × 108 = 324.
        // parseInt throws if that text isn't a number.
        if (practice.malas > 0) {
            malasInput.setText(String.format(Locale.getDefault(), "%d", practice.malas));
            int beadsPerMala = Integer.parseInt(beadsPerMalaInput.getText().toString().trim());
            int totalBeads = practice.malas * beadsPerMala;
            beadsInput.setText(String.format(Locale.getDefault(), "%d", totalBeads));
        }
        // When beads is set, it is written back as the bead total, so a passed bead count wins over
        // the product above. Malas are whole malas only, e.g. 250 / 108 = 2.
        if (practice.beads > 0) {
            int beadsPerMala = Integer.parseInt(beadsPerMalaInput.getText().toString().trim());
            // A size of zero skips the split, which would otherwise divide by zero; the bead text
            // then keeps its earlier value.
            if(beadsPerMala > 0) {
                int malas = practice.beads / beadsPerMala;
                if (malas > 0) {
                    malasInput.setText(String.format(Locale.getDefault(), "%d", malas));
                    beadsInput.setText(String.format(Locale.getDefault(), "%d", practice.beads));
                } else {
                    beadsInput.setText(String.format(Locale.getDefault(), "%d", practice.beads));
                }
            }
        }

        // Each keystroke is checked by RangeInputFilter before it reaches the field.
        beadsPerMalaInput.setFilters(new InputFilter[]{new RangeInputFilter()}); // 1 and 217
        // The watchers are attached only after all the text above is set, so none of those setText
        // calls trigger them.
        MalaTotalWatcher watcherTotal = new MalaTotalWatcher(this);
        beadsPerMalaInput.addTextChangedListener(watcherTotal);
        MalasFromTotalWatcher watcherMalas = new MalasFromTotalWatcher(this);
        beadsInput.addTextChangedListener(watcherMalas);
        TotalFromMalasWatcher watcherBeads = new TotalFromMalasWatcher(this);
        malasInput.addTextChangedListener(watcherBeads);

        // Both fields must hold plain numbers here, or parseLong throws. Writing one value back
        // after the watchers exist fires the watcher on beadsInput when malas are 0, and the one
        // on malasInput otherwise.
        long totalBeads = Long.parseLong(beadsInput.getText().toString());
        long totalMalas = Long.parseLong(malasInput.getText().toString());
        if (totalMalas == 0) {
            beadsInput.setText(totalBeads + "");
        } else
            malasInput.setText(totalMalas + "");

        // Each mood icon sets feeling and turns the other three mood icons off, so exactly one
        // shows as on.
        happyImage.setOnClickListener(view -> {
            practice.feeling = "Happy";
            logPractice(practice, "mood");

            happyImage.setImageResource(R.drawable.moods_happy_on);
            distractedImage.setImageResource(R.drawable.moods_distracted_off);
            boringImage.setImageResource(R.drawable.moods_bored_off);
            normalImage.setImageResource(R.drawable.moods_normal_off);
        });

        distractedImage.setOnClickListener(v -> {
            practice.feeling = "Distracted";
            logPractice(practice, "mood");

            happyImage.setImageResource(R.drawable.moods_happy_off);
            distractedImage.setImageResource(R.drawable.moods_distracted_on);
            boringImage.setImageResource(R.drawable.moods_bored_off);
            normalImage.setImageResource(R.drawable.moods_normal_off);
        });

        boringImage.setOnClickListener(v -> {
            practice.feeling = "Bored";
            logPractice(practice, "mood");

            happyImage.setImageResource(R.drawable.moods_happy_off);
            distractedImage.setImageResource(R.drawable.moods_distracted_off);
            boringImage.setImageResource(R.drawable.moods_bored_on);
            normalImage.setImageResource(R.drawable.moods_normal_off);
        });

        normalImage.setOnClickListener(view -> {
            practice.feeling = "Normal";
            logPractice(practice, "mood");

            happyImage.setImageResource(R.drawable.moods_happy_off);
            distractedImage.setImageResource(R.drawable.moods_distracted_off);
            boringImage.setImageResource(R.drawable.moods_bored_off);
            normalImage.setImageResource(R.drawable.moods_normal_on);
        });

        // Place icons follow the same one-on rule; the office icon stands for Work.
        officeImage.setOnClickListener(view -> {
            practice.place = "Work";
            logPractice(practice, "place");

            officeImage.setImageResource(R.drawable.places_work_on);
            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
            homeImage.setImageResource(R.drawable.places_home_off);
            outsideImage.setImageResource(R.drawable.places_outside_off);
        });

        calvevexImage.setOnClickListener(v -> {
            practice.place = "Calvevex";
            logPractice(practice, "place");

            officeImage.setImageResource(R.drawable.places_work_off);
            calvevexImage.setImageResource(R.drawable.places_calvevex_on);
            homeImage.setImageResource(R.drawable.places_home_off);
            outsideImage.setImageResource(R.drawable.places_outside_off);
        });

        homeImage.setOnClickListener(v -> {
            practice.place = "Home";
            logPractice(practice, "place");

            officeImage.setImageResource(R.drawable.places_work_off);
            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
            homeImage.setImageResource(R.drawable.places_home_on);
            outsideImage.setImageResource(R.drawable.places_outside_off);
        });

        outsideImage.setOnClickListener(view -> {
            practice.place = "Outside";
            logPractice(practice, "place");

            officeImage.setImageResource(R.drawable.places_work_off);
            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
            homeImage.setImageResource(R.drawable.places_home_off);
            outsideImage.setImageResource(R.drawable.places_outside_on);
        });

        // Minutes past the hour: 3900 s gives 1 hour and 5 minutes.
        int minutes = (Integer.parseInt(practice.elapsed) / 60) % 60;
        int hours = Integer.parseInt(practice.elapsed) / 3600;

        minutesPicker.setValue(minutes);
        hoursPicker.setValue(hours);
        // The picker listeners build the time from both texts, so they start at the values shown.
        minutesText = String.format(Locale.ENGLISH, "%02d", minutes);
        hoursText = String.format(Locale.ENGLISH, "%02d", hours);
        hoursPicker.setOnValueChangedListener(new PracticeTimePickerListener(this, 0));
        minutesPicker.setOnValueChangedListener(new MinutesChangeListener(this, 1));
        // Tapping the time shows the whole overlay: container, picker row and both pickers.
        timeValue.setOnClickListener(v -> {
            containerLayout.setVisibility(View.VISIBLE);
            minutesPicker.setVisibility(View.VISIBLE);
            hoursPicker.setVisibility(View.VISIBLE);
            timerPickerLayout.setVisibility(View.VISIBLE);

        });
        // A tap on the container closes the overlay, but only while the picker row is visible.
        containerLayout.setOnClickListener(v -> {
            if (timerPickerLayout.getVisibility() == View.VISIBLE) {
                containerLayout.setVisibility(View.GONE);
                minutesPicker.setVisibility(View.GONE);
                hoursPicker.setVisibility(View.GONE);
                timerPickerLayout.setVisibility(View.GONE);

            }

        });

        // Taps on either picker set all four overlay views visible again.
        minutesPicker.setOnClickListener(v -> {
            containerLayout.setVisibility(View.VISIBLE);
            minutesPicker.setVisibility(View.VISIBLE);
            hoursPicker.setVisibility(View.VISIBLE);
            timerPickerLayout.setVisibility(View.VISIBLE);
        });

        hoursPicker.setOnClickListener(v -> {
            containerLayout.setVisibility(View.VISIBLE);
            minutesPicker.setVisibility(View.VISIBLE);
            hoursPicker.setVisibility(View.VISIBLE);
            timerPickerLayout.setVisibility(View.VISIBLE);
        });

        // A tap on the picker row itself closes the overlay.
        timerPickerLayout.setOnClickListener(v -> {
            containerLayout.setVisibility(View.GONE);
            timerPickerLayout.setVisibility(View.GONE);
            minutesPicker.setVisibility(View.GONE);
            hoursPicker.setVisibility(View.GONE);
        });

        notesInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));

        // Tapping the notes box closes the time overlay while notes are edited.
        notesInput.setOnClickListener(v -> {
            containerLayout.setVisibility(View.GONE);
            timerPickerLayout.setVisibility(View.GONE);
            minutesPicker.setVisibility(View.GONE);
            hoursPicker.setVisibility(View.GONE);
        });

        // The back arrow behaves like the system back action.
        returnArrow.setOnClickListener(v -> onBackPressed());
        // The save listener gets this activity and the number 1, and the same value is passed in
        // both modes.
        saveText.setOnClickListener(new SaveMalaPracticeActionListener(this, 1));

        // Falls back to today's date, formatted by CalendarFragment.formatDate, when no day was
        // stored.
        dateOnDayClicked = getSharedPreferences("CalvevexMeditationTrackerPreferences", MODE_PRIVATE)
                .getString("date_on_day_clicked", CalendarFragment.formatDate(new Date()));
    }

    /**
     * Copies the practice into an Assignment field by field.
     */
    public final Assignment toPracticeRecord(ScheduleEntry practice) {
        // Only the ten fields below are copied; id, calvevexId and the offline flag are not
        // carried over.
        Assignment record = new Assignment();
        record.setCourseName(practice.getCourseName());
        record.setCourseId(practice.getCourseId());
        record.setPlace(practice.getPlace());
        record.setNotes(practice.getNotes());
        record.setElapsed(practice.getElapsed());
        record.setDate(practice.getDate());
        record.setFeeling(practice.getFeeling());
        record.setBeads(practice.getBeads());
        record.setMalas(practice.getMalas());
        record.setMalaSize(practice.getMalaSize());
        return record;
    }

    /**
     * The place argument is only a label for the log line. Date prints as "--" when date is
     * null.
     */
    public final void logPractice(ScheduleEntry practice, String place) {
        String date = practice.getDate() == null
                ? "--"
                : practice.getDate().toString();
        // Locale.ENGLISH keeps number formatting fixed whatever the device locale.
        Log.i(
                "SaveMalaPractice",
                String.format(
                        Locale.ENGLISH,
                        "%s => feeling = %s place = %s CourseId = %d elapsed = %s date = %s Notes = %s",
                        place,
                        practice.getFeeling(),
                        practice.getPlace(),
                        practice.getCourseId(),
                        practice.getElapsed(),
                        date,
                        practice.getNotes()
                )
        );
    }


    /**
     * Pairs a single-thread executor with a main-looper Handler, so loadCourses runs on the main
     * thread, where the dialog and the view listener are created. Each mode creates its own
     * runner.
     */
    public final class BackgroundTaskRunner {
        /**
         * The task this executor runs only posts loadCourses to the handler.
         */
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * The outer activity, used as the dialog context and for the adapter.
         */
        public final SaveMalaPracticeActivity activity = SaveMalaPracticeActivity.this;

        /**
         * Builds the course picker that a tap on the course name shows: every course, or only the
         * mala courses unless showAllCourses; CourseSelectedListener handles the choice.
         */
        public final void loadCourses() {
            RealmResults<Course> results = CourseRepository.getAllCourses();
            ArrayList<String> courses = new ArrayList<>();
            for (Course course : results) {
                // A course passes if showAllCourses is set or it is a mala course. The order of
                // names follows the query results.
                if (showAllCourses || course.isMalaCourse()) {
                    courses.add(course.getName());
                }
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
            // Checked item -1 means no course starts selected. The listener gets both the filtered
            // name list and the unfiltered results.
            alertDialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(new TypefaceArrayAdapter(activity, courses, typeface), -1,
                            new CourseSelectedListener(this, courses, results))
                    .create();
            // Until this runs, the course name has no click listener of its own.
            courseName.setOnClickListener(new ActivityFinishListener(this, 10));
        }
    }

    /**
     * Rejects edits that would leave the field's value outside minValue to maxValue, here 1 to 217
     * inclusive.
     */
    public final class RangeInputFilter implements InputFilter {

        public int minValue;
        public int maxValue;

        public RangeInputFilter() {
            super();
            minValue = Integer.parseInt("1");
            maxValue = Integer.parseInt("217");
        }

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
            try {
                // Value the field would hold with the new input appended
                // at the cursor, in place of any selected text
                int newValue = Integer.parseInt(dest.toString().substring(0, destStart) + source.subSequence(start, end) + dest.toString().substring(destEnd));

                // Check if the new value is between min and max values
                if (isInRange(minValue, maxValue, newValue))
                    return null;

            } catch (NumberFormatException nfe) {
                // An empty or non-numeric result, or a value beyond int range, lands here and is
                // rejected.
                Log.d("SaveMalaPractice", "Filter error: " + nfe.getMessage());
            }
            // E.g. typing 8 at the end of "10" gives 108, which is accepted; a further 8 gives
            // 1088, which is out of range and reaches this return.
            return "";
        }

        /**
         * Accepts either bound order: with min above max the comparison is reversed, and both ends
         * stay inclusive.
         */
        private boolean isInRange(int minValue, int maxValue, int valueToBeChecked) {
            return maxValue > minValue ? valueToBeChecked >= minValue && valueToBeChecked <= maxValue : valueToBeChecked >= maxValue && valueToBeChecked <= minValue;
        }

    }

}
