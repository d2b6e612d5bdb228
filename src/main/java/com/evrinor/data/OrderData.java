/*
 * Holds one order as sixteen string fields: id, businessType, targetId, name, head, age, sex,
 * city, amount, status, createDate, beginDate, times, remark, userType and refundStatus. Each is
 * null until set; createDate and remark have setters only, with no matching getters.
 */
package com.evrinor.data;

/**
 * Plain holder for one order as parsed by JsonResolver.getOrders.
 */
public class OrderData {

    private String id;
    /**
     * Kept separate from targetId; this class neither links nor checks the two.
     */
    private String businessType;
    private String targetId;
    private String name;
    private String head;
    /**
     * Text like the rest of the fields; parse it before any numeric use.
     */
    private String age;
    private String city;
    /**
     * Text, so no rounding or currency handling happens here; parse it before summing or
     * comparing.
     */
    private String amount;
    /**
     * Free text with no check against a fixed set of values; refundStatus is tracked apart from
     * it.
     */
    private String status;
    /**
     * Dates stay in the exact text the setter receives; nothing here parses or validates them.
     */
    private String createDate;
    private String beginDate;
    private String times;
    private String remark;
    private String sex;
    private String userType;
    /**
     * Independent of status: setting one leaves the other unchanged.
     */
    private String refundStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

}
