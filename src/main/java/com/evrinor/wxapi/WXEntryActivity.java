/*
 * Receives WeChat SDK callbacks. onCreate passes the launching intent to the shared API object,
 * which reports back through onResp. If the stored withdrawType is withdraw, the result goes to
 * the withdrawal chain: exchange the code for an openid, then post tty.withdraw.reg. Otherwise the
 * login chain runs: code to access token and openid, then the user profile, then the server's
 * tty.accessToken.login, then the chat SDK login, after which the token and loginId are stored.
 * Waiting screens are closed by the dialog.dismiss broadcast (extra type 2 on failure) or, for
 * withdrawals, by DISMISS_DIALOG_ACTION, and an exit.welcome broadcast finishes this activity.
 */
package com.evrinor.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.NewWithdrawActivity;
import com.evrinor.base.AppController;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.PreferenceUtils;
import com.evrinor.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Static so the withdrawal request can read the saved login. It is assigned in onCreate before
	 * the intent is handed to the SDK.
	 */
	public static KeepDataLocal keepDataLocal;
	KeepData keepData;
	/**
	 * Any message finishes the activity; it is sent after the refusal toast is shown.
	 */
	Handler	handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WXEntryActivity.this.finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxlogin);
		keepDataLocal = KeepDataLocal.getInstance(this);
		// Hands the SDK the intent this activity was launched with, and the SDK reports the result
		// through onResp or onReq.
		AppController.getInstance().api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// An auth that NewWithdrawActivity or MyGiftActivity asked for is a withdrawal, not a login.
		if ("withdraw".equals(PreferenceUtils.get(this, "withdrawType", ""))) {
			onWithdrawResp(resp);
			return;
		}
		Intent intent = new Intent();
		keepData = KeepData.getInstance(this);
		// Denied and cancelled auth are handled alike: waiting dialogs are dismissed with type 2,
		// a toast is shown and the activity finishes. Codes other than these three do nothing
		// here.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			intent.setAction("dialog.dismiss");
			intent.putExtra("type", 2);
			sendBroadcast(intent);
			Toast.makeText(this, "获取登录权限失败，无法登录", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(0);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			intent.setAction("dialog.dismiss");
			intent.putExtra("type", 2);
			sendBroadcast(intent);
			Toast.makeText(this, "获取登录权限失败，无法登录", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(0);
			break;
		// 授权成功
		case BaseResp.ErrCode.ERR_OK:
			// A successful auth is a SendAuth response that carries a one-time code for the token
			// exchange.
			SendAuth.Resp auth = (SendAuth.Resp) resp;
			String code = auth.code;
			logWx(code);
			break;
		default:
			break;
		}
	}

	/**
	 * The answer to a withdrawal's auth: with the user's consent the WeChat account (its openid) is
	 * asked for, and the stored number of flowers is withdrawn to it (tty.withdraw.reg). The
	 * screen that asked is told (DISMISS_DIALOG_ACTION) whatever the outcome.
	 */
	void onWithdrawResp(BaseResp resp) {
		keepData = KeepData.getInstance(this);
		// The count is read before both keys are removed, and the removal comes before any network
		// call. So the next auth result is treated as a login even if this withdrawal fails.
		final int count = (Integer) PreferenceUtils.get(this, "withdrawCount", 0);
		PreferenceUtils.remove(this, "withdrawType");
		PreferenceUtils.remove(this, "withdrawCount");
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			Toast.makeText(this, "获取微信授权失败，无法提现", Toast.LENGTH_SHORT).show();
			withdrawDone();
			return;
		}
		// The same code-for-token exchange as logWx, but only the openid from the reply is used
		// here.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+keepData.getData("APPID")+"&secret="+keepData.getData("APP_KEY")+"&code="+((SendAuth.Resp) resp).code+"&grant_type=authorization_code";
		NetworkTools.getInstance(this).netGet(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String s) throws JSONException {
				JSONObject object = new JSONObject(s);
				// WeChat signals an error with an errcode field, and its absence means success.
				if (object.isNull("errcode")) {
					withdraw(object.getString("openid"), count);
				} else {
					Toast.makeText(WXEntryActivity.this, "获取微信授权失败:" + object.getString("errcode"), Toast.LENGTH_SHORT).show();
					withdrawDone();
				}
			}
		}, url);
	}

	void withdraw(String openid, int count) {
		Map<String, String> map = new HashMap<>();
		map.put("method", "tty.withdraw.reg");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("openid", openid);
		map.put("count", String.valueOf(count));
		NetworkTools.getInstance(this).netPost(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String data) throws JSONException {
				// checkLogin reduces the server reply to a map that is read here for code and
				// message. withdrawDone runs on both outcomes.
				Map<String, String> reply = JsonResolver.getInstance(WXEntryActivity.this).checkLogin(new JSONObject(data));
				if ("9000".equals(reply.get("code"))) {
					CustomToast.showToast(getBaseContext(), "提现请求成功，请等待后台审核！", 1000);
				} else {
					CustomToast.showToast(getBaseContext(), "" + reply.get("message"), 1000);
				}
				withdrawDone();
			}
		}, map);
	}

	/**
	 * The broadcast goes first so the requesting screen closes its dialog, and then this activity
	 * finishes.
	 */
	private void withdrawDone() {
		sendBroadcast(new Intent(NewWithdrawActivity.DISMISS_DIALOG_ACTION));
		finish();
	}

	private void loginFailed() {
		Intent intent = new Intent("dialog.dismiss");
		intent.putExtra("type", 2);
		sendBroadcast(intent);
		finish();
	}

	public void logWx(String code) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+keepData.getData("APPID")+"&secret="+keepData.getData("APP_KEY")+"&code="+code+"&grant_type=authorization_code";
		NetworkTools.getInstance(this).netGet(new Callback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onData( String s) throws JSONException {
				JSONObject object = new JSONObject(s);
				if( object.isNull("errcode") ) {
					// The access token is used only for the profile request that follows.
					getUserData( object.getString("access_token") , object.getString("openid"));
				} else {
					Toast.makeText(WXEntryActivity.this,"logWx请求结果:"+object.getString("errcode"),Toast.LENGTH_SHORT).show();
					loginFailed();
				}
			}
		}, url);
	}

	public void getUserData(String access_token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
		NetworkTools.getInstance(this).netGet(new Callback() {
			@Override
			public void onStart() {
			}
			@Override
			public void onData(String s) throws JSONException {
				JSONObject object = new JSONObject(s);
				if( object.isNull("errcode") ) {
					// Profile fields are read with getString, so a reply that lacks any of them
					// throws JSONException in this callback and no login request is made.
					login( object.getString("nickname") ,object.getString("sex") ,object.getString("city") ,object.getString("headimgurl") ,object.getString("unionid") );
				} else {
					Toast.makeText(WXEntryActivity.this,"getUserData请求结果:"+object.getString("errcode"),Toast.LENGTH_SHORT).show();
					loginFailed();
				}
			}
		}, url);
	}

	public void login(String nickname , String sex , String city , String head , String unionid) {
		Map<String,String> map  = new HashMap<>();
		map.put("method","tty.accessToken.login");
		// Empty fields are left out of the request. A sex of "1" becomes man, and any other
		// non-empty value becomes woman.
		if( !nickname.isEmpty() ) map.put("nickname",nickname);
		if( !sex.isEmpty() ) map.put("sex",sex.equals("1") ? "man" : "woman");
		if( !city.isEmpty() ) map.put("city",city);
		if( !head.isEmpty() ) map.put("head",head);
		if( !unionid.isEmpty() ) map.put("unionid",unionid);
		NetworkTools.getInstance(this).netPost(new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onData(String data) throws JSONException {
				final JSONObject json = new JSONObject(data);
				Map map = JsonResolver.getInstance(
						WXEntryActivity.this).checkLogin(json);
				// On code 9000 the data field is itself a JSON string holding loginId, and the
				// token is extracted from the same string. Any other code only shows the server
				// message and leaves the activity open.
				if (map.get("code").equals("9000")) {
					JSONObject jsonObject = new JSONObject((String) map.get("data"));
					LoginHX(jsonObject.getString("loginId"), JsonResolver
							.getInstance(WXEntryActivity.this).getToken(
									(String) map.get("data")), getIntent().getIntExtra("details", 0));
				} else {
					CustomToast.showToast(getBaseContext(),
							"" + map.get("message"), 1000);
				}
			}
		},map);
	}

	public void LoginHX(final String lID, final String to_ken, final int type) {
		// 登录
		EMChatManager.getInstance().login(lID, "123456", new EMCallBack() {
			// 登录成功
			@Override
			public void onSuccess() {
				// Closes waiting dialogs without a type extra, unlike the failure broadcasts.
				Intent intent = new Intent();
				intent.setAction("dialog.dismiss");
				sendBroadcast(intent);
				// 保存token和loginId
				Map<String, String> data_map = new HashMap<String, String>();
				data_map.put("token", to_ken);
				data_map.put("loginId", lID);
				// The token and loginId are written to both stores, so either reader finds the new
				// login.
				KeepDataLocal.getInstance(getApplicationContext())
						.setData(data_map).commit();
				KeepData.getInstance(getApplicationContext())
						.setData(data_map).commit();
				// A details extra of 1 returns result code 1 to the caller and finishes. Any other
				// value opens MainActivity and passes along the incoming tag extra.
				if (type == 1) {
					Intent back = new Intent();
					setResult(1, back);
					WXEntryActivity.this.finish();
				}else{
					String tag = WXEntryActivity.this.getIntent().getStringExtra("tag");
					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					i.putExtra("tag",tag);
					startActivity(i);
				}
			}

			// 进度回调
			@Override
			public void onProgress(int progress, String status) {

			}

			// 失败
			@Override
			public void onError(int code, String error) {
				// The error handling is posted to the UI thread because it shows a toast and
				// finishes. It also clears the locally stored login.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setAction("dialog.dismiss");
						sendBroadcast(intent);
						keepDataLocal.deleteData();
						Toast.makeText(getApplicationContext(), "登录失败",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 代码注册一个广播接收器，exit.welcome在其他需要销毁的页面接收退出命令
		IntentFilter filter = new IntentFilter("exit.welcome");
		WXEntryActivity.this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在銷毀之時候，銷毀廣播
		WXEntryActivity.this.unregisterReceiver(receiver);
	}
}
