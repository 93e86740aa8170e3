/*
 * Drives the nearby card on the home panel: getCustomViewWithData parses the panel JSON into a
 * NearbyHomeResponse, hands it to the view and publishes whether the card is visible plus its
 * popup text. Page and home lifecycle callbacks show or hide the view's tips. turnMatchListPage
 * turns a tag url into a Bundle for forward, and the track methods send show and click events
 * tagged with the current uid.
 */
package com.didiglobal.vamos.comp.nearby.presenter

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didiglobal.kotlinext.delay
import com.didiglobal.kotlinext.mainThread
import com.didiglobal.kotlinext.util.JsonUtil
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelAdapter
import com.didiglobal.vamos.comp.nearby.model.NearbyHomeResponse
import com.didiglobal.vamos.comp.nearby.view.INearbyHomeView

import java.net.URLDecoder
import java.util.HashMap

import org.json.JSONObject

class NearbyHomePresenter(params: ComponentParams) : IPresenter<INearbyHomeView>(params), IGlobalXPanelAdapter {
    private var response: NearbyHomeResponse? = null

    fun turnMatchListPage(url: String?) {
        if (!url.isNullOrEmpty()) {
            try {
                val uri = Uri.parse(URLDecoder.decode(url, "utf-8"))
                val inType = uri?.getQueryParameter("in_type")
                val regionId = uri?.getQueryParameter("region_id")
                val regionName = uri?.getQueryParameter("region_name")
                val sortType = uri?.getQueryParameter("sort_type")
                val sortName = uri?.getQueryParameter("sort_name")
                val source = uri?.getQueryParameter("source")

                val bundle = Bundle()
                bundle.putString("in_type", inType)
                bundle.putString("region_id", regionId)
                bundle.putString("region_name", regionName)
                bundle.putString("sort_type", sortType)
                bundle.putString("sort_name", sortName)
                bundle.putString("source", source)
                // Opens the matched list page with the query parameters of the url
                forward(10603, bundle, null)
            } catch (e: Exception) {
            }
        }
    }

    override fun getCustomViewWithData(data: JSONObject?, extension: JSONObject?): View {
        val json = data.toString()
        response = JsonUtil.fromJson(json, NearbyHomeResponse::class.java)
        response?.let {
            // errno and errmsg are set here whatever the payload held, so the response passed to
            // setData always reads as success.
            it.errno = 0
            it.errmsg = ""
            mView.setData(it)
            // Publishing true and showing the tips both wait for delay(800) after setData; with no
            // parsed response, false is published through mainThread instead.
            delay(800) {
                doPublish("vas_drv_home_nearby_visible", true)
                mView.showTips()
            }
        } ?: mainThread { doPublish("vas_drv_home_nearby_visible", false) }
        // Published on both paths, as an empty string when parsing gave null or popupText is null.
        doPublish("vas_update_nearby_tip_info", response?.popupText ?: "")
        return mView.getView()
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
    }

    /**
     * showTips and hideTips are paired across resume/pause and onBackHome/onLeaveHome.
     */
    override fun onPageResume() {
        super.onPageResume()
        mView.showTips()
    }

    override fun onPagePause() {
        super.onPagePause()
        mView.hideTips()
    }

    override fun onRemove() {
        super.onRemove()
    }

    override fun onBackHome(bundle: Bundle?) {
        super.onBackHome(bundle)
        mView.showTips()
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        mView.hideTips()
    }

    /**
     * Each track method sends null texts as empty strings and adds the uid from
     * OasNationComponentDataUtil as driver_id.
     */
    fun trackNearbyShow(numTitle: String?) {
        val params = HashMap<String, Any?>()
        params["order_num"] = numTitle ?: ""
        params["driver_id"] = OasNationComponentDataUtil.getUid()
        VasOmegaUtil.trackEvent("ibt_gd_vamoshome_nearby_card_sw", params)
    }

    fun trackNearbyTagClick(order_num: String?, tag_name: String?, url: String?) {
        val params = HashMap<String, Any?>()
        params["order_num"] = order_num ?: ""
        params["tag_name"] = tag_name ?: ""
        params["driver_id"] = OasNationComponentDataUtil.getUid()
        params["url"] = url ?: ""
        VasOmegaUtil.trackEvent("ibt_gd_vamoshome_nearby_tagname_ck", params)
    }

    fun trackNearbyAllClick(numTitle: String?, url: String?) {
        val params = HashMap<String, Any?>()
        params["order_num"] = numTitle ?: ""
        params["driver_id"] = OasNationComponentDataUtil.getUid()
        params["url"] = url ?: ""
        VasOmegaUtil.trackEvent("ibt_gd_vamoshome_nearby_seeall_ck", params)
    }
}
