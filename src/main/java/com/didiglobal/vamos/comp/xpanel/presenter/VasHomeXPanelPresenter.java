/*
 * Drives the home-page panel. On add it sizes the panel from screen metrics, loads the default
 * cards plus two hidden ones, and subscribes to role-specific visibility events. Each event
 * updates a cached flag, and setXPanelDefaultHeight reapplies all the cached flags to their cards
 * and commits, so a card's shown state is whatever its last event said. mShow hides or shows the
 * whole panel and is reapplied on resume; mAtHome and a role check against FormStore decide when
 * agent data is refreshed. Static helpers compute the panel height from real screen height,
 * navigation bar and screen width, and need the context to be an Activity.
 */
package com.didiglobal.vamos.comp.xpanel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.didi.component.common.util.UIUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.xpanel.util.Utils;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.VasHomeXPanelView;
import com.quavaro.R;

public class VasHomeXPanelPresenter extends AbsVasXPanelPresenter<VasHomeXPanelView> {

    /**
     * Whole-panel visibility; it starts true so the panel shows until an event says otherwise, and
     * it is reapplied on every resume.
     */
    private boolean mShow = true;
    /**
     * Cached card visibility flags, all false until their events arrive; setXPanelDefaultHeight
     * applies them together.
     */
    private boolean mNotificationShow = false;
    private boolean mProcessOrderShow = false;
    private boolean mNearbyOrderShow = false;
    private boolean mIntercityOrderShow = false;
    private boolean mCommonRouteShow = false;
    /**
     * True from onAdd or onBackHome until onLeaveHome; it gates the refresh in onPageResume.
     */
    private boolean mAtHome;
    /**
     * Pull-down threshold in pixels, set in onAdd and 0 before then.
     */
    private int mBannerShowHeight;

    public VasHomeXPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // getNewXPanelHeight casts mContext to Activity, so the context must be one.
        setXPanelDefaultMaxHeight();

        // Example: a screen 1080 px wide gives 1080*667/750 = 960.48; if dip2px(94) yields 282,
        // the threshold is 678.48, truncated to 678.
        mBannerShowHeight = (int) ((UIUtils.getScreenWidth(mContext)
                * 1.0f * 667 / 750) - Utils.dip2px(mContext, 94));

        loadDefaultCards(savedInstanceState);

        // These two cards are added hidden, and only driver roles toggle them later through their
        // events. They are not in getDefaultCards, so onRemove does not remove them by type.
        inflateComponent("vas_home_nearby", false);
        inflateComponent("vas_home_intercity", false);

