/*
 * Shows a form where the user enters an email and accepts terms to ask for their data. onCreate
 * binds the views, applies the Open Sans font and calls bindListeners. SubmitListener.onSuccess
 * first checks that the email is present and well formed, then that the box is checked. When both
 * pass, it queues a UserEmailRequest carrying the stored user id and token and the trimmed email.
 * Each refusal, and onFailure, shows a toast and calls bindListeners again, so the back and submit
 * buttons get fresh handlers.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import org.calvevex.calvevexMeditationTracker.R;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;
import app.api.ResultCallback;
import app.api.UserEmailRequest;
import callbacks.ResponseHandler;
import config.ApiEndpoints;
import app.ui.ItemSelectListener;
import app.model.UserProfile;
import com.android.volley.toolbox.Volley;
import app.data.CourseRepository;

/**
 * The public fields let the nested SubmitListener read the form and call bindListeners on the
 * host.
 */
public class RequestMyDataActivity extends AppCompatActivity {

    public ImageView backArrow;
    public EditText emailInput;
    public AppCompatCheckBox termsCheckBox;
    public Button submitButton;
    /**
     * Set to this in onCreate; used as the Context for the toasts in SubmitListener.
     */
    public RequestMyDataActivity currentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_my_data);
        currentActivity = this;
        AppPreferences.setupWindow(this.getWindow());
        /** CAMBIAR FONT **/
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        /** VINCULAR VISTAS DEL XML CON COMPONENTES **/
        TextView title = findViewById(R.id.requestMyDataTittle);
        title.setAllCaps(true);
        title.setTypeface(opensans);
        TextView requestMyDataContent = findViewById(R.id.requestMyDataContent);
        requestMyDataContent.setTypeface(opensans);
        TextView requestDataTermns = findViewById(R.id.requestDataTermns);
        requestDataTermns.setTypeface(opensans);
        backArrow = findViewById(R.id.returnArrow);
        emailInput = findViewById(R.id.emailEditText);
        emailInput.setTypeface(opensans);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setTypeface(opensans);
        termsCheckBox = findViewById(R.id.checkbox);
        // Called last, once backArrow and submitButton have been found.
        bindListeners();
    }

    /**
     * Runs from onCreate and again from SubmitListener. Each call sets a new listener instance on
     * both views, replacing the previous one.
     */
    public void bindListeners() {
        backArrow.setOnClickListener(new ActivityFinishListener(this, 3));
        submitButton.setOnClickListener(new ButtonListener(this, 2));
    }

    public static final class SubmitListener implements ResultCallback {

        public final RequestMyDataActivity host;

        public SubmitListener(final RequestMyDataActivity activity) {
            host = activity;
        }

        @Override
        public void onSuccess() {

            if(!host.emailInput.getText().toString().trim().equals("") && Patterns.EMAIL_ADDRESS.matcher(host.emailInput.getText()).matches()) {
                if(host.termsCheckBox.isChecked()) {
                    UserProfile userProfile = CourseRepository.getUser();
                    Context context = host.getApplicationContext();
                    // The access token and user id come from the stored profile, not from the
                    // form.
                    String access_token = userProfile.getToken();
                    String user_id = String.valueOf(userProfile.getUserId());
                    String email = host.emailInput.getText().toString().trim();
                    ItemSelectListener responseListener = new ItemSelectListener(this, 10);
                    ResponseHandler errorListener = new ResponseHandler(this, 14);
                    // The request takes the user id, the email and the token in that order,
                    // together with listener objects built around this callback.
                    UserEmailRequest userEmail = new UserEmailRequest(ApiEndpoints.REQUEST_MY_DATA, responseListener, errorListener, user_id, email, access_token);
                    // This queue uses the application context, whereas the toasts use the
                    // activity.
                    Volley.newRequestQueue(context).add(userEmail);
                } else {
                    String errorMessage = host.getString(R.string.terms_no_checked);
                    Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    // A refusal lets the form be sent again (the submit button lost its listener when tapped).
                    host.bindListeners();
                }
            } else {
                String errorMessage = host.getString(R.string.error_correo);
                Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
                // Rebinds the listeners after an invalid email, as the checkbox branch does.
                host.bindListeners();
            }
        }

        @Override
        public void onFailure() {
            final Context context = host.currentActivity;
            Toast.makeText(context, host.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
            // A network failure also rebinds, so the form can be sent again.
            host.bindListeners();
        }
    }
}
