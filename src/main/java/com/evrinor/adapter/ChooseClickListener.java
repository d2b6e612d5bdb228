/*
 * Forwards a tap on an applicant's choose button to the adapter's chooseListener. It passes the
 * Suitor and the row's tvChoose, so the listener can relabel the button.
 */
package com.evrinor.adapter;

import android.view.View;

import com.evrinor.bean.Suitor;

/** An applicant's choose button: tells the adapter's choose listener, with the button to relabel. */
class ChooseClickListener implements View.OnClickListener {
    private final EatChooseMePersonAdapter adapter;
    private final Suitor suitor;
    private final EatChooseMePersonAdapter.ViewHolder holder;

    ChooseClickListener(EatChooseMePersonAdapter adapter, Suitor suitor, EatChooseMePersonAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.suitor = suitor;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time; when none is set, the tap does nothing.
        if (adapter.chooseListener != null) {
            adapter.chooseListener.onChoose(suitor, holder.tvChoose);
        }
    }
}
