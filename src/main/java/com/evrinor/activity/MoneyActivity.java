/*
 * Shows the wallet balance and lets the user top it up through one of two payment channels.
 * onSetView registers the "refresh.me" receiver, requests the balance and looks up the views.
 * onBindData then wires the listeners to those views and shows the stored amount, so it must run
 * after onSetView. A tap on recharge disables the button and calls rechargeMoney. The server reply
 * either builds a PayReq for the wcpay channel or starts an Alipay PayTask on a worker thread,
 * whose result comes back to the main thread through mHandler. The shared money field holds the
 * typed amount, and the button stays disabled from the tap until a reply handler re-enables it.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Result;
import com.evrinor.widget.CustomToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 钱包
 * 
 */
public class MoneyActivity extends BaseActivity implements OnClickListener {

	public static String TAG = MoneyActivity.class.getSimpleName();

	public TextView money_money;
	public EditText money_money_ed;
	public TextView money_drawing;
	public TextView money_recharge;
	
	public TextView money_details_btn; //明细
	public LinearLayout money_details_txt; //明细
	/**
	 * True while the details panel is shown; each tap on money_details_btn flips it.
	 */
	private boolean details_tag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
	}

	TextView money_outday_tv;
	ScrollView money_scrollview;
	LinearLayout money_drawing_ll;
	@Override
	protected void onSetView() {

		registerReceiver(receiver, new IntentFilter("refresh.me")); // the answer to queryMoney redraws the balance
		queryMoney(keepDataLocal.getData("token")); //刷新余额

		setTitle(true, "我的钱包", 1);
		
		money_money = (TextView) findViewById(R.id.money_money);
		money_drawing = (TextView) findViewById(R.id.money_drawing);
		money_recharge = (TextView) findViewById(R.id.money_recharge);
		money_money_ed=(EditText)findViewById(R.id.money_money_ed);
		zfb_ll = (LinearLayout) findViewById(R.id.money_zfb);
		wx_ll = (LinearLayout) findViewById(R.id.money_wx);
		ye_ll = (LinearLayout) findViewById(R.id.money_ye);

		zfb_tag = (ImageView) findViewById(R.id.money_zfb_tag);
		wx_tag = (ImageView) findViewById(R.id.money_wx_tag);
		ye_tag = (ImageView) findViewById(R.id.money_ye_tag);
		
		money_scrollview = (ScrollView)findViewById(R.id.money_scrollview);
		money_details_btn = (TextView) findViewById(R.id.money_details_btn);
		money_details_txt = (LinearLayout) findViewById(R.id.money_details_txt); //明细布局
		
		money_outday_tv = (TextView) findViewById(R.id.money_outday_tv);
		money_drawing_ll = (LinearLayout) findViewById(R.id.money_drawing_ll);
		
		// The drawing button is shown only when the launching intent carries "isuu" equal to "Y";
		// onBindData uses the stored "isuu" value separately for money_drawing_ll.
		if (getIntent().getStringExtra("isuu").equals("Y")) {
			money_drawing.setVisibility(View.VISIBLE);
		}

		// outDay comes from local storage. An empty value leaves the label as laid out, 1 to 5
		// pick a weekday name from Monday to Friday, and other numbers change nothing. Non-numeric
		// text makes parseInt throw.
		String outDay = keepDataLocal.getData("outDay");
		if (!outDay.equals("")) {
			switch (Integer.parseInt(outDay)) {
			case 1:
				money_outday_tv.setText("星期一");
				break;
			case 2:
				money_outday_tv.setText("星期二");
				break;
			case 3:
				money_outday_tv.setText("星期三");
				break;
			case 4:
				money_outday_tv.setText("星期四");
				break;
			case 5:
				money_outday_tv.setText("星期五");
				break;
			}
		}
		setPricePoint(money_money_ed);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The amount is read from local storage rather than from the intent, so "amount" has
			// to be saved before "refresh.me" is broadcast for the new value to appear.
			money_money.setText(DensityUtil.getInstance().alterMoney(keepDataLocal.getData("amount")));
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onSetView, since the receiver writes to money_money.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onBindData() {

		zfb_ll.setOnClickListener(this);
		wx_ll.setOnClickListener(this);
		money_recharge.setOnClickListener(this);

		refreshView(1); //默认选中支付宝
		
        keepDataLocal = KeepDataLocal.getInstance(getActivity());
		
		// With no stored amount the balance text stays as laid out until the receiver fires.
		if (!keepDataLocal.getData("amount").equals("")) {
			
			String money_s=keepDataLocal.getData("amount");
			
			money_money.setText(DensityUtil.getInstance().alterMoney(money_s));
		}
		if (keepDataLocal.getData("isuu").equals("Y")) {
			money_drawing_ll.setVisibility(View.VISIBLE);
		}
		money_money_ed.addTextChangedListener(new TextWatcher() {
			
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
				// The trimmed text is copied into money on every edit, so whitespace-only input
				// counts as empty and the recharge click rejects it.
				if (!s.toString().trim().isEmpty()) {
					//输入框不为空时
					money = s.toString().trim();
					Log.e("money", "" + money);
				} else
					money = "";
			}
		});
		money_drawing.setOnClickListener(new OnClickListener() {

			// 提现按钮
			@Override
			public void onClick(View v) {

				Intent certificate = new Intent(MoneyActivity.this, WithdrawActivity.class);
				startActivity(certificate);
			}
		});
		
		money_details_btn.setOnClickListener(this); //明细按钮 点击事件
	}

	/**
	 * Posts tty.recharge.req with the stored login data and ZF as chlType; the reply decides which
	 * payment flow starts.
	 */
	private void rechargeMoney(String money_money) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.recharge.req");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("chlType", ZF);
		// The amount goes to the server in cents, truncated to whole cents: "12.5" becomes 1250
		// and "12.345" becomes 1234. An empty argument falls back to the money field. BigDecimal
		// throws on text that is not a number.
		map.put("amount", Integer.toString(new BigDecimal(money_money.isEmpty() ? money : money_money).movePointRight(2).intValue()));

		NetworkTools.getInstance(getActivity()).netPost(new Callback() {
			@Override
			public void onStart() {

			}
			@Override
			public void onData(String s) throws JSONException {

				JsonResolver jsonResolver = JsonResolver.getInstance(MoneyActivity.this);
				Map map = jsonResolver.checkLogin(JsonResolver.changeJson(s));
				// Only code "9000" starts a payment; any other code shows the server message and
				// re-enables the button.
				if (map.get("code").equals("9000")) {

					// The data field is read according to ZF: for "alipay" it goes through
					// getAlipay and then toAlipayPayment, and for "wcpay" each PayReq field is
					// read from the JSON.
					if (ZF.equals("alipay")) {
						toAlipayPayment(jsonResolver.getAlipay(JsonResolver.changeJson((String) map.get("data"))));
					} else if (ZF.equals("wcpay")) {
						PayReq req = new PayReq();

						JSONObject jsonObject = JsonResolver.changeJson((String) map.get("data"));
						// getString throws JSONException when a key is absent, which leaves onData
						// before sendReq is reached.
						req.appId = jsonObject.getString("appid");
						req.partnerId = jsonObject.getString("partnerid");
						req.prepayId = jsonObject.getString("prepayid");
						req.nonceStr =  jsonObject.getString("noncestr");
						req.timeStamp = jsonObject.getString("timestamp");
						req.packageValue = jsonObject.getString("package");
						req.sign =  jsonObject.getString("sign");
						req.extData = "app data";
						
						AppController.getInstance().api.sendReq(req);
						// The wcpay path re-enables the button as soon as the request is handed
						// off, while the alipay path waits for mHandler.
						money_recharge.setEnabled(true);
					}
				} else {
					CustomToast.showToast(getBaseContext(), "" + map.get("message"), 1000);
					money_recharge.setEnabled(true);
				}
			}
		}, map);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.money_zfb:
			refreshView(1);
			break;
		case R.id.money_wx:
			refreshView(2);
			break;
		case R.id.money_recharge:
			// This check comes before the button is disabled, so an empty amount never locks the
			// button. After that, the button stays disabled until a reply handler re-enables it,
			// which keeps a second tap from sending a duplicate recharge.
			if (money.isEmpty()) {
				//金额为空时
				Toast.makeText(getBaseContext(), "充值金额不能空", Toast.LENGTH_SHORT).show();;
				break;
			}
			money_recharge.setEnabled(false);
			rechargeMoney(money);
			break;
			
		case R.id.money_details_btn: //明细点击事件
			if (!details_tag) {
				money_details_txt.setVisibility(View.VISIBLE);
				// The ternary flips the flag: false becomes true here, and true becomes false in
				// the else branch.
				details_tag = details_tag ? false : true;
				// Posted so the scroll runs after the layout pass that gives the newly visible
				// details their height; scrolling at once would stop at the old bottom.
				money_scrollview.post(new Runnable() {  
		              @Override  
		              public void run() {
		            	  money_scrollview.fullScroll(ScrollView.FOCUS_DOWN);  
		              }  
		           });
				
			} else {
				money_details_txt.setVisibility(View.GONE);
				details_tag = details_tag ? false : true;
			}
			
			break;
		}
	}
	
	/**
	 * PayTask.pay returns only when the payment flow ends, so it runs on a new thread and hands
	 * its result string to mHandler as msg.obj.
	 */
	protected void toAlipayPayment(String params) { //支付宝接口
		final String payInfo = params;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				PayTask alipay = new PayTask(getActivity());
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. It re-enables the button for every result. Status "9000" then refreshes the balance
	 * and schedules the close, "8000" shows a pending notice and anything else shows a failure
	 * notice.
	 */
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			money_recharge.setEnabled(true);
			Result resultObj = new Result((String) msg.obj);
			String resultStatus = resultObj.resultStatus;

			if (TextUtils.equals(resultStatus, "9000")) {

				queryMoney(keepDataLocal.getData("token")); //刷新余额
				onPaySuccess(); //支付成功

			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					CustomToast.showToast(getBaseContext(), "支付结果确认中", 1000);
				} else {
					CustomToast.showToast(getBaseContext(), "支付失败", 1000);
				}
			}
		}
	};

	/**
	 * After 2000 ms on mHandler, this sets RESULT_OK for the activity that started this one and
	 * finishes it; the balance refresh in handleMessage is requested before the delay starts.
	 */
	public void onPaySuccess() { //支付成功
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				getActivity().setResult(RESULT_OK);
				getActivity().finish();
			}
		}, 2000);
	}
}
