package com.evrinor.activity.eat;

import com.evrinor.widget.RechargePop;

/** A top-up chosen in the recharge popup: the screen asks for it. */
class RechargeListener implements RechargePop.OnRechargeListener {
    private final ApplyEatActivity host;

    RechargeListener(ApplyEatActivity host) {
        this.host = host;
    }

    @Override
    public void onRecharge(String amount, String chlType) {
        host.requestRecharge(amount, chlType);
    }
}
