// Stand-in for AnimatedPieView's com.razerdp.widget.animatedpieview.data.SimplePieInfo (not served on Maven
// Central): one slice of a pie, its value and colour.
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo {

    private double value;
    private int color;

    public void setValue(double value) {
        this.value = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
