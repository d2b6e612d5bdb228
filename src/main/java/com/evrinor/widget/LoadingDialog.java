/*
 * Shows a modal loading dialog with a spinning image and an optional message line. Both
 * constructors inflate the same layout and prepare an endless rotation animator, differing only in
 * the dialog theme. showLoadingWithMessage shows the window, sets the message and starts the spin,
 * and hideLoading stops the spin and dismisses. A back press also finishes the Activity that owns
 * the dialog.
 */
package com.evrinor.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private ImageView spinnerView;
    private TextView messageView;
    private ObjectAnimator spinAnimator;
    private ObjectAnimator loadingAnimator;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_style);
        requestWindowFeature(
                android.view.Window.FEATURE_NO_TITLE);
        requestWindowFeature(
                -2);
        this.context = context;
        View view = LayoutInflater.from(context).
                inflate(R.layout.loading_dialog, null);
        messageView = (TextView) view.findViewById(R.id.tv_loading);
        spinnerView = (ImageView) view.findViewById(R.id.iv_loading_point);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rotates from the current angle, 0 at first, to 360 degrees in 600 ms and restarts
        // without end. The linear interpolator keeps the speed constant, one turn every 0.6 s,
        // until cancelled.
        spinAnimator = ObjectAnimator.ofFloat(spinnerView,
                "rotation",360);
        spinAnimator.setDuration(600);
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        spinAnimator.setRepeatMode(ObjectAnimator.RESTART);
        spinAnimator.setInterpolator(new LinearInterpolator());
        setContentView(view, layoutParams);
        // Touches outside leave the dialog open; hideLoading or the back key close it.
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, int style) {
        // Applies the dim theme and is otherwise the same setup as the one-argument constructor.
        super(context, R.style.loading_style_dim);
        requestWindowFeature(
                android.view.Window.FEATURE_NO_TITLE);
        requestWindowFeature(
                -2);
        this.context = context;
        View view = LayoutInflater.from(context).
                inflate(R.layout.loading_dialog, null);
        messageView = (TextView) view.findViewById(R.id.tv_loading);
        spinnerView = (ImageView) view.findViewById(R.id.iv_loading_point);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        spinAnimator = ObjectAnimator.ofFloat(spinnerView,
                "rotation",360);
        spinAnimator.setDuration(600);
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        spinAnimator.setRepeatMode(ObjectAnimator.RESTART);
        spinAnimator.setInterpolator(new LinearInterpolator());
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading(){
        showLoadingWithMessage(null);
    }

    public void showLoadingWithMessage(String content){
        show();
        // A null message hides the text line instead of leaving it empty, so showLoading displays
        // the spinner alone.
        if (content !=null){
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(content);
        } else {
            messageView.setVisibility(View.GONE);
        }
        spinAnimator.start();
    }

    public void hideLoading(){
        // The guard makes a call while hidden, or a repeated call, do nothing.
        if (isShowing()) {
            spinAnimator.cancel();
            dismiss();
        }
    }

    /**
     * Changes the text of a shown dialog with the same null rule, leaving the animator untouched.
     */
    public void updateMessage(String content){
        if (content !=null){
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(content);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Back also ends the host screen, and the stored context is cast to Activity for that, so this
     * dialog must be built with an Activity context.
     */
    @Override
    public void onBackPressed() {
        spinAnimator.cancel();
        super.onBackPressed();
        // The default back handling may already have closed the dialog, and the isShowing guard
        // then keeps this from dismissing twice.
        hideLoading();
        ((Activity)context).finish();
    }
}
