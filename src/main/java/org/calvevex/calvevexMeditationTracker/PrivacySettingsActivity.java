/*
 * Sets up a privacy screen of text links for data requests and legal documents. onCreate inflates
 * the layout, tints the status bar on Android 6.0 and later, loads one font from the assets, finds
 * each view, applies the font and binds the click handlers. Three entries start in-app activities,
 * two open web pages through an ACTION_VIEW intent, and the back arrow closes the screen. onResume
 * binds the handlers again, so entries that cleared their own listener when tapped work again
 * after the user returns.
 */
package org.calvevex.calvevexMeditationTracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.a.i_2;

import org.calvevex.calvevexMeditationTracker.gdprOperations.DataCorrectionActivity;
import org.calvevex.calvevexMeditationTracker.gdprOperations.RequestMyDataActivity;
import org.calvevex.calvevexMeditationTracker.gdprOperations.RequestToBeForgottenActivity;

/**
 * Privacy option activity to handle GDPR operations
 */
public class PrivacySettingsActivity extends i_2 {

   
    /**
     * References to the layout views. They are filled in onCreate before bindClickListeners runs,
     * which needs all of them to be set.
     */
    public TextView titleTextView;
    public TextView requestDataTextView;
    public TextView dataCorrectionTextView;
    public TextView requestForgottenTextView;
    public ImageView backArrow;
    public TextView termsTextView;
    public TextView privacyTermsTextView;

    
    // Each listener removes itself on click so a double tap cannot open two screens;
    // they are bound again in onResume.
    public final void bindClickListeners() {
        requestDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataTextView.setOnClickListener(null);
                // The application context is enough to build an explicit intent, because the
                // target class is named directly.
                startActivity(new Intent(getApplicationContext(), RequestMyDataActivity.class));
            }
        });

        dataCorrectionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataCorrectionTextView.setOnClickListener(null);
                startActivity(new Intent(getApplicationContext(), DataCorrectionActivity.class));
            }
        });

        requestForgottenTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForgottenTextView.setOnClickListener(null);
                startActivity(new Intent(getApplicationContext(), RequestToBeForgottenActivity.class));
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this one does not clear itself, because finishing
                // closes the screen and there is nothing left to open twice.
                finish();
            }
        });

        privacyTermsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyTermsTextView.setOnClickListener(null);
                // An ACTION_VIEW intent with an https Uri hands the page to whatever app handles
                // web links. If no such app is installed, startActivity throws
                // ActivityNotFoundException.
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://www.iubenda.com/privacy-policy/00000000"));
                startActivity(browserIntent);
            }
        });

        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsTextView.setOnClickListener(null);
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://app.example/terms-conditions-meditation.pdf"));
                startActivity(browserIntent);
            }
        });
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so the status bar styling is
        // skipped on older devices. The flag switches the status bar icons to dark so they stay
        // visible on the light bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(b.h.b.a_2.b(this,R.color.colorWhite));
        }
        // One Typeface is created and shared by every text view. The asset name must match a file
        // in the assets folder, or the call fails.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "opensans.ttf");

        titleTextView = findViewById(R.id.privacySettingTittle);
        titleTextView.setTypeface(typeface);
        titleTextView.setAllCaps(true);
        requestDataTextView = findViewById(R.id.requestDatatextView);
        requestDataTextView.setTypeface(typeface);
        dataCorrectionTextView = findViewById(R.id.
                dataCorrectionTextView);
        dataCorrectionTextView.setTypeface(typeface);
        requestForgottenTextView = findViewById(R.id.
                requestForgottenTextView);
        requestForgottenTextView.setTypeface(typeface);
        // The back arrow is an ImageView, so it gets no typeface.
        backArrow = findViewById(R.id.
                returnArrow);
        termsTextView = findViewById(R.id.
                TermsAndConditionsTextView);
        termsTextView.setTypeface(typeface);
        privacyTermsTextView = findViewById(R.id.
                privacyTermsTextView);
        privacyTermsTextView.setTypeface(typeface);
        // onResume always follows onCreate, so on first start the listeners are set twice. Each
        // setOnClickListener call replaces the earlier listener, so no handler runs twice.
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This restores the listeners that a tap cleared before starting another screen.
        bindClickListeners();
    }
}
