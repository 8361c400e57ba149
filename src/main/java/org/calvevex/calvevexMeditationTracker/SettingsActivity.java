/*
 * Builds the main settings screen. onCreate inflates the layout, tints the status bar on Android
 * 6.0 and later, applies one asset font to the text views, and hands each clickable view to its
 * own listener object constructed with this activity. onResume rebuilds the listeners for data
 * correction, terms and the forget request only. The request-data and back-arrow views keep the
 * listeners set in onCreate.
 */
package org.calvevex.calvevexMeditationTracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.a.i_2;

/**
 * Main setting activity
 */
public class SettingsActivity extends i_2 {

   
    public TextView versionTextView;
    public TextView titleTextView;
    public TextView requestDataTextView;
    public TextView dataCorrectionTextView;
    public TextView requestForgottenTextView;
    public ImageView backArrow;
    public TextView termsTextView;
    /**
     * Holds this activity, and is assigned in onCreate.
     */
    public Context context;

    public app.tracker.main.session.SessionHelper sessionHelper;

    public SharedPreferences sharedPreferences;

    
    /**
     * The static helper takes the activity as an argument and uses it both as the intent's context
     * and to start LogInActivity.
     */
    public static void openLogIn(SettingsActivity settingsActivity) {
        Intent intent = new Intent(settingsActivity, LogInActivity.class);
        settingsActivity.startActivity(intent);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(b.h.b.a_2.b(this,R.color.colorWhite));
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "opensans.ttf");
        // Only the version view's font is set here, and its text is left as the layout provides
        // it.
        versionTextView = findViewById(R.id.VersionTextView);
        versionTextView.setTypeface(typeface);
        titleTextView = findViewById(R.id.settingsTittle);
        titleTextView.setTypeface(typeface);
        requestDataTextView = findViewById(R.id.requestDatatextView);
        requestDataTextView.setTypeface(typeface);
        dataCorrectionTextView = findViewById(R.id.dataCorrectionTextView);
        requestForgottenTextView = findViewById(R.id.requestForgottenTextView);
        requestForgottenTextView.setTypeface(typeface);
        termsTextView = findViewById(R.id.TermsAndConditionsTextView);
        termsTextView.setTypeface(typeface);
        backArrow = findViewById(R.id.returnArrow);
        dataCorrectionTextView = findViewById(R.id.dataCorrectionTextView);
        dataCorrectionTextView.setTypeface(typeface);
        context = this;
        // Each listener is constructed with this activity, so its click handling can act on this
        // screen.
        requestDataTextView.setOnClickListener(new app.tracker.main.RequestDataClickListener(this));
        dataCorrectionTextView.setOnClickListener(new app.tracker.main.DataCorrectionClickListener(this));
        termsTextView.setOnClickListener(new app.tracker.main.TermsClickListener(this));
        backArrow.setOnClickListener(new app.tracker.main.BackArrowClickListener(this));
        requestForgottenTextView.setOnClickListener(new app.tracker.main.RequestForgottenClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh instance replaces each of these three listeners on every resume.
        dataCorrectionTextView.setOnClickListener(new app.tracker.main.DataCorrectionClickListener(this));
        termsTextView.setOnClickListener(new app.tracker.main.TermsClickListener(this));
        requestForgottenTextView.setOnClickListener(new app.tracker.main.RequestForgottenClickListener(this));
    }
}
