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

import base.HostActivity;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * Screen where a user submits a correction of stored personal data: current value, corrected
 * value, contact email and a terms checkbox.
 */
public class DataCorrectionActivity extends HostActivity{

    public EditText currentDataInput;
    public EditText rectifiedDataInput;
    public EditText emailInput;
    public ImageView backArrow;
    public Button submitButton;
    public AppCompatCheckBox termsCheckBox;
    public DataCorrectionActivity currentActivity;
    public final static int INITIAL_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_correction);
        // Kept so the submit listener can reach this activity as a context when queueing the
        // request.
        currentActivity = this;
        AppPreferences.applyWindowStyle(this.getWindow());
        /** CAMBIAR FONT **/
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        /** VINCULAR VISTAS DEL XML CON COMPONENTES **/
        backArrow = (ImageView) findViewById(R.id.returnArrow);
        TextView dataCorrectionTittle = (TextView) findViewById(R.id.dataCorrectionTittle);
        /** Convertir texto del título a mayúsculas **/
        dataCorrectionTittle.setTypeface(opensans);
        dataCorrectionTittle.setAllCaps(true);
        TextView dataCorrectionContent = (TextView) findViewById(R.id.dataCorrectionContent);
        dataCorrectionContent.setTypeface(opensans);
        currentDataInput = (EditText) findViewById(R.id.currentDataEditText);
        currentDataInput.setTypeface(opensans);
        rectifiedDataInput = (EditText) findViewById(R.id.rectifiedDataEditText);
        rectifiedDataInput.setTypeface(opensans);
        emailInput = (EditText) findViewById(R.id.emailEditText);
        emailInput.setTypeface(opensans);
        TextView termsContent = (TextView) findViewById(R.id.termsContent);
        termsContent.setTypeface(opensans);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setTypeface(opensans);
        termsCheckBox = findViewById(R.id.checkbox);
        // Must run after every findViewById above, since the listeners are attached to views that
        // are null until then.
        bindListeners();
    }

    public void bindListeners() {
        backArrow.setOnClickListener(new PlayClickListener(this, 3));
        submitButton.setOnClickListener(new ActivityFinishListener(this, 2));
    }

    /**
     * Throws UserDataException with a user-facing message; the first failing rule wins, so only
     * one message is shown per submit.
     */
    public static void validateForm(final DataCorrectionActivity activity) throws UserDataException {
        /** Verificar que el correo y los datos actuales contegan datos ingresados por el usuario **/
        if((activity.emailInput.getText().toString().trim().isEmpty()) || activity.currentDataInput.getText().toString().trim().isEmpty() || activity.rectifiedDataInput.getText().toString().trim().isEmpty()) {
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
}
