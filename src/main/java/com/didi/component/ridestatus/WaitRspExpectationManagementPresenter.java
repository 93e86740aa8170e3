/*
 * Moves an expectation-management view through numbered steps while a ride waits for a driver.
 * Wait-time ticks compare the elapsed seconds with thresholds and may advance the step. Server
 * pushes jump to steps based on a status code and record a scene and its countdown. Panel scroll
 * events toggle a progress bar. The elapsed-time text shows either the scene countdown or plain
 * elapsed time. Calls specific to the expectation view go through checkMViewInstanceOf, so those
 * paths do nothing for other view types.
 */
package com.didi.component.ridestatus;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.Utils;
import com.didi.component.common.push.model.ExpectationManagementModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.ridestatus.model.ExpectationManagementItem;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

public class WaitRspExpectationManagementPresenter extends WaitRspRideStatusPresenter {

    /**
     * Step ids are sent to the view, and checks such as currentStep < STEP_DRIVERS_SCENE depend on
     * their numeric order.
     */
    public static final int STEP_FIND_DRIVERS = 1;
    public static final int STEP_STILL_FIND_DRIVERS = 2;
    public static final int STEP_FIND_DRIVERS_OVER_30S = 3;
    public static final int STEP_DRIVERS_SCENE = 4;
    public static final int STEP_FIND_DRIVERS_EXPAND_RADIUS_OVER_XS = 5;
    public static final int STEP_DRIVERS_LIMITED = 6;
    public static final int STEP_DRIVERS_FOUNDS = 7;
    public static final int STEP_DRIVERS_MATCHING = 8;
    public static final int STEP_DRIVERS_NO_MATCHING_OVER_2MIN = 9;
    public static final int STEP_DRIVERS_ON_THE_WAY = 10;
    /**
     * Thresholds are in seconds: 30 for the over-30s step, 5 for the still-finding step, and 120
     * after matching starts for the no-match step.
     */
    public static final int DRIVER_FINDING_SPEND_TIME = 30;
    public static final int DRIVER_STILL_FINDING_SPEND_TIME = 5;
    public static final int DRIVER_MATCHING_SPEND_TIME = 2 * 60;


    private BusinessContext bizContext;
    /**
     * The current step is compared against the step constants; it is 0 until something sets it.
     */
    public int currentStep = 0;
    /**
     * Holds the wait time at which the matching step was first seen; -1 means not matching, and it
     * resets whenever the step is not matching.
     */
    private int tempMatchingTime = -1;
    /**
     * The last wait time in seconds, reused when a scene-3 push must show elapsed time without a
     * tick.
     */
    private int currentWiatTime = 0;
    /**
     * The scene and its countdown come from status 1 or 2 pushes; both are -1 until set, and the
     * countdown drops by one each time scene text is built.
     */
    private int scene = -1;
    private int scene_countdown_time = -1;

    public WaitRspExpectationManagementPresenter(ComponentParams params) {
        super(params);
        this.bizContext = params.bizCtx;
    }

    public BusinessContext getBizContext() {
        return bizContext;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        subscribe("event_wait_4_rsp_expectation_management", expectationManageListener);

        subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        subscribe("event_xpanel_scroll_state", mXpanelScrollStateLisenter);

        // The initial step runs first, so that onUpdateRideStatus can replace its content text
        // with the order's assign message.
        setStepInit();
        onUpdateRideStatus();
    }

    private void setStepInit() {
        ExpectationManagementItem item = new ExpectationManagementItem(STEP_FIND_DRIVERS, 0, null, "");
        if (checkMViewInstanceOf()) {
            ((IWaitRspExpectationManagementView) mView).onStepChangedMsgReceived(item);
            mView.setContentVisible(true);
            mView.setContentText(ResourcesHelper.getString(mContext, R.string.GRider_V2_Please_be_AAby));
        }

    }


    @Override
    protected void dispatchWaitTime(int waitTimeSeconds) {

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_wait_4_rsp_expectation_management", expectationManageListener);
        unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        unsubscribe("event_xpanel_scroll_state", mXpanelScrollStateLisenter);
    }

