package com.evrinor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/**
 * Shown when the balance is short of the flowers an application brings: the flowers wanted and
 * an amount in yuan (one flower is one yuan) to top up by Alipay or WeChat Pay. The choice goes to
 * the listener, then the popup closes; a tap on the dimmed area closes it.
 */
public class RechargePop extends PopupWindow {

    /** Told the amount in whole yuan and the pay channel ("alipay" or "wcpay"). */
    public interface OnRechargeListener {
        void onRecharge(String amount, String chlType);
    }

    private final TextView tip;
    private final EditText amount;
    private OnRechargeListener listener;

    public RechargePop(Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recharge, null);
        tip = (TextView) view.findViewById(R.id.tv_recharge_tip);
        amount = (EditText) view.findViewById(R.id.et_recharge_amount);
        view.findViewById(R.id.rl_recharge_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_recharge_alipay).setOnClickListener(pay("alipay"));
        view.findViewById(R.id.tv_recharge_wcpay).setOnClickListener(pay("wcpay"));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View.OnClickListener pay(final String chlType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yuan = amount.getText().toString().trim();
                if (yuan.isEmpty() || !yuan.matches("\\d+") || Integer.parseInt(yuan) <= 0) {
                    CustomToast.showToast(v.getContext(), "请输入充值金额", 1000);
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onRecharge(yuan, chlType);
                }
            }
        };
    }

    /** The flowers the application brings; the amount starts at that many yuan. */
    public void setFlowerCount(int flowers) {
        tip.setText("余额不足，送出" + flowers + "朵鲜花需先充值");
        amount.setText(String.valueOf(Math.max(flowers, 1)));
    }

    public void setRechargeListener(OnRechargeListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
