package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.HotCityGridAdapter;
import com.evrinor.base.BaseActivity;

/**
 * The city picker of the place searches: a hot city from the grid, or a typed one. The choice
 * goes back as "city" with result code 1 (what the searches check for).
 */
public class CityActivity extends BaseActivity {
    public static final int RESULT_CITY = 1;

    private EditText cityInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setTitle(true, "选择城市", 0);
        cityInput = (EditText) findViewById(R.id.et_city);
        final HotCityGridAdapter adapter = new HotCityGridAdapter(this);
        GridView hotCities = (GridView) findViewById(R.id.gv_hot_city);
        hotCities.setAdapter(adapter);
        hotCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(adapter.getCity(position));
            }
        });
        cityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    chooseTyped();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_city_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTyped();
            }
        });
    }

    private void chooseTyped() {
        String city = cityInput.getText().toString().trim();
        if (city.isEmpty()) {
            showToast("请输入城市");
        } else {
            choose(city);
        }
    }

    private void choose(String city) {
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(RESULT_CITY, data);
        finish();
    }
}
