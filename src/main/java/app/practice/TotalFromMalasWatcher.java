/*
 * Multiplies the mala count by beads per mala into the beads field, the reverse of
 * MalasFromTotalWatcher. It uses the activity's shared dirty flag so that each programmatic write
 * causes no further recomputation.
 */
package app.practice;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

public final class TotalFromMalasWatcher implements TextWatcher {
    public final SaveMalaPracticeActivity activity;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public TotalFromMalasWatcher(SaveMalaPracticeActivity saveMalaPracticeActivity) {
        this.activity = saveMalaPracticeActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A change arriving while the flag is false, such as one caused by another watcher's
        // write, is skipped and only re-arms the flag.
        if (!activity.dirty) {
            activity.dirty = true;
            return;
        }
        if (!activity.beadsPerMalaInput.getText().toString().isEmpty() && !this.activity.malasInput.getText().toString().isEmpty()) {
            int malas = Integer.parseInt(this.activity.malasInput.getText().toString().trim());
            // For example, 3 malas at 108 beads each gives 324.
            int beads = Integer.parseInt(this.activity.beadsPerMalaInput.getText().toString().trim()) * malas;
            // Cleared before writing, so the change to the beads field is ignored by any watcher
            // that checks the flag.
            this.activity.dirty = false;
            this.activity.beadsInput.setText(String.format(Locale.getDefault(), "%d", beads));
        }
    }
}
