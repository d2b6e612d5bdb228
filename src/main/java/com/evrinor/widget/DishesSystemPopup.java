package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrinor.R;

/**
 * The cuisine (菜系) filter of the restaurant search. A choice tells the listener the cuisine's
 * name and the keyword to search with (empty for "全部菜系"), then closes the popup.
 */
public class DishesSystemPopup extends PopupWindow {

    public static final String[] DISHES = {"全部菜系", "川菜", "粤菜", "湘菜", "火锅", "西餐", "日本料理"};

    /** Told the chosen cuisine's name and its search keyword. */
    public interface OnSelectListener {
        void onSelected(String name, String keyword);
    }

    private OnSelectListener listener;
    private ImageView triangle;

    public DishesSystemPopup(Activity context) {
        super(context);
        ListView list = new ListView(context);
        list.setBackgroundColor(context.getResources().getColor(R.color.widget_card_bg));
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, DISHES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelected(DISHES[position], position == 0 ? "" : DISHES[position]);
                }
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (triangle != null) {
                    triangle.setRotation(0);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Drops the list below the filter bar and turns its triangle down. */
    public void show(View anchor, ImageView triangle) {
        this.triangle = triangle;
        triangle.setRotation(180);
        showAsDropDown(anchor);
    }
}
