package com.evrinor.bean;

/** One emoji of the input panel's board: its drawable and the text it stands for. */
public class EmojiInfo {
    public int imgResId;
    public String text;

    public EmojiInfo(int imgResId, String text) {
        this.imgResId = imgResId;
        this.text = text;
    }
}
