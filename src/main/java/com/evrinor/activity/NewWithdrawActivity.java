/*
 * Withdrawal screen that shows the stored flower balance and its cash value, then starts a WeChat
 * authorization to withdraw. onCreate binds the views, fills the display from the stored
 * "amountTtp" value and registers a receiver for DISMISS_DIALOG_ACTION. withdrawClick checks that
 * WeChat is installed, validates the typed count, stores the count and type in preferences and
 * sends a SendAuth request through the shared IWXAPI. The loading dialog opened there stays up
 * until that broadcast arrives. The receiver is unregistered in onDestroy.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.utils.PreferenceUtils;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.LoadingDialog2;

import java.text.DecimalFormat;

public class NewWithdrawActivity extends BaseActivity {

    @Bind(R.id.et_withdraw_count)
    EditText etWithdrawCount;
    @Bind(R.id.tv_withdraw)
    Button tv_withdraw;
    @Bind(R.id.tv_flower_count)
    TextView tvFlowerCount;
    @Bind(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;

    private int withdrawCount;
    private DismissDialogReceiver dismissReceiver;
    /**
     * Broadcast action that closes the loading dialog opened by withdrawClick.
     */
    public static final String DISMISS_DIALOG_ACTION = "com.evrinor.action.DISMISS_DIALOG_ACTION";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the layout has an input
        // field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_new_withdraw);

        // Binding must come before setupAmountDisplay, which writes to the bound text views.
        ButterKnife.bind(this);
        setupAmountDisplay();

        IntentFilter filter = new IntentFilter(DISMISS_DIALOG_ACTION);
        dismissReceiver = new DismissDialogReceiver();
        registerReceiver(dismissReceiver, filter);
    }

    @Override
    protected void initViews() {

    }
    @Override
    protected void loadData() {

    }

    /**
     * 设置数据的显示(提现魅花数量, 提现对应金额)
     */
    private void setupAmountDisplay() {
        initTitle(true, "提现", 0);

        if (!TextUtils.isEmpty(dataStore.getData("amountTtp"))) {
            // Integer division drops the remainder: a stored "2550" gives 25, shown as "25朵" and
            // "12.50元".
            withdrawCount = Integer.parseInt(dataStore.getData("amountTtp")) / 100;
        } else {
            withdrawCount = 0;
        }

        tvFlowerCount.setText(withdrawCount + "朵");
        // "#0.00" always prints two decimals, so 3 flowers show as "1.50".
        DecimalFormat formatter = new DecimalFormat("#0.00");
        // 魅花和价格的兑换比率为1:0.5
        tvWithdrawMoney.setText(formatter.format(withdrawCount * 0.5) + "元");

        TextView topRightText = (TextView) findViewById(R.id.top_right_txt);
        topRightText.setText("提现规则");
        topRightText.setOnClickListener(new RuleClickListener(this));
    }

    /**
     * 提现
     */
    @OnClick(R.id.tv_withdraw)
    public void withdrawClick(View view) {

        String count = etWithdrawCount.getText().toString().trim();
        IWXAPI api = AppController.getInstance().api;

        // This check runs first, so without WeChat no dialog opens and no preferences are written.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(count)) {
            int countNum;
            try {
                // The inner and outer ifs split input three ways: empty, below 2, and valid.
                countNum = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                countNum = 0;
            }
            // Only counts of 2 or more proceed; 1 is refused. Non-numeric or oversized input counts
            // as zero.
            if (countNum > 1) {
                // 提现
                LoadingDialog2.show(activityContext, "请稍候...");
                // The count and type are stored before the authorization request is sent.
                PreferenceUtils.put(NewWithdrawActivity.this, "withdrawCount", countNum);
                PreferenceUtils.put(NewWithdrawActivity.this, "withdrawType", "withdraw");

                SendAuth.Req req = new SendAuth.Req();
                // Requests the user-info scope in the WeChat authorization.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                AppController.getInstance().api.sendReq(req);
            } else {
                ToastUtils.show("提现鲜花数量须大于1");
            }

        } else{
            ToastUtils.show("请输入提现鲜花数量");
        }
    }

    /**
     * 提现鲜花点击
     */
    @OnClick(R.id.et_withdraw_count)
    public void ETFlowerCountClick(View view) {
        // Scrolls toward the bottom of the scroll view when the count field is tapped.
        scroll_view.smoothScrollTo(0, scroll_view.getHeight());
    }


    private boolean isPositive(int withdrawCount) {
        return withdrawCount > 0;
    }

    private class DismissDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismisses only when the dialog is showing, so a repeated broadcast does nothing.
            if (LoadingDialog2.isShowing(activityContext))
                LoadingDialog2.dismiss(activityContext);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(dismissReceiver);
    }
}
