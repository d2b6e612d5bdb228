/*
 * Builds a drop-down of fixed width, taken from a dimension, that lists the given strings. The
 * caller's listener gets each tap's position in items.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrinor.R;

import java.util.List;

/** A drop-down list of filter choices; a tap on one goes to the caller's listener. */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(Activity context, List<String> items, AdapterView.OnItemClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popu_find, null);
        ListView list = (ListView) view.findViewById(R.id.popu_find_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_popu_find, items));
        // The popup does not close itself on a tap; dismissing it is left to the listener.
        list.setOnItemClickListener(listener);
        setContentView(view);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.find_popup_width));
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
