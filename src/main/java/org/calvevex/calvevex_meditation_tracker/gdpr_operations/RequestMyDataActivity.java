package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.model.AppPreferences;
import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.ButtonListener;

import base.HostActivity;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * Screen where a user asks for a copy of their data by email after accepting the terms.
 */
public class RequestMyDataActivity extends HostActivity {

    public ImageView backArrow;
    public EditText emailInput;
    public AppCompatCheckBox termsCheckBox;
    public Button submitButton;
    public RequestMyDataActivity currentActivity;
    public final static int INITIAL_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_my_data);
        // Kept so the submit listener can use this activity as the toast context.
        currentActivity = this;
        AppPreferences.applyWindowStyle(this.getWindow());
        /** CAMBIAR FONT **/
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        /** VINCULAR VISTAS DEL XML CON COMPONENTES **/
        TextView Tittle = (TextView) findViewById(R.id.requestMyDataTittle);
        Tittle.setAllCaps(true);
        Tittle.setTypeface(opensans);
        TextView requestMyDataContent = (TextView) findViewById(R.id.requestMyDataContent);
        requestMyDataContent.setTypeface(opensans);
        TextView requestDataTermns = (TextView) findViewById(R.id.requestDataTermns);
        requestDataTermns.setTypeface(opensans);
        backArrow = (ImageView) findViewById(R.id.returnArrow);
        emailInput = (EditText) findViewById(R.id.emailEditText);
        emailInput.setTypeface(opensans);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setTypeface(opensans);
        termsCheckBox = findViewById(R.id.checkbox);
        // Must run after the views are bound, since the listeners are attached to them.
        bindListeners();
    }

    public void bindListeners() {
        backArrow.setOnClickListener(new ActivityFinishListener(this, 3));
        submitButton.setOnClickListener(new ButtonListener(this, 2));
    }
}
