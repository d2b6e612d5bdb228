package com.evrinor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/** The car's colour: a list of colours; the one tapped goes into target. */
public class ColorPickerPopup extends PopupWindow {
    static final String[] COLOURS = {"白色", "黑色", "银色", "灰色", "红色", "蓝色", "黄色", "绿色", "棕色", "其他"};

    public ColorPickerPopup(Activity activity, final TextView target) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.choose_menu_popup, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.choose_menu_list);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_popu_find, COLOURS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                target.setText(COLOURS[position]);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
