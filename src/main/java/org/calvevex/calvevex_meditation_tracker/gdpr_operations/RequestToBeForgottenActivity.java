package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.model.AppPreferences;
import app.ui.handlers.ButtonListener;
import app.ui.handlers.PlayClickListener;

import base.HostActivity;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * Screen where a user asks for their account data to be erased, confirming with email and a terms
 * checkbox.
 */
public class RequestToBeForgottenActivity extends HostActivity{

    public ImageView backArrow;
    public EditText emailInput;
    public AppCompatCheckBox termsCheckBox;
    public Button submitButton;
    public RequestToBeForgottenActivity currentActivity;
    public final static int INITIAL_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_to_be_forgotten);
        // Kept so the submit listener can use this activity as the context for toasts and the
        // request queue.
        currentActivity = this;
        AppPreferences.applyWindowStyle(this.getWindow());
        /** CAMBIAR FONT **/
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        /** VINCULAR VISTAS DEL XML CON COMPONENTES **/
        backArrow = (ImageView) findViewById(R.id.returnArrow);
        TextView requestToBeForgottenTitle = (TextView) findViewById(R.id.requestTobeForgotten);
        requestToBeForgottenTitle.setTypeface(opensans);
        TextView requestToBeForgottenContent = (TextView) findViewById(R.id.requestToBeForgottenContent);
        requestToBeForgottenContent.setTypeface(opensans);
        emailInput = (EditText) findViewById(R.id.emailEditText);
        emailInput.setTypeface(opensans);
        termsCheckBox = findViewById(R.id.checkbox);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setTypeface(opensans);
        TextView terms = (TextView) findViewById(R.id.requestToBeForgottenTermns);
        terms.setTypeface(opensans);
        // Must run after the views are bound, since the listeners are attached to them.
        bindListeners();
    }

    public void bindListeners() {
        backArrow.setOnClickListener(new ButtonListener(this, 3));
        submitButton.setOnClickListener(new PlayClickListener(this, 4));
    }
}
