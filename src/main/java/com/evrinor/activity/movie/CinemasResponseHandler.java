/*
 * Parses the cinema list reply and rebuilds the host's cinemas list with one CinemaInfo per
 * district key. It then sets a new CinemaAdapter on the expandable list and expands each group.
 * The loading view is hidden on both the success path and the failure path.
 */
package com.evrinor.activity.movie;

import com.evrinor.adapter.CinemaAdapter;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.CinemaInfo;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The movie site's cinemas ({"data":{district:[cinema..]}}): one group per district, all open. */
class CinemasResponseHandler extends AsyncHttpResponseHandler {
    private final ChooseCinemaActivity host;

    CinemasResponseHandler(ChooseCinemaActivity host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        host.hideLoading();
        try {
            JSONObject byArea = new JSONObject(new String(body, "UTF-8")).getJSONObject("data");
            Gson gson = new Gson();
            // Clearing first makes a repeat load replace the list. If parsing fails partway, the
            // districts read before the error stay in the list but no new adapter is set.
            host.cinemas.clear();
            for (Iterator<String> areas = byArea.keys(); areas.hasNext(); ) {
                String area = areas.next();
                JSONArray list = byArea.getJSONArray(area);
                List<CinemaDetailsInfo> cinemas = new ArrayList<CinemaDetailsInfo>();
                for (int i = 0; i < list.length(); i++) {
                    // Each cinema object is turned back into a string and mapped by Gson onto
                    // CinemaDetailsInfo.
                    cinemas.add(gson.fromJson(list.getJSONObject(i).toString(), CinemaDetailsInfo.class));
                }
                CinemaInfo group = new CinemaInfo();
                group.setArea(area);
                group.setCinemaDetailsInfoList(cinemas);
                host.cinemas.add(group);
            }
        } catch (Exception e) {
            CustomToast.showToast(host, "影院加载失败", 1000);
            return;
        }
        host.adapter = new CinemaAdapter(host, host.cinemas);
        host.elv_cinema.setAdapter(host.adapter);
        // Groups are expanded by index after setAdapter; with three districts, indices 0 to 2
        // open.
        for (int i = 0; i < host.cinemas.size(); i++) {
            host.elv_cinema.expandGroup(i);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        host.hideLoading();
        CustomToast.showToast(host, "影院加载失败", 1000);
    }
}
