/*
 * Runs a phone-number and verification-code login screen. onCreate registers a receiver for the
 * "dialog.dismiss" broadcast, then onSetView looks up the views and onBindData wires listeners
 * that keep the login button enabled only while both fields hold text. Tapping the code button
 * checks the number with checkPhone, locks the button behind a 60-second CountDownTimer and
 * requests a code. Tapping login posts the phone and code and, on a "9000" reply, passes the
 * returned token to LoginHX. The timer and the receiver are both released in onDestroy.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = ValidateActivity.class.getSimpleName();

    public EditText ed_phone;
    public EditText ed_validate;
    public TextView btn_login;
    public TextView btn_obt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver below listens for this same action and dismisses the login progress dialog,
        // which the success path of login() leaves showing.
        intentFilter.addAction("dialog.dismiss");
        registerReceiver(receiver, intentFilter);
        // onSetView must run before onBindData, because binding dereferences the view fields that
        // onSetView assigns.
        onSetView();
        onBindData();
    }

    @Override
    protected void onSetView() {
        setTitle1();
        ed_phone = (EditText) findViewById(R.id.validate_phone);
        ed_validate = (EditText) findViewById(R.id.validate_code);
        btn_login = (TextView) findViewById(R.id.validate_login_btn);
        btn_obt = (TextView) findViewById(R.id.validate_code_btn);
    }

    @Override
    protected void onBindData() {
        btn_login.setOnClickListener(this);
        btn_obt.setOnClickListener(this);
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both watchers run this same check, so editing either field re-evaluates both; a
            // field holding only spaces trims to "" and keeps the button disabled.
            @Override
            public void afterTextChanged(Editable s) {
                // 手机号和验证码都填写后才可登录
                if (!ed_phone.getText().toString().trim().equals("") && !ed_validate.getText().toString().trim().equals("")) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
        ed_validate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号和验证码都填写后才可登录
                if (!ed_phone.getText().toString().trim().equals("") && !ed_validate.getText().toString().trim().equals("")) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
    }

    // 验证码重新获取倒计时
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Fires about once a second for 60 s; integer division floors the remaining time, so
        // 59,400 ms left shows as (59).
        @Override
        public void onTick(long millisUntilFinished) {
            btn_obt.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
        }

        // Undoes what the code-button branch of onClick set, restoring the black colour,
        // clickability and the original label so another code can be requested.
        @Override
        public void onFinish() {
            btn_obt.setTextColor(getResources().getColor(R.color.black));
            btn_obt.setClickable(true);
            btn_obt.setText("获取验证码");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.validate_code_btn:
                String phone = ed_phone.getText().toString().trim();
                // Only a number accepted by checkPhone greys the button, makes it unclickable and
                // starts the countdown, which blocks repeat requests until onFinish.
                if (checkPhone(phone)){
                    btn_obt.setTextColor(getResources().getColor(R.color.gray_pressed));
                    btn_obt.setClickable(false);
                    timer.start();
                    validatePhone(phone,"LOGIN");
                }
                break;
            case R.id.validate_login_btn:
                try {
                    login();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads both fields once into final locals, so the callback uses the values from the moment of
     * the tap, and posts them as "loginId" and "code" under method "tty.member.login".
     */
    private void login() throws JSONException{
        showDialog(ValidateActivity.this, "正在登陆");
        final String phone = ed_phone.getText().toString().trim();
        final String valideate = ed_validate.getText().toString().trim();
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("method", "tty.member.login");
        keyMap.put("loginId", phone);
        keyMap.put("code", valideate);
        NetworkTools.getInstance(ValidateActivity.this).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {
                showDialog(ValidateActivity.this, "正在登陆");
            }

            @Override
            public void onData(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    JsonResolver resolver = JsonResolver.getInstance(ValidateActivity.this);
                    Map<String, String> map = resolver.checkLogin(json);
                    // Only a "9000" code takes the success branch, where the "data" string is
                    // parsed again, its "token" goes to LoginHX and the progress dialog stays
                    // open; any other code closes the dialog and shows the server's "message".
                    if (map.get("code").equals("9000")) {
                        JSONObject json2 = JsonResolver.changeJson(map.get("data"));
                        LoginHX(phone, json2.getString("token"));
                    } else {
                        progressDialog1.dismiss();
                        CustomToast.showToast(getBaseContext(), "" + map.get("message"), 1000);
                    }
                } catch (JSONException e) {
                    // A malformed response, or a "data" object without "token", ends here with a
                    // generic login-failed toast.
                    e.printStackTrace();
                    progressDialog1.dismiss();
                    CustomToast.showToast(getBaseContext(), "登陆失败", 1000);
                }

            }
        }, keyMap);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating btn_obt after the activity is gone; unregistering
        // pairs with the registerReceiver call in onCreate.
        timer.cancel();
        unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers a broadcast that arrives before progressDialog1 has been set.
            if (progressDialog1 != null){
                progressDialog1.dismiss();
            }
        }
    };


}
