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

import com.evrinor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group size of a many-people KTV date: "3人以内" up to "10人以内" in a sheet at the bottom of
 * a dimmed screen. A choice tells the listener the number, then closes the sheet.
 */
public class SelectPersonNumPop extends PopupWindow {

    public static final int MIN = 3, MAX = 10;

    public interface OnSelectListener {
        void onSelected(int number);
    }

    private OnSelectListener listener;

    public SelectPersonNumPop(Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.list_popu_window, null);
        view.findViewById(R.id.list_popu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int n = MIN; n <= MAX; n++) {
            rows.add(n + "人以内");
        }
        ListView list = (ListView) view.findViewById(R.id.list_popu_list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelected(MIN + position);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
