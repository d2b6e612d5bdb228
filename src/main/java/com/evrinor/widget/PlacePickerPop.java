/*
 * Runs a two-step pick in one popup: a list of cinemas first, then the films of the tapped cinema,
 * from the same ListView. The field cinema holds the phase: null while cinemas are listed, and the
 * chosen cinema once films are listed. show() refills rows and the adapter together, so a tapped
 * position always maps to the JSON object behind that row. The second tap closes the popup and
 * hands the cinema's id, name and place, with the film's id and name, to the listener.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.evrinor.R;
import com.evrinor.net.NetworkTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Picks the cinema and then the film of a movie date published in a broadcast (the movie site's
 * cinema list and a cinema's films); the pair goes to the listener.
 */
public class PlacePickerPop extends PopupWindow {

    /** Told of the picked cinema (id, name, place "lng,lat") and film (id, name). */
    public interface OnCinemaPickedListener {
        void onCinemaPicked(String cinemaId, String cinemaName, String location, String movieId, String movieName);
    }

    private final Context context;
    private final View parentView;
    private final TextView title;
    private final ArrayAdapter<String> adapter;
    /**
     * Holds the JSON object behind each adapter row, at the same index; show() is the only place
     * that changes both.
     */
    private final List<JSONObject> rows = new ArrayList<JSONObject>();
    /**
     * Null means the list shows cinemas and a tap opens that cinema's films; non-null means a tap
     * picks a film of this cinema.
     */
    private JSONObject cinema;
    private OnCinemaPickedListener listener;

    public PlacePickerPop(Context context, View parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        View view = LayoutInflater.from(context).inflate(R.layout.place_picker_pop_layout, null);
        title = (TextView) view.findViewById(R.id.tv_picker_title);
        ListView list = (ListView) view.findViewById(R.id.lv_picker);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Position indexes rows, which show() fills in the same order as the adapter's
                // names.
                pick(rows.get(position));
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCinemaPickedListener(OnCinemaPickedListener listener) {
        this.listener = listener;
    }

    /** Opens with the cinemas. */
    public void showAt(View anchor) {
        // A null anchor falls back to the view given at construction; the popup sits at the bottom
        // of that view's window.
        showAtLocation(anchor == null ? parentView : anchor, Gravity.BOTTOM, 0, 0);
        // Reloads the cinemas on every showing, which also resets the phase to cinemas even if an
        // earlier showing stopped at the film list.
        loadCinemas();
    }

    /**
     * Sets the heading, then swaps in the new rows and their display names taken from nameKey; a
     * missing name shows as an empty row, not as a gap in the indexes.
     */
    private void show(String heading, List<JSONObject> items, String nameKey) {
        title.setText(heading);
        rows.clear();
        rows.addAll(items);
        adapter.clear();
        for (JSONObject item : items) {
            adapter.add(item.optString(nameKey));
        }
        adapter.notifyDataSetChanged();
    }

    private void loadCinemas() {
        cinema = null;
        NetworkTools.getInstance(context).get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<JSONObject> cinemas = new ArrayList<JSONObject>();
                try {
                    JSONObject byArea = new JSONObject(response).optJSONObject("data");
                    // "data" maps each area key to an array of cinemas, and all areas are merged
                    // into one flat list. With no "data" object the iterator stays null and the
                    // list comes out empty.
                    for (Iterator<String> areas = byArea == null ? null : byArea.keys(); areas != null && areas.hasNext(); ) {
                        JSONArray list = byArea.getJSONArray(areas.next());
                        for (int i = 0; i < list.length(); i++) {
                            cinemas.add(list.getJSONObject(i));
                        }
                    }
                } catch (JSONException e) {
                    // One malformed entry, such as an area whose value is not an array, empties
                    // the whole list instead of showing part of it.
                    cinemas.clear();
                }
                show("选择影院", cinemas, "nm");
            }
        }, "http://m.maoyan.com/cinemas.json");
    }

    private void loadFilms(final JSONObject picked) {
        // Entering the film phase first empties the list. Until the reply arrives there are no
        // rows, so a cinema row can't be tapped and mistaken for a film.
        cinema = picked;
        show(picked.optString("nm") + " · 选择影片", new ArrayList<JSONObject>(), "nm");
        NetworkTools.getInstance(context).get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<JSONObject> films = new ArrayList<JSONObject>();
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    // The films sit under data.movies; a missing object or array leaves an empty
                    // list with the cinema heading.
                    JSONArray movies = data == null ? null : data.optJSONArray("movies");
                    for (int i = 0; movies != null && i < movies.length(); i++) {
                        films.add(movies.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    films.clear();
                }
                show(picked.optString("nm") + " · 选择影片", films, "nm");
            }
        }, "http://m.maoyan.com/showtime/wrap.json?cinemaid=" + picked.optString("id"));
    }

    private void pick(JSONObject row) {
        // In the cinema phase a tap only moves on to the films; nothing reaches the listener yet.
        if (cinema == null) {
            loadFilms(row);
            return;
        }
        dismiss();
        if (listener != null) {
            // The place is built as lng + "," + lat; if the cinema has neither field, the listener
            // gets just ",".
            listener.onCinemaPicked(cinema.optString("id"), cinema.optString("nm"),
                    cinema.optString("lng") + "," + cinema.optString("lat"), row.optString("id"), row.optString("nm"));
        }
    }
}
