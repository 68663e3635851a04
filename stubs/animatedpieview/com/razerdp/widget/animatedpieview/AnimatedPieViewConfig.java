// Stand-in for AnimatedPieView's com.razerdp.widget.animatedpieview.AnimatedPieViewConfig (not served on
// Maven Central): the slices of a pie and how AnimatedPieView draws them (sizes in dp, angles in degrees).
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    final List<SimplePieInfo> data = new ArrayList<>();
    float startAngle = -90f;
    boolean drawText;
    long duration = 1000;
    float textSize = 12;
    int strokeWidth = 20;
    boolean pie;

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(SimplePieInfo info) {
        data.add(info);
        return this;
    }

    /** Writes each slice's share of the whole beside it. */
    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** How long start() takes to sweep the slices in. */
    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /** The width of the ring that the slices form, unless they are drawn as a filled pie. */
    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** true draws filled pie wedges, false a ring of strokeWidth. */
    public AnimatedPieViewConfig animaPie(boolean pie) {
        this.pie = pie;
        return this;
    }

    /** How a touched slice is set off; this view takes no touches, so no slice is ever focused. */
    public AnimatedPieViewConfig focusAlphaType(int type) {
        return this;
    }

    /** Where slice texts sit; they are written just outside the middle of each slice. */
    public AnimatedPieViewConfig textGravity(int gravity) {
        return this;
    }
}
