// Stand-in for MPAndroidChart's ComponentBase (not served by the registry): whether a chart part
// (axis, legend, description) is drawn, and its text colour and size.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        // Not clamped; MPAndroidChart keeps text size between 6 and 24 dp.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
