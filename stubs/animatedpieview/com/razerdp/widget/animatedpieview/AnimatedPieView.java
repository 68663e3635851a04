// Stand-in for AnimatedPieView's com.razerdp.widget.animatedpieview.AnimatedPieView (not served on Maven
// Central): a view that draws the slices of its config, each sweeping its share of 360 degrees from the
// start angle, as a ring (or filled wedges), growing in over the config's duration after start().
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class AnimatedPieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config;
    private float progress;
    private ValueAnimator animator;

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config == null ? 0 : config.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || progress <= 0) return;
        double total = 0;
        for (SimplePieInfo info : config.data) total += Math.max(0, info.getValue());
        if (total <= 0) return;

        float density = getResources().getDisplayMetrics().density;
        float stroke = config.pie ? 0 : config.strokeWidth * density;
        float textRoom = config.drawText ? config.textSize * density * 2 : 0;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * textRoom - stroke;
        if (size <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        paint.setStyle(config.pie ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float angle = config.startAngle;
        float shown = 360f * progress;
        for (SimplePieInfo info : config.data) {
            float sweep = (float) (360.0 * Math.max(0, info.getValue()) / total);
            float drawn = Math.min(sweep, Math.max(0, shown - (angle - config.startAngle)));
            if (drawn > 0) {
                paint.setColor(info.getColor());
                canvas.drawArc(oval, angle, drawn, config.pie, paint);
            }
            if (config.drawText && progress >= 1f && sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float radius = size / 2 + stroke / 2 + textRoom / 2;
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setColor(info.getColor());
                text.setTextSize(config.textSize * density);
                text.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(Math.round(100 * info.getValue() / total) + "%",
                        cx + (float) (radius * Math.cos(middle)), cy + (float) (radius * Math.sin(middle)), text);
            }
            angle += sweep;
        }
    }
}
