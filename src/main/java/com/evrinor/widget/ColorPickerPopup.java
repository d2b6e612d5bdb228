package com.evrinor.widget;

import android.app.Activity;
import android.widget.TextView;

import com.evrinor.R;

/** The car's colour: a list of colours; the one tapped goes into target. */
public class ColorPickerPopup extends BoardPickerPopup {
    static final String[] COLOURS = {"白色", "黑色", "银色", "灰色", "红色", "蓝色", "黄色", "绿色", "棕色", "其他"};

    public ColorPickerPopup(Activity activity, TextView target) {
        super(activity, target, R.layout.choose_menu_popup, R.id.choose_menu_list, COLOURS);
    }
}
