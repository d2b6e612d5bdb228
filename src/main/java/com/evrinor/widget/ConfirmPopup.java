/*
 * Inflates a full-screen layout with a message and two buttons and wires three click targets: the
 * root and 取消 share one cancel handler, and 确定 has its own. Each handler dismisses the popup
 * before telling whichever listener the chosen constructor stored. The other listener field stays
 * null and is skipped.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/**
 * Centred yes/no popup over a dimmed screen: a message with 取消 and 确定. Either button, or a
 * tap on the dimmed area (as 取消), closes it before the listener is told.
 */
public class ConfirmPopup extends PopupWindow {

    /** Told of both answers. */
    public interface OnConfirmPopupCallback {
        void confirm();

        void cancel();
    }

    /** Told only of 确定. */
    public interface OnConfirmItemClickListener {
        void onConfirmItemClick();
    }

    /**
     * Set only by the first constructor, and the only listener told of a cancel.
     */
    private OnConfirmPopupCallback callback;
    /**
     * Set only by the second constructor; it hears 确定 alone, so a cancel is never reported to it.
     */
    private OnConfirmItemClickListener itemClickListener;

    public ConfirmPopup(Context context, OnConfirmPopupCallback callback, String message) {
        super(context);
        this.callback = callback;
        setUp(context, message);
    }

    public ConfirmPopup(Context context, OnConfirmItemClickListener listener, String message) {
        super(context);
        this.itemClickListener = listener;
        setUp(context, message);
    }

    private void setUp(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_popup, null);
        ((TextView) view.findViewById(R.id.confirm_popup_message)).setText(message);
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        };
        // The root spans the whole screen (MATCH_PARENT below), so a tap that reaches it rather
        // than a button counts as 取消.
        view.findViewById(R.id.confirm_popup_root).setOnClickListener(cancelClick);
        view.findViewById(R.id.confirm_popup_cancel).setOnClickListener(cancelClick);
        view.findViewById(R.id.confirm_popup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the popup already closed.
                dismiss();
                if (callback != null) {
                    callback.confirm();
                }
                if (itemClickListener != null) {
                    itemClickListener.onConfirmItemClick();
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as back while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
