/*
 * Draws the adapter's items as rows stacked around the view's vertical centre, placed by a single
 * pixel offset, and turns touches into changes of that offset. Drags move the offset directly. On
 * release, a tap, fling or slow release hands off to the OverScroller, and the scrollStep runnable
 * copies the scroller's position into the offset each animation frame until it stops. scrollStep
 * then snaps to the nearest row and reports it to the OnItemSelectedListener only when it differs
 * from the last selection. The text size and spacing setters recompute the offset from the
 * selected item, so the same row stays centred.
 */
package com.lanmetra.utils.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.lanmetra.utils.pickerview.adapter.WheelAdapter;
import com.lanmetra.utils.pickerview.listener.OnItemSelectedListener;
import com.lanmetra.utils.pickerview.model.IPickerViewData;

/**
 * A vertical wheel of items: drag or fling it, it snaps to the nearest item and reports the item
 * that ends in the centre.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    /**
     * Receives the whole "yyyy-MM-dd HH:mm:ss" of the picker this wheel belongs to.
     */
    public interface GetDataListener {
        void getData(String time);
    }

    /**
     * Number of rows the preferred height holds; onMeasure asks for this many row heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private GetDataListener getDataListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drives taps and snaps (startScroll) as well as flings; scrollStep reads its current Y into
     * offset.
     */
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFling;
    private float textSize;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = 0xff2a2a2a;
    private int textColorOut = 0xffa8a8a8;
    private int dividerColor = 0xffd5d5d5;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean centerLabel = true;
    // scroll position in px: item i is in the centre when offset == i * itemHeight()
    private float offset;
    /**
     * Last index settled on or set; scrollStep reports a row only when it differs from this one.
     */
    private int selectedItem;
    /**
     * lastY holds the previous MOVE position for incremental drags; downY is kept to tell a tap
     * from a drag on release.
     */
    private float lastY;
    private float downY;

    /**
     * Runs once per animation frame while a scroll is in progress and reposts itself until the
     * scroller finishes.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
                return;
            }
            // A fling ends wherever its velocity runs out, usually between rows. Example: with
            // rows 57.6 px tall and offset 130, 130 / 57.6 rounds to row 2 at 115.2, which is 14.8
            // px away, so a short scroll to it starts; that scroll posts this runnable again and
            // finishes here within the 1 px tolerance.
            int index = nearestItem();
            if (Math.abs(offset - index * itemHeight()) > 1) {
                smoothScrollTo(index);
                return;
            }
            // Lands exactly on the row, removing the sub-pixel gap that the tolerance allowed.
            offset = index * itemHeight();
            invalidate();
            // selectedItem is updated before the listener runs, so getCurrentItem inside the
            // callback already returns the new row.
            if (index != selectedItem) {
                selectedItem = index;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves to an item at once, without reporting it.
     */
    public void setCurrentItem(int index) {
        // Stops a running fling or snap and drops any queued frame; otherwise a pending scrollStep
        // would move the offset again and report a row.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        selectedItem = index;
        offset = index * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setGetDataListener(GetDataListener getDataListener) {
        this.getDataListener = getDataListener;
    }

    public GetDataListener getGetDataListener() {
        return getDataListener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        // applyDimension turns sp into pixels using the display's scaled density, so row height
        // follows the font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        // Row height changes, so the offset is rederived to keep the selected row centred;
        // requestLayout follows because the measured height depends on row height.
        offset = selectedItem * itemHeight();
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Values below 1 are raised to 1, so rows never get shorter than the text size.
        this.lineSpacingMultiplier = Math.max(1.0f, lineSpacingMultiplier);
        offset = selectedItem * itemHeight();
        requestLayout();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * true: the label is drawn once, after the centre item; false: every item carries it.
     */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    private float itemHeight() {
        // Example: 18 sp at scale 2 is 36 px of text, and times 1.6 that gives rows 57.6 px tall.
        return textSize * lineSpacingMultiplier;
    }

    private int maxOffset() {
        // Offset at which the last row is centred, and the upper limit of drags and flings; 10
        // rows of 57.6 px give 9 * 57.6 = 518.4, rounded to 518.
        return Math.round((adapter.getItemsCount() - 1) * itemHeight());
    }

    private int nearestItem() {
        // Rounds the offset to a row and clamps it into the adapter's range, so an offset past
        // either end still gives the first or last row.
        return Math.max(0, Math.min(adapter.getItemsCount() - 1, Math.round(offset / itemHeight())));
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        // The label is appended to each row only when it isn't drawn once beside the centre row.
        return centerLabel || label == null ? text : text + label;
    }

    private void smoothScrollTo(int index) {
        // Because of this clamp, a tap above the first row or below the last scrolls only to that
        // end.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        int from = Math.round(offset);
        // Scrolls from the current rounded offset by the distance to the target row in 250 ms;
        // scrollStep then applies each frame and settles.
        scroller.startScroll(0, from, 0, Math.round(index * itemHeight()) - from, 250);
        postOnAnimation(scrollStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for five rows, but resolveSize keeps it
        // within what the parent allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float itemHeight = itemHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shift from a row's centre line to its text baseline. Ascent is negative and descent
        // positive, so ascent -17 and descent 5 give 6, which puts the middle of the glyphs on the
        // line.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        // Only rows that may fall inside the view are drawn, plus one extra on each side, clamped
        // to the adapter's range.
        int first = Math.max(0, (int) ((offset - cy) / itemHeight) - 1);
        int last = Math.min(adapter.getItemsCount() - 1, (int) ((offset + cy) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            // Row i sits i row heights below the centre, minus the scroll offset, so it is exactly
            // centred when offset equals i times the row height.
            float y = cy + i * itemHeight - offset;
            // Rows within half a row of the centre, the band between the dividers, get the centre
            // colour.
            paint.setColor(Math.abs(y - cy) < itemHeight / 2 ? textColorCenter : textColorOut);
            canvas.drawText(itemText(i), cx, y + baseline, paint);
        }
        // Width of the centred row's text; it places the single label just right of that row and
        // sets the length of WRAP dividers.
        float centreWidth = paint.measureText(itemText(nearestItem()));
        if (centerLabel && label != null) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(textColorCenter);
            canvas.drawText(label, cx + centreWidth / 2 + textSize / 4, cy + baseline, paint);
        }
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP) {
            // WRAP dividers span the centre text plus half a text size on each side instead of the
            // full width.
            left = cx - centreWidth / 2 - textSize / 2;
            right = cx + centreWidth / 2 + textSize / 2;
        }
        paint.setColor(dividerColor);
        canvas.drawLine(left, cy - itemHeight / 2, right, cy - itemHeight / 2, paint);
        canvas.drawLine(left, cy + itemHeight / 2, right, cy + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no items lets the touch pass to other views.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            // Created on the first event of a gesture and recycled on UP or CANCEL.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastY = downY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset and brings later rows in; the offset is
                // held between the first and the last row.
                offset = Math.max(0, Math.min(maxOffset(), offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release that moved less than the touch slop from the down point counts as a
                // tap, and CANCEL never does. Example: rows 57.6 px, view 288 px tall, offset
                // 115.2 (row 2 centred), tap at y 230 gives (115.2 + 230 - 144) / 57.6, about
                // 3.49, so row 3 scrolls in.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop) {
                    // a tap brings the tapped row to the centre
                    smoothScrollTo(Math.round((offset + event.getY() - getHeight() / 2f) / itemHeight()));
                } else if (Math.abs(velocity) > minFling) {
                    // Velocity is negated because a downward finger speed lowers the offset; the
                    // fling stays between 0 and maxOffset, and scrollStep snaps to a row where it
                    // stops.
                    scroller.fling(0, Math.round(offset), 0, (int) -velocity, 0, 0, 0, maxOffset());
                    postOnAnimation(scrollStep);
                } else {
                    // A slow release settles on the nearest row.
                    smoothScrollTo(nearestItem());
                }
                break;
        }
        // All events are consumed, so the view keeps getting the rest of the gesture.
        return true;
    }
}
