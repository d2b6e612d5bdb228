package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrinor.R;

import java.util.List;

/**
 * A menu sheet over a dimmed screen: the given texts as rows. A tap on a row goes to the caller
 * (who closes the menu); a tap on the dimmed area closes it.
 */
public class ChooseMenuPopup extends PopupWindow {

    /** Told the position of the row chosen. */
    public interface OnChooseMenuCallback {
        void onChooseItem(int pos);
    }

    public ChooseMenuPopup(Context context, List<String> items, AdapterView.OnItemClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.choose_menu_popup, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.choose_menu_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_popu_find, items));
        list.setOnItemClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ChooseMenuPopup(Context context, List<String> items, final OnChooseMenuCallback callback) {
        this(context, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onChooseItem(position);
            }
        });
    }
}
