/*
 * Drives a phone-number sign-up screen that doubles as a password-reset screen when launched with
 * the extra "tag" set to "找回密码". Four text watchers post messages to the handler so the submit
 * button is enabled only while all four fields are non-empty. Requesting a code greys out the code
 * button and starts the 60-second timer, which restores the button when it finishes; in sign-up
 * mode a uniqueness check on the number must succeed first. Submitting runs the local checks, then
 * posts either the registration or the reset request with the password hashed, and reacts to the
 * server's "9000" success code.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Md5Utils;
import com.evrinor.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面或找回密码
 *
 * */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText ed_phone, ed_code, ed_pass, ed_pass2;
	private TextView register_btn, register_hint_id, code_btn;
	private LinearLayout register_hint;
	String TAG = RegisterActivity.class.getSimpleName();

	private String phone_s, pass_s, code_s, pass1_s;
	/**
	 * False for sign-up and set true in onBindData for password reset; it chooses both the purpose
	 * string given to validatePhone and which submit request onClick sends.
	 */
	private boolean RETRIEVE_TAG = false;// 标识 找回密码操作
	/**
	 * Purpose strings passed to validatePhone: this one in reset mode, REGISTER in sign-up mode.
	 */
	private String FIND_LOGIN_PWD = "FIND_LOGIN_PWD";// 找回密码
	private String REGISTER = "REGISTER";// 注册手机号验证

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		onSetView();
		onBindData();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no later onTick or onFinish touches code_btn after the activity
		// is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onSetView() {
		setTitle(true, "注册账号", 1);
		ed_code = (EditText) findViewById(R.id.register_ed_code);
		ed_pass = (EditText) findViewById(R.id.register_ed_pass);
		ed_pass2 = (EditText) findViewById(R.id.register_ed_pass2);
		ed_phone = (EditText) findViewById(R.id.register_ed_phone);
		register_btn = (TextView) findViewById(R.id.register_btn);
		code_btn = (TextView) findViewById(R.id.register_ed_code_btn);
		register_hint_id = (TextView) findViewById(R.id.register_hint_id);
		register_hint = (LinearLayout) findViewById(R.id.register_hint);
	}

	@Override
	protected void onBindData() {
		Bundle bundle = getIntent().getExtras();
		// Reset mode is chosen only when extras exist and the "tag" string equals "找回密码"; any
		// other launch keeps the sign-up labels and the contact hint row.
		if (bundle != null && bundle.getString("tag").equals("找回密码")) {
			RETRIEVE_TAG = true;
			ed_pass.setHint("请输入新密码");
			ed_pass2.setHint("请确认新密码");
			register_btn.setText("确定");
			title_txt.setText("找回密码");
			register_hint.setVisibility(View.GONE);
		}
		register_btn.setOnClickListener(this);
		code_btn.setOnClickListener(this);
		register_hint_id.setOnClickListener(this);
		// Each of the four watchers applies the same rule after any edit: if the code, password,
		// confirmation or phone field trims to empty, message 4 disables the submit button,
		// otherwise message 3 enables it, so whitespace-only input counts as empty.
		ed_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ed_code.getText().toString().trim().equals("")
						|| ed_pass.getText().toString().trim().equals("")
						|| ed_pass2.getText().toString().trim().equals("")
						|| ed_phone.getText().toString().trim().equals("")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
		// Same rule as the code field's watcher; each field carries one so that editing any of
		// them re-evaluates all four.
		ed_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ed_code.getText().toString().trim().equals("")
						|| ed_pass.getText().toString().trim().equals("")
						|| ed_pass2.getText().toString().trim().equals("")
						|| ed_phone.getText().toString().trim().equals("")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
		ed_pass2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ed_code.getText().toString().trim().equals("")
						|| ed_pass.getText().toString().trim().equals("")
						|| ed_pass2.getText().toString().trim().equals("")
						|| ed_phone.getText().toString().trim().equals("")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
		ed_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ed_code.getText().toString().trim().equals("")
						|| ed_pass.getText().toString().trim().equals("")
						|| ed_pass2.getText().toString().trim().equals("")
						|| ed_phone.getText().toString().trim().equals("")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All four fields are read and trimmed on every click, whichever view was tapped, so the
		// branches below see current values.
		phone_s = ed_phone.getText().toString().trim();
		pass1_s = ed_pass2.getText().toString().trim();
		pass_s = ed_pass.getText().toString().trim();
		code_s = ed_code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.register_btn:
			// The checks short-circuit left to right, so after the first failing check the rest
			// are not run and no request is sent.
			if (checkPhone(phone_s) && checkCode(code_s)
					&& checkPass(pass_s)
					&& checkPass1(pass_s, pass1_s)) {
				if (RETRIEVE_TAG) {
					retrievePass(phone_s, pass_s, code_s);
				} else {
					registerPhone(phone_s, pass_s, code_s);
				}
			}
			break;
		case R.id.register_ed_code_btn:
			if (checkPhone(phone_s)) {
				// The button is greyed and made unclickable before any request; it becomes
				// clickable again only through the timer's onFinish or a rejected uniqueness
				// check.
				code_btn.setTextColor(getResources().getColor(
						R.color.gray_pressed));
				code_btn.setClickable(false);
				if (RETRIEVE_TAG) {// 找回密码
					// In reset mode the countdown starts at once, without the uniqueness check
					// that sign-up performs first.
					timer.start();
					validatePhone(phone_s, FIND_LOGIN_PWD);
				} else {// 注册
					checkiPhone(phone_s);

				}

			}
			break;
		case R.id.register_hint_id:
			startActivity(new Intent(this, TalkActivity.class));
			break;
		default:
			break;
		}
	}

	// 注册账号
	private boolean registerPhone(final String phone, String pass, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.member.reg");
		map.put("loginId", phone);
		NetworkTools.getInstance(RegisterActivity.this);
		// The password is sent as the Md5Utils.encryptMD5 result keyed with the APPKEY of the
		// NetworkTools instance, not as typed; retrievePass treats the new password the same way.
		String pass_md5 = Md5Utils.encryptMD5(pass, NetworkTools.getInstance(RegisterActivity.this).APPKEY);
		map.put("password", pass_md5);
		map.put("code", code);

		NetworkTools.getInstance(this).netPost(new Callback() {
			@Override
			public void onStart() {
				showDialog(RegisterActivity.this, "正在注册...");

			}

			@Override
			public void onData(String data) throws JSONException {
				JSONObject json = new JSONObject(data);
				Map js_map = JsonResolver.getInstance(RegisterActivity.this)
						.checkLogin(json);
				// Code "9000" counts as success; any other code shows the server's "message" value
				// in a toast.
				if (js_map.get("code").equals("9000")) {
					CustomToast.showToast(getBaseContext(), "注册成功", 1000);
					String lgoinid = phone;

					// 获取token。
					String token = JsonResolver.getInstance(RegisterActivity.this)
							.getToken((String) js_map.get("data"));
					LoginHX(lgoinid , token);
				} else {
					CustomToast.showToast(getBaseContext(),
							"" + js_map.get("message"), 1000);
				}
			}
		}, map);
		// The outcome arrives later through the callback, so this return value carries no result
		// and onClick ignores it.
		return false;
	}

	// 找回密码。
	private boolean retrievePass(final String phone, String pass, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.loginpassword.reset");
		map.put("loginId", phone);
		NetworkTools.getInstance(RegisterActivity.this);
		map.put("newpassword", Md5Utils.encryptMD5(pass,
				NetworkTools.getInstance(RegisterActivity.this).APPKEY));
		map.put("code", code);

		NetworkTools.getInstance(this).netPost(new Callback() {
			@Override
			public void onStart() {
				showDialog(RegisterActivity.this, "正在提交...");
			}

			@Override
			public void onData(String data) throws JSONException {
				JSONObject json = new JSONObject(data);
				Map m = JsonResolver.getInstance(RegisterActivity.this)
						.checkLogin(json);
				String e = (String) m.get("data");
				if (m.get("code").equals("9000")) {
					Toast.makeText(RegisterActivity.this, "修改成功，请重新登录",
							Toast.LENGTH_SHORT).show();
					// After a successful reset the screen closes so the user can sign in with the
					// new password.
					finish();
				} else {
					Toast.makeText(RegisterActivity.this,
							"" + m.get("message"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, map);
		return false;
	}

	// 验证手机号码唯一性
	private boolean checkiPhone(final String phone) {
		if (checkPhone(phone)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("method", "tty.loginname.check");
			map.put("loginId", phone);
			NetworkTools.getInstance(this).netPost(new Callback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onData(String data) throws JSONException {
					JSONObject json = new JSONObject(data);
					Map js_map = JsonResolver.getInstance(RegisterActivity.this)
							.checkLogin(json);
					// Only when the server answers "9000" does the countdown start and the code
					// get requested with REGISTER; otherwise the button is restored right away so
					// the user can correct the number.
					if (js_map.get("code").equals("9000")) {
						timer.start();
						validatePhone(phone, REGISTER);
					} else {
						code_btn.setTextColor(getResources().getColor(
								R.color.black));
						code_btn.setClickable(true);
						CustomToast.showToast(getBaseContext(),
								"" + js_map.get("message"), 1000);
					}

				}
			}, map);
		}
		return false;
	}

	/**
	 * Messages 3 and 4 come from the text watchers; any other what value is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				register_btn.setEnabled(true);
				break;
			case 4:
				register_btn.setEnabled(false);
				break;
			}
		}
	};
	/**
	 * Counts down 60000 ms in 1000 ms steps; the label shows whole seconds left, e.g. 45000 ms
	 * remaining gives "重新获取(45)".
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			code_btn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			code_btn.setTextColor(getResources().getColor(R.color.black));
			code_btn.setClickable(true);
			code_btn.setText("获取验证码");
		}
	};
}
