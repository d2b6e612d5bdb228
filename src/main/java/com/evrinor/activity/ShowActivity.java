/*
 * Entry screen offering login, registration and WeChat login. onCreate sets the layout, binds the
 * views, then registers click listeners and a receiver for the "exit.welcome" broadcast, which
 * onDestroy unregisters. Login and register both open LoginActivity with a "switchType" extra and
 * close this screen. WeChat login first checks that the app is installed, then shows a loading
 * dialog and sends an authorization request through the API object held by AppController.
 */
package com.evrinor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.widget.LoadingDialog2;

public class ShowActivity extends Activity implements View.OnClickListener {

    /**
     * Sent as the "switchType" extra: 1 for the login button, 2 for register.
     */
    public static final int LOGIN_SWITCH_TYPE = 1;
    public static final int REGISTER_SWITCH_TYPE = 2;

    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.ll_wx_login)
    LinearLayout ll_wx_login;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    BroadcastReceiver exitReceiver = new ExitWelcomeReceiver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        // Has to run after setContentView and before registerListeners, which sets listeners on
        // the bound fields.
        ButterKnife.bind(this);

        registerListeners();

    }


    private void registerListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit.welcome");
        registerReceiver(exitReceiver, filter);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        ll_wx_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                Intent openLogin = new Intent(this, LoginActivity.class);
                openLogin.putExtra("switchType", LOGIN_SWITCH_TYPE);
                startActivity(openLogin);
                // finish drops this screen from the back stack after the new one starts.
                finish();
                break;
            case R.id.tv_register:
                Intent openRegister = new Intent(this, LoginActivity.class);
                openRegister.putExtra("switchType", REGISTER_SWITCH_TYPE);
                startActivity(openRegister);
                finish();
                break;
            case R.id.ll_wx_login:
                // Without WeChat only a toast is shown, and the loading dialog is skipped.
                if (!AppController.getInstance().api.isWXAppInstalled()) {
                    Toast.makeText(ShowActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                    break;
                }
                LoadingDialog2.show(ShowActivity.this, "正在登录...");
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state string travels with the request and comes back in the response.
                req.state = "wechat_sdk_demo_test";
                AppController.getInstance().api.sendReq(req);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }
}
