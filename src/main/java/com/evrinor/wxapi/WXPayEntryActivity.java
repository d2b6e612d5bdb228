/*
 * Shows a payment result screen for WeChat pay callbacks. onSetView looks up the status text and
 * hands the launching intent to the shared WeChat API, and onNewIntent does the same for an intent
 * delivered to an existing instance. The API then calls onResp, which writes success or failure
 * and dismisses the progress dialog created in onBindData.
 */
package com.evrinor.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	TextView pay_status;
	
    public ProgressDialog progressDialog;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
        AppController.getInstance().api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only errCode 0 counts as success, and every other code, user cancel included, shows
		// failure.
		if (String.valueOf(resp.errCode).equals("0")) {
			pay_status.setText("支付成功");
		} else {
			pay_status.setText("支付失败");
		}
		progressDialog.dismiss();
	}

	@Override
	protected void onSetView() {
        setTitle(true, "交易详情", 1);
        pay_status = (TextView) findViewById(R.id.pay_status);
		AppController.getInstance().api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onBindData() {
		// A spinner that the user cannot cancel; it is closed in onResp.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在等待支付结果...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		
	}
}
