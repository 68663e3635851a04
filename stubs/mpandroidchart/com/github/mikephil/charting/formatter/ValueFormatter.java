// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (not served on Maven
// Central): turns an axis value into the label the chart draws.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public abstract String getAxisLabel(float value, AxisBase axis);
}
