package com.didiglobal.oasis.business.request.model;

/**
 * 返回给产品侧的地址实体
 */
public class RouteInfo {

    /**
     * 始发地
     */
    public String startAddress;

    /**
     * 目的地
     */
    public String destAddress;


}
