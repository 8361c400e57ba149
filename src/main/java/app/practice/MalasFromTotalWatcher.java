/*
 * Works out the mala count from the bead total and beads per mala, sharing the activity's dirty
 * flag with other watchers. When the flag is false, a change only sets it back to true. When it is
 * true and both inputs hold text, the count is computed, the flag is cleared, and then the malas
 * field is written.
 */
package app.practice;

import android.text.Editable;
import android.text.TextWatcher;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

public final class MalasFromTotalWatcher implements TextWatcher {
    public final SaveMalaPracticeActivity activity;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public MalasFromTotalWatcher(SaveMalaPracticeActivity saveMalaPracticeActivity) {
        this.activity = saveMalaPracticeActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (activity.dirty) {
            if (!activity.beadsPerMalaInput.getText().toString().isEmpty() && !this.activity.beadsInput.getText().toString().isEmpty()) {
                int malas = 0;
                // Both values are trimmed before parsing, so surrounding spaces are accepted.
                int beads = Integer.parseInt(this.activity.beadsInput.getText().toString().trim());
                int perMalas = Integer.parseInt(this.activity.beadsPerMalaInput.getText().toString().trim());
                // Totals below one mala give 0, and otherwise the result is floor
                // division: 324 beads at 108 give 3, and 350 also give 3. A perMala of 0 is never
                // divided by.
                if (perMalas > 0) {
                    malas = beads / perMalas;
                }
                // Cleared before setText, so a watcher that checks this flag, as
                // TotalFromMalasWatcher does, ignores the change this write causes and only
                // re-arms the flag. This stops the two fields from rewriting each other.
                this.activity.dirty = false;
                this.activity.malasInput.setText(malas + "");
            }
        } else {
            activity.dirty = true;
        }
    }
}
