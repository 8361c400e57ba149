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

/**
 * Settings menu; unlike the other menus, its row listeners are bound only in onResume.
 */
public class SettingsActivity extends AppCompatActivity {

    public SettingsActivity activity;

    public TextView requestDataTextView;
    public TextView requestForgottenTextView;
    public TextView termsAndConditionsTextView;

    public ImageView returnArrow;

    public TextView dataCorrectionTextView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_settings);
        this.activity = this;

        // The content root is kept in a field so listeners can reach the whole screen.
        rootView = findViewById(android.R.id.content);

       AppPreferences.setupWindow(getWindow());

        Typeface faceOpenReg = Typeface.createFromAsset(getAssets(), "opensans.ttf");

       ((TextView) findViewById(org.calvevex.calvevexMeditationTracker.R.id.VersionTextView)).setTypeface(faceOpenReg);

        ((TextView) findViewById(org.calvevex.calvevexMeditationTracker.R.id.settingsTittle)).setTypeface(faceOpenReg);

        this.requestDataTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestDatatextView);
        this.requestDataTextView.setTypeface(faceOpenReg);


        this.requestForgottenTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestForgottenTextView);
        this.requestForgottenTextView.setTypeface(faceOpenReg);

        this.termsAndConditionsTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.TermsAndConditionsTextView);
        this.termsAndConditionsTextView.setTypeface(faceOpenReg);

        this.returnArrow =findViewById(org.calvevex.calvevexMeditationTracker.R.id.returnArrow);


        this.dataCorrectionTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.dataCorrectionTextView);
        this.dataCorrectionTextView.setTypeface(faceOpenReg);

    } // onCreate

    @Override
    public final void onResume() {
        // Binding here, and not in onCreate, still covers the first display because onResume
        // always follows onCreate.
        super.onResume();

        this.requestDataTextView.setOnClickListener(new SettingsNavClickListener(this,0));

        this.dataCorrectionTextView.setOnClickListener(new SettingsMenuClickListener(this,0));

        // PlayClickListener is shared with EditProfileActivity; here index 1 selects this screen's
        // action.
        this.termsAndConditionsTextView.setOnClickListener(new PlayClickListener(this,1));

        // Index 1 of SettingsNavClickListener is the back arrow, and index 0 handles the first
        // menu row.
        this.returnArrow.setOnClickListener(new SettingsNavClickListener(this,1));

        this.requestForgottenTextView.setOnClickListener(new SettingsMenuClickListener(this,1));
    }

    public View rootView;

}
