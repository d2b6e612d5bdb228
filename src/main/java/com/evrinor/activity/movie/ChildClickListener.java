/*
 * Opens the details of the tapped cinema, which the host's adapter returns for the group and child
 * position.
 */
package com.evrinor.activity.movie;

import android.view.View;
import android.widget.ExpandableListView;

import com.evrinor.bean.CinemaDetailsInfo;

/** A cinema in the list: its films. */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ChooseCinemaActivity host;

    ChildClickListener(ChooseCinemaActivity host) {
        this.host = host;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true tells the list that the click is consumed.
        host.openDetails((CinemaDetailsInfo) host.adapter.getChild(groupPosition, childPosition));
        return true;
    }
}
