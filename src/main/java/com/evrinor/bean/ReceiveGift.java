package com.evrinor.bean;

/**
 * One kind of gift the user has received (MyGiftActivity): its name (the key of
 * tty.memberinfo.giving.get's answer, e.g. "zc") and the count the server holds for it.
 */
public class ReceiveGift {

    public int count;
    private final String giftName;

    public ReceiveGift(String giftName, int count) {
        this.giftName = giftName;
        this.count = count;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return count;
    }
}
