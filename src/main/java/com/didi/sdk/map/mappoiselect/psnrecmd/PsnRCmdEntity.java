/*
 * Persistent record of one start-point suggestion. It holds user and order ids, the user's
 * location and its accuracy, the suggested start and billing coordinates, the start's POI id, show
 * and use counters, an order status and a filter flag. PsnRCmdEntityCursor reads every field
 * through these getters when writing and puts the assigned key back through setId. Fields are
 * package-private so the id getter in PsnRCmdEntity_ can read id directly.
 */
package com.didi.sdk.map.mappoiselect.psnrecmd;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Keep stops shrinking tools from renaming or stripping the class, whose name and members the
 * ObjectBox model refers to; Entity marks it as a stored type.
 */
@Keep
@Entity
public class PsnRCmdEntity {

    /**
     * Zero means not yet stored; on put the store assigns a key, and the cursor writes it back
     * here.
     */
    @Id
    long id;
    String userId;//用户 id
    String orderId;//推荐订单 id
    double locLat;//用户当前位置纬度
    double locLng;//用户当前位置经度
    double startLat;//起点纬度
    double startLng;//起点经度
    double billingLat;//计费点纬度
    double billingLng;//计费点经度
    int showNum;//起点提示次数
    int useNum;//起点使用次数
    String orderStatus;//阅单状态
    double accuracy;//精度
    /**
     * Held as an int flag rather than a boolean, and stored as an Int property with NOT_NULL.
     */
    int isFilter;//是否满足设置的最小精度

    public long getId() {
        return id;
    }

    /**
     * Also called by the cursor after every put, so the object carries the key it was stored
     * under.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getLocLat() {
        return locLat;
    }

    public void setLocLat(double locLat) {
        this.locLat = locLat;
    }

    public double getLocLng() {
        return locLng;
    }

    public void setLocLng(double locLng) {
        this.locLng = locLng;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public double getBillingLat() {
        return billingLat;
    }

    public void setBillingLat(double billingLat) {
        this.billingLat = billingLat;
    }

    public double getBillingLng() {
        return billingLng;
    }

    public void setBillingLng(double billingLng) {
        this.billingLng = billingLng;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(int isFilter) {
        this.isFilter = isFilter;
    }

    /**
     * Prints every persisted field, id through poiId; userId, orderId and orderStatus are wrapped
     * in single quotes, poiId is not, and null strings print as null.
     */
    @Override
    public String toString() {
        return "PsnRCmdEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", locLat=" + locLat +
                ", locLng=" + locLng +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", billingLat=" + billingLat +
                ", billingLng=" + billingLng +
                ", showNum=" + showNum +
                ", useNum=" + useNum +
                ", orderStatus='" + orderStatus + '\'' +
                ", accuracy=" + accuracy +
                ", isFilter=" + isFilter +
                ", poiId=" + poiId +
                '}';
    }

    /**
     * An ordinary persisted field despite sitting after toString; its schema number is 15, one
     * above isFilter's 14.
     */
    String poiId;//起点 poi id

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }
}
