// Stand-in for MPAndroidChart (com.github.mikephil.charting, its 2.x API), which no registry here serves:
// a View that draws one bar per entry of its BarData, scaled to the left axis, with the value above each
// bar and the x labels under it. It draws no legend and no description, and does not zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {

    private static final float AXIS_TEXT_SIZE_DP = 10f;
    private static final float OFFSET_DP = 8f;
    private static final float BAR_WIDTH = 0.85f;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private float extraTopOffset;
    private float phaseY = 1f;
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * The Legend returned here is never drawn, whereas MPAndroidChart draws a legend for the data
     * set beside the chart.
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is ignored and never drawn, whereas MPAndroidChart draws the description
     * text in a corner of the chart.
     */
    public void setDescription(String description) {
    }

    /**
     * Ignored, because this stub never zooms, whereas in MPAndroidChart this turns on pinch
     * zooming of both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Extra space above the bars, in dp.
     */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
        invalidate();
    }

    /**
     * Grows the bars from the bottom to their heights over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getDataSet() == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        BarDataSet dataSet = data.getDataSet();
        List<BarEntry> entries = dataSet.getEntries();
        List<String> xVals = data.getXVals();
        int count = xVals != null ? xVals.size() : 0;
        for (BarEntry entry : entries) {
            count = Math.max(count, entry.getXIndex() + 1);
        }
        if (count == 0)
            return;

        // Value range of the bars: the left axis's, else what the data needs (with 0 included).
        float min = 0f, max = 0f;
        for (BarEntry entry : entries) {
            min = Math.min(min, entry.getVal());
            max = Math.max(max, entry.getVal());
        }
        if (axisLeft.getAxisMinValue() != null) min = axisLeft.getAxisMinValue();
        if (axisLeft.getAxisMaxValue() != null) max = axisLeft.getAxisMaxValue();
        // The range ends exactly at the highest value, while MPAndroidChart by default leaves a
        // share of the range as space above the bars unless the axis maximum is set.
        if (max <= min) max = min + 1f;
        float[] yLabels = yLabels(axisLeft, min, max);

        // The content area, left after the axis labels, the x labels and the offsets.
        paint.setTextSize(dp(AXIS_TEXT_SIZE_DP));
        float yLabelWidth = 0f;
        for (float value : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(axisLabel(value)));
        }
        float xLabelHeight = 0f;
        if (xVals != null) {
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            for (String label : xVals) {
                float w = paint.measureText(label == null ? "" : label);
                float h = paint.getFontSpacing();
                xLabelHeight = Math.max(xLabelHeight,
                        (float) (Math.abs(w * Math.sin(angle)) + Math.abs(h * Math.cos(angle))));
            }
        }
        float valueTextHeight = dp(dataSet.getValueTextSize()) * 1.5f;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;

        RectF content = viewPortHandler.getContentRect();
        content.left = getPaddingLeft() + dp(OFFSET_DP) + (axisLeft.isEnabled() ? yLabelWidth + dp(4f) : 0f);
        content.right = getWidth() - getPaddingRight() - dp(OFFSET_DP) - (axisRight.isEnabled() ? yLabelWidth + dp(4f) : 0f);
        content.top = getPaddingTop() + dp(OFFSET_DP) + dp(extraTopOffset) + valueTextHeight + (xBottom ? 0f : xLabelHeight);
        content.bottom = getHeight() - getPaddingBottom() - dp(OFFSET_DP) - (xBottom ? xLabelHeight : 0f);
        if (content.width() <= 0 || content.height() <= 0)
            return;

        drawYAxis(canvas, axisLeft, yLabels, min, max, content.left - dp(4f), Paint.Align.RIGHT);
        // The right axis reuses the left axis's range and labels, so its own minimum, maximum and
        // label count have no effect here, unlike MPAndroidChart, where each axis is scaled on its
        // own.
        drawYAxis(canvas, axisRight, yLabels, min, max, content.right + dp(4f), Paint.Align.LEFT);

        // Bars, each centred in its slot, with its formatted value above it.
        float slot = content.width() / count;
        ValueFormatter formatter = dataSet.getValueFormatter();
        for (BarEntry entry : entries) {
            float centre = content.left + slot * (entry.getXIndex() + 0.5f);
            float top = yPosition(content, min + (entry.getVal() - min) * phaseY, min, max);
            float base = yPosition(content, Math.max(min, Math.min(max, 0f)), min, max);
            paint.setColor(dataSet.getColor());
            canvas.drawRect(centre - slot * BAR_WIDTH / 2f, Math.min(top, base),
                    centre + slot * BAR_WIDTH / 2f, Math.max(top, base), paint);
            String text = formatter != null
                    ? formatter.getFormattedValue(entry.getVal(), entry, 0, viewPortHandler)
                    : String.valueOf(entry.getVal());
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(dataSet.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, centre, Math.min(top, base) - dp(3f), paint);
        }

        // X labels under (or over) their bars, turned by the rotation angle.
        if (xVals != null) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(AXIS_TEXT_SIZE_DP));
            float angle = xAxis.getLabelRotationAngle();
            for (int i = 0; i < xVals.size(); i++) {
                String label = xVals.get(i) == null ? "" : xVals.get(i);
                float x = content.left + slot * (i + 0.5f);
                float y = xBottom ? content.bottom + dp(4f) : content.top - valueTextHeight - dp(4f);
                canvas.save();
                canvas.rotate(angle, x, y);
                paint.getTextBounds(label, 0, label.length(), textBounds);
                if (angle == 0f) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, x, xBottom ? y + textBounds.height() : y, paint);
                } else {
                    // Turned text starts at the axis and runs away from the bars.
                    paint.setTextAlign(xBottom == (angle > 0) ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(label, x, y + textBounds.height() / 2f, paint);
                }
                canvas.restore();
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] labels, float min, float max, float x, Paint.Align align) {
        if (!axis.isEnabled())
            return;
        RectF content = viewPortHandler.getContentRect();
        paint.setTextSize(dp(AXIS_TEXT_SIZE_DP));
        paint.setTextAlign(align);
        for (float value : labels) {
            float y = yPosition(content, value, min, max);
            if (axis.isDrawGridLines()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(axis.getTextColor());
            canvas.drawText(axisLabel(value), x, y + paint.getTextSize() / 3f, paint);
        }
        paint.setColor(Color.GRAY);
        float lineX = align == Paint.Align.RIGHT ? content.left : content.right;
        canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
    }

    /**
     * Exactly labelCount values from min to max.
     */
    private static float[] yLabels(YAxis axis, float min, float max) {
        // Labels are always spread evenly from min to max, as if forced, whereas MPAndroidChart
        // without force rounds the step to a readable interval.
        int count = axis.getLabelCount();
        float step = (max - min) / (count - 1);
        float[] labels = new float[count];
        for (int i = 0; i < count; i++) {
            labels[i] = min + step * i;
        }
        return labels;
    }

    private static String axisLabel(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private static float yPosition(RectF content, float value, float min, float max) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }
}
