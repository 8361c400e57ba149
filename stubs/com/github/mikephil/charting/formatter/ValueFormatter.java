// Stand-in for MPAndroidChart's ValueFormatter (not served by the registry): turns a value or an
// axis position into the text the chart writes. Subclasses override getFormattedValue.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // Writes 2.0 as "2"; MPAndroidChart's base formatter returns String.valueOf, giving "2.0".
        return new DecimalFormat("0.#").format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
