/*
 * Runs a state machine over serving states held in a map keyed by order status, which the subclass
 * fills from the constructor. startServing picks the entry state from the order's status,
 * transitionTo and next move between states, and entering a BaseServingState notifies the
 * observers held here. When a step fails, failedToNextStateInternal chooses among the intercept,
 * verify-phone and verify-fail actions stored here by the response's error number, or falls back
 * to a toast.
 */
package com.didi.oasis.statemachine.base;

import android.text.TextUtils;

import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.statemachine.business.model.BaseServingModel;
import com.didi.oasis.utils.LogUtil;
import com.didi.oasis.utils.event.EventPublisher;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseServingController implements IServingController, IServingControllerForAutomateTest {

    /**
     * Keyed by status code; getStatesMap hands out this live map, so states put through it become
     * transition targets.
     */
    private final ConcurrentHashMap<Integer, IServingState> mStates = new ConcurrentHashMap<>();
    /**
     * Live list read by BaseServingState.enter; subscribe keeps duplicates out, as judged by
     * equals.
     */
    private final List<IStateObserver> mStateObservers = new ArrayList<>();
    private IServingState mCurrentState = null;
    private ICompleteActionLogicForAutomateTest mCompleteActionForAutomateTest;
    private IInterceptAction mInterceptAction;
    private IInterceptAction mVerifyPhoneAction;
    private IInterceptAction mVerifyFailAction;

    private static final int ERROR_VERIFY_PHONE = 32000; //需要验证手机号
    private static final int ERROR_VERIFY_FAIL = 32001;//验证手机号失败
    private static final int ERROR_NUMBER_INTERCEPTED = 30100; //报暗号的拦截错误码

    public BaseServingController() {
        // Runs before any subclass constructor body or field initializer, so addAllState may only
        // use what is already set up here, such as the states map.
        addAllState();
    }

    @Override
    public void startServing(DrvOrderDetail orderDetail) {
        // A status with no registered state leaves the current state as it was, so the log below
        // may print an earlier status or null.
        IServingState servingState = mStates.get(orderDetail.getStatus());
        if (servingState != null) {
            setCurrentState(servingState);
            servingState.enter();
        }
        LogUtil.logv("oasis_drv_serving_state_machine", "--startserving-- " + (mCurrentState == null ? null : mCurrentState.getStatus()));
    }

    /**
     * 业务逻辑中添加子状态逻辑
     */
    protected abstract void addAllState();

    @Override
    public void endServing() {
        if (mCurrentState != null) {
            mCurrentState.exit();
            LogUtil.logv("oasis_drv_serving_state_machine", "--endserving-- " + mCurrentState.getStatus());
        }
    }


    /**
     * 状态流程切换
     */
    protected IServingState transitionTo(int state) {
        IServingState finalSTate;
        finalSTate = mStates.get(state);
        // An unregistered status changes nothing and yields null, which callers use to decide
        // whether to announce a change.
        if (finalSTate == null) {
            LogUtil.logv("oasis_drv_serving_state_machine", "--transition failed ,status have not been added--");
            return null;
        }

        // The old state exits before the new one enters; moving to the current status exits and
        // re-enters the same state.
        if (mCurrentState != null) {
            mCurrentState.exit();
        }
        mCurrentState = finalSTate;
        mCurrentState.enter();

        LogUtil.logv("oasis_drv_serving_state_machine", "--changestateto-- " + mCurrentState.getStatus());
        return mCurrentState;
    }


    /**
     * 开始流转到下一个状态
     */
    @Override
    public void next(HashMap<String, Object> transitionHashMap) {
        // With no current state, the transition map is dropped silently.
        if (mCurrentState != null) {
            mCurrentState.transition(transitionHashMap);
        }
    }

    public abstract void goNextStateInternal(int status);

    @Override
    public void subscribe(IStateObserver observer) {
        // Replays the current state to the new observer at once, so a late subscriber still learns
        // the trip stage; this also happens when the observer is already in the list.
        if (mCurrentState instanceof BaseServingState) {
            ((BaseServingState) mCurrentState).onEnter(observer);

        }
        if (!mStateObservers.contains(observer)) {
            mStateObservers.add(observer);
        }
    }

    @Override
    public void unsubscribe(IStateObserver observer) {
        mStateObservers.remove(observer);
    }


    @Override
    public void registerCompleteAction(ICompleteActionLogicForAutomateTest completeAction) {
        mCompleteActionForAutomateTest = completeAction;
    }

    @Override
    public void setInterceptAction(IInterceptAction action) {
        mInterceptAction = action;
    }

    @Override
    public void setVerifyPhoneAction(IInterceptAction action) {
        mVerifyPhoneAction = action;
    }

    @Override
    public void setVerifyFailAction(IInterceptAction action) {
        mVerifyFailAction = action;
    }

    public ConcurrentHashMap<Integer, IServingState> getStatesMap() {
        return mStates;
    }

    public List<IStateObserver> getStateObservers() {
        return mStateObservers;
    }

    protected IServingState getCurrentState() {
        return mCurrentState;
    }

    protected void setCurrentState(IServingState servingState) {
        mCurrentState = servingState;
    }

    public ICompleteActionLogicForAutomateTest getCompleteActionForAutomateTest() {
        return mCompleteActionForAutomateTest;
    }

    /**
     * 流转到下一个状态失败调用
     */
    public void failedToNextStateInternal(BaseServingModel servingModel) {
        // 给底部服务一个回调
        EventPublisher.doPublish("vas_event_drv_bottom_bar_request_fail", null);
        // A null model is treated as a network failure: the toast is shown after the event above
        // has already gone out.
        if (servingModel == null) {
            ToastHelper.showLongInfo(DIDIBaseApplication.getAppContext(), "Network ERR!!!");
            return;
        }
        // Branches are tried in order, and the first match wins even when its action is unset, in
        // which case no toast appears. Example: errno 30100 with a null popup fails this test,
        // matches neither verify code, and falls through to the errmsg toast.
        if (servingModel.errno == ERROR_NUMBER_INTERCEPTED && servingModel.data != null && servingModel.data.popup != null) {
            if (mInterceptAction != null) {
                mInterceptAction.onStateIntercept(servingModel);
            }
        } else if (servingModel.errno == ERROR_VERIFY_PHONE && servingModel.data != null && servingModel.data.verifyPageInfo != null) {
            if (mVerifyPhoneAction != null) {
                mVerifyPhoneAction.onStateIntercept(servingModel);
            }
        } else if (servingModel.errno == ERROR_VERIFY_FAIL) {
            if (mVerifyFailAction != null) {
                mVerifyFailAction.onStateIntercept(servingModel);
            }
        } else if (!TextUtils.isEmpty(servingModel.errmsg)) {
            ToastHelper.showLongInfo(DIDIBaseApplication.getAppContext(), servingModel.errmsg);
        }
    }
}
