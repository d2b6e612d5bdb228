package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/**
 * Centred two-button dialog popup over a dimmed screen: optional title, a message, a left
 * (取消) and a right (确定) button.
 */
public class PopupWindowNormal extends PopupWindow {

    /** Told which of the two buttons was tapped; the popup has closed already. */
    public interface OnPopupItemClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    /** Told when the right (confirm) button was tapped; the popup has closed already. */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final View rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;
    private OnPopupItemClickListener buttonListener;
    private OnConfirmListener confirmListener;

    public PopupWindowNormal(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_normal, null);
        titleView = (TextView) rootView.findViewById(R.id.popup_normal_title);
        contentView = (TextView) rootView.findViewById(R.id.popup_normal_content);
        leftButton = (TextView) rootView.findViewById(R.id.popup_normal_left);
        rightButton = (TextView) rootView.findViewById(R.id.popup_normal_right);
        init();
    }

    /**
     * Sets up the window (full screen, focusable, dimmed) and wires the buttons and the dimmed
     * area, which closes the popup. Safe to call again; texts and listeners are kept.
     */
    public void init() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView.findViewById(R.id.popup_normal_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onLeftBtnClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onRightBtnClick();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /** Same as {@link #setContent(String)}. */
    public void setMessage(String message) {
        setContent(message);
    }

    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setOnButtonClickListener(OnPopupItemClickListener listener) {
        buttonListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /** Same as {@link #setOnConfirmListener(OnConfirmListener)}. */
    public void setListener(OnConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    /** Shows the popup centred on the screen of anchor's window. */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** Same as {@link #show(View)}. */
    public void showAt(View anchor) {
        show(anchor);
    }
}
