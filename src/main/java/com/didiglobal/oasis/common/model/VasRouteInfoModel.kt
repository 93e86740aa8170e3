/*
 * Holds one route record that Gson fills from JSON. Each property is tied to a snake_case key by
 * @SerializedName, so renaming a Kotlin property does not change parsing, but editing an
 * annotation string does. Every field is a nullable String that defaults to null, including
 * coordinates and the order count, so callers must parse numbers themselves and handle missing
 * keys.
 */
package com.didiglobal.oasis.common.model

import com.google.gson.annotations.SerializedName

/**
 * The no-arg constructor and mutable properties let Gson create an instance and set each field,
 * and a key missing from the JSON leaves its property null.
 */
class VasRouteInfoModel {
    /**
     * 组队唯一Id
     */
    @SerializedName("route_id")
    var routeId: String? = null

    /**
     * 路线名称
     */
    @SerializedName("route_name")
    var routeName: String? = null

    /**
     * 始发地纬度
     */
    @SerializedName("starting_lat")
    var startLat: String? = null

    /**
     * 始发地经度
     */
    @SerializedName("starting_lng")
    var startLng: String? = null

    /**
     * 目的地纬度
     */
    @SerializedName("dest_lat")
    var destLat: String? = null

    /**
     * 目的地经度
     */
    @SerializedName("dest_lng")
    var destLng: String? = null

    /**
     * 起点城市城市取车点名称
     */
    @SerializedName("starting_name")
    var startName: String? = null

    /**
     * 目的地城市取车点名称
     */
    @SerializedName("dest_name")
    var destName: String? = null

    /**
     * 发单数量
     */
    @SerializedName("order_num")
    var orderNum: String? = null

    /**
     * 距离始发地
     */
    @SerializedName("from_address")
    var fromAddress: String? = null

    /**
     * 距离目的地距离
     */
    @SerializedName("to_address")
    var toAddress: String? = null

    /**
     * Read from the starting_address key, which is separate from the starting_name and
     * starting_blurry_address keys, so each of the three start-side texts can be null on its own.
     */
    @SerializedName("starting_address")
    var startingAddress: String? = null

    /**
     * 始发地区域id
     */
    @SerializedName("starting_area_id")
    var startAreaId: String? = null

    /**
     * 始发地模糊地址
     */
    @SerializedName("starting_blurry_address")
    var startBlurryAddress: String? = null

    /**
     * 目的地区域id
     */
    @SerializedName("dest_area_id")
    var destAreaId: String? = null

    /**
     * 目的地址
     */
    @SerializedName("dest_address")
    var destAddress: String? = null

    /**
     * 目的地模糊地址
     */
    @SerializedName("dest_blurry_address")
    var destBlurryAddress: String? = null

    /**
     * 始发地POI id
     */
    @SerializedName("starting_poi_id")
    var startPoiId: String? = null

    /**
     * 目的地POI id
     */
    @SerializedName("dest_poi_id")
    var destPoiId: String? = null
}
