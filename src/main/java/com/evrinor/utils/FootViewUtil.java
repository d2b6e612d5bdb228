package com.evrinor.utils;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.R;

/**
 * States of the paged lists' footers on the KTV screens. The footer is layout list_footrview (a
 * ProgressBar footrview_bar and the text footerview_load); the empty-list view is layout
 * footer_list_null (its text foot_view_util_tip).
 */
public class FootViewUtil {

    /** Stops the footer's spinner and shows tip in it ("没有更多数据了", "点击重新加载"). */
    public static void setTipEmpty(View footerView, String tip) {
        View bar = footerView.findViewById(R.id.footrview_bar);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        TextView text = (TextView) footerView.findViewById(R.id.footerview_load);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(tip);
        }
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * After a page has arrived: the spinner stops, and the footer text stays as it was while the
     * list holds rows (count above 0), or goes away for an empty list.
     */
    public static void showHideFootView(ProgressBar progressBar, TextView loadText, int count) {
        progressBar.setVisibility(View.GONE);
        loadText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * For a list whose footer also stands for the empty list: the footer shows tip, and with no
     * rows (count 0) the list itself is made visible so that the footer, the only thing in it, can
     * be seen and tapped.
     */
    public static void showHideNullView(View footerView, ListView listView, String tip, int count) {
        setTipEmpty(footerView, tip);
        if (count == 0) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a list with its own empty-list view. With no rows (count 0) the empty view shows tip and
     * is attached as the list's footer (once), and the load-more footer is hidden. With rows, the
     * empty view is hidden and the load-more footer shows tip.
     */
    public static void showHideNullView(View nullView, View footerView, ExpandableListView listView,
                                        String tip, int count) {
        if (count == 0) {
            TextView text = (TextView) nullView.findViewById(R.id.foot_view_util_tip);
            if (text != null) {
                text.setText(tip);
            }
            nullView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
            listView.removeFooterView(nullView);
            listView.addFooterView(nullView);
            listView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
            setTipEmpty(footerView, tip);
        }
    }
}
