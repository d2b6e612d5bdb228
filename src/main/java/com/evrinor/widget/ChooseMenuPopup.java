package com.evrinor.widget;

import android.content.Context;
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

import java.util.ArrayList;

/**
 * Choice sheet of the date screens (photo source, edit / close): the texts as a list at the
 * bottom of a dimmed screen. A tap on a row goes to the caller (which closes the sheet); a tap
 * on the dimmed area closes it.
 */
public class ChooseMenuPopup extends PopupWindow {

    /** Told the position of the row tapped. */
    public interface OnChooseMenuCallback {
        void onChooseItem(int pos);
    }

    public ChooseMenuPopup(Context context, ArrayList<String> items, AdapterView.OnItemClickListener listener) {
        super(context);
        setUp(context, items).setOnItemClickListener(listener);
    }

    public ChooseMenuPopup(Context context, ArrayList<String> items, final OnChooseMenuCallback callback) {
        super(context);
        setUp(context, items).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onChooseItem(position);
            }
        });
    }

    private ListView setUp(Context context, ArrayList<String> items) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_popu_window, null);
        view.findViewById(R.id.list_popu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.list_popu_list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                return row;
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return list;
    }
}
