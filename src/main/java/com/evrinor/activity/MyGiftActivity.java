/*
 * Shows the gifts the user has received with their combined coin total and money value, shows the
 * account balance, and starts a WeChat authorization for withdrawing. onCreate starts the
 * gift-list and balance requests back to back and registers a receiver for
 * DISMISS_DIALOG_ACTION_NAME. When that broadcast arrives, the loading indicator is hidden and the
 * balance is requested again. The exchange button gets its listener only from the gift-list
 * callbacks. A withdraw stores the amount and type in preferences before sending the WeChat
 * request.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evrinor.R;
import com.evrinor.adapter.ReceiveGiftAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.ReceiveGift;
import com.evrinor.net.FastVolleyInterface;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.PreferenceUtils;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.SelfAdaptionGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftActivity extends BaseActivity {
    @Bind(R.id.tv_exchange)
    TextView tv_exchange;
    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gv_gallery;
    @Bind(R.id.tv_ucoin_available)
    TextView tv_ucoin_available;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tvWithdrawAmount)
    TextView tvWithdrawAmount;
    @Bind(R.id.activity_my_gift)
    LinearLayout activity_my_gift;
    /**
     * Created only when the gift list is non-empty; before that the grid has no adapter from this
     * class.
     */
    ReceiveGiftAdapter giftAdapter;
    /**
     * 关闭对话框的
     * action name
     */
    public static final String DISMISS_DIALOG_ACTION_NAME = "com.evrinor.action.DISMISS_DIALOG_ACTION";
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on the
     * same instance.
     */
    private DismissDialogReceiver dismissReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);
        setTitleBar(true, "我的礼物", 1);
        loseFocus(et_money);

        // 加载礼物的数目
        loadGivingList();
        // 加载账户余额
        loadBalance();

        // Tapping the amount field scrolls down by the root layout's height, so the field and the
        // text below it come into view.
        et_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, activity_my_gift.getHeight());
            }
        });

        // The receiver listens only for this action string; any sender broadcasting it makes the
        // activity hide loading and refresh the balance.
        IntentFilter filter = new IntentFilter(DISMISS_DIALOG_ACTION_NAME);
        dismissReceiver = new DismissDialogReceiver();
        this.registerReceiver(dismissReceiver, filter);
    }

    /**
     * The listener is attached once the gift-list load has answered or failed with a network
     * error, so the exchange button does nothing before that.
     */
    private void bindExchange(List<ReceiveGift> gifts) {
        // 兑换按钮点击监听
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping exchange runs the same validation path as a direct withdraw call.
                withdraw();
            }
        });
    }

    private class DismissDialogReceiver extends BroadcastReceiver {
        public DismissDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the progress shown by withdraw, then fetches the balance again to show the
            // post-withdraw amount.
            MyGiftActivity.this.hideLoading();
            // 重新加载余额
            loadBalance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate.
        this.unregisterReceiver(dismissReceiver);
    }

    /**
     * 提现
     */
    final void withdraw() {
        // Surrounding spaces are trimmed before the empty check, so input of only spaces counts as
        // empty.
        String withdrawAmount = et_money.getText().toString().trim();
        // The WeChat install check comes before any check on the amount, so without WeChat the
        // input is never read further.
        if (!AppController.getInstance().api.isWXAppInstalled()) {
            Toast.makeText(MyGiftActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(withdrawAmount)) {
            // Non-digit input counts as zero; zero and negatives are rejected below.
            int amount;
            try {
                amount = Integer.parseInt(withdrawAmount);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            // Amounts of 1 and above proceed; "abc" parses to 0 and "-3" stays negative, so both
            // reach the toast.
            if (amount >= 1) {
                showProgressDialog("请稍候...");
                // Stores double the entered amount, so 5 is saved as 10, together with the type
                // "withdraw".
                PreferenceUtils.put(MyGiftActivity.this, "withdrawCount", amount * 2);
                PreferenceUtils.put(MyGiftActivity.this, "withdrawType", "withdraw");
                SendAuth.Req req = new SendAuth.Req();
                // The userinfo scope asks WeChat for an authorization code with user info access;
                // the reply comes through the app's WeChat callback, not this method.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                AppController.getInstance().api.sendReq(req);
            } else {
                ToastUtils.show("提现金额须大于1元");
            }
        } else {
            ToastUtils.show("请输入提现金额");
            // Scrolls the empty field into view so the user can type an amount.
            scrollView.smoothScrollTo(0, activity_my_gift.getHeight());
        }
    }

    /**
     * 加载账户余额
     */
    public void loadBalance() {
        final Map<String, String> map = new HashMap<>();
        map.put("method", "tty.accountbal.get");
        map.put("loginId", userData.getData("loginId"));
        map.put("token", userData.getData("token"));
        NetworkTools.getInstance(context).request(new FastVolleyInterface() {
            @Override
            public void vResponse(JSONObject response) {
                // Only resultCode 200 updates the text; any other code or a network error leaves
                // the previous balance shown.
                switch (response.optInt("resultCode")) {
                    case 200:
                        // The result is in hundredths; for example, 12345 becomes 123.45 and is
                        // shown as "￥123.45元".
                        tvWithdrawAmount.setText("￥" + (double) response.optLong("result") / 100 + "元");
                        break;
                }
            }

            @Override
            public void vError(VolleyError error) {
            }
        }, map);
    }

    /**
     * 加载礼物数目
     */
    private void loadGivingList() {
        // The loading indicator is hidden in both callbacks, so a response with any result code or
        // a network error clears it.
        showLoading();
        final Map<String, String> map = new HashMap<>();
        map.put("method", "tty.memberinfo.giving.get");
        map.put("loginId", userData.getData("loginId"));
        map.put("token", userData.getData("token"));
        NetworkTools.getInstance(context).request(new FastVolleyInterface() {
            @Override
            public void vResponse(JSONObject response) {
                hideLoading();
                switch (response.optInt("resultCode")) {
                    case 200:
                        try {
                            JSONObject rs = response.getJSONObject("result");
                            List<ReceiveGift> gifts = parseGifts(rs);
                            int total = 0;
                            for (ReceiveGift gift : gifts) {
                                // Each received gift is valued at 98 coins per unit; for example,
                                // counts of 3 and 2 give 490 coins and a money value of 4.9.
                                total += gift.count * 98;
                            }
                            // 绑定可用所有优币
                            tv_ucoin_available.setText(total + "");
                            tv_money.setText("￥" + (total * 0.01) + "");

                            // An empty list leaves the grid without a new adapter, but the totals
                            // above still show 0.
                            if (gifts.size() > 0) {
                                giftAdapter = new ReceiveGiftAdapter(MyGiftActivity.this, gifts);
                                gv_gallery.setAdapter(giftAdapter);
                                giftAdapter.notifyDataSetChanged();
                            }
                            // The exchange listener is attached only after the totals are shown; a
                            // JSONException skips this, so the button stays inert.
                            bindExchange(gifts);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void vError(VolleyError error) {
                hideLoading();
                error.printStackTrace();
                // A network error still enables exchange, passing null since no gifts were parsed.
                bindExchange(null);
            }
        }, map);
    }

    /**
     * 将接受到的礼物JSON转化为
     * ReceiveGift列表
     */
    private List<ReceiveGift> parseGifts(JSONObject rs) throws JSONException {
        // Each key of the result object becomes one gift paired with its integer count; a
        // non-integer value makes getInt throw, which aborts the whole list.
        Iterator<String> keys = rs.keys();
        List<ReceiveGift> gifts = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            int val = rs.getInt(key);
            ReceiveGift rg = new ReceiveGift(key, val);
            gifts.add(rg);
        }
        return gifts;
    }
}
