package com.evrinor.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The base of the app's screens: the title bar, the progress dialog, the two local stores, the
 * input checks and the chat login that ends every way of logging in. It finishes on
 * "net.exitapp" (logout or an expired session).
 */
public class BaseActivity extends FragmentActivity {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public KeepData keepData;
    public KeepDataLocal keepDataLocal;

    protected TextView title_right;
    protected TextView title_txt;
    protected ImageView back_img;
    protected ProgressDialog progressDialog1;

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        keepData = KeepData.getInstance(this);
        keepDataLocal = KeepDataLocal.getInstance(this);
        super.onCreate(savedInstanceState);
        registerReceiver(exitReceiver, new IntentFilter("net.exitapp"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /** Sets the layout, then lets the screen find its views and bind its data. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        title_right = (TextView) findViewById(R.id.top_right_txt);
        title_txt = (TextView) findViewById(R.id.title_txt);
        back_img = (ImageView) findViewById(R.id.login_back);
        onSetView();
        onBindData();
    }

    protected void onSetView() {
    }

    protected void onBindData() {
    }

    /** The title bar: the back button shown or not, and the title; type is the screen's bar style. */
    protected void setTitle(boolean back, String title, int type) {
        if (title_txt != null) {
            title_txt.setText(title);
        }
        if (back_img != null) {
            back_img.setVisibility(back ? View.VISIBLE : View.GONE);
            back_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The title bar with the screen's label as its title. */
    protected void setTitle1() {
        setTitle(true, getTitle().toString(), 0);
    }

    public void showDialog(Context context, String msg) {
        if (progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.dismiss();
        }
        progressDialog1 = new ProgressDialog(context);
        progressDialog1.setMessage(msg);
        progressDialog1.setCancelable(true);
        progressDialog1.show();
    }

    public boolean checkPhone(String phone) {
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkCode(String code) {
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkPass1(String pass, String again) {
        if (!pass.equals(again)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkPass(String pass) {
        if (pass.length() < 6 || pass.length() > 16) {
            Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Asks the backend to send an SMS code to phone; type is REGISTER, FIND_LOGIN_PWD or LOGIN. */
    public void validatePhone(String phone, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.sms.send");
        map.put("phone", phone);
        map.put("type", type);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                Map<String, String> reply = JsonResolver.getInstance(BaseActivity.this).checkLogin(new JSONObject(data));
                if (!"9000".equals(reply.get("code"))) {
                    CustomToast.showToast(getBaseContext(), "" + reply.get("message"), 1000);
                }
            }
        }, map);
    }

    public void LoginHX(String loginId, String token) {
        LoginHX(loginId, token, 0);
    }

    /**
     * Logs in to chat, stores loginId and token, then goes on: type 1 returns to the screen that
     * asked for the login, any other opens MainActivity and closes this screen.
     */
    public void LoginHX(final String loginId, final String token, final int type) {
        EMChatManager.getInstance().login(loginId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                sendBroadcast(new Intent("dialog.dismiss"));
                Map<String, String> data = new HashMap<String, String>();
                data.put("token", token);
                data.put("loginId", loginId);
                KeepDataLocal.getInstance(getApplicationContext()).setData(data).commit();
                KeepData.getInstance(getApplicationContext()).setData(data).commit();
                if (type == 1) {
                    setResult(1, new Intent());
                } else {
                    Intent main = new Intent(getApplicationContext(), MainActivity.class);
                    main.putExtra("tag", getIntent().getStringExtra("tag"));
                    startActivity(main);
                }
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent("dialog.dismiss"));
                        keepDataLocal.deleteData();
                        Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
