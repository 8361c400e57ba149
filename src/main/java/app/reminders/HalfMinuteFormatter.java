package app.reminders;

import android.widget.NumberPicker;

/**
 * A minutes formatter for half-hours picker with values [00, 30].
 */
public final class HalfMinuteFormatter implements NumberPicker.Formatter {

    public static final HalfMinuteFormatter INSTANCE = new HalfMinuteFormatter();

    @Override
    public final String format(final int i) {
        // Same mapping as MinuteFormatter: 0 and 2 give "00", and every other index gives "30".
        return i == 0 ? "00" : i != 1 && i == 2 ? "00" : "30";
    }
}
