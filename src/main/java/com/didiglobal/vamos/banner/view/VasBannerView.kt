/*
 * Inflates the banner container and shows presenter-supplied items in a paging BannerView. Each
 * page is styled by its color field, clicks open the item's link, and show and click tracking
 * events are sent. The banner's laid-out height is captured once after layout, so pull-down
 * offsets can stretch the banner and shift the mask by the same amount. Role picks the dot
 * drawables and the tracking event names and labels.
 */
package com.didiglobal.vamos.banner.view

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.didi.component.core.ComponentParams
import com.didi.drouter.api.DRouter
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.oasis.common.widget.VasBannerMaskView
import com.didiglobal.oasis.common.widget.banner.BannerView
import com.didiglobal.vamos.banner.model.VasBannerInfo
import com.didiglobal.vamos.banner.presenter.AbsVasBannerPresenter
import com.quavaro.R

class VasBannerView(params: ComponentParams, container: ViewGroup) : IVasBannerView {
    private val context: Activity = params.activity
    /**
     * Read once from params. It picks the dot drawables and the tracking names and labels.
     */
    private var role = params.role
    private val rootView = LayoutInflater.from(context).inflate(R.layout.vas_banner_container, container, false)
    private val bannerView: BannerView = rootView.findViewById(R.id.banner_view)
    private val maskView: VasBannerMaskView = rootView.findViewById(R.id.mask_view)

    private lateinit var presenter: AbsVasBannerPresenter
    /**
     * Stays 0 until the runnable posted in getView runs after layout, and pullBannerAnimator
     * ignores offsets until then.
     */
    private var headerHeight = 0



    override fun getView(): View {
        // Posting defers the read until the banner has been laid out, because read right away the
        // height would still be 0.
        bannerView.post(object : Runnable {
            override fun run() {
                headerHeight = bannerView.height
            }

        })
        return rootView
    }

    override fun setPresenter(presenter: AbsVasBannerPresenter) {
        this.presenter = presenter
    }

    override fun setBannerInfo(list: List<VasBannerInfo>) {
        // Role 0 gets the dark dots, matching the "light" default banner the presenter builds for
        // role 0; other roles get the light dots.
        if (role == 0) {
            bannerView.setPointBg(R.drawable.shape_point_normal_dark, R.drawable.shape_point_select_dark)
        } else {
            bannerView.setPointBg(R.drawable.shape_point_normal_light, R.drawable.shape_point_select_light)
        }
        bannerView.setBannerData(R.layout.vas_home_banner_item, list)
        // Binds one page: loads image1 with Glide, picks text colors and arrow by color, then
        // fills title and subtitle. An item with null data is left unbound.
        bannerView.loadImage(object : BannerView.BannerAdapter {
            override fun loadBanner(view: BannerView?, item: Any?, parentView: View, position: Int) {
                val imageView = parentView.findViewById<ImageView>(R.id.iv_banner)
                val title = parentView.findViewById<TextView>(R.id.tv_title)
                val subTitle = parentView.findViewById<TextView>(R.id.tv_subtitle)
                val iv_arrow = parentView.findViewById<ImageView>(R.id.iv_arrow)
                val info = item as VasBannerInfo
                val data = info.data
                data?.let {
                    Glide.with(bannerView.context).load(data.image1).into(imageView)
                    // Any color other than "light", including null, gets white text and the white
                    // arrow.
                    if ("light" == data.color) {
                        title.setTextColor(Color.BLACK)
                        subTitle.setTextColor(Color.parseColor("#990A121A"))
                        iv_arrow.setImageResource(R.drawable.vas_arrow_right_gray)
                    } else {
                        title.setTextColor(Color.WHITE)
                        subTitle.setTextColor(Color.WHITE)
                        iv_arrow.setImageResource(R.drawable.vas_arrow_right_white)
                    }
                    title.text = data.title
                    subTitle.text = data.content
                    // INVISIBLE keeps the arrow's space, and the arrow shows only when both link
                    // and content are non-empty.
                    iv_arrow.visibility = if (TextUtils.isEmpty(data.link) || TextUtils.isEmpty(data.content)) View.INVISIBLE
                                         else View.VISIBLE
                }

            }

        })

        bannerView.setOnItemClickListener(object : BannerView.OnItemClickListener {
            override fun onItemClick(view: BannerView?, item: Any?, parentView: View, position: Int) {
                val info = item as VasBannerInfo
                // Navigation needs a non-empty link, but the click is tracked either way.
                if (info.data != null && !TextUtils.isEmpty(info.data.link)) {
                    DRouter.build(info.data.link).start(bannerView.context)
                }
                trackResourcePosCk(position, info.actId)
            }
        })
        bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // list is the one passed to this setBannerInfo call, so position indexes the items
                // the pager shows.
                trackResourcePosSw(position, list[position].actId)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun pullBannerAnimator(offsetY: Int){
         // For example, headerHeight 300 and offsetY 40 give a 340-high banner with the mask moved
         // down 40.
         if(headerHeight>0){
                bannerView.layoutParams.height = headerHeight+offsetY
                bannerView.requestLayout()
                maskView.translationY = offsetY.toFloat()
            }
    }

    /**
     * 卡片曝光埋点
     */
    private fun trackResourcePosSw(position: Int, actId: String) {
        // type is the 1-based position, so the first page reports 1. Role 1 picks the driver label
        // and event name, and any other role picks the passenger ones.
        val omegaMap: MutableMap<String, Any> = HashMap()
        omegaMap["k"] = "show"
        omegaMap["type"] = position + 1
        omegaMap["tab"] = "hitch_homepage"
        omegaMap["otherid"] = actId
        if (role == 1) {
            omegaMap["v"] = "driver_card"
            VasOmegaUtil.trackEvent("ibt_gd_fix_resource_position_sw", omegaMap)
        } else {
            omegaMap["v"] = "passenger_card"
            VasOmegaUtil.trackEvent("ibt_gp_fix_resource_position_sw", omegaMap)
        }
    }

    /**
     * 卡片点击埋点
     */
    private fun trackResourcePosCk(position: Int, actId: String) {
        // Same payload as the show event, but with k set to click and sent under the click event
        // names.
        val omegaMap: MutableMap<String, Any> = HashMap()
        omegaMap["k"] = "click"
        omegaMap["type"] = position + 1
        omegaMap["tab"] = "hitch_homepage"
        omegaMap["otherid"] = actId
        if (role == 1) {
            omegaMap["v"] = "driver_card"
            VasOmegaUtil.trackEvent("ibt_gd_fix_resource_position_ck", omegaMap)
        } else {
            omegaMap["v"] = "passenger_card"
            VasOmegaUtil.trackEvent("ibt_gp_fix_resource_position_ck", omegaMap)
        }
    }
}
