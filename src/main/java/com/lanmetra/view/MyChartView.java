/*
 * Plots a time-sorted copy of the readings as a polyline inside margins derived from the text
 * size. Time maps linearly to x between the first and last reading, and value maps linearly to y
 * between y_min and y_max. onDraw draws grid lines every y_Space, the axis labels, the threshold
 * taken from the first reading, the line and its dots. A touch selects the reading closest in x,
 * enlarges its dot, draws a vertical marker and writes its time and value into the views passed to
 * setInfo, which must be set before a non-empty chart is touched.
 */
package com.lanmetra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.data.DataEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Line chart of one reading type over time: y axis from y_min to y_max in y_Space steps, the
 * threshold as a dashed line, and the reading nearest a touch shown in the info views.
 */
public class MyChartView extends View {
    private List<DataEntity> entityList = new ArrayList<>();
    /**
     * The defaults 0 to 1 keep the y range non-empty before the setters run, since yOf divides by
     * y_max - y_min.
     */
    private float y_max = 1;
    private float y_min;
    private float y_Space = 1;
    private String unit = "";
    private String type;
    private LinearLayout info;
    private TextView timeTv;
    private TextView valueTv;
    /**
     * Index into entityList of the highlighted reading; -1 means none.
     */
    private int selected = -1;
    private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thresholdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used for all strokes, gaps and dot radii.
     */
    private float dp;
    /**
     * Writes at most two decimals with no trailing zeros: 12.50 becomes 12.5 and 3.0 becomes 3.
     */
    private DecimalFormat numberFormat = new DecimalFormat("0.##");
    private SimpleDateFormat axisFormat = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat infoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        axisPaint.setColor(0xffdddddd);
        axisPaint.setStrokeWidth(dp);
        textPaint.setColor(0xff888888);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        linePaint.setColor(0xff1faaff);
        linePaint.setStrokeWidth(2 * dp);
        linePaint.setStyle(Paint.Style.STROKE);
        thresholdPaint.setColor(0xffff5252);
        thresholdPaint.setStrokeWidth(dp);
        thresholdPaint.setStyle(Paint.Style.STROKE);
        thresholdPaint.setPathEffect(new DashPathEffect(new float[]{6 * dp, 4 * dp}, 0));
    }

    /**
     * Draws the points in time order (a sorted copy of the list).
     */
    public void setEntityList(List<DataEntity> list) {
        // Sorting a copy never reorders the caller's list. Time order is needed because xOf treats
        // the first and last entries as the ends of the time axis.
        entityList = new ArrayList<>(list);
        Collections.sort(entityList, new Comparator<DataEntity>() {
            @Override
            public int compare(DataEntity a, DataEntity b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        // Indices change with the new data, so the old selection is dropped.
        selected = -1;
        invalidate();
    }

    public void setY_max(float y_max) {
        this.y_max = y_max;
        invalidate();
    }

    public void setY_min(float y_min) {
        this.y_min = y_min;
        invalidate();
    }

    public void setY_Space(float y_Space) {
        this.y_Space = y_Space;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /**
     * The views that show the touched reading: info is made visible, time and value filled.
     */
    public void setInfo(LinearLayout info, TextView timeTv, TextView valueTv) {
        this.info = info;
        this.timeTv = timeTv;
        this.valueTv = valueTv;
    }

    /**
     * The reading's name, drawn as the line's legend.
     */
    public void setType(String type) {
        this.type = type;
        invalidate();
    }

    private float left() {
        // Left margin: the width of the larger of |y_max| and |y_min| written as a label, plus two
        // digit widths of slack and 4 dp, so the right-aligned y labels fit.
        return textPaint.measureText(numberFormat.format(Math.max(Math.abs(y_max), Math.abs(y_min))) + "00") + 4 * dp;
    }

    private float top() {
        // Two text heights plus 4 dp leave room for the row holding the unit and the legend above
        // the plot.
        return textPaint.getTextSize() * 2 + 4 * dp;
    }

    private float right() {
        return getWidth() - 16 * dp;
    }

    private float bottom() {
        // Two text heights below the plot hold the time labels.
        return getHeight() - textPaint.getTextSize() * 2;
    }

    private float xOf(int i) {
        // Linear in time: with first 0, last 1000, left 50 and right 350, a reading at 250 lands
        // at 50 + 300 * 0.25 = 125. Equal first and last times would divide by zero, so all
        // readings go to the centre then.
        long first = entityList.get(0).getTime(), last = entityList.get(entityList.size() - 1).getTime();
        if (last == first) {
            return (left() + right()) / 2;
        }
        return left() + (right() - left()) * (entityList.get(i).getTime() - first) / (float) (last - first);
    }

    private float yOf(float value) {
        // y_min maps to the bottom and y_max to the top. With bottom 400, top 40 and a range of 0
        // to 100, the value 25 gives 400 - 360 * 0.25 = 310; values outside the range fall outside
        // the plot.
        return bottom() - (bottom() - top()) * (value - y_min) / (y_max - y_min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = left(), top = top(), right = right(), bottom = bottom();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // A step of zero or less would never reach y_max, so no grid is drawn then.
        if (y_Space > 0) {
            // The y_Space / 1000 tolerance keeps float rounding in y_min + k * y_Space from
            // dropping the top line when y_max is a whole number of steps above y_min.
            for (int k = 0; y_min + k * y_Space <= y_max + y_Space / 1000; k++) {
                float value = y_min + k * y_Space, y = yOf(value);
                canvas.drawLine(left, y, right, y, axisPaint);
                // Labels end 4 dp left of the axis; moving them down a third of the text size
                // roughly centres the digits on their line.
                canvas.drawText(numberFormat.format(value), left - 4 * dp, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        canvas.drawLine(left, top, left, bottom, axisPaint);
        // The unit sits over the y labels and the legend over the right edge, both one text height
        // above the plot.
        canvas.drawText(unit, left - 4 * dp, top - textPaint.getTextSize(), textPaint);
        if (type != null) {
            canvas.drawText(type, right, top - textPaint.getTextSize(), textPaint);
        }
        if (entityList.isEmpty()) {
            return;
        }
        try {
            // Only the first reading's threshold is used. A null or non-numeric value throws and
            // is caught below, and a value outside the y range is not drawn.
            float threshold = Float.parseFloat(entityList.get(0).getThreshold_value());
            if (threshold >= y_min && threshold <= y_max) {
                Path path = new Path();
                path.moveTo(left, yOf(threshold));
                path.lineTo(right, yOf(threshold));
                canvas.drawPath(path, thresholdPaint);
            }
        } catch (Exception e) {
            // no numeric threshold: no line
        }
        int last = entityList.size() - 1;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The first time goes under the left end, and the last under the right end only when there
        // are two or more readings, so a single reading isn't labelled twice.
        canvas.drawText(axisFormat.format(new Date(entityList.get(0).getTime())), left, bottom + textPaint.getTextSize() * 1.5f, textPaint);
        if (last > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(axisFormat.format(new Date(entityList.get(last).getTime())), right, bottom + textPaint.getTextSize() * 1.5f, textPaint);
        }
        Path line = new Path();
        for (int i = 0; i <= last; i++) {
            float x = xOf(i), y = yOf(entityList.get(i).getFloat());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        canvas.drawPath(line, linePaint);
        // The dots reuse linePaint in FILL style. The style goes back to STROKE afterwards,
        // otherwise the next frame's polyline would be drawn as a filled shape.
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= last; i++) {
            // The selected reading's dot has twice the radius of the others.
            canvas.drawCircle(xOf(i), yOf(entityList.get(i).getFloat()), (i == selected ? 4 : 2) * dp, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        if (selected >= 0) {
            canvas.drawLine(xOf(selected), top, xOf(selected), bottom, axisPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entityList.isEmpty()) {
            // Returning false on an empty chart lets the touch go to other views.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int nearest = 0;
            // Linear scan for the reading closest in x; the strict comparison keeps the earlier
            // reading on ties.
            for (int i = 1; i < entityList.size(); i++) {
                if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            // The views are written and the chart redrawn only when the selection changes; UP
            // leaves the selection and the info views as they are.
            if (nearest != selected) {
                selected = nearest;
                DataEntity entity = entityList.get(nearest);
                timeTv.setText(infoFormat.format(new Date(entity.getTime())));
                // The value uses the same two-decimal format as the axis, followed by the unit.
                valueTv.setText(numberFormat.format(entity.getFloat()) + unit);
                info.setVisibility(View.VISIBLE);
                invalidate();
            }
        }
        // Consuming DOWN is what makes the following MOVE events arrive here.
        return true;
    }
}
