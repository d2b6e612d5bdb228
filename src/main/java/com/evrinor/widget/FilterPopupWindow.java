package com.evrinor.widget;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The city-roam screen's filter popup. CityRoamActivity keeps a field of this type but creates
 * none, so it has no members of its own.
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(Context context) {
        super(context);
    }
}
