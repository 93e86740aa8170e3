/*
 * Inflates the navbar layout and provides the setters the presenter calls. Each visibility call
 * toggles the host's common back button. A real visibility change also publishes a top padding for
 * the map: the bar's measured height when shown, and the status bar height when hidden. Back and
 * navigation clicks are tracked and then forwarded to the presenter set through setPresenter.
 */
package com.didiglobal.vamos.comp.mapnavbar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.autotracker.AutoTrackHelper
import com.didi.oasis.utils.TextUtil
import com.didi.oasis.utils.event.EventPublisher
import com.didiglobal.oasis.common.view.OasUIUtil
import com.didiglobal.vamos.comp.mapnavbar.presenter.AbsMapNavbarPresenter
import com.quavaro.R

class MapNavbarView(private val ctx: Context, container: ViewGroup) : IMapNavbarView {
    private var mRootView: View? = null
    private var mBackView: View? = null
    private var mAddressTv: TextView? = null
    private var mNavationView: View? = null
    private var mEtaEdaTv: TextView? = null

    private var mStatusbarHeightView: View? = null
    private var mPresenter: AbsMapNavbarPresenter? = null
    init {
        // Inflated without being attached to the container; getView returns it so the caller can
        // attach it.
        mRootView = LayoutInflater.from(ctx).inflate(R.layout.vas_map_navbar_layout, container, false)
        mStatusbarHeightView = mRootView?.findViewById(R.id.status_bar_height_view)
        // Sizes the spacer to the status bar height so the bar's content starts below the status
        // bar.
        mStatusbarHeightView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OasUIUtil.getStatusBarHeight(ctx))
        mBackView = mRootView?.findViewById(R.id.iv_back)
        mAddressTv = mRootView?.findViewById(R.id.tv_address)
        mNavationView = mRootView?.findViewById(R.id.view_navigation)
        mEtaEdaTv = mRootView?.findViewById(R.id.tv_etaeda)
        // Stays hidden until updateEtaEda receives non-empty text.
        mEtaEdaTv?.visibility = View.GONE
        setListener()
    }

    override fun getView(): View = (mRootView ?: throw NullPointerException())
    override fun setPresenter(presenter: AbsMapNavbarPresenter?) {
        mPresenter = presenter
    }
    override fun setAddress(address: String) {
        mAddressTv?.text = address
    }

    override fun setViewVisible(visible: Boolean) {
        val newVisibility = if(visible) View.VISIBLE else View.GONE
        // The bar's own back takes the page's common back's place while the bar shows.
        (mPresenter?.host as? com.didi.component.core.IGroupView<*>)?.setBackVisible(!visible)
        // The back-button toggle above runs on every call; only the padding publish is skipped
        // when the visibility is unchanged.
        if (mRootView?.visibility == newVisibility) {
            return
        }
        mRootView?.visibility = newVisibility
        //同步更新padding地图内边距
        if (visible) {
            // 待延迟取出高度
            mRootView?.post {
                EventPublisher.doPublish("vas_event_location_padding_top", mRootView?.measuredHeight)
            }
        } else {
            // 同步设置固定高度
            EventPublisher.doPublish("vas_event_location_padding_top", OasUIUtil.getStatusBarHeight(ctx))
        }
    }

    override fun updateEtaEda(eta: String, eda: String) {
        // Shows the EDA before the ETA, so eta "5 min" and eda "2 km" give "2 km 5 min".
        // TextUtil.isEmpty tests the pair joined without the space, so the label hides only when
        // both are empty.
        mEtaEdaTv?.text = eda + " " + eta
        mEtaEdaTv?.visibility = if (TextUtil.isEmpty(eta + eda)) View.GONE else View.VISIBLE
    }

    private fun setListener() {
        mBackView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AutoTrackHelper.trackViewOnClick(v);
                // Clicks made before setPresenter, or while the presenter is null, are tracked but
                // go no further.
                mPresenter?.onBackPressed()
            }
        })
        mNavationView?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter?.startNavigation()
            }
        })
    }
}
