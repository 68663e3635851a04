// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served on Maven Central):
// a vertical axis (left or right of the plot), with an optional line at zero.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
