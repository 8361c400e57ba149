/*
 * Lets the user review and save one mala (bead-count) practice, either a new one built from intent
 * extras and the stored course preferences, or an existing one passed field by field in the
 * extras. onCreate binds the views, fills a MalaPractice according to the "from" mode, and derives
 * beads from malas or malas from beads. It then hands later clicks, text changes and picker
 * changes to separate listener classes; each is built with this activity and works on its public
 * fields. CourseDialogTask builds the course picker shown when the course name is tapped. Picking
 * a course the user is not a student of switches to the timer-practice screen instead.
 * RangeInputFilter keeps beads per mala between 1 and 217.
 */
package org.calvevex.calvevexMeditationTracker.malaPracticesOperations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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

import io.realm.RealmResults;

import meditation.tracker.core.data.Course;
import meditation.tracker.core.data.KeyboardUtils;
import meditation.tracker.core.data.MalaPractice;
import meditation.tracker.core.data.PracticeDatabase;
import meditation.tracker.core.dates.format.PracticeConstants;
import meditation.tracker.core.dates.format.text.PracticeDateFormatter;
import meditation.tracker.core.listeners.BeadsPerMalaTextWatcher;
import meditation.tracker.core.listeners.BeadsTextWatcher;
import meditation.tracker.core.listeners.BoredMoodClickListener;
import meditation.tracker.core.listeners.ContainerClickListener;
import meditation.tracker.core.listeners.DistractedMoodClickListener;
import meditation.tracker.core.listeners.HappyMoodClickListener;
import meditation.tracker.core.listeners.HomeClickListener;
import meditation.tracker.core.listeners.HoursChangeListener;
import meditation.tracker.core.listeners.HoursClickListener;
import meditation.tracker.core.listeners.MalasTextWatcher;
import meditation.tracker.core.listeners.MinutesChangeListener;
import meditation.tracker.core.listeners.MinutesClickListener;
import meditation.tracker.core.listeners.NormalMoodClickListener;
import meditation.tracker.core.listeners.NotesClickListener;
import meditation.tracker.core.listeners.NotesFocusListener;
import meditation.tracker.core.listeners.OfficeClickListener;
import meditation.tracker.core.listeners.OutsideClickListener;
import meditation.tracker.core.listeners.ReturnArrowClickListener;
import meditation.tracker.core.listeners.SaveClickListener2;
import meditation.tracker.core.listeners.TergarClickListener;
import meditation.tracker.core.listeners.TimeValueClickListener;
import meditation.tracker.core.listeners.TimerLayoutClickListener;
import meditation.tracker.core.queries.CourseQueries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevexMeditationTracker.timerPracticesOperations.SaveTimerPracticeActivity;

/**
 * State is kept in public fields so that the listener classes, each constructed with this
 * activity, can read and change the practice and the views. The practice is filled in onCreate and
 * then edited further by those listeners and by the course dialog.
 */
public class SaveMalaPracticeActivity extends AppCompatActivity {

    public Context context;
    public TextView saveText;
    /**
     * Chooses the entry path in onCreate. It is read from the "from" extra: 1 builds a new
     * practice and 2 loads an existing one. When the extra is absent, the default of 1 is kept.
     */
    public int sourceMode = 1;
    public Intent incomingIntent;
    /**
     * The practice being edited. onCreate creates it empty, and the chosen mode, the course dialog
     * and the listeners then set its fields.
     */
    public MalaPractice practice;
    public TextView courseNameText;
    public TextView dateValueText;
    public TextView totalTimeText;
    public TextView totalBeadsText;
    public ImageView returnArrowImage;
    public EditText beadsPerMalaEdit;
    public EditText malasEdit;
    public EditText beadsEdit;
    public EditText notesEdit;
    public TextView timeValueText;
    public ImageView happyImage;
    public ImageView distractedImage;
    public ImageView boringImage;
    public ImageView normalImage;
    public ImageView officeImage;
    public ImageView calvevexImage;
    public ImageView homeImage;
    public ImageView outsideImage;

    public ProgressBar progressBar;

    public boolean saving = false;

