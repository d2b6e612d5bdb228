/*
 * Makes the keyboard's search action take the same path as the search button by handing that
 * button to the screen's own click handler.
 */
package com.evrinor.activity.eat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key: the same as the search button. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchRestaurantActivity host;

    SearchEditorActionListener(SearchRestaurantActivity host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the editor keeps its default behaviour for them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            host.onClick(host.iv_search);
            return true;
        }
        return false;
    }
}
