/*
 * Holds the data for a member package pop-up, filled from a JSON response by parse. parse first
 * lets BaseObject read its own fields, then copies the pop-up texts, package id, purchase type and
 * style version. It also builds passengerSheet from a nested array. The companion constants name
 * the action codes and the values compared against styleVersion.
 */
package com.didi.travel.psnger.model.response

import com.didi.global.globalgenerickit.GGKData
import com.didi.travel.psnger.common.net.base.BaseObject

import org.json.JSONObject

/**
 * 用户弹窗模型
 */
class MemberPackageInfoModel : BaseObject() {

    /**
     * 顶部图片地址
     */
    var topImg: String = ""
    /**
     * 顶部图片跳转链接
     */
    var topImgJumpLink: String = ""
    /**
     * 商品信息弹窗标题
     */
    var title: String = ""
    /**
     * 商品信息弹窗内容
     */
    var content: String = ""
    /**
     * 购买文案
     */
    var confirmMsg: String = ""
    /**
     * 取消文案
     */
    var cancelMsg: String = ""
    var packageId: String = ""
    /**
     * Starts at 1, but parse overwrites it with optInt, which yields 0 when the key is absent.
     */
    var buyType: Int = 1
    /**
     * 页面展示模版
     */
    var styleVersion:Int = 0
    /**
     * 是否已经弹出
     */
    var hasShow: Boolean = false


    var passengerSheet = arrayListOf<GGKData>()

    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        // A null object leaves every field here at its default.
        obj ?: return

        topImg = obj.optString("top_img")
        topImgJumpLink = obj.optString("top_img_jump_link")
        title = obj.optString("title")
        content = obj.optString("content")
        confirmMsg = obj.optString("confirm_msg")
        cancelMsg = obj.optString("cancel_msg")
        packageId = obj.optString("package_id")
        buyType = obj.optInt("buy_type")
        styleVersion = obj.optInt("style_version")
        if (obj.has("passenger_sheet")) {
            val array = obj.optJSONArray("passenger_sheet")
            // A missing or empty array keeps the current list, so entries from an earlier parse
            // are not cleared.
            if (array != null && array.length() > 0) {
                passengerSheet = ArrayList(array.length())
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i)
                    passengerSheet.add(GGKData().parse(item))
                }
            }
        }
    }

    companion object {
        const val CONFIRM_BUY: String = "confirm_buy"    //同意购买
        const val CONFIRM_RENEW: String = "confirm_renew"  //同意续费
        const val CANCEL_BUY: String = "cancel"   //取消购买

        /**
         * Equals 0, which is also styleVersion's default and optInt's result for a missing key.
         */
        const val STYLE_VERSION_V1 = 0
        const val STYLE_VERSION_V2 = 1
    }
}
