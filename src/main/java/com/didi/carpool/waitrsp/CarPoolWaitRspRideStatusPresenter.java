/*
 * Shows the ride-status card while a carpool order waits for a response, driven by a hold time in
 * seconds that is resolved once on add. Each elapsed-time tick from dispatchWaitTime sets the
 * title and subtitle for the current phase. The phases are cut at one, two and three sixths of the
 * hold time, and animations start on exact boundary seconds. A hold time of zero switches to a
 * fixed apology layout and makes the tick, ETA and timer handlers return early. Every subtitle
 * change goes through onCarPoolUpdateContentText, which also computes the clock time at which the
 * maximum wait ends.
 */
package com.didi.carpool.waitrsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.carpool.waitrsp.widget.WhyWaitDialog;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.business.util.Utils;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.WaitRspRideStatusPresenter;
import com.didi.component.ridestatus.view.WaitRspRideStatusView;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import java.util.Calendar;

/**
 * 拼车-等待应答中的提示信息
 */
public class CarPoolWaitRspRideStatusPresenter extends WaitRspRideStatusPresenter {

    private static final int DEFAULT_HOLD_TIME = 60; // 拼车自动接单时长默认值
    private static final int DEFAULT_WAIT_TIME = 300; // 拼车最长等待时长默认值(单位s)

    /**
     * Negative means not yet resolved. Zero is a valid value that selects the apology layout, so
     * it must not be replaced by the default.
     */
    private int mHoldTime = -1; // 拼车自动接单时长

    private static final long DURATION = 2000; // 拼车文案切换使用的Animation时长(单位ms)
    private static final long SEARCH_DRIVER_DURATION = 6000; // 拼车搜索司机动画时长(单位ms)

    /**
     * Keeps the search-people animation from restarting on later ticks of the first phase.
     */
    private boolean mAnimationIntialized = false;

    public CarPoolWaitRspRideStatusPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        initHoldTime();
    }

    private void initHoldTime() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        // Sources are tried in order, each only while the value is still negative: the order's
        // hold time in milliseconds (90000 gives 90), then the form store, then 60. A zero from
        // any source stops the chain.
        if (mHoldTime < 0) {
            if (carOrder != null) {
                mHoldTime = (int) (carOrder.holdTime / 1000);
            }
        }

        if (mHoldTime < 0) {
            mHoldTime = FormStore.getInstance().getCarpoolHoldTime();
        }

        if (mHoldTime < 0) {
            mHoldTime = DEFAULT_HOLD_TIME;
        }

        // Zero selects the apology layout only when an order exists. With no order, it falls
        // through to the default icon and placeholder below.
        if (mHoldTime == 0 && carOrder != null) {
            changeContentView(carOrder);
            return;
        }
        // 默认配置
        mView.setIcon(ResourcesHelper.getDrawable(mContext, AppUtils.isGlobalApp(mContext) ? R.drawable.global_carpool_waitrsp_icon_start : R.drawable.carpool_waitrsp_icon_start));
        mView.setContextTextMinLines(2);
        mView.setPlaceHolderTitleVisible(true);
        mView.setPlaceHolderTitle(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_plan_route));
    }

    @Override
    protected void dispatchWaitTime(int waitTime) {
        super.dispatchWaitTime(waitTime);

        showTitleBySpendTime(waitTime);
    }

    /**
     * 计算已等待时间，设置不同的文案
     *
     * @param spendTime 已等待时间
     */
    private void showTitleBySpendTime(int spendTime) {
        // Leaves the layout set by changeContentView untouched.
        if (mHoldTime == 0) {
            return;
        }
        // These are integer sixths of the hold time: 60 gives boundaries 10, 20 and 30. A hold
        // time under 6 makes all three 0, so only second 0 reaches the first phase and later ticks
        // go straight to the fourth.
        int phaseTime1 = mHoldTime / 6;
        int phaseTime2 = phaseTime1 * 2;
        int phaseTime3 = phaseTime1 * 3;

        // mTipMsg replaces the title once the wait passes the hold time by mTipMsgElapseSecond.
        // With a hold of 60 and 30 extra seconds, it appears from second 90 on.
        if (isEpidemic && !TextUtils.isEmpty(mTipMsg) && spendTime >= Math.max(mHoldTime, 0) + mTipMsgElapseSecond) {
            onUpdateTitle(mTipMsg);
        } else {
            // Counts down the remaining hold time: at second 15 of 60, the title is built from
            // Utils.second2Min(45).
            if (spendTime <= mHoldTime) {
                String spendTimeFormat = Utils.second2Min(mHoldTime - spendTime);
                onUpdateTitle(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_title_notfinish, spendTimeFormat));
            } else {
                onUpdateTitle(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_title_finish));
            }
        }
        if (spendTime <= phaseTime1) {
            onUpdateContentText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_subtitle_notfinish_1));
            // Starts only when more than two seconds remain before the first boundary. With a
            // boundary of 10, a tick must arrive before second 8; otherwise this animation is
            // skipped.
            if (spendTime < phaseTime1 - 2 && !mAnimationIntialized) {
                mAnimationIntialized = true;
                if (AppUtils.isGlobalApp(mContext)) {
                    mView.startLottieAnimation("global_searchpeople", "global_carpool_search_people.json", DURATION);
                } else {
                    mView.startLottieAnimation("searchpeople", "carpool_search_people.json", DURATION);
                }
            }
            // Boundary effects need a tick on exactly that second. If that second is skipped, the
            // fade and the route-plan animation never run.
            if (spendTime == phaseTime1) {
                mView.startSubTitleFadeInAnimation(DURATION);
                //icon和主标题从匹配人变为规划路线
                if (AppUtils.isGlobalApp(mContext)) {
                    mView.startLottieAnimation("global_routeplan", "global_carpool_route_plan.json", DURATION);
                } else {
                    mView.startLottieAnimation("routeplan", "carpool_route_plan.json", DURATION);
                }
            }
        } else if (spendTime <= phaseTime2) {
            onUpdateContentText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_subtitle_notfinish_2));
            if (spendTime == phaseTime2) {
                mView.startSubTitleFadeInAnimation(DURATION);
                if (AppUtils.isGlobalApp(mContext)) {
                    mView.startLottieAnimation("global_searchdriver", "global_carpool_search_driver.json", SEARCH_DRIVER_DURATION);
                } else {
                    mView.startLottieAnimation("searchdriver", "carpool_search_driver.json", SEARCH_DRIVER_DURATION);
                }
            } else if (spendTime > phaseTime1 + 2) {
                //主标题规划路线到icon变化
                mView.setIcon(ResourcesHelper.getDrawable(mContext, AppUtils.isGlobalApp(mContext) ? R.drawable.global_carpool_waitrsp_icon_route_planned : R.drawable.carpool_waitrsp_icon_route_planned));
            }
        } else if (spendTime <= phaseTime3) {
            onUpdateContentText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_subtitle_notfinish_3));
            if (spendTime == phaseTime3) {
                mView.startSubTitleFadeInAnimation(DURATION);
            }
        } else if (spendTime <= mHoldTime) {
            onUpdateContentText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_subtitle_notfinish_4));
            if (spendTime == mHoldTime) {
                mView.startTitleFadeInAnimation(DURATION);
                mView.startSubTitleFadeInAnimation(DURATION);
            }
            mView.setIcon(ResourcesHelper.getDrawable(mContext, !AppUtils.isGlobalApp(mContext) ? R.drawable.carpool_waitrsp_icon_searching_driver : R.drawable.global_carpool_waitrsp_icon_searching_driver));
        } else {
            onUpdateContentText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_subtitle_finish));
            mView.setIcon(ResourcesHelper.getDrawable(mContext, !AppUtils.isGlobalApp(mContext) ? R.drawable.carpool_waitrsp_icon_searching_driver : R.drawable.global_carpool_waitrsp_icon_searching_driver));
        }
    }

    @Override
    protected void updateWaitRspETA(String eta) {
        if (!(mView instanceof WaitRspRideStatusView)) {
            return;
        }
        // A zero hold time keeps the why-wait icon and timer hidden, as changeContentView left
        // them.
        if (mHoldTime == 0) {
            return;
        }
        WaitRspRideStatusView waitRspRideStatusView = (WaitRspRideStatusView) mView;
        // With the wait-response optimization switch on, the timer slot shows the why-wait icon
        // and label.
        if (CacheApolloUtils.openWaitRspOptimization()) {
            waitRspRideStatusView.showWhyWaitIcon(true);
            waitRspRideStatusView.setTimeTextVisible(true);
            waitRspRideStatusView.updateElapsedTime(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_why_wait));
        }
    }

    @Override
    protected void onUpdateTitle(String title) {
        super.onUpdateTitle(title);
        // With the switch on, a non-empty title is also written straight to the view after the
        // inherited update. Empty titles are left to the base class.
        if (CacheApolloUtils.openWaitRspOptimization()) {
            if (!TextUtils.isEmpty(title)) {
                mView.setTitleText(title);
            }
        }
    }

    @Override
    protected void onUpdateContentText(String contentText) {
        // Routes every subtitle update, including ones from the base class, through the carpool
        // builder with the current order.
        CarOrder carOrder = CarOrderHelper.getOrder();
        onCarPoolUpdateContentText(carOrder, contentText);
    }

    @Override
    protected void onUpdateTime(String elapsedTimeStr) {
        if (!(mView instanceof WaitRspRideStatusView)) {
            return;
        }
        if (mHoldTime == 0) {
            return;
        }
        WaitRspRideStatusView waitRspRideStatusView = (WaitRspRideStatusView) mView;
        if (CacheApolloUtils.openWaitRspOptimization()) {
            waitRspRideStatusView.showWhyWaitIcon(true);
            waitRspRideStatusView.setTimeTextVisible(true);
            waitRspRideStatusView.updateElapsedTime(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_why_wait));
            // A non-empty elapsed-time string overwrites the label at once, so the why-wait text
            // remains only when that string is empty.
            if (!TextUtils.isEmpty(elapsedTimeStr)) {
                waitRspRideStatusView.updateElapsedTime(elapsedTimeStr);
            }
        }
    }

    private void onCarPoolUpdateContentText(CarOrder carOrder, String ctText) {
        String contentText = "";

        // Unlike the hold time, zero counts as unset here. The order is the form store first, then
        // the order's wait time in milliseconds, then 300 seconds.
        int waitTime = FormStore.getInstance().getCarpoolWaitTime();
        if (waitTime <= 0 && carOrder != null) {
            waitTime = (int) (carOrder.waitTime / 1000);
        }
        if (waitTime <= 0) {
            waitTime = DEFAULT_WAIT_TIME;
        }
        // The deadline is the order's creation time plus the wait seconds, or now plus them when
        // there is no order. An order created at 10:00:00 with 300 seconds gives 10:05. If that
        // moment has already passed, it is recomputed from now.
        long createTime = getWaitTime(carOrder != null ? carOrder.createTime : System.currentTimeMillis(), waitTime);
        String createTimeStr;
        if (createTime < System.currentTimeMillis()) {
            createTime = getWaitTime(System.currentTimeMillis(), waitTime);
            createTimeStr = I18NUtils.getHourMinute(createTime);
        } else {
            createTimeStr = I18NUtils.getHourMinute(createTime);
        }

        // 改派单情况
        if (carOrder != null && carOrder.assignResult != null) {
            String reassignMsg = carOrder.assignResult.assignMsg;
            reassignMsg = TextUtils.isEmpty(reassignMsg) ? mContext.getResources().getString(R.string.global_carpool_ride_status_reassignment_title, createTimeStr) : reassignMsg;
            contentText = reassignMsg;

            mView.setContentVisible(true);
            mView.setContentText(contentText);
        } else {
            // 默认情况
            contentText = mContext.getResources().getString(R.string.global_carpool_waitrsp_max_wait_time, createTimeStr);
            mView.setContentVisible(true);
            mView.setContentText(contentText);
            // A caller's text replaces the maximum-wait sentence just set, so the formatted time
            // stays only when ctText is empty.
            if (!TextUtils.isEmpty(ctText)) {
                mView.setContentText(ctText);
            }
        }
    }

    private long getWaitTime(long createTime, int waitTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        calendar.add(Calendar.SECOND, waitTime);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onWhyWaitClicked(View v) {
        super.onWhyWaitClicked(v);
        // The dialog and its click event both need a host with a fragment manager. Otherwise, only
        // the inherited handling runs.
        if (getHost() != null && getHost().getFragmentManager() != null) {
            WhyWaitDialog dialog = new WhyWaitDialog();
            dialog.show(getHost().getFragmentManager(), "why_wait_dialog");
            GlobalOmegaUtils.trackEvent("gp_carcoop_whyWait_ck");
        }
    }

    /**
     * Builds the zero-hold-time layout: a fixed title, the searching-driver icon, and a content
     * line only when the order carries carCancelTrip. That line comes from showTitle, or from an
     * apology string when showTitle is empty.
     */
    private void changeContentView(CarOrder order) {
        String title = ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_ridestatus_title_another);
        onUpdateTitle(title);

        if (order != null && order.carCancelTrip != null) {
            String ctText = order.carCancelTrip.showTitle;
            ctText = TextUtils.isEmpty(ctText) ? mContext.getResources().getString(R.string.global_carpool_waitrsp_ridestatus_subtitle_applogy) : ctText;
            mView.setContentVisible(true);
            mView.setContentText(ctText);
        }
        mView.setIcon(ResourcesHelper.getDrawable(mContext, AppUtils.isGlobalApp(mContext) ? R.drawable.global_carpool_waitrsp_icon_searching_driver : R.drawable.carpool_waitrsp_icon_searching_driver));

        if (mView instanceof WaitRspRideStatusView) {
            WaitRspRideStatusView waitRspRideStatusView = (WaitRspRideStatusView) mView;
            if (mHoldTime == 0) {
                waitRspRideStatusView.showWhyWaitIcon(false);
                waitRspRideStatusView.setTimeTextVisible(false);
            }
        }
    }
}
