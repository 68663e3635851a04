// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (not served on Maven Central): one
// point of a chart.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
