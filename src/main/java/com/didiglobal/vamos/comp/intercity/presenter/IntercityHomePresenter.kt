/*
 * Parses the JSON passed to this panel adapter into an IntercityHomeResponse, hands it to the view
 * and uses doPublish to report whether the intercity card is visible. The view's tips first show
 * 800 ms after data arrives, then show or hide as the page resumes or pauses and as home is
 * reached or left. turnMatchListPage copies query parameters from an encoded URL into a Bundle and
 * forwards it. The track methods send events built from the driver id and card values.
 */
package com.didiglobal.vamos.comp.intercity.presenter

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
import com.didiglobal.vamos.comp.intercity.model.IntercityHomeResponse
import com.didiglobal.vamos.comp.intercity.view.IIntercityHomeView

import java.net.URLDecoder
import java.util.HashMap

import org.json.JSONObject

class IntercityHomePresenter(params: ComponentParams) : IPresenter<IIntercityHomeView>(params), IGlobalXPanelAdapter {

    /**
     * Latest parsed response; it stays null when parsing yields nothing.
     */
    private var response: IntercityHomeResponse? = null

    override fun getCustomViewWithData(data: JSONObject?, extension: JSONObject?): View {
        this.response = JsonUtil.fromJson(data.toString(), IntercityHomeResponse::class.java)
        // apply returns the non-null response, so the elvis branch below runs only when parsing
        // gave null.
        this.response?.apply {
            errno = 0
            errmsg = ""
            mView.setData(this)

            // After 800 ms the card is published as visible and the tips are shown; setData has
            // already filled the view by then.
            delay(800) {
                doPublish("vas_drv_home_intercity_visible", true)
                mView.showTips()
            }
        } ?: mainThread {
            doPublish("vas_drv_home_intercity_visible", false)
        }

        // The view is returned in both cases.
        return mView.getView()
    }

    fun turnMatchListPage(url: String?){
        if(url==null || url.isNullOrEmpty()){
            return
        }

        try {
            // The url is URL-decoded once before parsing, so an encoded "%3F" becomes "?" and its
            // query parameters can then be read.
            val uri = Uri.parse(URLDecoder.decode(url,"utf-8"))
            val inType = uri?.getQueryParameter("in_type")
            val regionId = uri?.getQueryParameter("region_id")
            val regionName = uri?.getQueryParameter("region_name")
            val sortType = uri?.getQueryParameter("sort_type")
            val sortName = uri?.getQueryParameter("sort_name")
            val source = uri?.getQueryParameter("source")

            // Parameters missing from the URL are stored in the bundle as null strings.
            val bundle = Bundle().apply {
                putString("in_type", inType)
                putString("region_id", regionId)
                putString("region_name", regionName)
                putString("sort_type", sortType)
                putString("sort_name", sortName)
                putString("source", source)
            }
            forward(10603, bundle, null)
        }catch (e: Exception){}

    }

    override fun onPageResume() {
        super.onPageResume()
        mView.showTips()
    }

    override fun onPagePause() {
        super.onPagePause()
        mView.hideTips()
    }

    override fun onBackHome(arguments: Bundle?) {
        super.onBackHome(arguments)
        mView.showTips()
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        mView.hideTips()
    }

    /**
     * A null title is sent as an empty string, and the driver id comes from
     * OasNationComponentDataUtil.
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
