package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

import java.util.ArrayList;

/**
 * The "+" menu of the 侣行 tab: a drop-down list of the titles, which the caller may change in
 * place between showings (each showing lists them as they are then). Icons, when given, stand
 * before the titles in the same order. A tap on a row goes to the caller's listener.
 */
public class MenuPopup extends PopupWindow {

    private final ArrayAdapter<String> adapter;

    public MenuPopup(final Activity context, AdapterView.OnItemClickListener listener, ArrayList<String> titles,
                     final int[] icons) {
        super(context);
        ListView list = new ListView(context);
        list.setBackgroundColor(context.getResources().getColor(R.color.widget_card_bg));
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setCompoundDrawablesWithIntrinsicBounds(icons != null && position < icons.length ? icons[position] : 0, 0, 0, 0);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        setContentView(list);
        setWidth((int) (context.getResources().getDisplayMetrics().density * 180));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        adapter.notifyDataSetChanged();
        super.showAtLocation(parent, gravity, x, y);
    }
}
