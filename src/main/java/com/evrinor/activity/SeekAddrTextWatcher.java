/*
 * Runs a POI search after each edit of the keyword box, using only afterTextChanged.
 */
package com.evrinor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches as the keyword is typed; an emptied keyword empties the list. */
class SeekAddrTextWatcher implements TextWatcher {
    private final SeekAddrActivity host;

    SeekAddrTextWatcher(SeekAddrActivity host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Clearing the box empties poiItems and refreshes the adapter instead of searching, so
        // stale results disappear. Each non-empty edit searches, so typing three letters calls
        // searchPoi three times.
        if (keyword.isEmpty()) {
            host.poiItems.clear();
            host.poiAdapter.notifyDataSetChanged();
        } else {
            host.searchPoi(keyword);
        }
    }
}
