package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrinor.R;

import java.util.ArrayList;

/**
 * A drop-down list of choices under a title-bar button: a tap on a choice goes to the item
 * listener, a tap on the sheet around the list to the cancel listener.
 */
public class PopuWindowFind extends PopupWindow {

    public PopuWindowFind(Activity context, AdapterView.OnItemClickListener itemClick, ArrayList<String> items,
                          View.OnClickListener cancel) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popu_find, null);
        ListView list = (ListView) view.findViewById(R.id.popu_find_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_popu_find, items));
        list.setOnItemClickListener(itemClick);
        view.setOnClickListener(cancel);
        setContentView(view);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.find_popup_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
