// Replacement for the app's fork of Android-PickerView (not served): date/time wheels (one set, or a start and an end set), a cancel/title/confirm bar.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar start, end;
    private final Calendar[] dates;
    private final NumberPicker[][] wheels;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : dateOf(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? options.endDate : dateOf(2100, 11, 31, 23, 59, 59);
        int count = Math.max(1, options.dataPickerNum);
        dates = new Calendar[count];
        wheels = new NumberPicker[count][6];

        LinearLayout bar = new LinearLayout(options.context);
        TextView cancel = barText("取消", options.cancelColor, false);
        TextView title = barText(options.titleText, 0xFF000000, true);
        TextView submit = barText("确定", options.submitColor, false);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        contentContainer.addView(bar);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });

        for (int p = 0; p < count; p++) {
            if (p > 0) contentContainer.addView(barText("至", 0xFF666666, true));
            LinearLayout row = new LinearLayout(options.context);
            contentContainer.addView(row);
            dates[p] = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
            clamp(dates[p]);
            for (int f = 0; f < 6; f++) {
                if (!options.type[f]) continue;
                NumberPicker wheel = addWheel(row);
                final int picker = p, field = f;
                final String label = LABELS[f];
                // Every value on the wheel carries its unit, as in Android-PickerView only with
                // isCenterLabel(false); by default the library draws the unit once, beside the
                // selected item.
                wheel.setFormatter(v -> v + label);
                wheel.setOnValueChangedListener((w, old, now) -> onWheel(picker, field, now));
                wheels[p][f] = wheel;
            }
            refresh(p);
        }
    }

    private TextView barText(String text, int color, boolean centered) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static Calendar dateOf(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d, h, min, s);
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
    }

    /** A wheel moved: store its value (keeping the day inside the new month), clamp to the range, update the wheels. */
    private void onWheel(int picker, int field, int value) {
        Calendar c = dates[picker];
        int v = field == 1 ? value - 1 : value;
        if (field < 2) {
            int day = c.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(FIELDS[field], v);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            c.set(FIELDS[field], v);
        }
        clamp(c);
        refresh(picker);
    }

    /** Each wheel's range is its field's full range, narrowed to the start/end value while the fields before it equal start/end. */
    private void refresh(int picker) {
        Calendar c = dates[picker];
        boolean atStart = true, atEnd = true;
        for (int f = 0; f < 6; f++) {
            int field = FIELDS[f];
            int min = c.getActualMinimum(field), max = c.getActualMaximum(field);
            if (f == 0) {
                min = start.get(field);
                max = end.get(field);
            }
            if (atStart) min = Math.max(min, start.get(field));
            if (atEnd) max = Math.min(max, end.get(field));
            int shift = f == 1 ? 1 : 0;
            if (wheels[picker][f] != null) setRange(wheels[picker][f], min + shift, max + shift, c.get(field) + shift);
            atStart &= c.get(field) == start.get(field);
            atEnd &= c.get(field) == end.get(field);
        }
    }

    /** onTimeSelect gets the first date; with two date pickers, onOtherTimeSelect then gets the second. */
    private void returnData(View v) {
        if (options.timeSelectListener == null) return;
        options.timeSelectListener.onTimeSelect(dates[0].getTime(), v);
        if (dates.length > 1) options.timeSelectListener.onOtherTimeSelect(dates[1].getTime(), v);
    }
}