    public NumberPicker minutesPicker;
    public NumberPicker hoursPicker;
    public LinearLayout timerPickerLayout;
    public LinearLayout containerLayout;

    public String hoursText = "00";
    public String minutesText = "00";

    public PracticeDatabase state;
    /** Preferencias de cursos. */
    public KeyboardUtils prefs;

    /**
     * Built by showCourseDialog and shown only when courseNameText is tapped. For any "from" value
     * other than 1 or 2, showCourseDialog is never called, so this stays null and the course name
     * gets no click listener.
     */
    public AlertDialog courseDialog;
    /**
     * Set only in mode 2. True when the "calvevexIdMalaPractice" extra is the literal "offline".
     */
    public boolean offlinePractice;
    /**
     * true: will show on dialog ALL the courses.
     * false: dialog will show only the courses in which the user is registered.
     */
    public boolean showAllCourses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_mala_practice);
        context = this;
        prefs = new KeyboardUtils(this);
        incomingIntent = getIntent();
        practice = new MalaPractice();
        state = c.g.d.h.a_2.v0(0);

        // Light status bar icons and a white bar colour need API 23. Older devices keep the
        // theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }

        // The font is loaded once from assets and applied to every text view bound below.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"opensans.ttf");
        returnArrowImage = findViewById(R.id.returnArrowImageView);
        saveText = findViewById(R.id.saveTextView);
        saveText.setTypeface(typeface);

        courseNameText = findViewById(R.id.practiceCourseNameTextView);
        courseNameText.setTypeface(typeface);
        dateValueText = findViewById(R.id.practiceDateValueTextView);
        dateValueText.setTypeface(typeface);
        beadsPerMalaEdit = findViewById(R.id.practiceBeadsPerMalaValueEditText);
        beadsPerMalaEdit.setTypeface(typeface);
        malasEdit = findViewById(R.id.practiceMalasValueEditText);
        totalTimeText = findViewById(R.id.totalTimePracticeValueTextView);
        totalTimeText.setTypeface(typeface);
        malasEdit.setTypeface(typeface);
        beadsEdit = findViewById(R.id.practiceBeadsValueEditText);
        beadsEdit.setTypeface(typeface);
        timeValueText = findViewById(R.id.practiceTimeValueTextView);
        timeValueText.setTypeface(typeface);
        totalBeadsText = findViewById(R.id.practiceTotalBeadsValueTextView);
        totalBeadsText.setTypeface(typeface);
        notesEdit = findViewById(R.id.practiceNotesEditText);
        notesEdit.setTypeface(typeface);
        final LinearLayout happyLayout = findViewById(R.id.happyLinearLayout);
        final LinearLayout distractedLayout = findViewById(R.id.distractedLinearLayout);
        final LinearLayout boringLayout = findViewById(R.id.boringLinearLayout);
        final LinearLayout normalLayout = findViewById(R.id.normalLinearLayout);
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
        practiceIndicatorTextView1.setTypeface(typeface);
        TextView dateTextView = findViewById(R.id.practiceDateTextView);
        dateTextView.setTypeface(typeface);
        TextView beadsMalaTextView = findViewById(R.id.practiceBeadsPerMalaIndicatorTextView);
        beadsMalaTextView.setTypeface(typeface);
        TextView malasTextView = findViewById(R.id.practiceMalasIndicatorTextView);
        malasTextView.setTypeface(typeface);
        TextView beadsTextView = findViewById(R.id.practiceBeadsIndicatorTextView);
        beadsTextView.setTypeface(typeface);
        TextView timeTextView = findViewById(R.id.practiceTimeIndicatorTextView);
        timeTextView.setTypeface(typeface);
        TextView totalPracticeHoursTextView = findViewById(R.id.practiceIndicatorTextView2);
        totalPracticeHoursTextView.setTypeface(typeface);
        TextView totalTimeTextView = findViewById(R.id.practiceTotalTimeIndicatorTextView);
        totalTimeTextView.setTypeface(typeface);
        TextView totalPracticeBeadsTextView = findViewById(R.id.practiceTotalBeadsIndicatorTextView);
        totalPracticeBeadsTextView.setTypeface(typeface);
        TextView practiceIndicatorTextView3 = findViewById(R.id.practiceIndicatorTextView3);
        practiceIndicatorTextView3.setTypeface(typeface);
        TextView practiceIndicatorTextView4 = findViewById(R.id.practiceIndicatorTextView4);
        practiceIndicatorTextView4.setTypeface(typeface);
        TextView homeTextView = findViewById(R.id.homeTextView);
        homeTextView.setTypeface(typeface);
        TextView workTextView = findViewById(R.id.workTextView);
        workTextView.setTypeface(typeface);
        TextView calvevexTextView = findViewById(R.id.calvevexTextView);
        calvevexTextView.setTypeface(typeface);
        TextView outsideTextView = findViewById(R.id.outsideTextView);
        outsideTextView.setTypeface(typeface);
        TextView happyTextView = findViewById(R.id.happyTextView);
        TextView distractedTextView = findViewById(R.id.distractedTextView);
        distractedTextView.setTypeface(typeface);
        happyTextView.setTypeface(typeface);
        TextView boringTextView = findViewById(R.id.boringTextView);
        boringTextView.setTypeface(typeface);
        TextView normalTextView = findViewById(R.id.normalTextView);
        normalTextView.setTypeface(typeface);
        TextView practiceIndicatorTextView5 = findViewById(R.id.practiceIndicatorTextView5);
        practiceIndicatorTextView5.setTypeface(typeface);
        TextView practiceIndicatorTextView = findViewById(R.id.practiceIndicatorTextView);
        practiceIndicatorTextView.setTypeface(typeface);

        // Defaults to the current moment. Mode 1 replaces it only when a "datePractice" extra is
        // present; mode 2 always replaces it.
        Date datePractice = new Date();
        if(incomingIntent != null){
            sourceMode = incomingIntent.getIntExtra("from",1);
            // Defaults to false, so the course dialog lists only courses whose isStudent() is true
            // unless the caller asks for all of them.
            showAllCourses = incomingIntent.getBooleanExtra("showAllCourses",false);
            switch (sourceMode){
                case 1:
                    // New practice for the course stored in the preferences.
                    new SaveMalaPracticeActivity.CourseDialogTask().showCourseDialog();
                    // The "malas" and "cuentas" extras must hold integer text. A missing extra or
                    // non-numeric text makes Integer.parseInt throw NumberFormatException, and
                    // onCreate fails.
                    practice.setMalas(Integer.parseInt(incomingIntent.getStringExtra("malas")));
                    practice.setBeads(Integer.parseInt(incomingIntent.getStringExtra("cuentas")));
                    // Seconds are kept as text. Later steps parse them with Long.parseLong and
                    // Integer.parseInt, so the text must be digits only.
                    practice.setSeconds(incomingIntent.getStringExtra("seconds"));
                    Log.i("PREFE","calvevexId = "+prefs.getString("courseId","x")+"   course = "+prefs.getString("course","x"));
                    // Falls back to "8" and "Prostrations" when the preferences hold no course.
                    // The course dialog writes these same keys when a student course is picked, so
                    // the last chosen course is reused here.
                    practice.setCourseId(Integer.parseInt(prefs.getString("courseId","8")));
                    practice.setCourseName(prefs.getString("course","Prostrations"));
                    if (incomingIntent.getStringExtra("datePractice") != null) {
                        datePractice = KeyboardUtils.parseDate(incomingIntent.getStringExtra("datePractice"));
                        // When a date is supplied, the name from the "name" extra overrides the
                        // stored course name, while the course id from preferences is kept.
                        practice.setCourseName(incomingIntent.getStringExtra("name"));
                    }
                    // New practices start as HAPPY at HOME. Only those two icons are switched to
                    // their "on" images; the rest keep the layout's images.
                    practice.setMood("HAPPY");
                    practice.setPlace("HOME");
                    happyImage.setImageResource(R.drawable.moods_happy_on);
                    homeImage.setImageResource(R.drawable.places_home_on);
                    break;
                case 2:
                    // Existing practice passed in the intent extras.
                    new SaveMalaPracticeActivity.CourseDialogTask().showCourseDialog();
                    String idMala = incomingIntent.getStringExtra("idMalaPractice");
                    // The "idMalaPractice" extra must be integer text, or parseInt throws.
                    practice.setId(Integer.parseInt(idMala));
                    String courseName = incomingIntent.getStringExtra("nameMalaPractice");
                    practice.setCourseName(courseName);

                    // The course id is found by exact name match against all stored courses, and
                    // the first match wins. With no match, the id stays as the new MalaPractice
                    // had it.
                    RealmResults<Course> courses = CourseQueries.getAllCourses();
                    for (Course course : courses) {
                        if(course.getName().equals(courseName)) {
                            practice.setCourseId(course.getId());
                            break;
                        }
                    }

                    String time = incomingIntent.getStringExtra("timeMalaPractice");
                    // KeyboardUtils.toSeconds converts the time extra into the seconds text that
                    // mode 1 receives directly, so later parsing treats both modes alike.
                    time = KeyboardUtils.toSeconds(time);
                    practice.setSeconds(time);
                    String mood = incomingIntent.getStringExtra("moodMalaPractice");
                    practice.setMood(mood);
                    String place = incomingIntent.getStringExtra("placeMalaPractce");
                    practice.setPlace(place);
                    String dateText = incomingIntent.getStringExtra("dateMalaPractce");
                    datePractice = KeyboardUtils.parseDate(dateText);
                    String notes = incomingIntent.getStringExtra("malaNotes");
                    practice.setNotes(notes);
                    // Stored on the practice only. The beads-per-mala field on screen is filled
                    // from preferences in the shared section below.
                    practice.setBeadsPerMala(Integer.parseInt(incomingIntent.getStringExtra("beadsPerMala")));
                    practice.setBeads(Integer.parseInt(incomingIntent.getStringExtra("cuentas")));
                    practice.setMalas(Integer.parseInt(incomingIntent.getStringExtra("malas")));
                    String calvevexId = incomingIntent.getStringExtra("calvevexIdMalaPractice");
                    Log.i("SaveMalaPractice","Offline practice ? = "+calvevexId);
                    // Only a non-"offline" id is parsed and stored as the Calvevex id. Any other
                    // text that isn't numeric throws.
                    if (calvevexId.equals("offline")) {
                        offlinePractice =true;
                    } else {
                        offlinePractice = false;
                        practice.setCalvevexId(Integer.parseInt(calvevexId));
                    }

                    // The mood arrives as a digit code and is rewritten to its name, e.g. "2"
                    // becomes BORED. Each case turns one icon on and the other three off. A code
                    // outside "0" to "3" leaves the text as received and the icons as the layout
                    // drew them.
                    switch (practice.getMood()) {
                        case "0":
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_on);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            practice.setMood("DISTRACTED");
                            break;
                        case "1":
                            happyImage.setImageResource(R.drawable.moods_happy_on);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            practice.setMood("HAPPY");
                            break;
                        case "2":
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            boringImage.setImageResource(R.drawable.moods_bored_on);
                            normalImage.setImageResource(R.drawable.moods_normal_off);
                            practice.setMood("BORED");
                            break;
                        case "3":
                            happyImage.setImageResource(R.drawable.moods_happy_off);
                            distractedImage.setImageResource(R.drawable.moods_distracted_off);
                            boringImage.setImageResource(R.drawable.moods_bored_off);
                            normalImage.setImageResource(R.drawable.moods_normal_on);
                            practice.setMood("NORMAL");
                            break;
                    }

                    // Places use the same scheme: "0" WORK, "1" HOME, "2" CALVEVEX, "3" OUTSIDE.
                    switch (practice.getPlace()) {
                        case "0":
                            officeImage.setImageResource(R.drawable.places_work_on);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            practice.setPlace("WORK");
                            break;
                        case "1":
                            officeImage.setImageResource(R.drawable.places_work_off);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            homeImage.setImageResource(R.drawable.places_home_on);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            practice.setPlace("HOME");
                            break;
                        case "2":
                            officeImage.setImageResource(R.drawable.places_work_off);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_on);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            outsideImage.setImageResource(R.drawable.places_outside_off);
                            practice.setPlace("CALVEVEX");
                            break;
                        case "3":
                            officeImage.setImageResource(R.drawable.places_work_off);
                            calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                            homeImage.setImageResource(R.drawable.places_home_off);
                            outsideImage.setImageResource(R.drawable.places_outside_on);
                            practice.setPlace("OUTSIDE");
                            break;
                    }
                    // Only mode 2 fills the notes field. In mode 1 it starts with the layout's
                    // content.
                    notesEdit.setText(practice.getNotes());

                    break;

            }

            // Para TODOS:
            practice.setDate(datePractice);
            // In both modes, beads per mala comes from the "beadsPerMala" preference, defaulting
            // to "108". The malas and beads derivation below is based on this value.
            beadsPerMalaEdit.setText(prefs.getString("beadsPerMala","108"));
            // Both fields first show the counts as received. The block after the intent handling
            // may replace one of them with a derived value.
            beadsEdit.setText( String.format(Locale.getDefault(),"%d",practice.getBeads()) );
            malasEdit.setText(  String.format(Locale.getDefault(),"%d",practice.getMalas()) );

            courseNameText.setText(practice.getCourseName());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            dateValueText.setText(dateFormat.format(datePractice));
            // Totals are computed by KeyboardUtils from the course name. The course dialog
            // recomputes them when another student course is chosen.
            totalTimeText.setText(KeyboardUtils.getTotalTime(practice.getCourseName()));
            totalBeadsText.setText(KeyboardUtils.getTotalBeads(practice.getCourseName()));

            // Long.parseLong requires the seconds text to be numeric. KeyboardUtils.formatTime
            // turns it into the displayed duration.
            timeValueText.setText(KeyboardUtils.formatTime(Long.parseLong(practice.getSeconds())));
            // The ranges allow 0 to 23 hours and 0 to 59 minutes. They are set before the setValue
            // calls further down so that the initial values fall inside them.
            hoursPicker.setMinValue(0);
            hoursPicker.setMaxValue(23);
            minutesPicker.setMinValue(0);
            minutesPicker.setMaxValue(59);

        }  // Fin Si hay practica de intente.

        // Malas take priority. With a positive mala count, beads are recomputed as malas times
        // beads per mala, replacing any bead count received. For example, 3 malas at 108 give 324
        // beads.
        if (practice.getMalas()>0) {
            malasEdit.setText(  String.format(Locale.getDefault(),"%d",practice.getMalas()) );
            // Parses the preference text just placed in the field. A stored value that is not an
            // integer throws here.
            int beadsPerMala = Integer.parseInt(beadsPerMalaEdit.getText().toString().trim());
            int beads = practice.getMalas()*beadsPerMala;
            beadsEdit.setText( String.format(Locale.getDefault(),"%d",beads) );
        } else {
            // With no malas but some beads, whole malas are derived by integer division; e.g. 250
            // beads at 108 per mala give 2 malas, and beads stay 250. Fewer beads than one mala
            // (say 50) leave the malas text as set above and only rewrite beads. A zero
            // beads-per-mala value skips the division entirely.
            if (practice.getBeads()>0) {
                int beadsPerMala = Integer.parseInt(beadsPerMalaEdit.getText().toString().trim());
                if (beadsPerMala > 0) {
                    if (practice.getBeads() / beadsPerMala > 0) {
                        int malas = practice.getBeads() / beadsPerMala;
                        malasEdit.setText(  String.format(Locale.getDefault(),"%d",malas) );
                        beadsEdit.setText( String.format(Locale.getDefault(),"%d",practice.getBeads()) );
                    } else {
                        beadsEdit.setText( String.format(Locale.getDefault(),"%d",practice.getBeads()) );
                    }
                }
            }
        }

        // The filter is attached after the initial text was set, so the preference value placed
        // earlier is not checked against the 1 to 217 range.
        beadsPerMalaEdit.setFilters(new InputFilter[] { new RangeInputFilter("1","217") });
        // The watchers are attached only after the derivation above, so its setText calls do not
        // reach them.
        BeadsPerMalaTextWatcher beadsPerMalaTextWatcher = new BeadsPerMalaTextWatcher(this);
        beadsPerMalaEdit.addTextChangedListener(beadsPerMalaTextWatcher);
        BeadsTextWatcher beadsTextWatcher = new BeadsTextWatcher(this);
        beadsEdit.addTextChangedListener(beadsTextWatcher);
        MalasTextWatcher malasTextWatcher = new MalasTextWatcher(this);
        malasEdit.addTextChangedListener(malasTextWatcher);

        // Both fields are read back, and one is set again so that the change passes through the
        // newly attached watchers. The beads field is used when there are no malas, and the malas
        // field otherwise. Long.parseLong throws on empty text, so both fields must hold digits at
        // this point.
        long practiceBeads = Long.parseLong(beadsEdit.getText().toString());
        long practiceMalas = Long.parseLong(malasEdit.getText().toString());
        if(practiceMalas == 0){
            beadsEdit.setText(""+practiceBeads);
        } else {
            malasEdit.setText(""+practiceMalas);
        }

        // Each mood and place icon gets its own listener built with this activity, which reaches
        // the image fields and the practice directly.
        happyImage.setOnClickListener(new HappyMoodClickListener(this));

        distractedImage.setOnClickListener(new DistractedMoodClickListener(this));

        boringImage.setOnClickListener(new BoredMoodClickListener(this));

        normalImage.setOnClickListener(new NormalMoodClickListener(this));

        officeImage.setOnClickListener(new OfficeClickListener(this));

        calvevexImage.setOnClickListener(new TergarClickListener(this));

        homeImage.setOnClickListener(new HomeClickListener(this));

        outsideImage.setOnClickListener(new OutsideClickListener(this));

        // Splits the stored seconds for the pickers. For example, 3725 seconds give 3725 / 3600 =
        // 1 hour and (3725 % 3600) / 60 = 2 minutes. The 5 leftover seconds are not shown.
        int minutes = ((Integer.parseInt(practice.getSeconds())) % 3600) / 60;
        int hours = (Integer.parseInt(practice.getSeconds())) / 3600;
        minutesPicker.setValue(minutes);
        hoursPicker.setValue(hours);

        // User changes to either picker are passed to these listeners together with this activity.
        hoursPicker.setOnValueChangedListener(new HoursChangeListener(this));

        minutesPicker.setOnValueChangedListener(new MinutesChangeListener(this));

        timeValueText.setOnClickListener(new TimeValueClickListener(this));

        containerLayout.setOnClickListener(new ContainerClickListener(this));

        timerPickerLayout.setOnClickListener(new TimerLayoutClickListener(this));

        hoursPicker.setOnClickListener(new HoursClickListener(this));

        minutesPicker.setOnClickListener(new MinutesClickListener(this));

        // Notes editing uses both a focus listener and a click listener, each built with this
        // activity.
        notesEdit.setOnFocusChangeListener(new NotesFocusListener(this));

        notesEdit.setOnClickListener(new NotesClickListener(this));

        returnArrowImage.setOnClickListener(new ReturnArrowClickListener(this));

        // Saving is left to SaveClickListener2, which receives this activity and so its current
        // practice and fields.
        saveText.setOnClickListener(new SaveClickListener2(this));

    } //END ONCREATE


    /**
     * Rejects any edit whose resulting number would fall outside the bounds by returning an empty
     * replacement. Returning null keeps the edit as typed.
     */
    public class RangeInputFilter implements InputFilter {
        public int minValue, maxValue;

        public RangeInputFilter(String min, String max) {
            // Both bounds are parsed once at construction. Bound text that is not an integer
            // throws there.
            minValue = Integer.parseInt(min);
            maxValue = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Accept the edit only if dest followed by source is a number within the range.
                String beadsPerMalaInput = dest.toString() + source.toString();
                // The candidate is dest with source appended at its end, whatever dstart and dend
                // are. For example, dest "10" plus a typed "8" gives "108", which is kept; dest
                // "30" plus "9" gives "309", which is above 217 and dropped. A deletion has an
                // empty source, so the candidate is the current text.
                int input = Integer.parseInt(beadsPerMalaInput);
                if(isInRange(minValue, maxValue, input))
                    return null;
            } catch (NumberFormatException nfe) { }
            // Text that does not parse, such as a lone "-" or digits beyond the int range, also
            // ends here and is dropped.
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Bounds are accepted in either order, and both ends are inclusive. For example,
            // isInRange(217, 1, 50) is true, as is isInRange(1, 217, 217).
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

    }

    /**
     * As an inner class it reads and writes the activity's fields. onCreate creates one and calls
     * showCourseDialog on it directly.
     */
    public class CourseDialogTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            return "";
        }

        /**
         * Builds the dialog without showing it, then makes the course name tappable so that each
         * tap shows the same dialog instance.
         */
        public void showCourseDialog() {
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
            final RealmResults<Course> courses = CourseQueries.getAllCourses();
            // Filled once here. The position the click listener receives as which indexes into
            // this list.
            final List<String> courseNamesItems = new ArrayList<String>();

            if (showAllCourses) { // Si paso como parametro en el itent que mostrara todos.
                for (Course course : courses) {
                    courseNamesItems.add(course.getName());
                }
            } else { // Si tiene setting de not show all courses.
                for (Course course : courses) {
                    if (course.isStudent() == true) { //Si esalumno mostrar.
                        courseNamesItems.add(course.getName());
                    }
                }
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // getView is overridden to apply the same font to each row. The row layout is the
            // platform simple_list_item_1, whose root is a TextView, which is what makes the cast
            // valid.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, courseNamesItems) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    tv.setTypeface(typeface);

                    return tv;
                }

            };

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The displayed name changes before the matching course is looked up, even
                    // when the choice ends up redirecting to the timer screen.
                    courseNameText.setText(courseNamesItems.get(which));

                    // The loop does not stop at the first match, so every course that carries the
                    // chosen name is handled in turn.
                    for (Course course : courses) {
                        if(course.getName().equals(courseNamesItems.get(which))) {
                            // A non-student course opens the timer-practice screen instead. This
                            // branch is reachable only when showAllCourses is true, unless a
                            // non-student course shares its name with a listed student course. It
                            // writes "course2" and "courseId2", so the keys this screen reads in
                            // mode 1 are left unchanged.
                            if (course.isStudent() == false) { // Se debe transferir a SAVE TIMER PRACTICE.
                                Intent intent = new Intent(context, SaveTimerPracticeActivity.class);
                                intent.putExtra("from",1);
                                intent.putExtra("showAllCourses",true);
                                intent.putExtra("time", "0");
                                intent.putExtra("datePractice", PracticeDateFormatter.format(PracticeConstants.PRACTICE_DATE));
                                prefs.putString("course2", course.getName());
                                prefs.putString("courseId2", ""+course.getId());
                                // The intent carries only the mode, the show-all flag, a zero time
                                // and the default practice date. None of the current mala
                                // practice's fields are passed on before finish closes this
                                // screen.
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            } else {
                                // A student course becomes the practice's course, and its totals
                                // are shown. The "courseId" and "course" preferences that mode 1
                                // reads at start are overwritten, so the next new mala practice
                                // defaults to this course.
                                practice.setCourseId(course.getId());
                                practice.setCourseName(course.getName());
                                totalTimeText.setText(KeyboardUtils.getTotalTime(practice.getCourseName()));
                                totalBeadsText.setText(KeyboardUtils.getTotalBeads(practice.getCourseName()));
                                prefs.putString("courseId", ""+practice.getCourseId());
                                prefs.putString("course", practice.getCourseName());
                                dialog.dismiss();
                            }
                        }
                    }

                }
            };
            // Especificar que el ArrayADapter es para un single_choice_list e inicialmente no se toca nungun item con setchecked posicion -1.
            dialogBuilder.setSingleChoiceItems(adapter, -1, dialogClickListener);
            courseDialog = dialogBuilder.create();

            courseNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    courseDialog.show();
                }
            });
        }


    } // Fin CourseDialogTask
}
