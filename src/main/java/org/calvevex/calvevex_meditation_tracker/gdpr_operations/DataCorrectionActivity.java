/*
 * Shows a form for asking that a piece of personal data be corrected: the current value, the
 * corrected value, an email and a terms checkbox. onCreate inflates the layout, applies the Open
 * Sans font, keeps the inputs in public fields and then calls bindListeners to attach the back and
 * submit click handlers. SubmitListener is a ResultCallback whose onSuccess runs the static
 * validateForm on the host activity. Only if every rule passes does it build a RegistrationData
 * from the stored user profile and the form, and queue a FieldRectifyRequest with Volley.
 * Validation messages and onFailure are shown to the user as toasts.
 */
package org.calvevex.calvevex_meditation_tracker.gdpr_operations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.model.AppPreferences;
import app.model.UserDataException;
import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.PlayClickListener;

import androidx.appcompat.app.AppCompatActivity;

import org.calvevex.calvevexMeditationTracker.R;

import android.content.Context;
import android.widget.Toast;
import app.api.FieldRectifyRequest;
import app.api.RegistrationData;
import app.api.ResultCallback;
import config.ApiEndpoints;
import app.data.ActionCallback;
import app.ui.ItemSelectListener;
import app.model.UserProfile;
import com.android.volley.toolbox.Volley;
import app.data.CourseRepository;

/**
 * The view fields are public so that the static validateForm and the nested SubmitListener can
 * read the form through an activity reference.
 */
public class DataCorrectionActivity extends AppCompatActivity {

    public EditText currentDataInput;
    public EditText rectifiedDataInput;
    public EditText emailInput;
    public ImageView backArrow;
    public Button submitButton;
    public AppCompatCheckBox termsCheckBox;
    /**
     * Set to this in onCreate; SubmitListener uses it as the Context for its Volley request queue.
     */
    public DataCorrectionActivity currentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_correction);
        currentActivity = this;
        AppPreferences.setupWindow(this.getWindow());
        /** CAMBIAR FONT **/
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        /** VINCULAR VISTAS DEL XML CON COMPONENTES **/
        backArrow = findViewById(R.id.returnArrow);
        TextView dataCorrectionTittle = findViewById(R.id.dataCorrectionTittle);
        /** Convertir texto del título a mayúsculas **/
        dataCorrectionTittle.setTypeface(opensans);
        // The title is shown in upper case whatever the case of its text resource.
        dataCorrectionTittle.setAllCaps(true);
        TextView dataCorrectionContent = findViewById(R.id.dataCorrectionContent);
        dataCorrectionContent.setTypeface(opensans);
        currentDataInput = findViewById(R.id.currentDataEditText);
        currentDataInput.setTypeface(opensans);
        rectifiedDataInput = findViewById(R.id.rectifiedDataEditText);
        rectifiedDataInput.setTypeface(opensans);
        emailInput = findViewById(R.id.emailEditText);
        emailInput.setTypeface(opensans);
        TextView termsContent = findViewById(R.id.termsContent);
        termsContent.setTypeface(opensans);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setTypeface(opensans);
        termsCheckBox = findViewById(R.id.checkbox);
        // Must run after the findViewById calls above, because the listeners are attached to the
        // backArrow and submitButton fields assigned there.
        bindListeners();
    }

    public void bindListeners() {
        backArrow.setOnClickListener(new PlayClickListener(this, 3));
        submitButton.setOnClickListener(new ActivityFinishListener(this, 2));
    }

    public static void validateForm(final DataCorrectionActivity activity) throws UserDataException {
        /** Verificar que el correo y los datos actuales contegan datos ingresados por el usuario **/
        if((activity.emailInput.getText().toString().trim().isEmpty()) || activity.currentDataInput.getText().toString().trim().isEmpty() || activity.rectifiedDataInput.getText().toString().trim().isEmpty()) {
            // One message covers all three fields, so the user is not told which one is empty.
            throw new UserDataException(activity.getResources().getString(R.string.some_empty));
        } else if(!activity.emailInput.getText().toString().isEmpty()) {
            /** VERIFICAR QUE EL EMAIL SEA EL CORRECTO **/
            if(!Patterns.EMAIL_ADDRESS.matcher(activity.emailInput.getText()).matches()) {
                throw new UserDataException(activity.getResources().getString(R.string.error_correo));
            } else {
                /** Verificar que los datos actuales sean vacios **/
                if(activity.currentDataInput.getText().toString().trim().isEmpty()) {
                    throw new UserDataException(activity.getResources().getString(R.string.error_faltan_datos));
                } else {
                    /** Verificar que los datos rectificados sean vacios **/
                    if(activity.rectifiedDataInput.getText().toString().trim().isEmpty()) {
                        throw new UserDataException(activity.getResources().getString(R.string.error_faltan_datos));
                    } else {
                        /** Verificar que el checkbox sea seleccionado **/
                        if(!activity.termsCheckBox.isChecked()) {
                            throw new UserDataException(activity.getResources().getString(R.string.terms_no_checked));
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps a reference to the activity whose form it reads and where it shows toasts.
     */
    public static final class SubmitListener implements ResultCallback {

        public final DataCorrectionActivity host;

        public SubmitListener(final DataCorrectionActivity activity) {
            host = activity;
        }

        @Override
        public void onSuccess() {

            try {
                // Validation comes first, so nothing is read from the profile and no request is
                // built while a rule fails; the exception goes straight to the catch below.
                DataCorrectionActivity.validateForm(host);
                /** Obtener los datos del usuario **/
                UserProfile userProfile = CourseRepository.getUser();
                RegistrationData data = new RegistrationData();
                data.accessToken = userProfile.getToken();
                // The numeric user id is sent as text.
                String user_id = String.valueOf(userProfile.getUserId());
                data.userId = user_id;
                data.rectifiedData = host.rectifiedDataInput.getText().toString().trim();
                data.currentData = host.currentDataInput.getText().toString().trim();
                // The email is not trimmed here, but it has already passed the full-string email
                // pattern, which a value with surrounding spaces cannot match.
                data.email = host.emailInput.getText().toString();
                FieldRectifyRequest rectifyRequest = new FieldRectifyRequest(ApiEndpoints.DATA_CORRECTION, new ActionCallback(this, 8), new ItemSelectListener(this, 9), data);
                // A new request queue is created on every submit, using the activity as its
                // Context.
                Volley.newRequestQueue(host.currentActivity).add(rectifyRequest);
            } catch (UserDataException mException) {
                final Context context = host.getApplicationContext();
                // The toast shows the message that validateForm put into the exception.
                Toast.makeText(context, mException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            final Context context = host.getApplicationContext();
            // A network failure gets a long toast, while validation errors get a short one.
            Toast.makeText(context, host.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
