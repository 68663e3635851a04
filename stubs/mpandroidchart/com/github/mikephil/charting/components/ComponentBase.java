// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not served on Maven
// Central): what every part of a chart has, whether it is drawn and its text colour and size.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {

    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSizeDp = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float sizeDp) {
        textSizeDp = sizeDp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSizeDp;
    }
}
