/*
 * Drives the reset-location control by listening for page events that change the bottom panel
 * height, the top padding and the heights of buttons stacked above the control. It shifts the view
 * vertically so the control sits above all of them. Requests to re-fit the map go through a
 * handler that collapses calls made within 300 ms into one ResetMapEvent carrying the current
 * paddings, followed by a map relayout. Subscriptions are made in onAdd and released in onRemove,
 * which also drops any pending re-fit.
 */
package com.component.android.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.oasis.business.event.FindRiderVisibleEvent;
import com.didiglobal.oasis.business.event.MapModeVisibilityEvent;
import com.didiglobal.oasis.business.event.ResetMapEvent;
import com.didiglobal.oasis.business.event.SwitchRiderVisibleEvent;
import com.didiglobal.oasis.business.event.VasAwardVisibleEvent;
import com.didiglobal.oasis.business.event.VasSafeToolkitVisibilityEvent;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.quavaro.R;

public abstract class AbsOasisLocationPresenter extends IPresenter<IOasisLocationView> implements View.OnClickListener {
    /**
     * Message codes passed through mBestViewHandler; only AUTO sets the event's last argument to
     * true.
     */
    private static final int BEST_VIEW_MSG_WHAT_CLICK = 1;
    private static final int BEST_VIEW_MSG_WHAT_AUTO = 2;
    /**
     * Extra lift in pixels, set in onAdd to 4 dp for the current display density.
     */
    private float yOffset = 0;
    protected int mPaddingTop;
    protected int mPaddingBottom;
    protected int mDefaultBottom;
    /**
     * Heights of buttons stacked above this control, each 0 while that button is hidden;
     * translationY subtracts all of them.
     */
    private int mFindRiderHeight;
    private int mSwitchBtnHeight;
    private int mSafeToolkitHeight;
    private int mMapModeBtnHeight;
    private int mAwardBtnHeight;
    protected BusinessContext mBusinessContext;

