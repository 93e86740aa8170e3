/*
 * A mutable request holder for the nearby-car query, with one getter and one setter per field and
 * no checks or conversion. Each setter stores exactly what it is given, null included, and each
 * getter returns that same value or reference. Defaults differ by field: some strings start empty,
 * the others start null, ints start at zero and the end point starts null.
 */
package com.didi.map.global.flow.scene;

import com.didi.common.map.model.LatLng;

/**
 * What the nearby cars shown around the start are asked for: the product, the car level, the
 * order's state and the client's settings.
 */
public class CarSlidingParam {
    private int productId;
    /**
     * These six strings start empty rather than null, so a reader gets "" when they were never
     * set. Because the setters accept null, that holds only until a caller stores null.
     */
    private String sdkMapType = "";
    private String locale = "";
    private String mapType = "";
    private String idfa = "";
    private String originId = "";
    /**
     * Zero until set, as are type, orderState, productId and orderTab; the class gives zero no
     * meaning of its own.
     */
    private int mixFlag;
    private String a3Token = "";
    private int type;
    private int orderState;
    /**
     * From here on the strings start null, not empty, so a reader must handle null for any of them
     * that were never set.
     */
    private String pid;
    private String carLevel;
    /**
     * The LatLng is stored as a reference, so changes a caller makes to it later show through
     * getEndLatLng().
     */
    private LatLng endLatLng;
    private String xtags;
    private String extra;
    private String bubbleId;
    private int orderTab;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSdkMapType() {
        return sdkMapType;
    }

    public void setSdkMapType(String sdkMapType) {
        this.sdkMapType = sdkMapType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public int getMixFlag() {
        return mixFlag;
    }

    public void setMixFlag(int mixFlag) {
        this.mixFlag = mixFlag;
    }

    public String getA3Token() {
        return a3Token;
    }

    public void setA3Token(String a3Token) {
        this.a3Token = a3Token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public LatLng getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(LatLng endLatLng) {
        this.endLatLng = endLatLng;
    }

    public String getXtags() {
        return xtags;
    }

    public void setXtags(String xtags) {
        this.xtags = xtags;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public int getOrderTab() {
        return orderTab;
    }

    public void setOrderTab(int orderTab) {
        this.orderTab = orderTab;
    }
}
