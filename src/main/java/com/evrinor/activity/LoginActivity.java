/*
 * Phone and password login screen, with extra routes for users who cannot log in and for a
 * third-party SDK login. The text watchers send messages to a Handler that enables the commit
 * button only when both fields are non-blank. The same Handler toggles password visibility. Commit
 * validates the input, then posts the member login request through NetworkTools. A success code
 * hands the token to LoginHX; any other code shows the server's message. The progress dialog
 * opened for SDK login is closed by a "dialog.dismiss" broadcast, caught by a receiver that is
 * registered in onSetView and unregistered in onDestroy.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Md5Utils;
import com.evrinor.widget.PopWindowLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 登录界面
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = LoginActivity.class.getSimpleName();

    private EditText etPhone;// 手机号
    private EditText etPwd; // 密码

    private Button btnCommit; // 登录
    private TextView btnCanNotLogin; //无法登陆

    ImageView et_pwd_img ;
    LinearLayout login_wx;
    PopWindowLogin popWindowLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // When the launching intent's "switchType" equals ShowActivity.REGISTER_SWITCH_TYPE, the
        // registration screen opens straight on top of this one, so going back from it lands here.
        if (getIntent().getIntExtra("switchType", 0) == ShowActivity.REGISTER_SWITCH_TYPE)
            startActivity(new Intent(this, RegisterActivity.class));
    }
    @Override
    protected void onSetView() {
        setTitle(true,"登录",0);
        title_right.setText("注册");
        // Another component sends this broadcast to close the dialog shown during SDK login; the
        // receiver is paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dialog.dismiss");
        registerReceiver(receiver, intentFilter);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCanNotLogin = (TextView) findViewById(R.id.btn_can_not_login);
        et_pwd_img = (ImageView) findViewById(R.id.et_pwd_img);
        login_wx = (LinearLayout) findViewById(R.id.login_wx);
    }

    @Override
    protected void onBindData() {
        btnCommit.setOnClickListener(this);
        btnCanNotLogin.setOnClickListener(this);
        title_right.setOnClickListener(this);
        et_pwd_img.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers run the same check after every edit. Message 4 enables the button
                // when neither trimmed field is empty, and message 3 disables it otherwise, so
                // input made only of spaces still counts as empty.
                if(!etPhone.getText().toString().trim().equals("")&&
                        !etPwd.getText().toString().trim().equals(""))
                    handler.sendEmptyMessage(4);
                else
                    handler.sendEmptyMessage(3);

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!etPhone.getText().toString().trim().equals("")&&
                        !etPwd.getText().toString().trim().equals(""))
                    handler.sendEmptyMessage(4);
                else
                    handler.sendEmptyMessage(3);
            }
        });
    }
    /**
     * False means the password is masked; each message 1 flips it.
     */
    boolean img_tag = false;
    /**
     * Created as an activity field, so it binds to the main thread's looper. The what-codes are 1
     * to toggle password visibility, 3 to disable commit and 4 to enable it; any other code is
     * ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    img_tag = !img_tag;
                    if(img_tag){
                        et_pwd_img.setImageResource(R.drawable.pass_visible);
                        etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        // Swapping the transformation method on an EditText moves the cursor, so
                        // it is put back at the end of the text in both branches.
                        etPwd.setSelection(etPwd.getText().length());
                    }else {
                        et_pwd_img.setImageResource(R.drawable.pass_hidden);
                        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        etPwd.setSelection(etPwd.getText().length());
                    }
                    break;
                case 3:
                    btnCommit.setEnabled(false);
                    break;
                case 4:
                    btnCommit.setEnabled(true);
                    break;
            }
        }
    };
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // progressDialog1 is checked for null because the broadcast can arrive when no dialog
            // has been shown.
            if (progressDialog1 != null) {
                progressDialog1.dismiss();
            }
        }
    };
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is dismissed before routing, so it closes whichever option was chosen.
            popWindowLogin.dismiss();

            switch (view.getId()) {
                case R.id.pop_login_code:
                    startActivity(new Intent(LoginActivity.this, ValidateActivity.class));
                    break;
                case R.id.pop_login_retrieve:
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    Bundle bundle = new Bundle();
                    // The "tag" extra tells RegisterActivity to act as the password-recovery flow
                    // rather than plain registration.
                    bundle.putString("tag", "找回密码");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit: // 提交
                btnCommit.setFocusable(true);
                btnCommit.setFocusableInTouchMode(true);
                String mPhone = etPhone.getText().toString().trim();
                String mPwd = etPwd.getText().toString().trim();
                // checkPhone and checkPass come from BaseActivity; login only runs when both
                // accept the trimmed input.
                if (checkPhone(mPhone) && checkPass(mPwd)) {
                    login(mPhone, mPwd);
                }
                break;
            case R.id.et_pwd_img:
                handler.sendEmptyMessage(1);
                break;
            case R.id.btn_can_not_login://点击无法登录按钮

                //实例化PopWindowLogin
                popWindowLogin = new PopWindowLogin(LoginActivity.this, itemsOnClick);
                //显示窗口
                popWindowLogin.showAtLocation((View) findViewById(R.id.ll_splash), Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.login_wx:
                // Stops before any dialog is shown when the app the SDK needs is not installed, so
                // no progress dialog is left open.
                if (!(AppController.getInstance().api.isWXAppInstalled())) {
                    Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This dialog stays up until the "dialog.dismiss" broadcast reaches the receiver;
                // nothing in this method closes it.
                showDialog(this, "微信登录中...");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                AppController.getInstance().api.sendReq(req);
                break;
            case R.id.login_back:
                finish();
                break;
            case R.id.top_right_txt://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Sends the login request built from method name, login id and hashed password. On the
     * response, code "9000" means success: the token is pulled from the "data" field and passed to
     * LoginHX together with the intent's "details" extra. The progress dialog is not dismissed on
     * that path. Any other code dismisses the dialog and shows the "message" field.
     */
    private void login(final String phone, String pwd) {

        showDialog(this, "正在登录...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.member.login");
        params.put("loginId", phone);
        // The password goes to the server only as the output of Md5Utils.encryptMD5 with the app
        // key from NetworkTools, never as the raw text.
        params.put("password", Md5Utils.encryptMD5(pwd, NetworkTools.getInstance(this).APPKEY));
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String jsonResult) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonResult);
                Map<String,Object> mData = JsonResolver.getInstance(LoginActivity.this).checkLogin(jsonObject);
                if (mData.get("code").equals("9000")){
                    String mtoken = JsonResolver.getInstance(LoginActivity.this).getToken((String) mData.get("data"));
                    LoginHX(phone, mtoken, getIntent().getIntExtra("details",0));
                }else {
                    if (progressDialog1 != null) {
                        progressDialog1.dismiss();
                    }
                    // The empty-string prefix turns the message into a String even when the map
                    // holds a non-String value or null.
                    Toast.makeText(LoginActivity.this, "" + mData.get("message"), Toast.LENGTH_SHORT).show();
                }
            }
        }, params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onSetView; the receiver is registered once per
        // instance.
        unregisterReceiver(receiver);
    }
}
