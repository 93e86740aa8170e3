/*
 * Builds the map camera-mode button, forwards its clicks to a presenter set later through
 * setPresenter, and shows the icon for the current camera mode. When shown or hidden it publishes
 * a sticky visibility event carrying its height, so listeners that subscribe later still get the
 * last state. The presenter can also shift it vertically.
 */
package com.didiglobal.vamos.camera.mode.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.event.BaseEventPublisher
import com.didi.map.sdk.nav.car.CameraMode
import com.didiglobal.oasis.business.event.MapModeVisibilityEvent
import com.didiglobal.vamos.camera.mode.presenter.AbsMapCameraModePresenter
import com.quavaro.R

class MapCameraModeView(ctx: Context, container: ViewGroup) : IMapCameraModeView {

    override fun getView(): View = mRootView!!

    protected var mRootView: View? = null

    private var mIcon: ImageView? = null

    private var mPresenter: AbsMapCameraModePresenter? = null

    init {
        // Inflated without attaching, so the caller has to add getView() to the container itself.
        mRootView = LayoutInflater.from(ctx).inflate(R.layout.vas_map_camera_mode_layout, container, false)
        mIcon  = mRootView?.findViewById(R.id.iv_camera_mode)
        mRootView?.run {
            findViewById<View>(R.id.btn_camera_mode)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AutoTrackHelper.trackViewOnClick(view)
                    // Clicks that come before setPresenter are dropped by the safe call.
                    mPresenter?.onViewClick()
                }
            })
        }
    }

    override fun setPresenter(presenter: AbsMapCameraModePresenter) {
        this.mPresenter = presenter
    }

    override fun setViewVisible(visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
            // Posted so the height is read after the next layout pass has measured the newly
            // visible view.
            view.post(Runnable {
                BaseEventPublisher.getPublisher()
                        .publishSticky(
                                "event_map_mode_visibility_changed",
                                MapModeVisibilityEvent(view.measuredHeight, true))
            })
        } else {
            // The hidden state reports a height of 0 at once, with no wait for layout.
            view.visibility = View.GONE
            BaseEventPublisher.getPublisher()
                    .publishSticky(
                            "event_map_mode_visibility_changed",
                            MapModeVisibilityEvent(0, false))
        }
    }

    override fun setMode(mode: CameraMode) {
        // Only NORTH_UP gets the north icon; every other mode shows the heading icon.
        if (mode == CameraMode.NORTH_UP) {
            mIcon?.setImageResource(R.drawable.vas_map_icon_map_north)
        } else {
            mIcon?.setImageResource(R.drawable.vas_map_icon_head_north)
        }
    }

    override fun setTranslationY(height:Int) {
        view.translationY = height.toFloat()
    }
}
