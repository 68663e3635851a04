// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (not served on Maven Central):
// the series a LineChart shows, and how their values are written beside the points.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;
    private float valueTextSize = 9f;
    private List<Integer> valueTextColors = new ArrayList<>(Arrays.asList(Color.BLACK));
    private boolean drawValues = true;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    /** The colours are used in turn, one per value. */
    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = colors;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor(int index) {
        return valueTextColors.isEmpty() ? Color.BLACK : valueTextColors.get(index % valueTextColors.size());
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
