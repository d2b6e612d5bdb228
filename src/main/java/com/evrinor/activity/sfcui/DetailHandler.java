/*
 * Renders the loaded ride request on USfcDetailsActivity. It reads host.tailData and fills in the
 * rider header, the addresses, the distances, the remark and the times, then rebuilds the picture
 * list. Images load through the app's shared Volley ImageLoader, with img_bg1 as both the
 * placeholder and the error image.
 */
package com.evrinor.activity.sfcui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.bean.MTailData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Message 1: the ride request is loaded; its rider, route, times, remark and pictures are shown. */
class DetailHandler extends Handler {
    private final USfcDetailsActivity host;

    DetailHandler(USfcDetailsActivity host) {
        // Bound to the main looper, so the view updates run on the UI thread whichever thread
        // sends message 1.
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, and a message that arrives before tailData is set, are ignored.
        if (msg.what != 1 || host.tailData == null) {
            return;
        }
        MTailData call = host.tailData;
        ImageLoader loader = AppController.getInstance().getImageLoader();
        loader.get(call.getHead(), ImageLoader.getImageListener(host.headImage, R.drawable.img_bg1, R.drawable.img_bg1));
        host.nickView.setText(call.getNick());
        host.ageView.setText(call.getAge());
        // Any sex value other than "man", null included, shows the woman icon.
        host.sexIcon.setImageResource("man".equals(call.getSex()) ? R.drawable.personal_man : R.drawable.personal_woman);
        host.startAddrView.setText(call.getStartAddr());
        host.endAddrView.setText(call.getEndAddr());
        host.distanceView.setText(metres(call.getDistance()));
        host.totalDistanceView.setText(metres(call.getSumDistance()));
        host.remarkView.setText(call.getRemark());
        // Start and end are epoch milliseconds, formatted as MM-dd HH:mm in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        host.startTimeView.setText(format.format(new Date(call.getStartTime())));
        host.endTimeView.setText(format.format(new Date(call.getEndTime())));
        // Clearing both the container and imageViews keeps them in step when message 1 arrives
        // again.
        host.imageContainer.removeAllViews();
        host.imageViews.clear();
        for (String img : call.getImgs()) {
            ImageView view = new ImageView(host);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setAdjustViewBounds(true);
            loader.get(img, ImageLoader.getImageListener(view, R.drawable.img_bg1, R.drawable.img_bg1));
            host.imageViews.add(view);
            host.imageContainer.addView(view);
        }
    }

    /** "850m" under a kilometre, else "3.2km"; "" when unknown. */
    static String metres(String value) {
        // A null or non-numeric value makes parseDouble throw a RuntimeException, which yields an
        // empty string.
        try {
            double m = Double.parseDouble(value);
            // For example, "850" gives "850m", "999.6" rounds to "1000m", and "3240" gives
            // "3.2km".
            return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
