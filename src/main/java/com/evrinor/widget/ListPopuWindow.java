package com.evrinor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

import java.util.List;

/**
 * Choice sheet: the given texts as a list at the bottom of a dimmed screen. A tap on a row goes
 * to the caller's listener (which closes the popup); a tap on the dimmed area closes it.
 */
public class ListPopuWindow extends PopupWindow {

    public ListPopuWindow(Activity context, List<String> items,
                          AdapterView.OnItemClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.list_popu_window, null);
        view.findViewById(R.id.list_popu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.list_popu_list);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                return row;
            }
        });
        listView.setOnItemClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
