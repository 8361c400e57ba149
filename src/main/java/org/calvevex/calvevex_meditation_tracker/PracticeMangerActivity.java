/*
 * Practice menu screen: onCreate builds, without starting, intents for the mala-goal and
 * timer-goal editing activities. It applies Open Sans to the titles and each practice entry and
 * then attaches click listeners. onResume attaches fresh listeners again. Each entry gets one of
 * three listener classes plus an integer code, and the class and code pair decides what a tap
 * does. The intents and views are public fields, available to the listeners that receive this
 * activity.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.handlers.PracticeCourseClickListener;
import app.ui.handlers.PracticeTaraClickListener;
import app.ui.handlers.PracticeNavClickListener;

import androidx.appcompat.app.AppCompatActivity;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.CourseManagerEditTimerGoalActivity;

import app.model.AppPreferences;

public class PracticeMangerActivity extends AppCompatActivity {

    /**
     * Created in onCreate and held for later use; nothing in this class starts them.
     */
    public Intent malaGoalIntent;
    public Intent timerGoalIntent;

    /**
     * Bound to the view with id requestDatatextView, not an id matching the field name; the next
     * three fields likewise use dataCorrectionTextView, requestForgottenTextView and
     * TermsAndConditionsTextView.
     */
    public TextView joyOfLiving1TextView;
    public TextView joyOfLiving2TextView;
    public TextView joyOfLiving3TextView;
    public TextView nectarOfThePathTextView;
    public TextView mindfulnessTextView;
    public TextView postrationsTextView;
    public TextView vajrasattvaTextView;
    public TextView mandalaTextView;
    public TextView guruYogaTextView;
    public TextView whiteTaraTextView;
    public ImageView returnArrow;
    public TextView taraTextView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before any findViewById call, which would otherwise find nothing and
        // return null.
        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_course_manger);
        this.malaGoalIntent = new Intent(this, CourseManagerEditMalaGoalActivity.class);
        this.timerGoalIntent = new Intent(this, CourseManagerEditTimerGoalActivity.class);
        AppPreferences.setupWindow(getWindow());

        // The font is loaded from assets on each onCreate and shared by every label below.
        Typeface faceOpenReg = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        TextView txtTitle = findViewById(org.calvevex.calvevexMeditationTracker.R.id.calvevexTittleTextView);

        txtTitle.setTypeface(faceOpenReg);

        ((TextView) findViewById(org.calvevex.calvevexMeditationTracker.R.id.practiceManagerTittle)).setTypeface(faceOpenReg);

        this.joyOfLiving1TextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestDatatextView);
        this.joyOfLiving1TextView.setTypeface(faceOpenReg);

        this.joyOfLiving2TextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.dataCorrectionTextView);
        this.joyOfLiving2TextView.setTypeface(faceOpenReg);

        this.joyOfLiving3TextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestForgottenTextView);
        this.joyOfLiving3TextView.setTypeface(faceOpenReg);

        this.nectarOfThePathTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.TermsAndConditionsTextView);
        this.nectarOfThePathTextView.setTypeface(faceOpenReg);

        this.mindfulnessTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.mindfulnessTextView);
        this.mindfulnessTextView.setTypeface(faceOpenReg);

        this.postrationsTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.postrationsTextView);
        this.postrationsTextView.setTypeface(faceOpenReg);

        this.vajrasattvaTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.vajrasattvaTextView);
        this.vajrasattvaTextView.setTypeface(faceOpenReg);

        this.mandalaTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.mandalaTextView);
        this.mandalaTextView.setTypeface(faceOpenReg);

        this.guruYogaTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.guruYogaTextView);
        this.guruYogaTextView.setTypeface(faceOpenReg);

        this.whiteTaraTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.whiteTaraTextView);
        this.whiteTaraTextView.setTypeface(faceOpenReg);

        // The return arrow is an image, so it gets no typeface.
        this.returnArrow = findViewById(org.calvevex.calvevexMeditationTracker.R.id.returnArrow);

        this.taraTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.taraTextView);
        this.taraTextView.setTypeface(faceOpenReg);

        // This must run after every view field is assigned; an earlier call would dereference null
        // fields.
        bindClickListeners();
    } // onCreate

    @Override
    public final void onResume() {
        super.onResume();
        // On first display onCreate and then onResume both run, so listeners are set twice; each
        // call simply replaces the previous listener objects.
        bindClickListeners();
    }

    /**
     * Twelve views are wired, and each listener class is used four times with codes 0 to 3, so a
     * class and code pair names exactly one view. For example, the Tara class with code 3 is the
     * tara entry, and the Nav class with code 0 is the return arrow.
     */
    public final void bindClickListeners() {

        this.joyOfLiving1TextView.setOnClickListener(new PracticeCourseClickListener(this,0));
        this.joyOfLiving2TextView.setOnClickListener(new PracticeCourseClickListener(this,1));
        this.joyOfLiving3TextView.setOnClickListener(new PracticeTaraClickListener(this,1));
        this.nectarOfThePathTextView.setOnClickListener(new PracticeNavClickListener(this,1));
        this.mindfulnessTextView.setOnClickListener(new PracticeCourseClickListener(this,2));
        this.postrationsTextView.setOnClickListener(new PracticeTaraClickListener(this,2));
        this.vajrasattvaTextView.setOnClickListener(new PracticeNavClickListener(this,2));
        this.mandalaTextView.setOnClickListener(new PracticeCourseClickListener(this, 3));
        this.taraTextView.setOnClickListener(new PracticeTaraClickListener(this, 3));
        this.guruYogaTextView.setOnClickListener(new PracticeNavClickListener(this, 3));
        this.whiteTaraTextView.setOnClickListener(new PracticeTaraClickListener(this, 0));
        this.returnArrow.setOnClickListener(new PracticeNavClickListener(this, 0));
    }
}
