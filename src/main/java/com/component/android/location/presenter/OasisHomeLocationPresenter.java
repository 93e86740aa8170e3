/*
 * Home-page location presenter that follows the scroll panel's bottom edge and, once the edge
 * settles, asks the map to reset its view. Listeners are subscribed when home is entered, and the
 * same set is unsubscribed on leaving, so the two lists must stay matched. Each changed panel
 * bottom is stored in mMapBottom and restarts a 300 ms timer. When the timer fires and the bottom
 * lies under three quarters of the window height, a reset-map event carrying mPaddingTop and
 * mMapBottom is published and a map layout is requested.
 */
package com.component.android.location.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.component.android.location.AbsOasisLocationPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.business.event.ResetMapEvent;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.quavaro.R;

/**
 * 类描述：首页map action的保存器
 */
public class OasisHomeLocationPresenter extends AbsOasisLocationPresenter {

    private int mMapBottom = 0;
    private Handler mMapBestViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // When the panel covers three quarters of the window or more, this reset is dropped,
            // and nothing queues it again.
            if (canDoBestView()) {
                ResetMapEvent event = ResetMapEvent.obtain();
                event.fillData(0, mPaddingTop, 0, mMapBottom);
                OasLog.fi("hhl-dobestview ^ EVENT_RESET_MAP:mPaddingTop=" + mPaddingTop + ",mPaddingBottom=" + mMapBottom);
                doPublish("vas_event_map_reset_map", event);
                requestMapLayout();
            }
        }
    };

    public OasisHomeLocationPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);

        subscribe("vas_event_show_reset_map", mVisibilityChangedListener);
        subscribe("vas_event_hide_reset_map", mVisibilityChangedListener);
        subscribe("vas_event_xpanel_height_changed", mOnEventListener);
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        subscribe("vas_event_location_padding_top", mPaddingTopEventListener);
        subscribe("vas_event_location_best_view", mOnBestViewListener);
        BaseEventPublisher.getPublisher().subscribeSticky("vas_event_visibility_changed", mOnSafeToolkitVisibilityListener);

        doBestView();

    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();

        unsubscribe("vas_event_show_reset_map", mVisibilityChangedListener);
        unsubscribe("vas_event_hide_reset_map", mVisibilityChangedListener);
        unsubscribe("vas_event_xpanel_height_changed", mOnEventListener);
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        unsubscribe("vas_event_location_padding_top", mPaddingTopEventListener);
        unsubscribe("vas_event_location_best_view", mOnBestViewListener);
        // The visibility listener is subscribed as sticky through the shared publisher rather than
        // through subscribe, so it is removed through that publisher too.
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_visibility_changed", mOnSafeToolkitVisibilityListener);
    }

    @Override
    protected int getNewHeightWithUIOffset(int oldHeight) {
        // new ui
        int offset = super.getNewHeightWithUIOffset(oldHeight);
        if (NewUISwitchUtils.isHomeNewUI()) {
            // With the new home UI, the nav bar height in pixels is added on top of the base
            // class's offset.
            offset += ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.new_ui_biz_nav_bar_height);
        }
        return offset;
    }

    @Override
    public void onXPanelScrollChanged(int bottomPadding) {
        super.onXPanelScrollChanged(bottomPadding);
        // A repeated bottom value is still passed to the base class but schedules no new reset.
        if (mMapBottom == bottomPadding) {
            return;
        }
        mMapBottom = bottomPadding;
        doMapBestView();
    }

    private boolean canDoBestView() {
        int height = OasUIUtil.getWindowHeight((Activity) mContext);
        // Integer division runs before the multiply: a 2001 px window gives 2001 / 4 = 500, times
        // 3 = 1500, so a bottom of 1500 or more blocks the reset.
        return mMapBottom < height / 4 * 3;
    }

    private void doMapBestView() {
        // Clearing every pending message before queuing a new one means only the last of several
        // changes within 300 ms reaches handleMessage.
        mMapBestViewHandler.removeCallbacksAndMessages(null);
        mMapBestViewHandler.sendEmptyMessageDelayed(0, 300);
    }
}
