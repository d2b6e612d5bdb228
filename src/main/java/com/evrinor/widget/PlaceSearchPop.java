/*
 * Searches places by keyword and lists the results in a popup, which passes the tapped one to the
 * listener and closes. A search starts from the keyboard's search or done action, or from the
 * search button. It sends the trimmed keyword, with a suffix chosen by flag, to the place text
 * search for the stored city. Each reply replaces the list. The places list and the adapter are
 * filled side by side, so a row's position maps straight to its RestaurantInfo.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.net.NetworkTools;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the place of a date published in a broadcast: a restaurant (flag 0) or a KTV (flag 1) by
 * keyword in the user's city (AMap place search); a picked one goes to the listener.
 */
public class PlaceSearchPop extends PopupWindow {

    /** Told of the picked place. */
    public interface OnPlacePickedListener {
        void onPlacePicked(RestaurantInfo place);
    }

    private final Context context;
    /**
     * 0 searches restaurants; any other value searches KTV, for both the hint and the keyword
     * suffix.
     */
    private final int flag;
    /**
     * Holds the parsed result behind each adapter row, at the same index.
     */
    private final List<RestaurantInfo> places = new ArrayList<RestaurantInfo>();
    private final ArrayAdapter<String> adapter;
    private final EditText input;
    private OnPlacePickedListener listener;

    public PlaceSearchPop(Context context, int flag) {
        super(context);
        this.context = context;
        this.flag = flag;
        View view = LayoutInflater.from(context).inflate(R.layout.place_search_pop_layout, null);
        input = (EditText) view.findViewById(R.id.et_place_keyword);
        input.setHint(flag == 0 ? "搜索餐厅" : "搜索KTV");
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done keyboard actions run a search; returning false for
                // others leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(input.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.tv_place_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        ListView list = (ListView) view.findViewById(R.id.lv_places);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                dismiss();
                if (listener != null) {
                    // Position indexes places, which the response handler fills in the same order
                    // as the adapter rows.
                    listener.onPlacePicked(places.get(position));
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnPlacePickedListener(OnPlacePickedListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Searches the keyword plus 餐厅 or KTV in the user's city. */
    public void search(String keyword) {
        // With no kept data the city is empty, so the search runs without a city filter value.
        String city = BaseActivity.keepData == null ? "" : BaseActivity.keepData.getData("city");
        String url;
        try {
            // Both city and keyword are URL-encoded because they can hold Chinese text. The suffix
            // is appended before encoding, so "火锅" with flag 0 is sent as "火锅餐厅". An empty keyword
            // still searches for the suffix alone. offset=20&page=1 asks only for the first twenty
            // results.
            url = "http://restapi.amap.com/v3/place/text?city=" + URLEncoder.encode(city, "UTF-8")
                    + "&keywords=" + URLEncoder.encode(keyword + (flag == 0 ? "餐厅" : "KTV"), "UTF-8")
                    + "&offset=20&page=1&extensions=all&output=json&key=YOUR_AMAP_KEY";
        } catch (java.io.UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and the list is left as it was; UTF-8 is a
            // charset every Java platform must support.
            return;
        }
        NetworkTools.getInstance(context).get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clears both lists before parsing, so every reply replaces the earlier results
                // instead of adding to them.
                places.clear();
                adapter.clear();
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONArray pois = reply.optJSONArray("pois");
                    Gson gson = new Gson();
                    for (int i = 0; pois != null && i < pois.length(); i++) {
                        // Gson maps each POI object onto RestaurantInfo through its field names.
                        RestaurantInfo place = gson.fromJson(pois.getJSONObject(i).toString(), RestaurantInfo.class);
                        places.add(place);
                        // A row reads as the name, two spaces, then the address, or the name alone
                        // when there is no address.
                        adapter.add(place.getName() + "  " + (place.getAddress() == null ? "" : place.getAddress()));
                    }
                } catch (JSONException | RuntimeException e) {
                    places.clear();
                    adapter.clear();
                }
                // The adapter is redrawn once, after the whole reply is handled, whether it
                // succeeded or failed.
                adapter.notifyDataSetChanged();
            }
        }, url);
    }
}
