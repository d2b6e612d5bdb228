/*
 * Display model for one square post: the post id, the comment count, avatar data, an image with
 * its width-to-height ratio, a precomputed display height, a colour and several int and boolean
 * flags. Equality rests on squareId alone, so two copies of one post count as the same entry in
 * list lookups such as contains or remove.
 */
package com.evrinor.bean;

public class FindSquData {
    private String squareId;
    private String totalCnt;//评论次数
    private String head;//头标头像
    private FindSquItems findSquItemses;// 前三个评论用户的头像id
    private float ratio;//宽/高度比
    /**
     * imageInfo and ratio are set separately, and setting one never updates the other.
     */
    private ImageInfo imageInfo;
    private String loginId;// 发起用户的id
    private int imgHeight; //图片需要显示的高度（根据屏幕的宽和图片的宽计算 ）
    private int backgroudColor;
    private int aliked;

    private boolean alikedExist;


    public boolean isNeteaseStatus() {
        return neteaseStatus;
    }

    public void setNeteaseStatus(boolean neteaseStatus) {
        this.neteaseStatus = neteaseStatus;
    }

    private boolean neteaseStatus;

    public boolean isAlikedExist() {
        return alikedExist;
    }

    public void setAlikedExist(boolean alikedExist) {
        this.alikedExist = alikedExist;
    }

    public int getAliked() {
        return aliked;
    }

    public void setAliked(int aliked) {
        this.aliked = aliked;
    }

    public int getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    public FindSquItems getFindSquItemses() {
        return findSquItemses;
    }

    public void setFindSquItemses(FindSquItems findSquItemses) {
        this.findSquItemses = findSquItemses;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null and for other types, so those arguments always give false.
        if (o instanceof FindSquData){
            FindSquData temp  = (FindSquData) o;
            // Only squareId decides equality, and counts, images and flags are ignored. This
            // object's squareId must be non-null. A null squareId on the argument just gives
            // false. Example: two objects with squareId "42" but totalCnt "3" and "9" are equal.
            if(this.squareId.equals(temp.squareId))
                return true;
            else
                return false;
        }else
            return false;
    }

}
