/*
 * Shows a grid of hot cities from HotCityGridAdapter; tapping one returns that city to the caller
 * and closes the screen.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evrinor.R;
import com.evrinor.adapter.HotCityGridAdapter;
import com.evrinor.base.BaseActivity;

/** The city list: a tap on a city hands it back (result code 1, extra "city") and closes the list. */
public class CityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
    }

    @Override
    protected void initView() {
        setTitle(true, "选择城市", 1);
        // Declared final so the click listener below can read the city at the tapped position.
        final HotCityGridAdapter adapter = new HotCityGridAdapter(this);
        GridView grid = (GridView) findViewById(R.id.gv_hot_city);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result code 1 is not Activity.RESULT_OK (-1), so the caller must test for 1
                // before reading "city".
                setResult(1, new Intent().putExtra("city", adapter.getCity(position)));
                finish();
            }
        });
    }
}
