/*
 * Builds the route list screen from one inflated layout and forwards each handled tap or swipe to
 * the presenter. Back and set-route taps, row clicks and swipe deletions from RouteAdapter all
 * call presenter methods, so setPresenter must run before the first interaction. The presenter
 * pushes state back through setData, changeAddBtnStatus and the loading calls.
 */
package com.didiglobal.vamos.routelist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.addressnew.util.ViewUtils
import com.didi.component.core.ComponentParams
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.mainThread
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.kotlinext.visible
import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.didiglobal.vamos.routelist.model.VasRouteListResponse
import com.didiglobal.vamos.routelist.presenter.VasComRouteListPresenter
import com.didiglobal.vamos.routelist.view.widget.RouteAdapter
import com.didiglobal.vamos.routelist.view.widget.RouteSwipeCallback
import com.quavaro.R

class VasComRouteListView(params: ComponentParams, container: ViewGroup) : IVasComRouteListView {

    private val mContext = params.activity
    private val mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_common_route_main, container, false)
    private val ivBack = mRootView.findViewById<ImageView>(R.id.iv_back)
    private val rvList = mRootView.findViewById<RecyclerView>(R.id.rv_list)
    private val tvNote = mRootView.findViewById<TextView>(R.id.tv_note)
    private val btnSetRoute = mRootView.findViewById<TextView>(R.id.btn_set_route)
    private val llSetRoute = mRootView.findViewById<ViewGroup>(R.id.ll_set_route)
    private val loadingView = mRootView.findViewById<View>(R.id.dot_loading_view)
    /**
     * Created on first use in init, which installs it both as the RecyclerView adapter and as the
     * swipe listener.
     */
    private val adapter by lazy { RouteAdapter() }

    /**
     * Assigned only by setPresenter; a click handled before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: VasComRouteListPresenter

    init {
        ivBack.singleClick { presenter.back() }
        btnSetRoute.singleClick { presenter.turnSetCommonRoutePage() }
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = adapter
        // A row tap sends its model to turnSendOrder; a null model is ignored and the position is
        // unused.
        adapter.setOnItemClickListener(object : RouteAdapter.OnRouteItemClickListener {
            override fun onItemClick(model: VasRouteInfoModel?, pos: Int) {
                model?.let { presenter.turnSendOrder(it) }
            }

            override fun onDeleteClick(model: VasRouteInfoModel?) {
                // The delete goes through mainThread and only when both the model and its routeId
                // are non-null; the adapter drops the row whatever happens here.
                mainThread {
                    model?.routeId?.let {
                        presenter.deleteRoute(it)
                    }
                }
            }
        })

        // Both values go to RouteSwipeCallback as given, the second after ViewUtils.dip2px; the
        // adapter receives the callback's swipe events, and ItemTouchHelper links it to rvList.
        val callback = RouteSwipeCallback(0.27f, ViewUtils.dip2px(mContext, 94f))
        callback.setOnItemSwipeListener(adapter)
        ItemTouchHelper(callback).attachToRecyclerView(rvList)

    }

    override fun getView(): View {
        return mRootView
    }

    override fun setPresenter(presenter: VasComRouteListPresenter) {
        this.presenter = presenter
    }

    override fun setData(response: VasRouteListResponse) {
        // Only a non-null entrance touches the set-route area: it becomes visible and is enabled
        // unless disable is true; nothing here hides it when entrance is null.
        response.entrance?.let {
            llSetRoute.visible()
            btnSetRoute.text = it.title
            btnSetRoute.isEnabled = !it.disable
            tvNote.text = it.subTitle
        }

        // Replaces all rows; a null list clears them.
        adapter.updateData(response.list)
    }

    override fun changeAddBtnStatus(enable: Boolean) {
        // Overrides the state setData took from entrance.disable until the next setData.
        btnSetRoute.isEnabled = enable
    }

    override fun showLoading() {
        loadingView.visible()
    }

    override fun hideLoading() {
        loadingView.gone()
    }
}
