/*
 * Inflates the common-route home card, sends its taps to presenter navigation, and renders a
 * response either as a route list or as an add-route entry. setData picks the visible branch from
 * whether the list is empty. It also stores the head tips in mTips, which showTipsView reads
 * later, so setData must run first for the bubble to have text. presenter is lateinit and is read
 * in click handlers and in the delayed tip task, so setPresenter must come before any of these
 * run. Dismissing a shown bubble records a flag through OasSPUtil, and showTipsView checks that
 * flag before building a new bubble.
 */
package com.didiglobal.vamos.home.comroute.view

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didi.global.globaluikit.popup.LEGOBubble
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.isVisible
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.kotlinext.visible
import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.oasis.common.view.OasUIUtil
import com.didiglobal.vamos.home.comroute.model.VasHomeCommonRouteResponse
import com.didiglobal.vamos.home.comroute.presenter.VasHomeComRoutePresenter
import com.quavaro.R

class VasHomeComRouteView(params: ComponentParams, container: ViewGroup) : IVasHomeComRouteView {
    private lateinit var presenter: VasHomeComRoutePresenter
    val mContext: Activity = params.activity
    /**
     * attachToRoot is false, so the container only supplies layout params; the caller adds the
     * view returned by getView.
     */
    private val mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_home_common_route, container, false)
    private val titleContainer = mRootView.findViewById<View>(R.id.title_container)
    val tvTitle: TextView = mRootView.findViewById(R.id.tv_title)
    private val ivRightIcon = mRootView.findViewById<ImageView>(R.id.iv_right_icon)
    private val recyclerView = mRootView.findViewById<RecyclerView>(R.id.rv_common_routes)
    private val setRouteContainer = mRootView.findViewById<View>(R.id.set_route_container)
    private val tvAddTitle = mRootView.findViewById<TextView>(R.id.tv_add_title)
    private val tvAddSubTitle = mRootView.findViewById<TextView>(R.id.tv_sub_title)
    /**
     * Null until the first bubble is built and kept afterwards, even after dismissal, so one view
     * instance never builds a second bubble.
     */
    var mEduBubble: LEGOBubble? = null


    override fun getView() = mRootView

    override fun setPresenter(presenter: VasHomeComRoutePresenter) {
        this.presenter = presenter
    }

    private val mAdapter by lazy { RouteAdapter() }

    init {
        // Only setData's non-empty branch makes ivRightIcon visible, so after setData the title
        // opens the list page only when routes exist.
        titleContainer.singleClick {
            if (ivRightIcon.isVisible()) {
                presenter.turnCommonRouteListPage()
            }
        }

        setRouteContainer.singleClick {
            presenter.turnSetCommonRoutePage()
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
    }

    override fun setData(response: VasHomeCommonRouteResponse) {
        // A null head leaves the previous title and tips in place, while a null tips value resets
        // mTips to an empty string.
        response.head?.let {
            tvTitle.text = it.title
            mTips = it.tips ?: ""
        }
        // A null or zero-length list hides the icon and the list and shows the set-route entry
        // instead.
        if (response.list.isNullOrEmpty()) {
            ivRightIcon.gone()
            recyclerView.gone()
            setRouteContainer.visible()
            response.entrance?.let {
                tvAddTitle.text = it.title
                tvAddSubTitle.text = it.subTitle
            }
        } else {
            ivRightIcon.visible()
            setRouteContainer.gone()
            recyclerView.visible()
            mAdapter.updateList(response.list)
        }
    }

    override fun showTipsView(role: Int) {
        // The 1000 ms delay means isProcessCardShow and the other conditions are checked when the
        // task runs, not when showTipsView is called.
        tvTitle.postDelayed({
            if (presenter.isProcessCardShow) {
                return@postDelayed
            }
            // The bubble is shown once, only for role 1 and only when tips text exists
            if (role == 1 && mTips.isNotEmpty() && mEduBubble == null && !OasSPUtil.isDrvCommonRouteTipShown(mContext)) {
                mEduBubble = LEGOBubble.Builder(mContext)
                    .setDirection("top_left")
                    .setText(mTips)
                    .setTextProps(14, 1, 1)
                    .setBgColor(Color.parseColor("#F25C6166"))
                    .setWidthAndHeight(ViewUtils.dip2px(mContext, 280f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentViewOnClick(View.OnClickListener {
                        AutoTrackHelper.trackViewOnClick(it)
                        dismissTipsView(role)
                    })
                    .setCloseBtnListener(null)
                    .setCloseBtnVisible(false)
                    .build()
                // The bubble is anchored to tvTitle.
                mEduBubble!!.show(tvTitle)
            }
        }, 1000)
    }

    override fun dismissTipsView(role: Int) {
        // The shown flag is saved only when a bubble that is actually showing gets dismissed, so
        // calling this with no bubble records nothing.
        mEduBubble?.takeIf { it.isShowing }?.apply {
            this.dismiss()
            OasSPUtil.setDrvCommonRouteTipShown(mContext, true)
        }
    }

    /**
     * Filled by setData; while it stays empty, showTipsView builds no bubble.
     */
    var mTips = ""

    /**
     * The whole list reference is swapped by updateList rather than edited item by item.
     */
    inner class RouteAdapter(var data: List<VasRouteInfoModel> = mutableListOf()) :
        RecyclerView.Adapter<RouteAdapter.RouteViewHolder>() {

        inner class RouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvRouteName: TextView = itemView.findViewById(R.id.tv_route_name)
            private val tvRouteFrom: TextView = itemView.findViewById(R.id.tv_route_from)
            private val tvRouteTo: TextView = itemView.findViewById(R.id.tv_route_to)
            private val tvOrderNum: TextView = itemView.findViewById(R.id.tv_order_num)
            fun setViewData(model: VasRouteInfoModel?, isLastItem: Boolean) {
                model?.let {
                    tvRouteName.text = it.routeName
                    tvRouteFrom.text = it.startName
                    tvRouteTo.text = it.destName
                    tvOrderNum.text = it.orderNum
                    // An empty or null order number hides its label entirely instead of leaving a
                    // blank gap.
                    tvOrderNum.visibility = if (TextUtils.isEmpty(it.orderNum)) View.GONE else View.VISIBLE
                }
                // Margins are recomputed on every bind because a recycled holder can move between
                // the last and a middle position: 16 dp left and right, 10 dp top, and a 16 dp
                // bottom only on the last item.
                val itemParams = itemView.layoutParams as RecyclerView.LayoutParams
                itemParams.setMargins(
                    OasUIUtil.dip2px(mContext, 16f),
                    OasUIUtil.dip2px(mContext, 10f),
                    OasUIUtil.dip2px(mContext, 16f),
                    if (isLastItem) OasUIUtil.dip2px(mContext, 16f) else 0
                )
                itemView.layoutParams = itemParams
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vas_home_common_route_item, parent, false)
            return RouteViewHolder(view)
        }

        override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
            // With 3 routes, only position 2 gets the bottom margin.
            holder.setViewData(data[position], position == data.size - 1)
            // The listener is replaced on each bind; data[position] is read at click time from
            // whichever list is current.
            holder.itemView.singleClick {
                presenter.turnSendOrder(data[position])
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        fun updateList(newList: List<VasRouteInfoModel>?) {
            // A null list becomes empty, which shows zero rows, and notifyDataSetChanged rebinds
            // every row.
            data = newList ?: mutableListOf()
            notifyDataSetChanged()
        }
    }
}