    public AbsOasisLocationPresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    /**
     * Handles only the last message posted by doBestView, because each post first clears the
     * queue. It publishes the paddings as a reset-map event and then asks the map view to lay out
     * again.
     */
    private Handler mBestViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                ResetMapEvent resetMapEvent = ResetMapEvent.obtain();
                // Left and right insets are always 0; the last argument is true for automatic
                // re-fits and false for a reset-button click.
                resetMapEvent.fillData(0, mPaddingTop, 0, mPaddingBottom, msg.what == BEST_VIEW_MSG_WHAT_AUTO);
                OasLog.fi("zl-dobestview ^ EVENT_RESET_MAP:mPaddingTop=" + mPaddingTop + ",mPaddingBottom=" + mPaddingBottom);
                doPublish("vas_event_map_reset_map", resetMapEvent);
                requestMapLayout();
            }
        }
    };

    protected void onSafeToolkitVisibilityChanged(VasSafeToolkitVisibilityEvent event) {
        if (event.isVisible) {
            mSafeToolkitHeight = event.mViewHeight;
        } else {
            mSafeToolkitHeight = 0;
        }
        // Re-applies the vertical offset at once, so the control moves with the toolkit instead of
        // waiting for the next panel event.
        translationY(-getNewHeightWithUIOffset(mPaddingBottom));
    }

    protected void onMapModeBtnVisibilityChanged(MapModeVisibilityEvent event) {
        if (event.isVisible) {
            mMapModeBtnHeight = event.mViewHeight;
        } else {
            mMapModeBtnHeight = 0;
        }
        translationY(-getNewHeightWithUIOffset(mPaddingBottom));
    }

    protected BaseEventPublisher.OnEventListener<VasSafeToolkitVisibilityEvent> mOnSafeToolkitVisibilityListener =
            new BaseEventPublisher.OnEventListener<VasSafeToolkitVisibilityEvent>() {
                @Override
                public void onEvent(String key, VasSafeToolkitVisibilityEvent event) {
                    // Other keys delivered to this listener are ignored; the match is
                    // case-insensitive, unlike the find and switch listeners, which use equals.
                    if (key.equalsIgnoreCase("vas_event_visibility_changed")) {
                        onSafeToolkitVisibilityChanged(event);
                    }
                }
            };

    protected BaseEventPublisher.OnEventListener<MapModeVisibilityEvent> mOnMapModeBtnVisibilityListener =
            new BaseEventPublisher.OnEventListener<MapModeVisibilityEvent>() {
                @Override
                public void onEvent(String key, MapModeVisibilityEvent event) {
                    if (key.equalsIgnoreCase("event_map_mode_visibility_changed")) {
                        onMapModeBtnVisibilityChanged(event);
                    }
                }
            };
    protected void onAwardVisibilityChanged(VasAwardVisibleEvent event) {
        if (event.isVisible) {
            mAwardBtnHeight = event.mViewHeight;
        } else {
            mAwardBtnHeight = 0;
        }
        translationY(-getNewHeightWithUIOffset(mPaddingBottom));
    }

    protected BaseEventPublisher.OnEventListener<VasAwardVisibleEvent> mOnAwarditVisibilityListener =
            new BaseEventPublisher.OnEventListener<VasAwardVisibleEvent>() {
                @Override
                public void onEvent(String key, VasAwardVisibleEvent event) {
                    if (key.equalsIgnoreCase("vas_event_award_visible_changed")) {
                        onAwardVisibilityChanged(event);
                    }
                }
            };


    protected BaseEventPublisher.OnEventListener<FindRiderVisibleEvent> mFindVisibleEventListener =
            new BaseEventPublisher.OnEventListener<FindRiderVisibleEvent>() {
                @Override
                public void onEvent(String key, FindRiderVisibleEvent event) {
                    if (key.equals("vas_event_find_visible_changed")) {
                        // A hidden button contributes 0, so the control drops back by the height
                        // it had reserved.
                        mFindRiderHeight = event.isVisible() ? event.getViewHeight() : 0;
                        int newBottom = getNewHeightWithUIOffset(mPaddingBottom);
                        translationY(-newBottom);
                    }
                }
            };

    protected BaseEventPublisher.OnEventListener<SwitchRiderVisibleEvent> mSwitchVisibleEventListener =
            new BaseEventPublisher.OnEventListener<SwitchRiderVisibleEvent>() {
                @Override
                public void onEvent(String key, SwitchRiderVisibleEvent event) {
                    if (key.equals("vas_event_switch_visible_changed")) {
                        mSwitchBtnHeight = event.isVisible() ? event.getViewHeight() : 0;
                        int newBottom = getNewHeightWithUIOffset(mPaddingBottom);
                        translationY(-newBottom);
                    }
                }
            };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mVisibilityChangedListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
                    // One listener serves both the show key and the hide key, so the key alone
                    // selects the action.
                    switch (s) {
                        case "vas_event_show_reset_map":
                            showResetView();
                            break;
                        case "vas_event_hide_reset_map":
                            hideResetView();
                            break;
                    }
                }
            };

    protected BaseEventPublisher.OnEventListener<Integer> mPaddingTopEventListener =
            new BaseEventPublisher.OnEventListener<Integer>() {
                @Override
                public void onEvent(String key, Integer event) {
                    if (key.equalsIgnoreCase("vas_event_location_padding_top")) {
                        // The new top padding is stored here and used by the debounced re-fit when
                        // the handler fires.
                        mPaddingTop = event;
                        doBestView();
                    }
                }
            };

    protected BaseEventPublisher.OnEventListener<Integer> mOnEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer i) {
            if (key.equalsIgnoreCase("vas_event_xpanel_height_changed")) {
                onXPanelDefaultHeightChanged(i);
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<Integer> mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer i) {
            if (key.equalsIgnoreCase("vas_event_xpanel_height_changed_scroll_listener")) {
                onXPanelScrollChanged(i);
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOnBestViewListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent i) {
            if ("vas_event_location_best_view".equals(key)) {
                doBestView();
            }
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (mView != null) {
            mView.setOnClickListener(this);
        }

        // Converts 4 dp to pixels, for example 8 px at density 2.0; getNewHeightWithUIOffset adds
        // this to bottom heights larger than it.
        yOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, this.mContext.getResources().getDisplayMetrics());

        subscribe("vas_event_show_reset_map", mVisibilityChangedListener);
        subscribe("vas_event_hide_reset_map", mVisibilityChangedListener);
        subscribe("vas_event_xpanel_height_changed", mOnEventListener);
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        subscribe("vas_event_location_best_view", mOnBestViewListener);
        subscribe("vas_event_location_padding_top", mPaddingTopEventListener);
        subscribe("vas_event_award_visible_changed", mOnAwarditVisibilityListener);
        // The toolkit listener goes through the publisher's sticky subscription rather than the
        // plain subscribe used for the others, and onRemove releases it directly on the publisher.
        BaseEventPublisher.getPublisher().subscribeSticky("vas_event_visibility_changed", mOnSafeToolkitVisibilityListener);
        // These fetch requests are published only after the panel height listeners are registered
        // above.
        doPublish("vas_event_request_fetch_default_height");
        doPublish("vas_event_request_fetch_default_scroll_height");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_show_reset_map", mVisibilityChangedListener);
        unsubscribe("vas_event_hide_reset_map", mVisibilityChangedListener);
        unsubscribe("vas_event_xpanel_height_changed", mOnEventListener);
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        unsubscribe("vas_event_location_best_view", mOnBestViewListener);
        unsubscribe("vas_event_location_padding_top", mPaddingTopEventListener);
        unsubscribe("vas_event_award_visible_changed", mOnAwarditVisibilityListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_visibility_changed", mOnSafeToolkitVisibilityListener);
        // Drops any queued re-fit so the handler does not publish or touch the map after the
        // component is removed.
        mBestViewHandler.removeCallbacksAndMessages(null);
    }

    public void onXPanelDefaultHeightChanged(int height) {
        // Accepts only a positive height larger than the stored default, so shrinking or repeated
        // values are ignored. For example, with a default of 400, a height of 500 updates it,
        // while 300 or 400 does nothing.
        if (height > 0 && height >= mDefaultBottom && mDefaultBottom != height) {
            mDefaultBottom = height;
            // If the panel is scrolled taller than the new default, the bottom padding is clamped
            // to it; for example, padding 600 with a default of 500 becomes 500.
            if (mPaddingBottom > mDefaultBottom) {
                onXPanelScrollChanged(mDefaultBottom);
            }
            doBestView();
        }
    }

    public void onXPanelScrollChanged(final int scrollHeight) {
        if (mDefaultBottom < 0) {
            mDefaultBottom = scrollHeight;
        }
        // The bottom padding follows every scroll height, and the view is moved up by that height
        // plus the UI offset.
        mPaddingBottom = scrollHeight;
        translationY(-getNewHeightWithUIOffset(mPaddingBottom));
    }

    public void translationY(final int height) {
        if (mView != null) {
            // Callers pass a negative value, so subtracting each visible button height moves the
            // control further up. For example, -508 with a 100 px find button and a 60 px award
            // button gives -668.
            mView.setTranslationY(height - mFindRiderHeight - mSwitchBtnHeight - mSafeToolkitHeight - mMapModeBtnHeight - mAwardBtnHeight);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        requestMapLayout();
    }

    protected int getNewHeightWithUIOffset(final int height) {
        // Adds yOffset only when a view exists and height exceeds it, truncating the sum. For
        // example, 500 with an 8 px offset gives 508, while 0 or 5 stays unchanged.
        return mView == null ? height : (height > yOffset ? (int) (height + yOffset) : height);
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Only the reset icon triggers a click re-fit and hides itself; the click event below is
        // published for any view routed here.
        if (v.getId() == R.id.home_reset_location_btn) {
            VasOmegaUtil.trackEvent("pas_resetloction_ck");
            doBestView(BEST_VIEW_MSG_WHAT_CLICK);
            hideResetView();
        }
        doPublish("vas_event_reset_btn_click");
    }

    protected void doBestView() {
        doBestView(BEST_VIEW_MSG_WHAT_AUTO);
    }

    protected void doBestView(int what) {
        // Clearing pending messages first makes this a debounce. Calls within 300 ms collapse into
        // one event that uses the last what and the paddings current when it fires.
        mBestViewHandler.removeCallbacksAndMessages(null);
        mBestViewHandler.sendEmptyMessageDelayed(what, 300);
    }

    protected void requestMapLayout() {
        Fragment fragment = getHost();
        if (fragment == null) {
            return;
        }
        FragmentActivity mActivity = fragment.getActivity();
        if (mActivity != null) {
            View view = mActivity.findViewById(R.id.home_map_fragment);
            if (view != null) {
                // forceLayout marks the map view as needing layout before requestLayout schedules
                // the pass. The method returns quietly when there is no host fragment, activity or
                // map view.
                view.forceLayout();
                view.requestLayout();
            }
        }
    }

    protected void showResetView() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideResetView() {
        // Hides only a control that is currently VISIBLE, so an already hidden one gets no further
        // setVisibility call.
        if (mView != null && mView.getView().getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.INVISIBLE);
        }
    }
}
