// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (not served on Maven Central):
// a labelled series of entries and how the LineChart stand-in draws it (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    /** Straight lines between the points; the only mode the app draws. */
    public enum Mode { LINEAR }

    private final List<Entry> entries;
    private final String label;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    private int color = Color.rgb(140, 234, 255);
    private boolean drawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * This setter ignores its argument, unlike MPAndroidChart, which stores the mode that the
     * renderer and getMode then use.
     */
    public void setMode(Mode mode) {
    }

    /** Bends curved modes only: LINEAR lines stay straight. */
    public void setCubicIntensity(float intensity) {
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /**
     * The width is stored as given, unclamped, whereas MPAndroidChart limits it to between 0 and
     * 10 dp.
     */
    public void setLineWidth(float widthDp) {
        lineWidth = widthDp;
    }

    public void setCircleRadius(float radiusDp) {
        circleRadius = radiusDp;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlightIndicator = enabled;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlightIndicator;
    }
}
