/*
 * Shows a bottom sheet with a 0-100 slider that starts at the given strength. Every change updates
 * the number label, passes the value to the capture's filter when a capture was given, and stores
 * it under "face_filter". show opens the sheet along the bottom.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.utils.PrefsUtil;
import com.netease.LSMediaCapture.lsMediaCapture;

/** The beauty filter's strength (0-100) for the broadcast's camera; the strength is kept for the next broadcast ("face_filter"). */
public class FaceFilterPop extends PopupWindow {

    private final Context context;
    /**
     * May be null; then moving the slider only updates the label and the stored value.
     */
    private final lsMediaCapture capture;

    public FaceFilterPop(Context context, lsMediaCapture capture, int strength) {
        super(context);
        this.context = context;
        this.capture = capture;
        View view = LayoutInflater.from(context).inflate(R.layout.face_filter_pop_layout, null);
        final TextView value = (TextView) view.findViewById(R.id.tv_filter_value);
        SeekBar bar = (SeekBar) view.findViewById(R.id.sb_face_filter);
        bar.setMax(100);
        // Set before the listener is attached, so the starting value is neither stored nor sent to
        // the capture.
        bar.setProgress(strength);
        value.setText(String.valueOf(strength));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value.setText(String.valueOf(progress));
                if (FaceFilterPop.this.capture != null) {
                    FaceFilterPop.this.capture.setFilterStrength(progress);
                }
                PrefsUtil.put(FaceFilterPop.this.context, "face_filter", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        // Gravity.BOTTOM places the full-width sheet at the bottom of the anchor's window; the
        // anchor only supplies that window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
