/*
 * Holds one user's profile: identity, signature, sex, age, birthday, height, follow data, worth,
 * photo, status, totalCnt, items, location, tags and three table strings, plus a second public set
 * of identity fields. Most fields sit behind getter and setter pairs, but signature, age and the
 * four second-set fields are public. Age has only a setter, so it is read through the field. All
 * fields start null.
 */
package com.evrinor.data;

import java.util.ArrayList;

/**
 * Plain holder for a user's profile as parsed by JsonResolver.getDetails.
 */
public class DetailsData {

    private String nick;
    private String head;
    private String loginId;
    /** Read directly by the KTV screens, as are age and the four fields below. */
    public String signature;
    private String sex;
    /**
     * No getAge exists: read this field directly, and write it here or through setAge.
     */
    public String age;
    private String birthday;
    private String height;
    /**
     * The follow count and the followed flag are both text; parse them before arithmetic or
     * boolean tests.
     */
    private String followCnt;
    private String followed;
    private String worth;
    private String photo;
    private String status;
    private String totalCnt;
    /**
     * Typed as ArrayList, so the setters accept only that class and not any List.
     */
    private ArrayList<DetailsItems> items;
    /**
     * Coordinates as strings, in whatever order and count the caller supplies; check the size
     * before indexing.
     */
    private ArrayList<String> loc;
    private ArrayList<String> tags;
    /**
     * Each of the three table values is one string, not a list.
     */
    private String guise_table;
    private String profession_table;
    private String trait_table;
    /** tty.youl.get also names the user under these keys: loginId, nick, head, and "male" / "female" for sex. */
    public String accountId;
    public String nickName;
    public String cuttenPhotoUrl;
    public String gender;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(String followCnt) {
        this.followCnt = followCnt;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change this
     * profile.
     */
    public void setItems(ArrayList<DetailsItems> items) {
        this.items = items;
    }

    public ArrayList<String> getLoc() {
        return loc;
    }

    /**
     * Shares the list the same way setItems does: it is kept, not copied.
     */
    public void setLoc(ArrayList<String> loc) {
        this.loc = loc;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * getTags returns this same list, so edits through it change the stored tags.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getGuise_table() {
        return guise_table;
    }

    public void setGuise_table(String guise_table) {
        this.guise_table = guise_table;
    }

    public String getProfession_table() {
        return profession_table;
    }

    public void setProfession_table(String profession_table) {
        this.profession_table = profession_table;
    }

    public String getTrait_table() {
        return trait_table;
    }

    public void setTrait_table(String trait_table) {
        this.trait_table = trait_table;
    }

}
