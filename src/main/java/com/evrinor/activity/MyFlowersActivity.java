/*
 * Shows the user's own flower count and received flower count, each derived from a stored amount,
 * and routes three title or button taps to other screens. onCreate binds the views first, then
 * fills the counts and attaches this activity as the click listener. onClick then picks the screen
 * to open by the id of the tapped view.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;

public class MyFlowersActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_flower_num)
    TextView tv_flower_num;
    @Bind(R.id.tv_get_flower_num)
    TextView tv_get_flower_num;
    @Bind(R.id.tv_withdraw)
    TextView tv_withdraw;
    @Bind(R.id.tv_buy)
    TextView tv_buy;
    @Bind(R.id.top_right_txt)
    TextView tv_order;
    /**
     * Whole flowers owned: the stored "amount" divided by 100 with integer division, so "250"
     * gives 2.
     */
    private int flowerCount;
    /**
     * Whole flowers received, taken from "amountTtp" the same way, so "199" gives 1.
     */
    private int giftFlowerCount;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_flowers);
        // Binding must come before showFlowerCounts and setClickListeners, since both use the
        // bound fields.
        ButterKnife.bind(this);
        showFlowerCounts();
        setClickListeners();
    }

    private void showFlowerCounts() {
        setTitleBar(true, "鲜花", 0);
        tv_order.setText("鲜花明细");
        // Null or empty data counts as 0 flowers; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(userData.getData("amount")))
            flowerCount = Integer.parseInt(userData.getData("amount")) / 100; // 自己拥有的鲜花数
        else
            flowerCount = 0;
        if (!TextUtils.isEmpty(userData.getData("amountTtp")))
            giftFlowerCount = Integer.parseInt(userData.getData("amountTtp")) / 100; // 收赠的鲜花数
        else
            giftFlowerCount = 0;
        // Counts are shown with the "朵" unit appended, for example "2朵".
        tv_flower_num.setText(flowerCount + "朵");
        tv_get_flower_num.setText(giftFlowerCount + "朵");
    }

    private void setClickListeners() {
        tv_withdraw.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // tv_order has the id top_right_txt, so that case handles taps on the order detail text.
        switch (v.getId()) {
            case R.id.top_right_txt:
                intent = new Intent(getContext(), OrdersActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_withdraw: // 提现
                intent = new Intent(context, NewWithdrawActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_buy: // 我要买花
                intent = new Intent(context, MoneyActivity.class);
                // The "isuu" user value is passed on unchanged as an extra of the same name.
                intent.putExtra("isuu", userData.getData("isuu"));
                startActivity(intent);
                break;
        }
    }
}
