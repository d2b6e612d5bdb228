package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;

/**
 * Where a booking takes place (SubActivity, for a result): the address the user enters comes
 * back with result code 1 as the "addr" extra.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {

    private EditText addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
    }

    @Override
    protected void onSetView() {
        setTitle(true, getString(R.string.acct_location_title), 1);
        addr = (EditText) findViewById(R.id.location_addr);
        findViewById(R.id.location_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = addr.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入约会地点", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(1, new Intent().putExtra("addr", text));
        finish();
    }
}
