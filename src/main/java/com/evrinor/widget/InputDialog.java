/*
 * Shows an untitled dialog at the bottom of the screen. Its send button passes the trimmed text
 * and the barrage switch's state to a listener, then clears the field and closes. Closing also
 * hides the soft keyboard through the owner activity. Both setters store into the same listener
 * field, so whichever is called last wins.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinor.R;

/**
 * The live room's input at the bottom of the screen: a line of text and a "弹幕" switch; 发送
 * hands the text (and whether it is barrage) to the listener and closes the dialog.
 */
public class InputDialog extends Dialog {

    /** Told of the text to send; barrage when the switch is on. */
    public interface OnSendListener {
        void onSend(String text, boolean barrage);
    }

    private final Activity owner;
    private OnSendListener listener;
    private EditText input;
    private CheckBox barrage;

    public InputDialog(Activity context, int themeResId, Activity owner) {
        super(context, themeResId);
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features; asking afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        input = (EditText) findViewById(R.id.et_input);
        barrage = (CheckBox) findViewById(R.id.cb_barrage);
        barrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint follows the switch on each click, telling the user that barrage costs
                // U币.
                input.setHint(barrage.isChecked() ? "发送弹幕（消耗U币）" : "说点什么...");
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Trimming first means "  hi " is sent as "hi", and input made only of spaces is
                // ignored without closing the dialog.
                if (text.isEmpty()) {
                    return;
                }
                if (listener != null) {
                    listener.onSend(text, barrage.isChecked());
                }
                input.setText("");
                dismiss();
            }
        });
    }

    public void setSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // input is still null if the dialog is dismissed before onCreate has run, and then there
        // is no keyboard to hide.
        if (input != null && owner != null) {
            InputMethodManager imm = (InputMethodManager) owner.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
