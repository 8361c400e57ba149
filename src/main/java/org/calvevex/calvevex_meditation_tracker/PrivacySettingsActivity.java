/*
 * Privacy settings screen: onCreate inflates the layout, sets up the window, and styles the title
 * in all caps along with five option entries. It then attaches click listeners, and onResume
 * attaches fresh ones again. Three listener classes are each used with codes 0 and 1, and each
 * receives this activity, so the class and code pair chooses a tap's action.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.handlers.PrivacyActionClickListener;
import app.ui.handlers.PrivacyLinkClickListener;
import app.ui.handlers.PrivacySettingsClickListener;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AppPreferences;

public class PrivacySettingsActivity extends AppCompatActivity {

    /**
     * Self-reference assigned in onCreate for code holding the activity through this field.
     */
    public PrivacySettingsActivity activity;

    public TextView requestDataTextView;
    public TextView dataCorrectionTextView;
    public TextView requestForgottenTextView;
    public TextView termsAndConditionsTextView;
    public TextView privacyTermsTextView;

    public ImageView returnArrow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_privacy_settings);

        this.activity = this;

        Typeface faceOpenReg = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        AppPreferences.setupWindow(getWindow());

        TextView txtTitle = findViewById(org.calvevex.calvevexMeditationTracker.R.id.privacySettingTittle);
        txtTitle.setTypeface(faceOpenReg);
        // setAllCaps changes only how the title is shown, not the string resource.
        txtTitle.setAllCaps(true);

        this.requestDataTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestDatatextView);
        this.requestDataTextView.setTypeface(faceOpenReg);

        this.dataCorrectionTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.dataCorrectionTextView);
        this.dataCorrectionTextView.setTypeface(faceOpenReg);

        this.requestForgottenTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.requestForgottenTextView);
        this.requestForgottenTextView.setTypeface(faceOpenReg);

        // The arrow is an image, so it gets no typeface.
        this.returnArrow = findViewById(org.calvevex.calvevexMeditationTracker.R.id.returnArrow);

        this.termsAndConditionsTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.TermsAndConditionsTextView);
        this.termsAndConditionsTextView.setTypeface(faceOpenReg);

        this.privacyTermsTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.privacyTermsTextView);
        this.privacyTermsTextView.setTypeface(faceOpenReg);

        // All five text fields and the arrow must be assigned before this call, or it dereferences
        // null.
        bindClickListeners();
    } // onCreate

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate on first display as well, so the listeners are replaced with new
        // instances each time the screen resumes.
        bindClickListeners();
    }

    /**
     * Six views get six distinct class and code pairs. For example, PrivacySettingsClickListener
     * code 1 is the return arrow, and PrivacyActionClickListener code 1 is the terms entry.
     */
    public final void bindClickListeners() {

        this.requestDataTextView.setOnClickListener(new PrivacySettingsClickListener(this,0));
        this.dataCorrectionTextView.setOnClickListener(new PrivacyLinkClickListener(this,0));
        this.requestForgottenTextView.setOnClickListener(new PrivacyActionClickListener(this,0));
        this.returnArrow.setOnClickListener(new PrivacySettingsClickListener(this,1));
        this.privacyTermsTextView.setOnClickListener(new PrivacyLinkClickListener(this,1));
        this.termsAndConditionsTextView.setOnClickListener(new PrivacyActionClickListener(this,1));
    }
}
