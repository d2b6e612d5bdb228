/*
 * A full-screen picker that shows a fixed array of strings in the list or grid of a layout and
 * writes the tapped string into a TextView. The public constructor uses the plate-region grid, and
 * the package constructor lets other pickers supply their own layout and items. A tap on the
 * layout's root, outside the list, closes the picker.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/** The plate's region: a grid of the provinces' one-character names; the one tapped goes into target. */
public class BoardPickerPopup extends PopupWindow {
    /**
     * Array order is cell order: a tapped position indexes straight into this array.
     */
    static final String[] REGIONS = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁",
            "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏",
            "川", "宁", "琼"};

    public BoardPickerPopup(Activity activity, TextView target) {
        this(activity, target, R.layout.board_picker_popup, R.id.board_grid, REGIONS);
    }

    /** A picker of items, shown in the list or grid listId of layout; ColorPickerPopup is one too. */
    BoardPickerPopup(Activity activity, final TextView target, int layout, int listId, final String[] items) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(layout, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The view with listId must be an AbsListView, such as a ListView or GridView, or this
        // cast throws ClassCastException.
        AbsListView list = (AbsListView) view.findViewById(listId);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_popu_find, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The chosen string replaces the target's whole text before the picker closes.
                target.setText(items[position]);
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
