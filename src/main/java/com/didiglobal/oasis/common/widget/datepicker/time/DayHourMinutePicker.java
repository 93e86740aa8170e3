/*
 * Lets the user pick a moment on three NumberPicker wheels (day, hour, minute), whose choices come
 * from a TimeStrategy's range, daily hours and minute step. fill is the single rebuild path: it
 * snaps a wanted time onto the minute grid, clamps it into range, and regenerates the day, hour
 * and minute lists and labels around it. Every wheel change reads the shown time back through
 * currentTime, rebuilds with fill, then reports to the listener, so a choice outside the allowed
 * hours or range is pulled back in before it is reported. Until setTimeStategy or setTime runs,
 * the lists are empty.
 */
package com.didiglobal.oasis.common.widget.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Three wheels (day, hour, minute) offering the times a {@link TimeStrategy} allows. Each change
 * reports the chosen day index, hour, minute and time in ms to the listener.
 */
public class DayHourMinutePicker extends LinearLayout {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int day, int hour, int minute, long timeInMillis);
    }

    private final NumberPicker mDayPicker;
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private TimeStrategy mStrategy = new TimeStrategy();
    private OnTimeSelectedListener mListener;
    /** Midnight of each offered day. */
    private final List<Long> mDays = new ArrayList<>();
    private final List<Integer> mHours = new ArrayList<>();
    private final List<Integer> mMinutes = new ArrayList<>();

    public DayHourMinutePicker(Context context) {
        this(context, null);
    }

    public DayHourMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Weights 2:1:1 give the day wheel half the width for its longer labels.
        mDayPicker = addWheel(context, 2);
        mHourPicker = addWheel(context, 1);
        mMinutePicker = addWheel(context, 1);
        // One listener serves all three wheels. The values they hold are indexes into mDays,
        // mHours and mMinutes, which fill rebuilds on every change.
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> {
            fill(currentTime());
            notifySelected();
        };
        mDayPicker.setOnValueChangedListener(change);
        mHourPicker.setOnValueChangedListener(change);
        mMinutePicker.setOnValueChangedListener(change);
    }

    private NumberPicker addWheel(Context context, float weight) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's text field so values are scrolled, not typed.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }

    /** Sets the offered times; the selection moves to the earliest one. */
    public void setTimeStategy(TimeStrategy strategy) {
        mStrategy = strategy == null ? new TimeStrategy() : strategy;
        fill(mStrategy.getEarliestTime());
    }

    /** Selects the offered time nearest to (not before) the given one; the listener hears of it. */
    public void setTime(long timeInMillis) {
        fill(timeInMillis);
        notifySelected();
    }

    public long getTimeInMillis() {
        return currentTime();
    }

    /** The hour of day the wheels show. */
    public int getHour() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime());
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** The minute the wheels show. */
    public int getMinute() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime());
        return c.get(Calendar.MINUTE);
    }

    /** The day's latest offered time in minutes of the day: the end hour's last minute step. */
    public int getOperationLatestTime() {
        // With endHourInDay 23 and a 10 minute step this is 23*60 + 60 - 10 = 1430, i.e. 23:50.
        return mStrategy.getEndHourInDay() * 60 + 60 - mStrategy.getMinuteDelta();
    }

    private void notifySelected() {
        if (mListener != null) {
            // day is the index on the day wheel, not a calendar day; hour and minute are real
            // values looked up from the lists.
            mListener.onTimeSelected(mDayPicker.getValue(), mHours.get(mHourPicker.getValue()),
                    mMinutes.get(mMinutePicker.getValue()), getTimeInMillis());
        }
    }

    /** The time the wheels show; a changed day or hour keeps the other wheels' values. */
    private long currentTime() {
        if (mDays.isEmpty() || mHours.isEmpty() || mMinutes.isEmpty()) {
            return mStrategy.getEarliestTime();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mDays.get(mDayPicker.getValue()));
        // Math.min keeps each wheel index inside its current list, falling back to the last entry.
        c.set(Calendar.HOUR_OF_DAY, mHours.get(Math.min(mHourPicker.getValue(), mHours.size() - 1)));
        c.set(Calendar.MINUTE, mMinutes.get(Math.min(mMinutePicker.getValue(), mMinutes.size() - 1)));
        return c.getTimeInMillis();
    }

    /** Rebuilds the wheels around the offered time closest to the wanted one. */
    private void fill(long wanted) {
        long first = firstAllowed(mStrategy.getEarliestTime());
        // A latest time of 0 or less means no upper bound, so the range runs one day past the
        // first allowed time.
        long last = mStrategy.getLatestTime() > 0 ? mStrategy.getLatestTime() : first + 24 * 3600_000L;
        // The wanted time is snapped up to the grid, then clamped into [first, last]; e.g. wanting
        // 09:00 when first is 10:10 gives 10:10.
        long time = Math.max(first, Math.min(firstAllowed(wanted), last));

        mDays.clear();
        Calendar day = midnight(first);
        // Collects midnights from the first day through the day holding last; the fallback below
        // covers a last earlier than that first midnight.
        while (day.getTimeInMillis() <= last) {
            mDays.add(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (mDays.isEmpty()) {
            mDays.add(midnight(first).getTimeInMillis());
        }
        // Falls back to the first day when the clamped time's midnight is not in the list.
        int dayIndex = Math.max(0, mDays.indexOf(midnight(time).getTimeInMillis()));
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        String[] dayLabels = new String[mDays.size()];
        for (int i = 0; i < dayLabels.length; i++) {
            dayLabels[i] = dayFormat.format(mDays.get(i));
        }
        setValues(mDayPicker, dayLabels, dayIndex);

        mHours.clear();
        long dayStart = mDays.get(dayIndex);
        // An hour is offered when any part of it overlaps [first, last], so with first at 10:10,
        // hour 10 stays and hour 9 is dropped.
        for (int h = mStrategy.getBeginHourInDay(); h <= mStrategy.getEndHourInDay(); h++) {
            long hourEnd = dayStart + (h + 1) * 3600_000L - 1;
            long hourStart = dayStart + h * 3600_000L;
            if (hourEnd >= first && hourStart <= last) {
                mHours.add(h);
            }
        }
        if (mHours.isEmpty()) {
            // With no overlapping hour, the wheel still gets the clamped time's hour, so mHours is
            // never empty.
            mHours.add(hourOf(time));
        }
        int hourIndex = Math.max(0, mHours.indexOf(hourOf(time)));
        setValues(mHourPicker, labels(mHours), hourIndex);

        mMinutes.clear();
        long hourStart = dayStart + mHours.get(hourIndex) * 3600_000L;
        // Offers minutes on the step grid of the chosen hour inside [first, last]; with step 10
        // and first at 10:10, hour 10 offers 10 to 50.
        for (int m = 0; m < 60; m += mStrategy.getMinuteDelta()) {
            long t = hourStart + m * 60_000L;
            if (t >= first && t <= last) {
                mMinutes.add(m);
            }
        }
        if (mMinutes.isEmpty()) {
            mMinutes.add(0);
        }
        // Selects the last offered minute not after the clamped time; if every minute is later, it
        // stays on the first.
        int minuteIndex = 0;
        for (int i = 0; i < mMinutes.size(); i++) {
            if (hourStart + mMinutes.get(i) * 60_000L <= time) {
                minuteIndex = i;
            }
        }
        setValues(mMinutePicker, labels(mMinutes), minuteIndex);
    }

    /** The first time on the minute grid at or after the given one. */
    private long firstAllowed(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int delta = mStrategy.getMinuteDelta();
        int minute = c.get(Calendar.MINUTE);
        // Rounds the minute up to a multiple of the step: with step 10, 10:03:20 becomes 10:10. If
        // dropping the seconds made the time earlier while the minute already sat on the grid, as
        // for 10:10:30, it moves a whole step to 10:20. Calendar.add carries past the hour, so
        // 10:55 becomes 11:00.
        int rounded = ((minute + delta - 1) / delta) * delta;
        if (c.getTimeInMillis() < time && rounded == minute) {
            rounded += delta;
        }
        c.add(Calendar.MINUTE, rounded - minute);
        return c.getTimeInMillis();
    }

    private static Calendar midnight(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static int hourOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private static String[] labels(List<Integer> values) {
        String[] out = new String[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.format(Locale.ROOT, "%02d", values.get(i));
        }
        return out;
    }

    private static void setValues(NumberPicker picker, String[] labels, int index) {
        // Old labels are cleared before the range changes, so the picker never holds a label array
        // shorter than its new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(index);
        // Set last because changing min or max recomputes wrapping; the wheels stop at their ends.
        picker.setWrapSelectorWheel(false);
    }
}
