/*
 * Stand-in for liuli's TimeSelector (org.feezu.liuli:timeselector, not served): a working
 * date-and-time picker dialog over a range "yyyy-MM-dd HH:mm" .. "yyyy-MM-dd HH:mm". It has the
 * library's members that the app calls: the constructor, setMode and show.
 */
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    /** Gets the picked time as "yyyy-MM-dd HH:mm". */
    public interface ResultHandler {
        void handle(String time);
    }

    /** YMDHM shows year to minute (the default); YMD only the date (the time is then 00:00). */
    public enum MODE {YMD, YMDHM}

    public static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;
    private Dialog dialog;
    private NumberPicker year, month, day, hour, minute;

    /**
     * @param startDate the earliest time that can be picked, "yyyy-MM-dd HH:mm"
     * @param endDate   the latest, same form
     */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        start.setTime(parse(startDate));
        end.setTime(parse(endDate));
        selected.setTime(start.getTime());
    }

    private static Date parse(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
            return format.parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("not " + FORMAT + ": " + text, e);
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /** Shows the picker at the range's start; an empty range (end before start) only tells so. */
    public void show() {
        if (end.before(start)) {
            Toast.makeText(context, "start>end", Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(wheels);
        month = wheel(wheels);
        day = wheel(wheels);
        hour = wheel(wheels);
        minute = wheel(wheels);
        if (mode == MODE.YMD) {
            hour.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView title = new TextView(context);
        title.setText("选择时间");
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        root.addView(wheels);
        root.addView(buttons);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                read();
                refresh();
            }
        };
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            p.setOnValueChangedListener(changed);
        }
        refresh();
        dialog = new Dialog(context);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read();
                if (mode == MODE.YMD) {
                    selected.set(Calendar.HOUR_OF_DAY, 0);
                    selected.set(Calendar.MINUTE, 0);
                }
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The wheels' values into selected, day clamped to the month's length. */
    private void read() {
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year.getValue());
        selected.set(Calendar.MONTH, month.getValue() - 1);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, hour.getValue());
        selected.set(Calendar.MINUTE, minute.getValue());
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
    }

    /** Each wheel's range given the wheels before it, and the wheels set to selected. */
    private void refresh() {
        int y = selected.get(Calendar.YEAR), mo = selected.get(Calendar.MONTH) + 1, d = selected.get(Calendar.DAY_OF_MONTH),
                h = selected.get(Calendar.HOUR_OF_DAY);
        boolean atStartY = y == start.get(Calendar.YEAR), atEndY = y == end.get(Calendar.YEAR);
        range(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        int moMin = atStartY ? start.get(Calendar.MONTH) + 1 : 1, moMax = atEndY ? end.get(Calendar.MONTH) + 1 : 12;
        range(month, moMin, moMax, mo);
        boolean atStartM = atStartY && mo == moMin, atEndM = atEndY && mo == moMax;
        int dMin = atStartM ? start.get(Calendar.DAY_OF_MONTH) : 1,
                dMax = atEndM ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        range(day, dMin, dMax, d);
        boolean atStartD = atStartM && d == dMin, atEndD = atEndM && d == dMax;
        int hMin = atStartD ? start.get(Calendar.HOUR_OF_DAY) : 0, hMax = atEndD ? end.get(Calendar.HOUR_OF_DAY) : 23;
        range(hour, hMin, hMax, h);
        boolean atStartH = atStartD && h == hMin, atEndH = atEndD && h == hMax;
        range(minute, atStartH ? start.get(Calendar.MINUTE) : 0, atEndH ? end.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    private static void range(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(min, max));
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }
}
