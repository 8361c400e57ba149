// Stand-in for MPAndroidChart's BarLineChartBase (not served by the registry): lays out the plot
// area of a bar or line chart, scales it to the data's x range and highest value, and draws the
// axes with their labels (through the axis formatters), grid lines, legend and description; the
// subclass then draws its bars or lines with toPixelX/toPixelY.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Both value axes take their lowest value from the left axis's minimum, which stays 0 unless it is
 * set. MPAndroidChart works out each axis's range from that axis's own data sets unless a minimum
 * is given.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private static final int Y_LABELS = 5;
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected float density, left, top, right, bottom, xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    protected float toPixelX(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float toPixelY(float y) {
        return bottom - (y * phaseY - yMin) / (yMax - yMin) * (bottom - top);
    }

    /** Draws the bars or lines of the data inside the laid-out plot area. */
    protected abstract void drawData(Canvas canvas, T data);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        density = getResources().getDisplayMetrics().density;
        T data = getData();
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        boolean xOn = xAxis.isEnabled();
        left = (axisLeft.isEnabled() ? 36 : 8) * density;
        right = getWidth() - (axisRight.isEnabled() ? 36 : 8) * density;
        top = (xOn && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? 24 : 8) * density;
        bottom = getHeight() - (xOn && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 24 : 8) * density
                - (legend.isEnabled() ? 16 : 0) * density;
        // Half a unit of room on each side, so the first and last bars fit.
        xMin = data.getXMin() - 0.5f;
        // The half unit of room is added for line charts too. MPAndroidChart adds none to a line
        // chart by default, so there the first and last points sit on the plot's edges.
        xMax = data.getXMax() + 0.5f;
        yMin = axisLeft.getAxisMinimum();
        yMax = Math.max(data.getYMax(), yMin + 1f);
        yMax += (yMax - yMin) * 0.1f;

        drawYAxis(canvas, axisLeft, left - 4 * density, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, right + 4 * density, Paint.Align.LEFT);
        if (xOn) {
            drawXAxis(canvas, data);
        }
        drawData(canvas, data);
        drawLegendAndDescription(canvas, data);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float textX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; i <= Y_LABELS; i++) {
            float value = yMin + (yMax - yMin) * i / Y_LABELS;
            float y = bottom - (bottom - top) * i / Y_LABELS;
            if (axis.isDrawGridLinesEnabled()) {
                drawGridLine(canvas, left, y, right, y);
            }
            setTextPaint(axis, align);
            drawLabel(canvas, formatter(axis).getAxisLabel(value, axis), textX, y + paint.getTextSize() / 3);
        }
    }

    private void drawXAxis(Canvas canvas, T data) {
        setTextPaint(xAxis, Paint.Align.CENTER);
        float first = (float) Math.ceil(data.getXMin());
        float last = data.getXMax();
        // Labels are spaced at least the granularity and about 40dp apart.
        float fit = (last - first + 1) / Math.max(1f, (right - left) / (40 * density));
        // Labels fall only on whole x steps of at least 1, even when no granularity was set.
        // MPAndroidChart applies granularity only once it has been set, and otherwise may place
        // labels at fractional positions.
        float step = Math.max(Math.max(xAxis.getGranularity(), 1f), (float) Math.ceil(fit));
        boolean atTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float textY = atTop ? top - 6 * density : bottom + 6 * density + paint.getTextSize();
        for (float x = first; x <= last; x += step) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                drawGridLine(canvas, px, top, px, bottom);
            }
            setTextPaint(xAxis, Paint.Align.CENTER);
            drawLabel(canvas, formatter(xAxis).getAxisLabel(x, xAxis), px, textY);
        }
    }

    private void drawLegendAndDescription(Canvas canvas, T data) {
        float y = getHeight() - 4 * density;
        if (legend.isEnabled()) {
            float x = left;
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                String label = set.getLabel();
                if (label == null || label.isEmpty()) {
                    continue;
                }
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - 8 * density, x + 8 * density, y, paint);
                setTextPaint(legend, Paint.Align.LEFT);
                canvas.drawText(label, x + 12 * density, y, paint);
                x += 24 * density + paint.measureText(label);
            }
        }
        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            setTextPaint(description, Paint.Align.RIGHT);
            canvas.drawText(text, right, y, paint);
        }
    }

    /** Writes the set's value over the point, when the set draws values. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry entry, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        ValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_FORMATTER;
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        drawLabel(canvas, f.getFormattedValue(entry.getY()), x, y - 4 * density);
    }

    private ValueFormatter formatter(AxisBase axis) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter() : DEFAULT_FORMATTER;
    }

    private void setTextPaint(ComponentBase part, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(part.getTextColor());
        paint.setTextSize(part.getTextSize() * density);
        paint.setTextAlign(align);
    }

    private void drawGridLine(Canvas canvas, float x0, float y0, float x1, float y1) {
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private void drawLabel(Canvas canvas, String text, float x, float y) {
        // A formatter may give no label for a position.
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }
}
