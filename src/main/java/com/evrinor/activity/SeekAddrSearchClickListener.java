/*
 * Reads the keyword from the search box and passes it to searchPoi on a click.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.Toast;

/** 搜索: searches the city for the keyword typed. */
class SeekAddrSearchClickListener implements View.OnClickListener {
    private final SeekAddrActivity host;

    SeekAddrSearchClickListener(SeekAddrActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String keyword = host.searchEditText.getText().toString().trim();
        // A blank or whitespace-only keyword gets a toast and no search.
        if (keyword.isEmpty()) {
            Toast.makeText(host, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        host.searchPoi(keyword);
    }
}
