/*
 * Location presenter that re-fits the map after the scroll panel moves. Three extra listeners are
 * subscribed in onAdd and removed in onRemove. Each new panel bottom is stored in mMapBottom and
 * restarts a 300 ms timer. When the timer fires and the bottom is under three quarters of the
 * window height, a reset-map event with mPaddingTop and mMapBottom is published and a map layout
 * is requested.
 */
package com.component.android.location.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.component.android.location.AbsOasisLocationPresenter;
import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.business.event.ResetMapEvent;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.view.OasUIUtil;

public class OasisOnServiceLocationPresenter extends AbsOasisLocationPresenter {

    private int mMapBottom = 0;
    private Handler mMapBestViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // When the panel covers three quarters of the window or more, the reset is skipped,
            // and nothing queues it again later.
            if (canDoBestView()) {
                ResetMapEvent event = ResetMapEvent.obtain();
                event.fillData(0, mPaddingTop, 0, mMapBottom);
                OasLog.fi("hhl-dobestview ^ EVENT_RESET_MAP:mPaddingTop=" + mPaddingTop + ",mPaddingBottom=" + mMapBottom);
                doPublish("vas_event_map_reset_map", event);
                requestMapLayout();
            }
        }
    };

    public OasisOnServiceLocationPresenter(ComponentParams params) {
        super(params);
    }
    private boolean canDoBestView() {
        int height = OasUIUtil.getWindowHeight((Activity) mContext);
        // Height is divided by 4 before the multiply, so for a 1999 px window the limit is 499 * 3
        // = 1497.
        return mMapBottom < height / 4 * 3;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("vas_event_find_visible_changed", mFindVisibleEventListener);
        subscribe("vas_event_switch_visible_changed", mSwitchVisibleEventListener);
        subscribe("event_map_mode_visibility_changed", mOnMapModeBtnVisibilityListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Mirrors the three subscriptions made in onAdd, so a topic changed in one place must
        // change in the other.
        unsubscribe("vas_event_find_visible_changed", mFindVisibleEventListener);
        unsubscribe("vas_event_switch_visible_changed", mSwitchVisibleEventListener);
        unsubscribe("event_map_mode_visibility_changed", mOnMapModeBtnVisibilityListener);
    }

    @Override
    public void onXPanelScrollChanged(int bottomPadding) {
        super.onXPanelScrollChanged(bottomPadding);
        // An unchanged bottom still reaches the base class but schedules no new reset.
        if (mMapBottom == bottomPadding) {
            return;
        }
        mMapBottom = bottomPadding;
        doMapBestView();
    }

    private void doMapBestView() {
        // Any queued reset is dropped first, so only the last change within 300 ms is acted on.
        mMapBestViewHandler.removeCallbacksAndMessages(null);
        mMapBestViewHandler.sendEmptyMessageDelayed(0, 300);
    }
}