    @Override
    protected void onUpdateRideStatus() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        // With no order or no assign result, the content is left as it is.
        if (carOrder == null || carOrder.assignResult == null) {
            return;
        }
        mView.setContentVisible(true);
        String assignMsg = carOrder.assignResult.assignMsg;
        // An empty assign message falls back to the apology tip.
        mView.setContentText(TextUtils.isEmpty(assignMsg) ? ResourcesHelper.getString(mContext, R.string.ride_status_apologize_recall_tip) : assignMsg);
    }


    private BaseEventPublisher.OnEventListener<Integer> mXpanelScrollStateLisenter = new BaseEventPublisher.OnEventListener<Integer>() {

        @Override
        public void onEvent(String key, Integer scrollState) {
            // A scroll state of 1 hides the progress bar and any other value shows it; a null
            // state throws when unboxed.
            if (checkMViewInstanceOf()) {
                ((IWaitRspExpectationManagementView) mView).setProgressBarVisible(scrollState.intValue() != 1);
            }
        }
    };

    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent>() {
        @Override
        public void onEvent(String key, UpdateWaitTimeEvent updateWaitTimeEvent) {
            // Example: if matching is first seen at 40 s, tempMatchingTime becomes 40, and at 161
            // s checkStepUpdate sees 161 > 40 + 120 and shows the no-match step.
            if (currentStep == STEP_DRIVERS_MATCHING) {
                if (tempMatchingTime < 0) {
                    tempMatchingTime = updateWaitTimeEvent.intWaitTime;
                }
            } else {
                tempMatchingTime = -1;
            }

            currentWiatTime = updateWaitTimeEvent.intWaitTime;
            /**
             * 根据已等待时长检查是否需要切换步骤
             */
            checkStepUpdate(updateWaitTimeEvent.intWaitTime);

            // Elapsed text starts after 5 seconds, or during a scene, or once the step is limited
            // or later.
            if (updateWaitTimeEvent.intWaitTime > DRIVER_STILL_FINDING_SPEND_TIME || isEnterScene() || currentStep >= STEP_DRIVERS_LIMITED) {
                updateElapsedTime(updateWaitTimeEvent.strWaitTime);
            }
            // Except on the first and limited steps, content is hidden and then shown again with
            // the assign message, so it stays hidden only when the order has no assign result.
            if (checkMViewInstanceOf() && currentStep != STEP_DRIVERS_LIMITED && currentStep != STEP_FIND_DRIVERS) {
                if (((IWaitRspExpectationManagementView) mView).isContnetVisible()) {
                    mView.setContentVisible(false);
                }
                onUpdateRideStatus();
            }
        }
    };

    private BaseEventPublisher.OnEventListener expectationManageListener = new BaseEventPublisher.OnEventListener<ExpectationManagementModel>() {
        @Override
        public void onEvent(String key, ExpectationManagementModel model) {
            if (!checkMViewInstanceOf()) {
                return;
            }

            try {
                IWaitRspExpectationManagementView managementView = (IWaitRspExpectationManagementView) mView;

                int disuseStatus = model.duse_status;
                int driverNum = model.driver_num;
                // The push message is used only when use_pmsg is 1; otherwise steps get a null
                // message.
                String pMsg = model.use_pmsg == 1 ? model.pmsg : null;
                String oid_base64 = model.oid_base64;

                /**
                 * scene 为 3 时直接切到司机有限步骤
                 */
                if (model.scene == 3) {
                    // Scene 3 skips all status handling: it shows the limited step with the last
                    // known wait time and does not store the scene.
                    managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_DRIVERS_LIMITED, 0, null, oid_base64));
                    updateElapsedTime(Utils.second2Min(currentWiatTime));
                    return;
                }

                /**
                 * 记住 scene 及其倒计时
                 */
                if (disuseStatus == 2 || disuseStatus == 1) {
                    scene = model.scene;
                    scene_countdown_time = model.scene_countdown_time;
                }

                switch (disuseStatus) {
                    case 5:
                        managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_DRIVERS_ON_THE_WAY, 0, pMsg, oid_base64));
                        break;
                    case 3:
                        managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_DRIVERS_MATCHING, 0, pMsg, oid_base64));
                        break;

                    case 2:
                        isEpidemic = model.isEpidemic();

                        // The tip is replaced only when it is enabled, positive and non-empty;
                        // otherwise the previous tip is saved again unchanged.
                        if (model.use_pmsg == 1 && model.wait_time > 0 && !TextUtil.isEmpty(model.pmsg)) {
                            mTipMsgElapseSecond = model.wait_time;
                            mTipMsg = model.pmsg;
                        }

                        /**
                         * 进入现场场景时切换到现场步骤
                         */
                        if (isEnterScene()) {
                            managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_DRIVERS_SCENE, 0, null, oid_base64));
                        }

                        saveWaitRspTip(mTipMsg, mTipMsgElapseSecond, isEpidemic);
                        break;

                    case 1:
                        isEpidemic = model.isEpidemic();
                        // The found step is shown only when the push reports at least one driver.
                        if (driverNum > 0) {
                            managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_DRIVERS_FOUNDS, driverNum, pMsg, oid_base64));
                        }

                        saveWaitRspTip(mTipMsg, mTipMsgElapseSecond, isEpidemic);
                        break;
                }

            } catch (Exception e) {
                // Any failure, such as a null model, is printed and that push is dropped.
                e.printStackTrace();
            }


        }
    };

    private boolean isEnterScene() {
        // Only scenes 1 and 6 count, and only while their countdown is above zero.
        return (scene == 1 || scene == 6) && scene_countdown_time > 0;
    }

    private void updateElapsedTime(String timeFormat) {
        String contentTime = null;
        if (isEnterScene()) {
            // The post-decrement shows the current value and then lowers it. For example, 2 shows
            // 2, then 1, then the text switches to plain elapsed time once it reaches 0.
            contentTime = ResourcesHelper.getString(mContext, R.string.GRider_V2_About_secnum_EqTY, Utils.second2Min(scene_countdown_time--));
        } else {
            contentTime = ResourcesHelper.getString(mContext, R.string.ride_status_content_time_elapsed, timeFormat);
        }

        if (checkMViewInstanceOf()) {
            ((IWaitRspExpectationManagementView) mView).updateElapsedTime(contentTime);
        }
    }


    /**
     * The branches are checked in order and the first match wins, so at most one step change
     * happens per tick.
     */
    private void checkStepUpdate(int time) {
        if (!checkMViewInstanceOf())
            return;
        IWaitRspExpectationManagementView managementView = (IWaitRspExpectationManagementView) mView;
        /**
         * 等待 5~30 秒且尚未到现场步骤时，显示仍在寻找司机
         */
        if (time > DRIVER_STILL_FINDING_SPEND_TIME && time < DRIVER_FINDING_SPEND_TIME && currentStep < STEP_DRIVERS_SCENE) {
            managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_STILL_FIND_DRIVERS, 0, null, ""));
        } else if (!(mTipMsgElapseSecond > DRIVER_FINDING_SPEND_TIME && time >= mTipMsgElapseSecond) && time >= DRIVER_FINDING_SPEND_TIME && !(currentStep >= STEP_DRIVERS_LIMITED) && !isEnterScene()) {
            managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_FIND_DRIVERS_OVER_30S, 0, null, ""));
        } else if (currentStep < STEP_DRIVERS_LIMITED && !TextUtils.isEmpty(mTipMsg) && mTipMsgElapseSecond <= time) {
            managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_FIND_DRIVERS_EXPAND_RADIUS_OVER_XS, 0, mTipMsg, ""));
        } else if (tempMatchingTime > 0 && time > tempMatchingTime + DRIVER_MATCHING_SPEND_TIME) {
            managementView.onStepChangedMsgReceived(new ExpectationManagementItem(STEP_DRIVERS_NO_MATCHING_OVER_2MIN, 0, null, ""));
        }
    }


    private boolean checkMViewInstanceOf() {
        if (mView != null && mView instanceof IWaitRspExpectationManagementView) {
            return true;
        }
        return false;
    }

}
