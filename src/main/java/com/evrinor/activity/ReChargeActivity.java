/*
 * Screen for buying U-coins by WeChat Pay or Alipay. onCreate binds the views, and
 * initRechargeView wires the clicks, paints the selected pay method and requests the price config.
 * onResume reloads the balance every time the screen returns. payType is shared by the two method
 * buttons and the recharge request. The amount typed in et_money is taken as yuan and sent in
 * cents. Network results go to callback objects holding this activity, and follow-up work uses a
 * worker thread or a delayed runnable on the handler.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

public class ReChargeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_wxpay)
    TextView tvWxpay;
    @Bind(R.id.iv_wxpay)
    ImageView ivWxpay;
    @Bind(R.id.rl_wxpay)
    RelativeLayout rlWxpay;
    @Bind(R.id.tv_alipay)
    TextView tvAlipay;
    @Bind(R.id.iv_alipay)
    ImageView ivAlipay;
    @Bind(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @Bind(R.id.lv_charge)
    MyListView lvCharge;
    @Bind(R.id.tv_pay)
    TextView tv_pay;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv_coupon)
    TextView tv_coupon;
    ChargeAdapter chargeAdapter;
    /**
     * Defaults to WeChat Pay; this must match the first call to updatePayStyle.
     */
    String payType = "wcpay";

    /**
     * Runs the runnable posted by postDelayedRefresh.
     */
    protected Handler handler = new ChargeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // bind must run before initRechargeView, which uses the bound views.
        ButterKnife.bind(this);
        // This also sends the price request, so it runs once per creation.
        initRechargeView();
    }

    private void initRechargeView() {
        initTitle(true, "U币充值", 1);
        rlWxpay.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        et_money.setOnClickListener(this);
        updatePayStyle(payType);
        loadPrices();

        // The field starts without focus; tapping it calls getFocus in onClick.
        loseFocus(et_money);
        et_money.addTextChangedListener(new MoneyWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_money:
                getFocus(et_money);
                // Scrolls toward the bottom so the money field and pay button come into view.
                scrollView.smoothScrollTo(0, scrollView.getHeight());
                break;

            case R.id.rl_wxpay:
                payType = "wcpay";
                updatePayStyle(payType);
                break;

            case R.id.rl_alipay:
                payType = "alipay";
                updatePayStyle(payType);
                break;

            case R.id.tv_pay:
                // The trimmed text is read as whole yuan and passed to recharge, which sends the
                // request with the currently stored payType.
                recharge(Integer.parseInt(et_money.getText().toString().trim()));
                break;

        }
    }

    private void updatePayStyle(String style) {
        // Any value other than "wcpay" paints Alipay as selected.
        if ("wcpay".equals(style)) {
            rlWxpay.setBackgroundResource(R.drawable.shape_orange_btn);
            rlAlipay.setBackgroundResource(R.drawable.shape_orange_stroke);
            tvWxpay.setTextColor(0xffffffff);
            tvAlipay.setTextColor(getResources().getColor(R.color.color_orange));
            ivWxpay.setVisibility(View.VISIBLE);
            ivAlipay.setVisibility(View.INVISIBLE);
        } else {
            rlWxpay.setBackgroundResource(R.drawable.shape_orange_stroke);
            rlAlipay.setBackgroundResource(R.drawable.shape_orange_btn);
            tvWxpay.setTextColor(getResources().getColor(R.color.color_orange));
            tvAlipay.setTextColor(0xffffffff);
            ivWxpay.setVisibility(View.INVISIBLE);
            ivAlipay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Six fixed rows pair a U-coin amount with its price at 10 U-coins per yuan. freeFlag and rate
     * come from the constructor and decide the bonus label.
     */
    class ChargeAdapter extends BaseAdapter {
        private double rate;
        private String freeFlag;
        private int[] ucoinValues = {10, 50, 100, 200, 500, 1000};
        int[] priceValues = {1, 5, 10, 20, 50, 100};

        public ChargeAdapter(String isFee, double rate) {
            this.freeFlag = isFee;
            this.rate = rate;
        }

        @Override
        public int getCount() {
            return ucoinValues.length;
        }

        @Override
        public Object getItem(int position) {
            return ucoinValues[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row's holder from its tag, so findViewById runs only when a row is
            // inflated.
            ChargeItemHolder holder = null;
            if (convertView == null) {
                holder = new ChargeItemHolder();
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.item_ucoin_charge, null);

                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.ucoinText = (TextView) convertView.findViewById(R.id.tv_ucoin);
                holder.freeText = (TextView) convertView.findViewById(R.id.tv_free);

                convertView.setTag(holder);
            } else {
                holder = (ChargeItemHolder) convertView.getTag();
            }

            // A bonus appears only when the flag is exactly "true" and the price is at least 100.
            // Only the last row meets the price test. Example: a rate of 1.2 gives (int)(1000 *
            // 1.2 - 1000) = 200.
            if ("true".equals(freeFlag) && priceValues[position] >= 100) {
                holder.freeText.setVisibility(View.VISIBLE);
                int freeCount = (int) (ucoinValues[position] * rate - ucoinValues[position]);
                holder.freeText.setText("(赠送" + freeCount + "U币)");
            } else {
                holder.freeText.setVisibility(View.GONE);
            }
            holder.priceText.setText("￥" + priceValues[position]);
            holder.ucoinText.setText("" + ucoinValues[position]);

            // A fresh listener holding this row's position is set on every bind, so recycled rows
            // never keep an old position.
            holder.priceText.setOnClickListener(new PriceClickListener(this, position));

            return convertView;
        }
    }

    /**
     * Caches the three text views of one row for reuse.
     */
    class ChargeItemHolder {

        private TextView ucoinText;

        private TextView priceText;

        private TextView freeText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次界面获得焦点时候刷新余额数据
        refreshBalance();

    }

    /**
     * 获取价格
     */
    private void loadPrices() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.amountControl.get");
        NetworkTools.getInstance(getActivityContext()).request(new PriceCallback(this), params);
    }

    /**
     * 设置界面上余额数
     */
    public void refreshBalance() {
        showLoading();
        // Uses the same action NewRewardActivity registers its receiver for; the intent is handed
        // to BalanceCallback.
        Intent refreshIntent = new Intent("refresh.me");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.accountbal.get");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        NetworkTools.getInstance(getActivityContext()).request(new BalanceCallback(this, refreshIntent), params);
    }
    /**
     * 充值
     */
    private void recharge(int amount) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.recharge.req");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        params.put("chlType", payType);
        // Example: 50 yuan is sent as "5000".
        params.put("amount", String.valueOf(amount * 100));  //以分为单位
        NetworkTools.getInstance(getActivityContext()).request(new RechargeCallback(this), params);
    }
    // 启动充值线程
    protected void startPayTask(String payType) {
        PayTask task = new PayTask(this, payType);
        // PayTask runs on a new thread so the pay work stays off the UI thread.
        new Thread(task).start();
    }

    public void postDelayedRefresh() {
        // BalanceRefreshRunnable runs on the handler 2000 ms later.
        handler.postDelayed(new BalanceRefreshRunnable(this), 2000);
    }
}
