/*
 * Shows a fixed list of car brand names and returns the tapped one to the caller in the result
 * intent, then finishes. onCreate only sets the layout; initView looks the list up in that layout
 * and fills it, so it needs the layout to be set already.
 */
package com.evrinor.activity.sfcui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;

/** The car brands: a tap on one hands it back (result code 0, extra "brand_name") and closes the list. */
public class TailBrandActivity extends BaseActivity {
    /**
     * List positions index this array directly, so a tap returns BRANDS[position]; reordering the
     * array reorders the list.
     */
    static final String[] BRANDS = {"奥迪", "宝马", "奔驰", "本田", "比亚迪", "别克", "大众", "丰田", "福特",
            "吉利", "长安", "长城", "马自达", "日产", "荣威", "特斯拉", "现代", "雪佛兰", "起亚", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tail_brand);
    }

    @Override
    protected void initView() {
        setTitle(true, "选择品牌", 1);
        ListView list = (ListView) findViewById(R.id.tail_brand_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_popu_find, BRANDS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result code 0 equals Activity.RESULT_CANCELED, so a caller must read the
                // "brand_name" extra rather than test for RESULT_OK.
                setResult(0, new Intent().putExtra("brand_name", BRANDS[position]));
                finish();
            }
        });
    }
}
