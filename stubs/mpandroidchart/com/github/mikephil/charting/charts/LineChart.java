// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served on Maven Central):
// a view that draws its LineData in onDraw: grid, zero line and axis lines, the axes' formatted labels, each
// series as a line with its points and values, a legend, and the touched point's highlight lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * Extends View directly, unlike MPAndroidChart, whose LineChart extends BarLineChartBase and
 * Chart, a ViewGroup.
 */
public class LineChart extends View {

    /**
     * The description is returned for setup but onDraw never draws it, whereas MPAndroidChart
     * draws the description text while it is enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private float touchedX = Float.NaN;

    // plot area and value range of the last draw, used to map values to pixels
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        touchedX = Float.NaN;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        return xMax == xMin ? (left + right) / 2 : left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private boolean hasEntries() {
        if (data == null) return false;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE; yMin = Float.MAX_VALUE; yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() || axisRight.isDrawZeroLineEnabled()) {
            yMin = Math.min(yMin, 0); yMax = Math.max(yMax, 0);
        }
        float space = yMax == yMin ? 1 : (yMax - yMin) * 0.1f;
        yMin -= space; yMax += space;

        // plot area: room for the left labels, the x labels and the legend
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        // Labels and grid lines are spread evenly from yMin to yMax, whereas MPAndroidChart rounds
        // the label interval to readable steps.
        int yCount = axisLeft.getLabelCount();
        float labelWidth = 0;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            for (int i = 0; i < yCount; i++) {
                labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(yValue(i, yCount))));
            }
        }
        left = getPaddingLeft() + dp(8) + (labelWidth > 0 ? labelWidth + dp(6) : 0);
        right = getWidth() - getPaddingRight() - dp(8);
        top = getPaddingTop() + dp(8) + (data.isDrawValuesEnabled() ? dp(data.getValueTextSize()) : 0);
        bottom = getHeight() - getPaddingBottom() - dp(8)
                - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(xAxis.getTextSize()) + dp(6) : 0)
                - (legend.isEnabled() ? dp(legend.getTextSize()) + dp(8) : 0);
        if (right <= left || bottom <= top) return;

        paint.setStrokeWidth(dp(1));
        int xCount = xAxis.getLabelCount();
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            paint.setColor(Color.GRAY);
            if (axis.isDrawGridLinesEnabled()) {
                for (int i = 0; i < yCount; i++) canvas.drawLine(left, py(yValue(i, yCount)), right, py(yValue(i, yCount)), paint);
            }
            if (axis.isDrawZeroLineEnabled()) canvas.drawLine(left, py(0), right, py(0), paint);
            if (axis.isDrawAxisLineEnabled()) {
                float x = axis == axisLeft ? left : right;
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(Color.GRAY);
            if (xAxis.isDrawGridLinesEnabled()) {
                for (int i = 0; i < xCount; i++) canvas.drawLine(px(xValue(i, xCount)), top, px(xValue(i, xCount)), bottom, paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, bottom, right, bottom, paint);
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(dp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                int count = xMax == xMin ? 1 : xCount;
                for (int i = 0; i < count; i++) {
                    float x = count == 1 ? xMin : xValue(i, count);
                    canvas.drawText(xAxis.getFormattedLabel(x), px(x), bottom + dp(4) + dp(xAxis.getTextSize()), paint);
                }
            }
        }
        // Only the left axis gets labels here; MPAndroidChart also labels the right axis while
        // that axis is enabled.
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(dp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < yCount; i++) {
                float y = yValue(i, yCount);
                canvas.drawText(axisLeft.getFormattedLabel(y), left - dp(6), py(y) + dp(axisLeft.getTextSize()) / 3, paint);
            }
        }

        DecimalFormat valueFormat = new DecimalFormat("0.#");
        int valueIndex = 0;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntries().isEmpty()) continue;
            path.reset();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntries().get(set.getEntries().size() - 1).getX()), bottom);
                fill.lineTo(px(set.getEntries().get(0).getX()), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), paint);
                }
                if (data.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor(valueIndex++));
                    paint.setTextSize(dp(data.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(valueFormat.format(e.getY()), px(e.getX()),
                            py(e.getY()) - dp(set.getCircleRadius()) - dp(3), paint);
                }
            }
            // Each series gets its own highlight at the point nearest the touch, whereas
            // MPAndroidChart highlights a single entry, the one closest to the touch over all
            // series.
            Entry touched = nearest(set);
            if (touched != null) {
                paint.setColor(set.getHighLightColor());
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(px(touched.getX()), top, px(touched.getX()), bottom, paint);
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(left, py(touched.getY()), right, py(touched.getY()), paint);
                }
            }
        }

        if (legend.isEnabled()) {
            float x = left;
            float y = getHeight() - getPaddingBottom() - dp(8);
            float size = dp(legend.getTextSize());
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : data.getDataSets()) {
                if (set.getLabel() == null) continue;
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x + size, y, paint);
                x += size * 2 + paint.measureText(set.getLabel());
            }
        }
    }

    private float yValue(int i, int count) {
        return yMin + i * (yMax - yMin) / (count - 1);
    }

    private float xValue(int i, int count) {
        return xMin + i * (xMax - xMin) / (count - 1);
    }

    private Entry nearest(LineDataSet set) {
        if (Float.isNaN(touchedX)) return null;
        Entry best = null;
        for (Entry e : set.getEntries()) {
            if (best == null || Math.abs(px(e.getX()) - touchedX) < Math.abs(px(best.getX()) - touchedX)) best = e;
        }
        return best;
    }

    /** A touch highlights the nearest point of each series. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch only moves the highlight; unlike MPAndroidChart, there is no dragging, pinch
        // zoom or value-selected listener.
        if (!hasEntries()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            touchedX = event.getX();
            invalidate();
        }
        return true;
    }
}
