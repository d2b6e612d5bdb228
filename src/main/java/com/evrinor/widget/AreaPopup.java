/*
 * A drop-down list of a city's districts. It starts with only the ALL row, then asks an HTTP
 * district service through NetworkTools and appends the returned names to the list behind the
 * adapter. A row tap closes the popup first and then reports the row's name and a keyword. show
 * turns the caller's triangle to 180 degrees and the dismiss listener turns it back to 0. The
 * triangle therefore follows the popup however it is closed: by a row tap, an outside tap or the
 * back key.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.evrinor.R;
import com.evrinor.net.NetworkTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The district (商圈) filter of the place searches: "全部商圈" and the city's districts, which it
 * asks AMap's district service for. A choice tells the listener the district's name and the
 * keyword to search with (empty for "全部商圈"), then closes the popup.
 */
public class AreaPopup extends PopupWindow {

    public static final String ALL = "全部商圈";

    /** Told the chosen district's name and its search keyword. */
    public interface OnAreaSelectedListener {
        void onAreaSelected(String area, String pio);
    }

    private final List<String> areas = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;
    private OnAreaSelectedListener listener;
    private ImageView triangle;

    public AreaPopup(Activity context, String city) {
        super(context);
        // ALL goes in before any fetched names, so position 0 is always the all-districts row.
        areas.add(ALL);
        ListView list = new ListView(context);
        list.setBackgroundColor(context.getResources().getColor(R.color.widget_card_bg));
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, areas);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String area = areas.get(position);
                dismiss();
                if (listener != null) {
                    // Row 0 gives an empty keyword and every other row repeats its name. For
                    // example, the third row "X" reports ("X", "X"), while row 0 reports ("全部商圈",
                    // "").
                    listener.onAreaSelected(area, position == 0 ? "" : area);
                }
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set together with focusable and outside-touchable, so an
        // outside tap or the back key dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // triangle stays null until show has been called at least once.
                if (triangle != null) {
                    triangle.setRotation(0);
                }
            }
        });
        loadDistricts(context, city);
    }

    /**
     * The request starts in the constructor, so the list may still hold only ALL when first shown.
     * In the reply, the first entry of the top-level "districts" array is taken as the city, and
     * the "name" of each entry in its own "districts" array is appended. A missing or empty array,
     * or a JSON error, leaves just ALL.
     */
    private void loadDistricts(Activity context, String city) {
        String url = "http://restapi.amap.com/v3/config/district?keywords=" + city
                + "&subdistrict=1&key=YOUR_AMAP_KEY";
        NetworkTools.getInstance(context).requestUrl(new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    JSONArray cities = new JSONObject(body).optJSONArray("districts");
                    if (cities == null || cities.length() == 0) {
                        return;
                    }
                    JSONArray districts = cities.getJSONObject(0).optJSONArray("districts");
                    for (int i = 0; districts != null && i < districts.length(); i++) {
                        areas.add(districts.getJSONObject(i).getString("name"));
                    }
                    // The adapter wraps this same areas list, so notifying it is enough for the
                    // new rows to appear.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // no districts: only "全部商圈"
                }
            }
        }, url);
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /** Same as {@link #setOnAreaSelectedListener}. */
    public void setOnSelectListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /** Drops the list below the filter bar and turns its triangle down. */
    public void show(View anchor, ImageView triangle) {
        // The triangle is kept so the dismiss listener can turn it back.
        this.triangle = triangle;
        triangle.setRotation(180);
        showAsDropDown(anchor);
    }
}
