/*
 * Multiplies the mala count by beads per mala into the beads field whenever the watched text
 * changes. It acts only when both inputs hold text, and it stores beads per mala in preferences
 * each time as well.
 */
package app.practice;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

public final class MalaTotalWatcher implements TextWatcher {
    public final SaveMalaPracticeActivity activity;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public MalaTotalWatcher(SaveMalaPracticeActivity saveMalaPracticeActivity) {
        this.activity = saveMalaPracticeActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // With either field empty, nothing is saved or overwritten.
        if (!activity.beadsPerMalaInput.getText().toString().isEmpty() && !this.activity.malasInput.getText().toString().isEmpty()) {
            activity.preferences.putString("beadsPerMala", activity.beadsPerMalaInput.getText().toString());
            int perMalas = Integer.parseInt(this.activity.beadsPerMalaInput.getText().toString());
            // For example, 5 malas at 108 beads each gives 540.
            int totalBeads = Integer.parseInt(this.activity.malasInput.getText().toString()) * perMalas;
            // The default locale sets the digits used in the written total.
            this.activity.beadsInput.setText(String.format(Locale.getDefault(), "%d", totalBeads));
        }
    }
}
