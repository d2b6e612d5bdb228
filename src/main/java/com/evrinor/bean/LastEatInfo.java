/*
 * Serializable record of one dining appointment: the poster's profile, start and destination
 * coordinates, the restaurant and spending details, the suitors, and the ids that tie it to its
 * data rows and its chat room. Most members are plain fields with accessors. The members with
 * logic are getEatList, which never returns null, and getGroupid, which exposes roomId under a
 * second name.
 */
package com.evrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 约吃历史信息
 */
public class LastEatInfo implements Serializable {

    /**
     * The primitive fields (id, birthday, prix, start, visited, application, peopleNumber,
     * createDate, appId, eatId) read 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int id;
    private String loginId;
    private String nick;
    private String head;// 图片名称
    private String sex;
    private int birthday;
    private String motive;// 约吃动机
    private String outlay;// 出场费
    /**
     * The getters for from, loc and imgs return the stored list itself, so a caller's edits change
     * this object.
     */
    private List<Double> from;// 始发地点经纬度
    private List<Double> loc;// 目的地点经纬度
    private String dest;// 目的地
    private String poisId;// 餐厅id
    private int prix;// 最低消费
    private long start;// 开始时间
    private String sextype;// 性别要求  F我只想要女生 M 我只想要男生 C我只想要女生且老司机H它只想要男生且老司机
    private int visited;// 约过次数(0-3 之间)
    private int application;// 被约次数
    private List<String> imgs;// 图片集合
    private String status;// 活动的状态
    private String remark;// 备注
    private String appstatus;
    /**
     * Suitor must be Serializable too. Otherwise serializing an object whose suitors list holds
     * entries throws NotSerializableException.
     */
    private List<Suitor> suitors;
    private  int peopleNumber ;
    private String aggregation;
    /**
     * roomId also backs getGroupid, so setRoomId changes what both getters return.
     */
    private String roomId;

    private long createDate;

    private String concreteId;
    private String concrete;
    private String type;
    private int appId;  // 该场约吃自己被选中所对应的数据表id

    private int eatId;   // 该场约吃所对应的数据表id

    private String eatlogin; // 被选中 所约吃那个人 的登陆账号


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConcrete() {
        return concrete;
    }

    public void setConcrete(String concrete) {
        this.concrete = concrete;
    }

    public String getConcreteId() {
        return concreteId;
    }

    public void setConcreteId(String concreteId) {
        this.concreteId = concreteId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAggregation() {
        return aggregation;
    }

    public void setAggregation(String aggregation) {
        this.aggregation = aggregation;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public int getEatId() {
        return eatId;
    }

    public void setEatId(int eatId) {
        this.eatId = eatId;
    }

    public String getEatlogin() {
        return eatlogin;
    }

    public void setEatlogin(String eatlogin) {
        this.eatlogin = eatlogin;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public List<Suitor> getSuitors() {
        return suitors;
    }

    public void setSuitors(List<Suitor> suitors) {
        this.suitors = suitors;
    }

    public String getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(String appstatus) {
        this.appstatus = appstatus;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }

    public String getOutlay() {
        return outlay;
    }

    public void setOutlay(String outlay) {
        this.outlay = outlay;
    }

    public List<Double> getFrom() {
        return from;
    }

    public void setFrom(List<Double> from) {
        this.from = from;
    }

    public List<Double> getLoc() {
        return loc;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
    }

    public String getPoisId() {
        return poisId;
    }

    public void setPoisId(String poisId) {
        this.poisId = poisId;
    }

    public int getPrix() {
        return prix;
    }

    public void setPrix(int prix) {
        this.prix = prix;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getSextype() {
        return sextype;
    }

    public void setSextype(String sextype) {
        this.sextype = sextype;
    }

    public int getVisited() {
        return visited;
    }

    public void setVisited(int visited) {
        this.visited = visited;
    }

    public int getApplication() {
        return application;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Lists only the fields from id through suitors. peopleNumber, aggregation, roomId,
        // createDate, concreteId, concrete, type, appId, eatId, eatlogin, result and the page list
        // are left out of the text.
        return "LastEatInfo{" +
                "id=" + id +
                ", loginId='" + loginId + '\'' +
                ", nick='" + nick + '\'' +
                ", head='" + head + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday=" + birthday +
                ", motive='" + motive + '\'' +
                ", outlay='" + outlay + '\'' +
                ", from=" + from +
                ", loc=" + loc +
                ", dest='" + dest + '\'' +
                ", poisId='" + poisId + '\'' +
                ", prix=" + prix +
                ", start=" + start +
                ", sextype='" + sextype + '\'' +
                ", visited=" + visited +
                ", application=" + application +
                ", imgs=" + imgs +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", appstatus='" + appstatus + '\'' +
                ", suitors=" + suitors +
                '}';
    }
    /**
     * The caller's own applications (tty.myeat.shuttle) mark each entry "some", or answer one entry
     * "none" when there are none.
     */
    public String result;

    /** The page of a date list, carried on the list's first entry (tty.myeat.list.get, own dates). */
    private List<LastEatInfo> eatList;

    /** The square post a live viewer applies with. */
    private String applyLxSquareId;

    /** The page this entry heads; empty on every other entry. */
    public List<LastEatInfo> getEatList() {
        // A null field yields a fresh empty list that is not stored. On an entry whose page is
        // null, getEatList().add(x) followed by getEatList().size() still gives 0.
        return eatList == null ? new java.util.ArrayList<LastEatInfo>() : eatList;
    }

    /** The date's chat group: the Easemob group id kept as its roomId. */
    public String getGroupid() {
        // No separate field and no setter back this getter; the value is always the current
        // roomId.
        return roomId;
    }

    public void setApplyLxSquareId(String applyLxSquareId) {
        this.applyLxSquareId = applyLxSquareId;
    }
}
