/*
 * Builds a full-screen confirmation popup: confirm may store the "livePayTipIsChecked" flag,
 * closes the popup and then calls the listener, and cancel just closes it. setup must run before
 * showAt, because the constructor only keeps the context and the content view is set in setup.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.evrinor.R;
import com.evrinor.utils.PrefsUtil;

/**
 * Asks before a paid gift: "送礼物将消耗U币". 确定 (with 不再提示 ticked, the room stops asking:
 * the preference "livePayTipIsChecked") closes it and tells the listener; 取消 only closes it.
 */
public class PayTipPop extends PopupWindow {

    /** Told of 确定. */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private OnConfirmListener listener;
    private CheckBox noMoreTip;

    public PayTipPop(Context context) {
        super(context);
        this.context = context;
    }

    /** Builds the content. */
    public void setup() {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_tip_pop_layout, null);
        noMoreTip = (CheckBox) view.findViewById(R.id.cb_no_more_tip);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written only when the box is ticked; an unticked confirm leaves any
                // earlier stored value as it is.
                if (noMoreTip.isChecked()) {
                    PrefsUtil.put(context, "livePayTipIsChecked", true);
                }
                dismiss();
                // Called after dismiss, so the listener runs with this popup already closed; with
                // no listener set, confirm only closes it.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the window, so the popup covers the whole window of the anchor.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        // Centred in the anchor's window with no offset; the anchor serves only to find that
        // window.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
