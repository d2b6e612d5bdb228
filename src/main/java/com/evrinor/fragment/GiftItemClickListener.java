/*
 * Opens the tapped giver's details by login id. Positions outside the items list are ignored.
 */
package com.evrinor.fragment;

import android.view.View;
import android.widget.AdapterView;

/** A tapped giver of the gift ranking: the giver's profile. */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftListFragment fragment;

    GiftItemClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < fragment.items.size()) {
            fragment.openDetails(fragment.items.get(position).getLoginId());
        }
    }
}
