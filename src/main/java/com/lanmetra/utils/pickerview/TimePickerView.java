/*
 * The Builder collects appearance and range options; the private constructor inflates the given
 * layout, styles the six wheels and fills each with a NumericWheelAdapter. Index 0 to 5 ties
 * WHEEL_IDS, wheels, type flags and labels together. The year, hour, minute and second wheels get
 * fixed ranges once. Month and day are rebuilt by fillMonthAndDay on every change, so they offer
 * only values inside startDate to endDate that the month actually has.
 */
package com.lanmetra.utils.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmetra.R;
import com.lanmetra.utils.pickerview.adapter.NumericWheelAdapter;
import com.lanmetra.utils.pickerview.listener.CustomListener;
import com.lanmetra.utils.pickerview.listener.OnItemSelectedListener;
import com.lanmetra.utils.pickerview.lib.WheelView;
import com.lanmetra.utils.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Date and time picker of six wheels (year, month, day, hour, minute, second) in a custom layout.
 * Each change hands the whole "yyyy-MM-dd HH:mm:ss" to the wheels' GetDataListeners; the chosen
 * time goes to the OnTimeSelectListener when the picker closes.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * build relies on setRangDate and setLayoutRes having been called, because the constructor
     * reads both range calendars and calls the custom listener without null checks.
     */
    public static class Builder {
        private Context context;
        private OnTimeSelectListener listener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * Passed unchanged to each wheel's setTextSize.
         */
        private int contentSize = 18;
        /**
         * One flag per wheel in WHEEL_IDS order, so it needs at least six entries. false hides the
         * wheel, but that wheel keeps a value that getTime still uses.
         */
        private boolean[] type = {true, true, true, true, true, true};
        /**
         * Six nulls by default, handed to setLabel as they are.
         */
        private String[] labels = new String[6];
        private float lineSpacingMultiplier = 1.6f;
        /**
         * ARGB colors; the 0xff top byte makes them opaque.
         */
        private int textColorCenter = 0xff2a2a2a;
        private int textColorOut = 0xffa8a8a8;
        private int dividerColor = 0xffd5d5d5;
        private boolean centerLabel = true;
        private boolean dialog;
        private boolean outSideCancelable = true;
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Both ends are inclusive. Only the year, month and day wheels are limited by them, while
         * hour, minute and second always span the full day.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The layout must contain six WheelViews with the ids in WHEEL_IDS. customListener
         * receives the inflated view after the wheels are filled.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Order is year, month, day, hour, minute, second, matching the wheel indexes.
         */
        public Builder setLabel(String year, String month, String day, String hour, String min, String second) {
            labels = new String[]{year, month, day, hour, min, second};
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /**
     * Index i is the wheel number that setRange and value take: 0 year, 1 month, 2 day, 3 hour, 4
     * minute, 5 second.
     */
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private WheelView[] wheels = new WheelView[6];
    private Calendar startDate;
    private Calendar endDate;
    private OnTimeSelectListener timeSelectListener;

    private TimePickerView(Builder builder) {
        // BasePickerView provides context, contentContainer and clickView used below.
        super(builder.context, builder.dialog, builder.outSideCancelable);
        timeSelectListener = builder.listener;
        startDate = builder.startDate;
        endDate = builder.endDate;
        // Inflated against contentContainer with attachToRoot false and then added, so the
        // layout's root parameters are resolved by that parent.
        View content = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
        contentContainer.addView(content);
        // A single listener shared by all six wheels: turning any of them runs onWheelChanged.
        OnItemSelectedListener changed = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onWheelChanged();
            }
        };
        for (int i = 0; i < 6; i++) {
            WheelView wheel = content.findViewById(WHEEL_IDS[i]);
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheel.setTextSize(builder.contentSize);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setTextColorOut(builder.textColorOut);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setDividerType(builder.dividerType);
            wheel.setLabel(builder.labels[i]);
            wheel.isCenterLabel(builder.centerLabel);
            wheel.setOnItemSelectedListener(changed);
            wheels[i] = wheel;
        }
        // With no date set, the wheels start at the current time.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        setRange(0, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), date.get(Calendar.YEAR));
        // Must follow the year setup, because fillMonthAndDay reads the year wheel through
        // value(0).
        fillMonthAndDay(date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, date.get(Calendar.MINUTE));
        setRange(5, 0, 59, date.get(Calendar.SECOND));
        // Called last, so the custom layout code sees wheels that already hold values.
        builder.customListener.customLayout(content);
    }

    private int value(int wheel) {
        // The selected index is turned back into its number through the adapter: on a wheel built
        // with setRange(1, 3, 12, ...), index 0 gives 3. The item is cast to Integer.
        return (Integer) wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
    }

    private void setRange(int wheel, int min, int max, int value) {
        wheels[wheel].setAdapter(new NumericWheelAdapter(min, max));
        // The value is clamped to [min, max] and then stored as an offset from min: min 0, max 59,
        // value 75 selects index 59, showing 59; min 4, max 12, value 2 selects index 0.
        wheels[wheel].setCurrentItem(Math.max(min, Math.min(max, value)) - min);
    }

    // months and days follow the chosen year and month, inside the range; values that still fit stay
    private void fillMonthAndDay(int month, int day) {
        int year = value(0);
        // first and last say whether the chosen year sits on the start or end edge of the range.
        boolean first = year == startDate.get(Calendar.YEAR), last = year == endDate.get(Calendar.YEAR);
        // Calendar months count from 0, hence +1. In the start year the months begin at the start
        // month, and in the end year they stop at the end month.
        setRange(1, first ? startDate.get(Calendar.MONTH) + 1 : 1, last ? endDate.get(Calendar.MONTH) + 1 : 12, month);
        // The month is read back because setRange may have clamped it.
        month = value(1);
        // Days are limited by the range only when both year and month lie on the same edge.
        first = first && month == startDate.get(Calendar.MONTH) + 1;
        last = last && month == endDate.get(Calendar.MONTH) + 1;
        Calendar calendar = Calendar.getInstance();
        // clear() removes leftover time fields, and day 1 keeps the calendar in that month, so
        // getActualMaximum returns its length: 28 or 29 for February depending on the year.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The day is clamped to the new bounds: day 31 chosen before switching to a 30-day month
        // becomes 30.
        setRange(2, first ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                last ? endDate.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH), day);
    }

    private void onWheelChanged() {
        // Passing the current month and day keeps them when they still fit; after a year change
        // only out-of-range values move.
        fillMonthAndDay(value(1), value(2));
        // Locale.US keeps the digits ASCII on any device locale, and zero padding gives a fixed
        // width: month 3 becomes "03".
        String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                value(0), value(1), value(2), value(3), value(4), value(5));
        // A listener shared by several wheels lands in the set once, so it is called once, in
        // wheel order.
        Set<WheelView.GetDataListener> listeners = new LinkedHashSet<>();
        for (WheelView wheel : wheels) {
            if (wheel.getGetDataListener() != null) {
                listeners.add(wheel.getGetDataListener());
            }
        }
        for (WheelView.GetDataListener listener : listeners) {
            listener.getData(time);
        }
    }

    /**
     * The time the wheels show.
     */
    public Date getTime() {
        // clear() zeroes the milliseconds and other fields. The month goes back to 0-based with
        // -1, and the time zone is the default one.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        return calendar.getTime();
    }

    @Override
    protected void onDismissing() {
        // The listener gets the wheels' values at this moment; it is called without a null check,
        // so the Builder must be given one.
        timeSelectListener.onTimeSelect(getTime(), clickView);
    }
}
