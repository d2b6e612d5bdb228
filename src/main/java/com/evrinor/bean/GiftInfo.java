package com.evrinor.bean;

/** One gift of the live rooms: its id (the gift message's type), name, price in U-coins, picture and tag. */
public class GiftInfo {
    private int giftId;
    private String name;
    private int price;
    private int giftImg;
    private String tag;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /** The drawable resource of the gift's picture. */
    public int getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(int giftImg) {
        this.giftImg = giftImg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
