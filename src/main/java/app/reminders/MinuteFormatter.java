package app.reminders;

import android.widget.NumberPicker;

/**
 * A minutes formatter for minutes picker with values [00, 30].
 */
public final class MinuteFormatter implements NumberPicker.Formatter {

    public static final MinuteFormatter INSTANCE = new MinuteFormatter();

    @Override
    public final String format(final int i) {
        // Picker indexes 0 and 2 show "00". Every other index shows "30".
        return i != 0 && i != 2 ? "30" : "00";
    }
}
