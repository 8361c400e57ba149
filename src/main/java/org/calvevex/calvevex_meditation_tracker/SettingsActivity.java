/*
 * Settings menu: onCreate inflates the layout, keeps the content root view, and applies Open Sans
 * to the version label, title and menu entries. Click listeners are attached only in onResume,
 * which runs after onCreate and again each time the screen returns to the foreground, replacing
 * earlier listeners. Entries hand off to shared listener classes keyed by an integer code.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.handlers.PlayClickListener;
import app.ui.handlers.SettingsMenuClickListener;
import app.ui.handlers.SettingsNavClickListener;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AppPreferences;

public class SettingsActivity extends AppCompatActivity {

    public SettingsActivity activity;

    public TextView practiceManagerTextView;
    public TextView tutorialTextView;
    public TextView logOutTextView;

    public ImageView returnArrow;

    public TextView privacySettingsTextView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_settings);
        // Self-reference for code that reaches the activity through this field.
        this.activity = this;

        // android.R.id.content is the frame that holds the inflated layout; the field is declared
        // at the bottom of the class.
        rootView = findViewById(android.R.id.content);

       AppPreferences.setupWindow(getWindow());

        Typeface faceOpenReg = Typeface.createFromAsset(getAssets(), "opensans.ttf");

       ((TextView) findViewById(org.calvevex.calvevexMeditationTracker.R.id.VersionTextView)).setTypeface(faceOpenReg);

        ((TextView) findViewById(org.calvevex.calvevexMeditationTracker.R.id.settingsTittle)).setTypeface(faceOpenReg);

        // The practice manager entry uses the view id requestDatatextView, and the entries below
        // also use ids named differently from their fields.
        this.practiceManagerTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestDatatextView);
        this.practiceManagerTextView.setTypeface(faceOpenReg);


        this.tutorialTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestForgottenTextView);
        this.tutorialTextView.setTypeface(faceOpenReg);

        this.logOutTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.TermsAndConditionsTextView);
        this.logOutTextView.setTypeface(faceOpenReg);

        this.returnArrow =findViewById(org.calvevex.calvevexMeditationTracker.R.id.returnArrow);


        this.privacySettingsTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.dataCorrectionTextView);
        this.privacySettingsTextView.setTypeface(faceOpenReg);

    } // onCreate

    @Override
    public final void onResume() {
        super.onResume();

        // Both SettingsNavClickListener and SettingsMenuClickListener are used with codes 0 and 1,
        // so each pair picks a single entry.
        this.practiceManagerTextView.setOnClickListener(new SettingsNavClickListener(this,0));

        this.privacySettingsTextView.setOnClickListener(new SettingsMenuClickListener(this,0));

        // Log out goes through PlayClickListener with code 1; EditProfileActivity's save button
        // uses code 0 of the same class.
        this.logOutTextView.setOnClickListener(new PlayClickListener(this,1));

        this.returnArrow.setOnClickListener(new SettingsNavClickListener(this,1));

        this.tutorialTextView.setOnClickListener(new SettingsMenuClickListener(this,1));
    }

    /**
     * The activity's content root, assigned in onCreate.
     */
    public View rootView;

}
