// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served on Maven Central):
// the horizontal axis; the LineChart stand-in draws its labels below the plot.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