        // A single commit applies the default cards and the two inflated ones together, before
        // data loading and event subscription start.
        commit();
        loadAgentData();
        //订阅消息
        subscribeEventListener();
        // Only role 0 gets the first text; any other role value gets the second.
        if (mRole == 0) {
            mView.setNavigationText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Passenger_tzrE));
        } else {
            mView.setNavigationText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Owner_uLlx));
        }
        mAtHome = true;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // 取消卡片的订阅消息
        unsubscribeEventListener();
        // Removes only the card types that getDefaultCards lists.
        String[] cards = getDefaultCards();
        for (String type : cards) {
            removeComponentByType(type);
        }
    }

    @Override
    protected void onBackHome(Bundle params) {
        super.onBackHome(params);
        mAtHome = true;
        // mAtHome was just set, so here only the match between this role and FormStore's current
        // role decides the refresh.
        if (mRole == FormStore.getInstance().getCurrentRole()) {
            refreshAgentDataOnPageResume();
        }
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        mAtHome = false;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Makes the view match the last whole-panel visibility event when the page comes back.
        if (mShow) {
            mView.show();
        } else {
            mView.hide();
        }
        // Refreshes only while at home and when this presenter's role equals FormStore's current
        // role; after onLeaveHome nothing is refreshed on resume.
        if (mAtHome && mRole == FormStore.getInstance().getCurrentRole()) {
            refreshAgentDataOnPageResume();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected String[] getDefaultCards() {
        return new String[]{"vas_home_notification", "vas_destpicker", "vas_home_processing_order", "vas_home_common_route"};
    }

    @Override
    public String getBusinessScene() {
        // Roles 0 and 1 map to their scenes, and any other role yields an empty string;
        // getDimension returns the same values.
        if (mRole == 0) {
            return "vasPaxHome";
        } else if (mRole == 1) {
            return "vasDrvHome";
        }
        return "";
    }

    @Override
    public String getDimension() {
        if (mRole == 0) {
            return "vasPaxHome";
        } else if (mRole == 1) {
            return "vasDrvHome";
        }
        return "";
    }

    private final BaseEventPublisher.OnEventListener<Boolean> mNotificationVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            // Unlike the other listeners, this one reapplies even when the value has not changed.
            // The Boolean payload is unboxed on assignment, so a null payload throws a
            // NullPointerException.
            mNotificationShow = visible;
            setXPanelDefaultHeight();
        }
    };
    private final BaseEventPublisher.OnEventListener<Boolean> mProcessingOrderVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            // Skips repeated values; otherwise every cached card flag is reapplied and committed,
            // not only this one.
            if (visible == mProcessOrderShow) {
                return;
            }
            mProcessOrderShow = visible;
            setXPanelDefaultHeight();
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> mNearbyVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            // Same pattern as above; this flag and the intercity and common-route flags are
            // applied only for driver roles in setXPanelDefaultHeight.
            if (visible == mNearbyOrderShow) {
                return;
            }
            mNearbyOrderShow = visible;
            setXPanelDefaultHeight();
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> mIntercityVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            if (visible == mIntercityOrderShow) {
                return;
            }
            mIntercityOrderShow = visible;
            setXPanelDefaultHeight();
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> mCommonRouteVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            if (visible == mCommonRouteShow) {
                return;
            }
            mCommonRouteShow = visible;
            setXPanelDefaultHeight();
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> mXpanelVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            // Shows or hides the whole panel directly, without a commit; the value is also kept so
            // onPageResume can reapply it.
            if (visible == mShow) {
                return;
            }
            mShow = visible;
            if (mShow) {
                mView.show();
            } else {
                mView.hide();
            }
        }
    };

    @Override
    public void onPullDown(int offset) {
        SystemUtils.log(Log.INFO, "VasHomeXPanelPresenter", "onPullDown: offset = " + offset, null, "com.didiglobal.vamos.comp.xpanel.presenter.VasHomeXPanelPresenter", 262);
        // Publishes only the distance beyond the threshold. Example with threshold 678: offset 700
        // publishes 22, offset 678 publishes 0, and offset 600 publishes nothing.
        if (offset >= mBannerShowHeight) {
            doPublish("vas_event_pull_down_offset", offset - mBannerShowHeight);
        }
    }

    private void subscribeEventListener() {
        // Drivers subscribe to six keys and other roles to three; the three extra driver listeners
        // feed cards that only drivers toggle.
        if (isDriverRole()) {
            subscribe("vas_drv_event_home_notification_visible",
                    mNotificationVisibleListener);
            subscribe("vas_drv_event_processing_order_visible",
                    mProcessingOrderVisibleListener);
            subscribe("vas_drv_home_common_route_visible", mCommonRouteVisibleListener);
            subscribe("vas_drv_home_nearby_visible", mNearbyVisibleListener);
            subscribe("vas_drv_home_intercity_visible", mIntercityVisibleListener);
            subscribe("vas_drv_event_home_xpanel_visible",
                    mXpanelVisibleListener);
        } else {
            subscribe("vas_pax_event_home_notification_visible", mNotificationVisibleListener);
            subscribe("vas_pax_event_processing_order_visible",
                    mProcessingOrderVisibleListener);
            subscribe("vas_pax_event_home_xpanel_visible",
                    mXpanelVisibleListener);
        }
    }

    private void unsubscribeEventListener() {
        // Must take the same branch as subscribeEventListener, so isDriverRole() has to answer as
        // it did at subscribe time, or listeners stay registered.
        if (isDriverRole()) {
            unsubscribe("vas_drv_event_home_notification_visible", mNotificationVisibleListener);
            unsubscribe("vas_drv_event_processing_order_visible", mProcessingOrderVisibleListener);
            unsubscribe("vas_drv_event_home_xpanel_visible",
                    mXpanelVisibleListener);
            unsubscribe("vas_drv_home_common_route_visible", mCommonRouteVisibleListener);
            unsubscribe("vas_drv_home_nearby_visible", mNearbyVisibleListener);
            unsubscribe("vas_drv_home_intercity_visible", mIntercityVisibleListener);
        } else {
            unsubscribe("vas_pax_event_home_notification_visible", mNotificationVisibleListener);
            unsubscribe("vas_pax_event_processing_order_visible", mProcessingOrderVisibleListener);
            unsubscribe("vas_pax_event_home_xpanel_visible", mXpanelVisibleListener);
        }
    }

    /**
     * 设置XPanel高度
     */
    private void setXPanelDefaultMaxHeight() {
        Context context = mContext;
        // Passes the full computed panel height to the view as its half-card height.
        mView.resetHalfCardHeight(getNewXPanelHeight(context));
    }

    /**
     *  按可见状态刷新首页卡片
     */
    private void setXPanelDefaultHeight() {
        // Applies every cached flag, not only the one that changed, then commits once.
        setVisibilityByType("vas_home_notification", mNotificationShow);
        setVisibilityByType("vas_home_processing_order", mProcessOrderShow);
        if (isDriverRole()) {
            setVisibilityByType("vas_home_common_route", mCommonRouteShow);
            setVisibilityByType("vas_home_nearby", mNearbyOrderShow);
            setVisibilityByType("vas_home_intercity", mIntercityOrderShow);
        }
        commit();
    }

    private static boolean isHorScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean hasNavBar(Activity activity) {
        final Display display =  activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        Point point2 = new Point();
        display.getSize(point);
        display.getRealSize(point2);
        // A usable height shorter than the real height is taken to mean a navigation bar is
        // present; only heights are compared.
        return point.y != point2.y;
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // getIdentifier returns 0 when no such system dimension exists, so the result stays 0.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static int getNavigationBarHeight(Activity activity) {
        int height = 0;
        // Landscape and portrait read different system dimensions; when no bar is detected the
        // height is 0.
        if (hasNavBar(activity)) {
            height = isHorScreen(activity) ? getInternalDimensionSize(activity.getResources(), "navigation_bar_height_landscape") : getInternalDimensionSize(activity.getResources(), "navigation_bar_height");
        }
        return height;
    }

    public static float getMaxHeightPercent(Context context) {
        final int screenHeight = Utils.getScreenHeight(context);
        // Float division. Example: 1511 / 2200 ≈ 0.687. A screen height of 0 yields Infinity
        // rather than throwing.
        return getNewXPanelHeight(context)*1.0f / screenHeight;
    }

    public static int getNewXPanelHeight(Context context) {
        // Example: real height 2340, no navigation bar, width 1080 (960.48), and 44dp yielding 132
        // give 2340 - 0 - 960.48 + 132 = 1511.52, truncated to 1511. The cast to Activity throws
        // ClassCastException for any other context.
        final int maxHeight = (int)(OasUIUtil.getScreenRealHeight(context) - getNavigationBarHeight((Activity)context) - UIUtils.getScreenWidth(context)*1.0f*667/750 + Utils.dip2px(context, 44));
        return maxHeight;
    }

    public static int getSpaceViewHeight(Context context) {
        // This is the same width-derived term that getNewXPanelHeight subtracts; a screen 1080 px
        // wide gives 960.
        final int maxHeight = (int)(UIUtils.getScreenWidth(context)*1.0f*667/750);
        return maxHeight;
    }

}
