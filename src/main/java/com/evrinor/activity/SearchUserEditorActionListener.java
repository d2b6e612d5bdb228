/*
 * Maps keyboard actions in the search box onto the same search as the button.
 */
package com.evrinor.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search / done / enter key searches as 搜索 does. */
class SearchUserEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchUserActivity host;

    SearchUserEditorActionListener(SearchUserActivity host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter arrives with an event set. Only its key-down counts, so one press does not search
        // twice, once on down and once on up.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            SearchUserClickListener.search(host);
            // Returning true consumes the action; every other action returns false and keeps the
            // default handling.
            return true;
        }
        return false;
    }
}
