/*
 * Turns a roam-list reply into list, page and footer state on CityRoamActivity. The reply first
 * goes through JsonResolver.checkLogin, and its code picks the branch. A successful page is parsed
 * with getNear and merged into host.nearList. The footer and the refreshHandler messages then
 * reflect whether the page was full. host.pageNo is advanced here and shared with the activity.
 */
package com.evrinor.activity;

import android.view.View;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.bean.Callback;
import com.evrinor.data.NearData;
import com.evrinor.utils.JsonResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * One page of companions near the roam point. A refresh replaces the list and a later page adds
 * to it; a page shorter than 20 is the last one. The sex filter the page was asked with becomes
 * the list's filter, so that later pages keep it.
 */
class RoamListCallback extends Callback {
    /**
     * With 20 rows the list stays open for another page; with 19 the footer shows the end text.
     */
    static final int PAGE_SIZE = 20;

    private final CityRoamActivity host;
    private final boolean isRefresh;
    /**
     * The filter this request was made with. It is copied to host.sex only once a page arrives
     * with code 9000, so a failed filtered load keeps the earlier filter.
     */
    private final String sex;

    RoamListCallback(CityRoamActivity host, boolean isRefresh, String sex) {
        this.host = host;
        this.isRefresh = isRefresh;
        this.sex = sex;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        JsonResolver resolver = JsonResolver.getInstance(host);
        Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
        String code = reply.get("code");
        // Any code but 9000 leaves the list untouched. Code 0000 also shows the network-error
        // footer and sends message 2; any other code sends message 3. Both show the server's
        // message.
        if (!"9000".equals(code)) {
            if ("0000".equals(code)) {
                host.footerProgressBar.setVisibility(View.GONE);
                host.footerText.setText(R.string.list_footview_net_err);
                host.refreshHandler.sendEmptyMessage(2);
            } else {
                host.refreshHandler.sendEmptyMessage(3);
            }
            Toast.makeText(host, "" + reply.get("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        host.sex = sex;
        String list = reply.get("data");
        // A missing data value, or one not starting with "[", is read as an empty page, which then
        // takes the short-page branch below.
        JSONArray array = list != null && list.startsWith("[") ? new JSONArray(list) : new JSONArray();
        ArrayList<NearData> page = resolver.getNear(array);
        // A refresh drops the old rows and resets pageNo to 1 before the page is added, so page
        // counting starts again from the first page.
        if (isRefresh) {
            host.nearList.clear();
            host.pageNo = 1;
        }
        host.nearList.addAll(page);
        host.nearAdapter.notifyDataSetChanged();
        // pageNo advances only when rows came back. For example, a refresh with 20 rows leaves
        // pageNo at 2, while an empty reply leaves it unchanged.
        if (array.length() > 0) {
            host.pageNo++;
        }
        if (array.length() < PAGE_SIZE) {
            host.footerProgressBar.setVisibility(View.GONE);
            host.footerText.setText(R.string.list_footview_content_null);
            host.refreshHandler.sendEmptyMessage(2);
            // An empty later page also sends message 4; an empty refresh does not.
            if (!isRefresh && array.length() == 0) {
                host.refreshHandler.sendEmptyMessage(4);
            }
        } else {
            host.refreshHandler.sendEmptyMessage(3);
        }
    }
}
