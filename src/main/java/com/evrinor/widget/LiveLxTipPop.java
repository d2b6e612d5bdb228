/*
 * Small tip popup placed relative to an anchor view: the constructor inflates the tip layout with
 * a transparent background and a focusable window, and showTip drops it beside the anchor.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrinor.R;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.StatusBarUtils;

/**
 * 直播界面 添加聊邪提示pop
 */
public class LiveLxTipPop extends PopupWindow {

    private View contentView;

    private Context context;
    public LiveLxTipPop(Context context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.live_lx_tip_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showTip(View view) {

        // When a status bar height is known, the tip is raised above the anchor by 30 dp plus that
        // height, otherwise placed 12 dp below it, and in both cases it is shifted 42 dp left.
        // With a 50 px status bar and 30 dp converting to 60 px, the y offset is -110 px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        if (statusBarHeight > 0) {
            showAsDropDown(view, -DistanceUtils.dip2px(context, 42f), -DistanceUtils.dip2px(context, 30f) -  statusBarHeight);
        } else {
            showAsDropDown(view, -DistanceUtils.dip2px(context, 42f), DistanceUtils.dip2px(context, 12f));
        }
    }

}
