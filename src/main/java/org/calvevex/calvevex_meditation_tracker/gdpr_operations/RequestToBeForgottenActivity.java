/*
 * Shows a form where the user enters an email and accepts terms to ask for their data to be
 * erased. onCreate binds the views, applies the Open Sans font and calls bindListeners.
 * SubmitListener.onSuccess checks in order that the email is not empty, that it is non-blank and
 * matches the email pattern, and that the box is checked. It shows a toast for the first failure.
 * When all pass, it queues a UserEmailCheckRequest with the stored user id and token and the
 * trimmed email. onFailure shows a network error toast.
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
import app.ui.handlers.ButtonListener;
import app.ui.handlers.PlayClickListener;

import androidx.appcompat.app.AppCompatActivity;

import org.calvevex.calvevexMeditationTracker.R;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;
import app.api.ResultCallback;
import app.api.UserEmailCheckRequest;
import callbacks.ResponseHandler;
import config.ApiEndpoints;
import app.data.ActionCallback;
import app.model.UserProfile;
import com.android.volley.toolbox.Volley;
import app.data.CourseRepository;

/**
 * The public fields let the nested SubmitListener read the email and checkbox from the activity.
 */
public class RequestToBeForgottenActivity extends AppCompatActivity {

    public ImageView backArrow;
    public EditText emailInput;
    public AppCompatCheckBox termsCheckBox;
    public Button submitButton;
    /**
     * Set to this in onCreate; SubmitListener uses it both for its toasts and as the Context of
     * the request queue.
     */
    public RequestToBeForgottenActivity currentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_to_be_forgotten);
        currentActivity = this;
        AppPreferences.setupWindow(this.getWindow());
        /** CAMBIAR FONT **/
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        /** VINCULAR VISTAS DEL XML CON COMPONENTES **/
        backArrow = findViewById(R.id.returnArrow);
        TextView requestToBeForgottenTitle = findViewById(R.id.requestTobeForgotten);
        requestToBeForgottenTitle.setTypeface(opensans);
        TextView requestToBeForgottenContent = findViewById(R.id.requestToBeForgottenContent);
        requestToBeForgottenContent.setTypeface(opensans);
        emailInput = findViewById(R.id.emailEditText);
        emailInput.setTypeface(opensans);
        termsCheckBox = findViewById(R.id.checkbox);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setTypeface(opensans);
        TextView terms = findViewById(R.id.requestToBeForgottenTermns);
        terms.setTypeface(opensans);
        // Called last, because the listeners are attached to the backArrow and submitButton fields
        // assigned above.
        bindListeners();
    }

    /**
     * Attaches one click handler to the back arrow and one to the submit button; calling it again
     * replaces both.
     */
    public void bindListeners() {
        backArrow.setOnClickListener(new ButtonListener(this, 3));
        submitButton.setOnClickListener(new PlayClickListener(this, 4));
    }

    public static final class SubmitListener implements ResultCallback {

        public final RequestToBeForgottenActivity host;

        public SubmitListener(final RequestToBeForgottenActivity activity) {
            host = activity;
        }

        @Override
        public void onSuccess() {
            // This test does not trim, so an input of only spaces passes it and is then refused by
            // the next check with error_correo rather than some_empty.
            if(host.emailInput.getText().toString().isEmpty()) {
                String errorMessage = host.getString(R.string.some_empty);
                Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                /** EL EMAIL VENGA EL CORRECTO **/
                if(!host.emailInput.getText().toString().trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(host.emailInput.getText()).matches()) {
                    /** VERIFICAR QUE EL CHECKBOX SEA SELECCIONADO **/
                    if(host.termsCheckBox.isChecked()) {
                        UserProfile userProfile = CourseRepository.getUser();
                        // The activity itself, not the application context, is the Context for the
                        // request queue.
                        RequestToBeForgottenActivity context = host.currentActivity;
                        String access_token = userProfile.getToken();
                        String user_id = String.valueOf(userProfile.getUserId());
                        String email = host.emailInput.getText().toString().trim();
                        ResponseHandler responseListener = new ResponseHandler(this, 15);
                        ActionCallback errorListener = new ActionCallback(this, 9);
                        // The request takes the user id, the email and the token in that order,
                        // together with the two listeners built around this callback.
                        UserEmailCheckRequest userEmail = new UserEmailCheckRequest(ApiEndpoints.REQUEST_TO_BE_FORGOTTEN, responseListener, errorListener, user_id, email, access_token);
                        Volley.newRequestQueue(context).add(userEmail);
                    } else {
                        String errorMessage = host.getString(R.string.terms_no_checked);
                        Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String errorMessage = host.getString(R.string.error_correo);
                    Toast.makeText(host.currentActivity, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            final Context context = host.currentActivity;
            // The toast is long and uses the activity as its Context.
            Toast.makeText(context, host.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
