package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.widget.PopWindowBack;

/**
 * Settings, opened from the "我" tab: logging out, after a confirmation. Logging out opens the
 * login screen, tells every open screen to close ("net.exitapp"), forgets the local user and
 * leaves the chat service.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private PopWindowBack popWindowBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onSetView() {
        setTitle(true, getString(R.string.acct_setting_title), 1);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_logout:
                popWindowBack = new PopWindowBack(this, this);
                popWindowBack.showAtLocation((View) findViewById(R.id.setting_ll), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pop_back:
                popWindowBack.dismiss();
                startActivity(new Intent(this, LoginActivity.class));
                sendBroadcast(new Intent("net.exitapp"));
                keepDataLocal.deleteData();
                EMChatManager.getInstance().logout();
                break;
            case R.id.pop_back_cancel:
                popWindowBack.dismiss();
                break;
            default:
                break;
        }
    }
}
