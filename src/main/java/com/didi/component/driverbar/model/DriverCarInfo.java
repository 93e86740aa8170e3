package com.didi.component.driverbar.model;

/**
 * Public data holder read by the driver bar views. Those views treat empty or null strings as
 * absent and skip or hide the related text.
 */
public class DriverCarInfo {
    /**
     * 车辆品牌
     */
    public String carBrand;
    /**
     * 司机名字
     */
    public String driverName;
    /**
     * 车牌号
     */
    public CharSequence plateNumber;
    /**
     * 接驾单量 e.g., 3802次
     */
    public String orderCountString;
    /**
     * 司机付款标签 如：司机已申请您的优惠券
     */
    public String driverPayTag;
    /**
     * 企业名字
     */
    public String companyText;
    /**
     * 司机头像url
     */
    public String driverPhotoUrl;
    /**
     * 车辆颜色 e.g., 红色
     */
    public String carColor;
    /**
     * 车型
     */
    public String carType;
    /**
     * 车辆图标url
     */
    public String carIconUrl;
    /**
     * 给默认图标使用
     */
    public int defaultCarIconSourceId;
    /**
     * 给默认图标使用
     */
    public int defaultPhotoSourceId;
    /**
     * 车辆标签 e.g., 天使车辆
     */
    public String carLabel;
    /**
     * 底座标签
     */
    public String labelTitle;
    /**
     * 企业图标url
     */
    public String companyIconUrl;
    /**
     * 司机页面url
     */
    public String driverPageUrl;
    /* 司机副标题文案 */
    public String driverSubInfo;

    /**
     * Shown before the plate as "prefix-plate" only in JAPAN_STYLE.
     */
    public CharSequence plateNumberPrefix;

    public int plateNumberBg;

    //司机评分
    public float level;

    //车型动态图
    public String car3DImageZip;
    //地图车辆图片
    public String carMapImage;

    // 车牌号pattern
    public CharSequence plateNumberPattern;
}
