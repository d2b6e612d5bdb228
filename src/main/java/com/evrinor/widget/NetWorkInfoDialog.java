/*
 * Keeps the capture's latest statistics in a shared static copy. When a popup is built, it formats
 * that copy into four lines of frame rate and bit rates; the text is fixed at that point and does
 * not follow later updates.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/** The broadcast's network figures: frame rate and video, audio and total bit rates of the last statistics. */
public class NetWorkInfoDialog extends PopupWindow {

    private static Bundle last = new Bundle();

    /** The capture's latest statistics (FR, VBR, ABR, TBR). */
    public static synchronized void update(Bundle statistics) {
        // Stores a copy, so later changes the caller makes to its bundle do not reach the popup.
        last = new Bundle(statistics);
    }

    static synchronized Bundle last() {
        return new Bundle(last);
    }

    public NetWorkInfoDialog(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.network_info_dialog, null);
        // Missing keys read as 0, and bit rates use whole-number division by 1000, so a VBR of
        // 1,499,999 shows as 1499 kbps.
        Bundle stats = last();
        ((TextView) view.findViewById(R.id.tv_net_info)).setText(
                "帧率：" + stats.getInt("FR") + " fps\n"
                        + "视频码率：" + stats.getInt("VBR") / 1000 + " kbps\n"
                        + "音频码率：" + stats.getInt("ABR") / 1000 + " kbps\n"
                        + "总码率：" + stats.getInt("TBR") / 1000 + " kbps");
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
