/*
 * Lets the user send a chosen number of flowers to a target and pay by balance, WeChat Pay or
 * Alipay. Taps on the preset, recharge and pay views go to onClick. A preset tap sets
 * selectedCount and highlights the matching view through selectFlower. A pay tap sets payChannel
 * and calls sendGratuity, which lets a non-empty custom field override selectedCount before
 * posting the request through NetworkTools. loadData reads the stored balance and the intent
 * extras. The receiver registered in initViews is unregistered in onDestroy, and follow-up work
 * runs on a worker thread or through the handler after a 2000 ms delay.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.NetworkTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRewardActivity extends BaseActivity implements View.OnClickListener,ViewSwitcher.ViewFactory {

    private TextView buyFlowerText;
    private TextView wxPayText;
    private TextView alipayText;
    private ImageSwitcher flowerSwitcher;
    private TextView flower1Text;
    private TextView flower3Text;
    private TextView flower6Text;
    private TextView flower9Text;
    private String targetId;
    private LinearLayout alipayLayout;
    private LinearLayout wxPayLayout;

    /**
     * Parallel to flowerViews by index: 0, 1, 2 and 3 are the 1, 3, 6 and 9 flower presets, and
     * selectFlower uses one index for both arrays.
     */
    private int[] flowerImages = { R.drawable.flower1, R.drawable.flower3, R.drawable.flower6, R.drawable.flower9 };

    /**
     * Flower count to send; sendGratuity turns it into the amount by multiplying by 100.
     */
    int selectedCount;
    TextView flowerCountText;
    TextView flowerPayText;
    private List<TextView> flowerViews = new ArrayList<>();

    /**
     * Stored amount divided by 100. It stays 0 when the stored amount is empty, so any positive
     * count then disables the balance pay button.
     */
    double balanceYuan;
    EditText customNumInput;
    /**
     * Listens for the "refresh.me" action from initViews until onDestroy.
     */
    public BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    public boolean chatType = false;
    /**
     * Runs the delayed runnable posted by postDelayedRefresh.
     */
    protected Handler handler = new RewardHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reward);
    }

    @Override
    protected void initViews() {
        IntentFilter refreshFilter = new IntentFilter("refresh.me");
        // This registration is paired with the unregisterReceiver call in onDestroy; moving one
        // without the other leaks or fails.
        registerReceiver(refreshReceiver, refreshFilter);
        initTitle(true, "送花", 1);
        flowerCountText = (TextView) findViewById(R.id.tv_flower_count);
        buyFlowerText = (TextView) findViewById(R.id.tv_buy_flower);
        flowerPayText = (TextView) findViewById(R.id.tv_flower_pay);
        wxPayText = (TextView) findViewById(R.id.tv_wx_pay);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        wxPayLayout = (LinearLayout) findViewById(R.id.ll_wx_pay);
        customNumInput = (EditText) findViewById(R.id.et_custom_num);

        buyFlowerText.setOnClickListener(this);
        flowerPayText.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        flowerSwitcher = (ImageSwitcher) findViewById(R.id.flower_switcher);
        flowerSwitcher.setFactory(this);
        flowerSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),  android.R.anim.fade_in));
        flowerSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
        flower1Text = (TextView) findViewById(R.id.tv_flower1);
        flower3Text = (TextView) findViewById(R.id.tv_flower3);
        flower6Text = (TextView) findViewById(R.id.tv_flower6);
        flower9Text = (TextView) findViewById(R.id.tv_flower9);
        flower1Text.setOnClickListener(this);
        flower3Text.setOnClickListener(this);
        flower6Text.setOnClickListener(this);
        flower9Text.setOnClickListener(this);
        flowerViews.add(flower1Text);
        flowerViews.add(flower3Text);
        flowerViews.add(flower6Text);
        flowerViews.add(flower9Text);
        // This highlights the 3-flower preset. selectedCount is only set on the next line, so the
        // enable check inside this call still sees the field's starting value.
        selectFlower(1);
        selectedCount = 3;

        // The custom number field gets its own watcher and click listener instead of going through
        // onClick.
        customNumInput.addTextChangedListener(new CustomNumWatcher(this));
        customNumInput.setOnClickListener(new CustomNumClickListener(this));
    }

    @Override
    protected void loadData() {
        checkToken(dataStore.getData("token"));

        if (!dataStore.getData("amount").equals("")) {
            // Example: a stored "2550" gives 25.5 here, and the next line shows (int)(25.5 * 10) =
            // 255.
            balanceYuan = Double.parseDouble(dataStore.getData("amount")) / 100.0;
            flowerCountText.setText(((int)(balanceYuan * 10)) + "");
            // Example: balanceYuan 2.5 with the default count of 3 disables the pay button, and
            // 3.0 enables it.
            if (selectedCount > balanceYuan) {
                flowerPayText.setEnabled(false);
            } else {
                flowerPayText.setEnabled(true);
            }
        }

        // 接收传入的targetId, 默认为null
        targetId = getIntent().getStringExtra("targetId");
        // Defaults to false when the caller passes no "chat_type" extra.
        chatType = getIntent().getBooleanExtra("chat_type", false);
    }

    @Override
    public void onClick(View v) {
        // Each preset case sets selectedCount before calling selectFlower, so the balance check
        // there sees the new count. The three pay cases only differ in the channel they store
        // before calling sendGratuity.
        switch (v.getId()) {
            case R.id.tv_flower1:
                selectedCount = 1;
                selectFlower(0);
                break;

            case R.id.tv_flower3:
                selectedCount = 3;
                selectFlower(1);
                break;

            case R.id.tv_flower9:
                selectedCount = 9;
                selectFlower(3);
                break;

            case R.id.tv_buy_flower:
                openRecharge();
                break;

            case R.id.tv_flower6:
                selectedCount = 6;
                selectFlower(2);
                break;

            case R.id.tv_flower_pay:
                // The "yep" channel is the one the balance pay button uses; the button is disabled
                // when the count exceeds the balance.
                payChannel = "yep";
                sendGratuity(targetId);
                break;

            case R.id.ll_wx_pay:
                payChannel = "wcpay";
                sendGratuity(targetId);
                break;

            case R.id.ll_alipay:
                payChannel = "alipay";
                sendGratuity(targetId);
                break;
        }
    }

    /**
     * index must be 0 to 3, matching flowerViews and flowerImages; any other value overflows
     * flowerImages. The method updates the highlight, the switcher image and the pay button's
     * enabled state together.
     */
    private void selectFlower(int index) {
        // Taking focus off the custom field keeps its listeners from acting while the preset is
        // applied.
        loseFocus(customNumInput);
        if (!org.feezu.liuli.timeselector.Utils.TextUtil.isEmpty(customNumInput.getText().toString())) {
            // Clearing the field makes CustomNumWatcher zero the count, so the chosen one is kept.
            int count = selectedCount;
            customNumInput.setText("");
            selectedCount = count;
        }
        // Exactly one view is drawn pink with white text and the other three are reset to the
        // plain style.
        for (int i = 0; i < flowerViews.size(); i++) {
            if (i == index) {
                flowerViews.get(i).setBackgroundResource(R.drawable.shape_btn_pink);
                flowerViews.get(i).setTextColor(0xffffffff);
            } else {
                flowerViews.get(i).setBackgroundResource(R.drawable.shape_btn);
                flowerViews.get(i).setTextColor(0xff000000);
            }
        }
        flowerSwitcher.setImageResource(flowerImages[index]);
        // This repeats loadData's rule so the pay button follows each new selection.
        if (selectedCount > balanceYuan) {
            flowerPayText.setEnabled(false);
        } else {
            flowerPayText.setEnabled(true);
        }
    }

    private void resetFlowers(boolean style) {
        for (int i = 0; i < flowerViews.size(); i++) {
            TextView flowerView = flowerViews.get(i);
            if (style) {
                flowerView.setBackgroundResource(R.drawable.shape_btn);
                flowerView.setTextColor(0xff000000);
            } else {
                selectedCount = 3;
                selectFlower(1);
            }
        }
    }
    private void openRecharge() {
        // Opens the recharge screen; its balance refresh runs on resume there.
        startActivity(new Intent(activityContext, ReChargeActivity.class));
    }

    @Override
    public View makeView() {
        return new ImageView(this);
    }

    /**
     * When the custom field text is not empty, that text replaces the preset count.
     * Integer.parseInt throws NumberFormatException for text that is not a plain integer. A count
     * of 0 stops with a toast before any request is sent.
     */
    public void sendGratuity(String targetId) {
        String targetCount = customNumInput.getText().toString();
        if (!org.feezu.liuli.timeselector.Utils.TextUtil.isEmpty(targetCount)) {
            selectedCount = Integer.parseInt(targetCount);
            if (selectedCount == 0) {
                showToast("数量不能为0");
                return;
            }
        }
        // The loading indicator is shown only after the zero check, so the early return leaves
        // nothing to dismiss.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.gratuity.send");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        params.put("chlType", payChannel);
        // Can be null when the screen was opened without a "targetId" extra.
        params.put("targetId", targetId);
        // Example: a count of 6 is sent as "600".
        params.put("amount", "" + selectedCount * 100);  // 分
        params.put("remark", "remark");

        // The request result is handled by GratuityCallback, which holds this activity.
        NetworkTools.getInstance(this).request(new GratuityCallback(this), params);
    }

    protected void startNotifyTask(String targetId) {
        // NotifyTask runs on a new thread, off the UI thread.
        NotifyTask task = new NotifyTask(this, targetId);
        new Thread(task).start();
    }

    public void postDelayedRefresh() {
        // RefreshRunnable runs on this activity's handler 2000 ms later.
        handler.postDelayed(new RefreshRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this exit animation replaces the default one;
        // onBackPressed does the same below.
        overridePendingTransition(R.anim.stop_anim, R.anim.push_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stop_anim, R.anim.push_out);
    }
}
