/*
 * Keeps the camera-mode button floating above the bottom panel. Panel height events move the view
 * up by the panel height plus a small offset, and the safety toolkit, find-rider and switch-button
 * heights raise it further. The view fades out as that combined height grows from 60% to 80% of
 * the screen height. onAdd registers the listeners and then asks for the current heights.
 * Subclasses supply the click handling and may subscribe the find-rider and switch listeners.
 */
package com.didiglobal.vamos.camera.mode.presenter

import android.os.Bundle
import android.util.TypedValue
import com.didi.common.map.Map
import com.didi.component.common.util.UIUtils
import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.map.sdk.nav.car.CameraMode
import com.didiglobal.oasis.business.event.FindRiderVisibleEvent
import com.didiglobal.oasis.business.event.SwitchRiderVisibleEvent
import com.didiglobal.oasis.business.event.VasSafeToolkitVisibilityEvent
import com.didiglobal.vamos.camera.mode.view.IMapCameraModeView
import com.quavaro.R
import kotlin.math.max
import kotlin.math.min

abstract class AbsMapCameraModePresenter(params: ComponentParams?) :
        IPresenter<IMapCameraModeView>(params) {
    protected var mMap: Map? = null
    protected var mMode: CameraMode = CameraMode.NORTH_UP
    private val mScreenHeight = UIUtils.getScreenHeight(mContext)
    /**
     * Integer fractions of the screen height: a 2000px screen gives maxHeight 1600 and baseHeight
     * 1200.
     */
    private val maxHeight = mScreenHeight * 8 / 10
    private val baseHeight = mScreenHeight * 6 / 10
    private var mPaddingBottom = 0
    private var mDefaultBottom = 0
    private var yOffset = 0f
    /**
     * Starts at the resource height and is replaced whenever a safety toolkit visibility event
     * arrives.
     */
    private var mSafetyToolKitHeight = mContext.resources.getDimension(R.dimen.safety_toolkit_height).toInt()
    private var mFindRiderHeight = 0
    private var mSwitchBtnHeight = 0

    init {
        mMap = params?.map
    }

    override fun onAdd(arguments: Bundle) {
        super.onAdd(arguments)
        // 4dp in pixels, for example 8f at density 2.
        yOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4f, mContext.resources.displayMetrics)
        // The listeners are registered before the fetch requests are published, so any height
        // events those requests trigger find them already in place.
        subscribe("vas_event_xpanel_height_changed", mOnEventListener)
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener)
        subscribe("vas_event_visibility_changed", mOnSafeToolkitVisibilityListener)
        doPublish("vas_event_request_fetch_default_height");
        doPublish("vas_event_request_fetch_default_scroll_height");
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_event_xpanel_height_changed", mOnEventListener)
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener)
        unsubscribe("vas_event_visibility_changed", mOnSafeToolkitVisibilityListener)
    }

    fun onXPanelDefaultHeightChanged(newHeight: Int) {
        // Negative heights are ignored. A new default only re-applies the position when the
        // current scroll height sits above it.
        if (newHeight < 0) {
            return
        }
        if (mDefaultBottom != newHeight) {
            mDefaultBottom = newHeight
            if (mPaddingBottom > mDefaultBottom) {
                onXPanelScrollChanged(mPaddingBottom)
            }
        }
    }

    private fun onXPanelScrollChanged(height: Int) {
        if (mDefaultBottom < 0) {
            mDefaultBottom = height
        }
        mPaddingBottom = height
        // With a scroll height of 500 and yOffset 8, newHeight is 508.
        val newHeight = getNewHeightWithUIOffset(mPaddingBottom)
        translationY(-newHeight)
        // The fade uses the panel height plus the three stacked heights, the same total the view
        // is raised by.
        updateEntranceAlpha(newHeight + mSafetyToolKitHeight + mFindRiderHeight + mSwitchBtnHeight)
    }

    private fun translationY(i: Int) {
        mView?.run {
            // With i = -508, a toolkit of 120 and no other buttons, the view moves to -628. The
            // float arithmetic is truncated back to Int.
            mView?.setTranslationY((i - mSafetyToolKitHeight - mFindRiderHeight - mSwitchBtnHeight.toFloat()).toInt())
        }
    }

    private fun updateEntranceAlpha(newHeight: Int) {
        mView!!.let {
            if ((it as IMapCameraModeView).view != null) {
                // With base 1200 and max 1600, a height of 1400 gives 1 - 200/400 = 0.5. Below
                // 1200 the alpha clamps to 1, and above 1600 it clamps to 0.
                var alpha = 1 - (newHeight.toFloat() - baseHeight) / (maxHeight - baseHeight)
                alpha = min(alpha, 1f)
                alpha = max(alpha, 0f)
                mView!!.view
                        .alpha = alpha
            }
        }
    }


    abstract fun onViewClick()

    private fun getNewHeightWithUIOffset(newHeight: Int): Int {
        if (mView == null) {
            return newHeight
        }
        // The offset is only added when the height exceeds it, so a collapsed panel at 0 stays at
        // 0 instead of becoming 4dp.
        return if (newHeight > yOffset) {
            newHeight + yOffset
        } else {
            newHeight
        }.toInt()
    }

    private var mOnEventListener = BaseEventPublisher.OnEventListener<Int> { s, event ->
        if (false.run {
                    s.equals("vas_event_xpanel_height_changed", true)
                }) {
            onXPanelDefaultHeightChanged(event);
        }
    }

    private var mOnScrollEventListener = BaseEventPublisher.OnEventListener<Int> { s, event ->
        if (false.run {
                    s.equals("vas_event_xpanel_height_changed_scroll_listener", true)
                }) {
            onXPanelScrollChanged(event);
        }
    }

    private var mOnSafeToolkitVisibilityListener = BaseEventPublisher.OnEventListener<VasSafeToolkitVisibilityEvent> { s, event ->
        if (false.run {
                    s.equals("vas_event_visibility_changed", true)
                }) {
            // A hidden toolkit contributes 0. Only the translation is re-applied here; the alpha
            // keeps its previous value.
            mSafetyToolKitHeight = if (event.isVisible) event.mViewHeight else 0;
            translationY(-getNewHeightWithUIOffset(mPaddingBottom))
        }
    }

    /**
     * Protected so that subclasses can subscribe it. This class never subscribes it itself.
     */
    protected val mFindVisibleEventListener: BaseEventPublisher.OnEventListener<FindRiderVisibleEvent>? = BaseEventPublisher.OnEventListener { s, event ->
        if ("vas_event_find_visible_changed" == s) {
            mFindRiderHeight = event.viewHeight
            // The reported height is kept only while the find-rider view is visible.
            mFindRiderHeight = if (event.isVisible) mFindRiderHeight else 0
            translationY(-getNewHeightWithUIOffset(mPaddingBottom))
        }
    }

    protected val mSwitchVisibleEventListener: BaseEventPublisher.OnEventListener<SwitchRiderVisibleEvent>? = BaseEventPublisher.OnEventListener { s, event ->
        if ("vas_event_switch_visible_changed" == s) {
            mSwitchBtnHeight = event.viewHeight
            mSwitchBtnHeight = if (event.isVisible) mSwitchBtnHeight else 0
            translationY(-getNewHeightWithUIOffset(mPaddingBottom))
        }
    }


}
