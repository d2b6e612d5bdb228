/*
 * Stand-in for the TimeSelector date/time picker (org.feezu.liuli:timeselector, not served): a
 * dialog with Android's date and time pickers between a start and an end, answering
 * "yyyy-MM-dd HH:mm" to the ResultHandler when the user confirms.
 */
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    /** Gets the chosen time as "yyyy-MM-dd HH:mm". */
    public interface ResultHandler {
        void handle(String time);
    }

    /** YMD picks a day; YMDHM a day and a time (the default). */
    public enum MODE {YMD, YMDHM}

    private MODE mode = MODE.YMDHM;
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /** startDate and endDate as "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd"): the range the user may pick in. */
    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        set(start, startDate);
        set(end, endDate);
        selected.setTimeInMillis(start.getTimeInMillis());
    }

    /** The time shown first, and the end of the range. */
    public void initType(String selectedDate, String endDate) {
        set(end, endDate);
        set(selected, selectedDate);
        clamp();
    }

    /** Moves the choice to date (also while the dialog shows). */
    public void startDate(String date) {
        set(selected, date);
        clamp();
        if (datePicker != null) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        datePicker = new DatePicker(context);
        if (!start.after(end)) {
            datePicker.setMinDate(start.getTimeInMillis() - start.get(Calendar.HOUR_OF_DAY) * 3600000L - start.get(Calendar.MINUTE) * 60000L);
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));

        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(ok);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        if (mode == MODE.YMDHM) {
            root.addView(timePicker);
        }
        root.addView(buttons);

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
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                clamp();
                dialog.dismiss();
                handler.handle(format().format(selected.getTime()));
            }
        });
        dialog.show();
    }

    private void clamp() {
        if (start.after(end)) {
            return;
        }
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    /** Sets the calendar from "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; leaves it when text is neither. */
    private static void set(Calendar calendar, String text) {
        if (text == null) {
            return;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            try {
                Date date = f.parse(text.trim());
                calendar.setTime(date);
                return;
            } catch (ParseException notThisPattern) {
                // next pattern
            }
        }
    }
}
