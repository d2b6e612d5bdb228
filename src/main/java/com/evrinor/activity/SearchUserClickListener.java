/*
 * The button and the keyboard action both go through the static search, which checks the typed ID
 * and hands it to the activity.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.Toast;

/** 搜索: searches for the ID typed, if any. */
class SearchUserClickListener implements View.OnClickListener {
    private final SearchUserActivity host;

    SearchUserClickListener(SearchUserActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        search(host);
    }

    /**
     * Shared with SearchUserEditorActionListener. It trims the text, refuses an empty ID with a
     * toast, and stores the ID in searchYoulId before calling searchUser.
     */
    static void search(SearchUserActivity host) {
        String id = host.et_search_view.getText().toString().trim();
        if (id.isEmpty()) {
            Toast.makeText(host, "请输入优侣ID", Toast.LENGTH_SHORT).show();
            return;
        }
        host.searchYoulId = id;
        host.searchUser();
    }
}
