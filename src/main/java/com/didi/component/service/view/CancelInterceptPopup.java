/*
 * A cancel-confirmation dialog fragment for a ride in one of two scenes: waiting for a driver to
 * respond, or an order already in service. show() fills the scene, params, listener and reason
 * straight into a new instance. onAttach then subscribes to bus events that dismiss it or refresh
 * it, and initView binds the views and fills them from any CarCancelTrip passed in the arguments.
 * In the on_service scene, a driver-arrived status starts a pre-cancel request. Each response
 * refills the panel and schedules the next request 30 seconds later, until a dismissal removes the
 * runnable. The confirm button either publishes a cancel-order event (wait_rsp) or calls
 * cancelTrip, whose result runs through onCancelTripConfirmed and afterCancelTripConfirmed to
 * finishWithResult.
 */
package com.didi.component.service.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.cancelintercept.CancelInterceptRequest;
import com.didi.component.business.event.WaitRspCancelEvent;
import com.didi.component.business.util.CarHttpHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.NotificationUtils;
import com.didi.component.business.util.UiHelper;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.LocationController;
import com.didi.component.common.util.OnServiceOmegaUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.Loading;
import com.didi.global.loading.LoadingRenderType;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.log.LogOutput;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets its layout from getLayout and binds its views in initView against mRootView. It is the
 * click listener for the no, confirm, update-pickup and cancel-rule views.
 */
public class CancelInterceptPopup extends SimplePopupBase implements View.OnClickListener {

    /**
     * Used only in onCancelTripConfirmed to log the final cancel result.
     */
    private final Logger mLogger = LoggerFactory.getLogger(getClass());
    private static final int CANCEL_TRIP = 2;
    /**
     * Trip status that the polling runnable sends. The on_service confirm button passes 2 directly
     * to postCancelTrip.
     */
    private static final int PRE_CANCEL_TRIP = 1;
    /**
     * Read in setArguments into mSubTitle, defaulting to "" so that a missing key hides the
     * subtitle row.
     */
    public static final String KEY_SUB_TITLE = "key_sub_title";
    /**
     * Holds a serialized CarCancelTrip. When it is present, initView fills the panel at once
     * through onPreCancelTripConfirmed, without a network request.
     */
    public static final String KEY_CANCEL_TRIP = "key_cancel_trip";

    /**
     * Created lazily by requestCancelTrip and reused for every polling request after that.
     */
    private CancelInterceptRequest mCancelInterceptRequest;

    /**
     * Set in onAttach. afterCancelTripConfirmed casts it to FragmentActivity to show the fee
     * dialog.
     */
    private Context mContext;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private TextView mNoTv;
    private View mCancelRuleView;
    private TextView mYesTv;
    private View mContentView;
    /**
     * Anchor for the Loading spinner: both request paths show it there, and both confirm handlers
     * hide it first.
     */
    private View mFallbackView;
    private View mPickUpView;

    private ComponentParams mComponentParams;
    /**
     * show() overwrites this before the fragment is shown, so initView, onResume and the listeners
     * all see the chosen scene.
     */
    private CancelInterceptScene mCurScene = CancelInterceptScene.wait_rsp;
    private String mSubTitle;
    private ImageView mReminderImgView;
    /**
     * Assigned only when a pre-cancel response has show_alert_img == 1. The cancel-rule tap builds
     * its URL from it and does nothing if the built URL is empty.
     */
    private String cancelrule_url;
    // 取消原因
    private String mCancelReason;

    /**
     * Fields are set directly on the instance before show(), so they are in place when onAttach
     * and initView run. setArguments is only called for a non-null bundle, because the override
     * reads from the bundle straight away.
     */
    public static void show(FragmentManager manager, CancelInterceptScene scene, ComponentParams params, Bundle args, String cancelReason, IStateListener mStateListener) {
        CancelInterceptPopup popup = new CancelInterceptPopup();
        popup.mCurScene = scene;
        popup.mComponentParams = params;
        // Handler bound to the calling thread's looper. It drives the 30-second pre-cancel
        // polling.
        popup.mLoopHandler = new Handler();
        popup.mStateListener = mStateListener;
        popup.mCancelReason = cancelReason;
        popup.setCancelable(false);
        if (args != null) {
            popup.setArguments(args);
        }
        popup.show(manager, "CancelInterceptPopup");
    }

    /**
     * Same as the full overload, but with no cancel reason.
     */
    public static void show(FragmentManager manager, CancelInterceptScene scene, ComponentParams params, Bundle args, IStateListener mStateListener) {
        show(manager, scene, params, args, null, mStateListener);
    }

    /**
     * Same as the full overload, but with neither a cancel reason nor a state listener.
     */
    public static void show(FragmentManager manager, CancelInterceptScene scene, ComponentParams params, Bundle args) {
        show(manager, scene, params, args, null);
    }

    /**
     * Returns early once the fragment is detached or being removed, since the views may be gone. A
     * later pre-cancel response can replace or hide this subtitle.
     */
    private void updateSubTitleView() {
        if (!isAdded() || isDetached() || isRemoving()) return;
        
        if (!TextUtils.isEmpty(mSubTitle)) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(mSubTitle);
        } else {
            mSubTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the subtitle as soon as the arguments arrive, so it is ready before initView calls
     * updateSubTitleView.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mSubTitle = args.getString(KEY_SUB_TITLE, "");
    }

    /**
     * On every order status push, it refreshes the pickup row, which also reports a tracking
     * event. It closes the popup once the order is on service; otherwise it checks for driver
     * arrival, which may start pre-cancel polling.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            showPickupView();
            if (CarOrderHelper.isOnService()) {
                if (isAdded() && !isDetached() && !isRemoving()) {
                    dismissAllowingStateLoss();
                }
            } else {
                onDriverArrivaled();
            }
        }
    };

    /**
     * Closes the popup when the wait-response page is left, if it is still attached.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mLeaveWaitRspPageEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (isAdded() && !isDetached() && !isRemoving()) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Closes the popup when the cancel-order flow finishes. This is how the wait_rsp path ends
     * after postCancelOrder publishes its request.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mCancelOrderFinishListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (isAdded() && !isDetached() && !isRemoving()) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Closes the popup when the on-service page is left. The same instance is also subscribed to
     * the hide-cancel-reason-list event.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mLeaveOnServicePageEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (isAdded() && !isDetached() && !isRemoving()) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Once order detail loads, the title is recomputed, so a server cancelTitle can replace the
     * default. This only has an effect in the wait_rsp scene.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderDetailEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (isAdded() && !isDetached() && !isRemoving()) {
                onTitleInWaitScene();
            }
        }
    };

    /**
     * Each subscription here has a matching unsubscribe in onDetach with the same listener object.
     * A key added here without its pair would keep this fragment reachable from the publisher.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        BaseEventPublisher.getPublisher().subscribe("event_order_status_received", mOrderStatusListener);
        BaseEventPublisher.getPublisher().subscribe("event_waitrsp_leave_page", mLeaveWaitRspPageEventListener);
        BaseEventPublisher.getPublisher().subscribe("event_onservice_leave_page", mLeaveOnServicePageEventListener);
        BaseEventPublisher.getPublisher().subscribe("event_waitrsp_load_orderdetail_success", mOrderDetailEventListener);
        BaseEventPublisher.getPublisher().subscribe("event_cancel_order_finish", mCancelOrderFinishListener);
        // 隐藏取消原因列表时也关闭弹窗
        BaseEventPublisher.getPublisher().subscribe("event_hide_cancel_reason_list", mLeaveOnServicePageEventListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BaseEventPublisher.getPublisher().unsubscribe("event_order_status_received", mOrderStatusListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_waitrsp_leave_page", mLeaveWaitRspPageEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_onservice_leave_page", mLeaveOnServicePageEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_waitrsp_load_orderdetail_success", mOrderDetailEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_cancel_order_finish", mCancelOrderFinishListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_hide_cancel_reason_list", mLeaveOnServicePageEventListener);
    }

    /**
     * Enables dismissal by tapping outside the dialog window.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.global_cancel_intercept_popup;
    }

    /**
     * Order matters: views are found before showPickupView and onTitleInWaitScene use them, and
     * the argument trip is applied last so it overrides the default title and subtitle.
     */
    @Override
    protected void initView() {

        mContentView = mRootView.findViewById(R.id.ll_cancel_intercept_content);

        final Space space = (Space) mRootView.findViewById(R.id.space_cancel_intercept);
        // In on_service, content starts INVISIBLE, keeping its space, until
        // onPreCancelTripConfirmed makes it VISIBLE once pre-cancel data exists. The spacer is
        // removed only in that scene.
        if (mCurScene == CancelInterceptScene.on_service) {
            mContentView.setVisibility(View.INVISIBLE);
            space.setVisibility(View.GONE);
        }else {
            space.setVisibility(View.VISIBLE);
        }

        mTitleTv = mRootView.findViewById(R.id.tv_cancel_intercept_title);
        mSubTitleTv = mRootView.findViewById(R.id.tv_cancel_intercept_subtitle);
        mCancelRuleView = mRootView.findViewById(R.id.ll_cancel_rule);
        mPickUpView = mRootView.findViewById(R.id.ll_cancel_pickup);
        mFallbackView = mRootView.findViewById(R.id.view_cancel_intercept_fallback);
        mNoTv = mRootView.findViewById(R.id.tv_cancel_intercept_no);
        mYesTv = mRootView.findViewById(R.id.tv_cancel_intercept_cancel);
        mReminderImgView = mRootView.findViewById(R.id.ll_reminder_img);

        showPickupView();

        mNoTv.setOnClickListener(this);
        mYesTv.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_cancel_intercept_update).setOnClickListener(this);
        mCancelRuleView.setOnClickListener(this);

        onTitleInWaitScene();
        updateSubTitleView();

        Bundle data = getArguments();
        CarCancelTrip cancelTrip = data != null ? (CarCancelTrip) data.getSerializable(KEY_CANCEL_TRIP) : null;
        if (cancelTrip != null) {
            onPreCancelTripConfirmed(cancelTrip);
        }
    }

    /**
     * Prefers the order's server-provided cancelTitle and otherwise uses the local wait-response
     * string. In the on_service scene it leaves the title alone.
     */
    private void onTitleInWaitScene() {
        if (mCurScene == CancelInterceptScene.wait_rsp) {
            final CarOrder order = CarOrderHelper.getOrder();
            if (order != null && order.cancelInfo != null && !TextUtils.isEmpty(order.cancelInfo.cancelTitle)) {
                mTitleTv.setText(order.cancelInfo.cancelTitle);
            }else {
                mTitleTv.setText(R.string.global_cancel_intercept_waitrsp_title);
            }
        }
    }

    /**
     * In on_service, the title falls back to the wait-response string only when nothing, such as a
     * pre-cancel feeMsg, has filled it yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCurScene == CancelInterceptScene.on_service) {
            if (mTitleTv != null && TextUtils.isEmpty(mTitleTv.getText())) {
                mTitleTv.setText(R.string.global_cancel_intercept_waitrsp_title);
            }
        }
    }

    /**
     * Can run from the order-status listener before initView has bound mPickUpView, hence the null
     * checks. The row shows only when isPickupShow is true, the view exists and the scene is
     * on_service. Every call sends gp_precancel_panel_sw with "1" or "0", for example "1" for an
     * on_service order still awaiting pickup whose showUpdatePickUpPop is true.
     */
    private void showPickupView() {

        boolean show = isPickupShow()
                && mPickUpView != null && mCurScene == CancelInterceptScene.on_service;

        if (show) {
            mPickUpView.setVisibility(View.VISIBLE);
        } else if (mPickUpView != null) {
            mPickUpView.setVisibility(View.GONE);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("change_pickup_point_show", show ? "1" : "0");
        GlobalOmegaUtils.trackEvent("gp_precancel_panel_sw", params);
    }


    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Ignores taps once dismissal has begun, so a double tap cannot send a second request.
        if (isFinishing()) return;
        if (v.getId() == R.id.tv_cancel_intercept_no) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_cancel_intercept_cancel) {
            if (mCurScene == CancelInterceptScene.wait_rsp) {
                postCancelOrder();
            } else {
                // The on_service confirm sends trip status 2 with an empty cancel source.
                postCancelTrip(2, "");
            }
        } else if (v.getId() == R.id.ll_cancel_rule) {
            CarOrder order = CarOrderHelper.getOrder();
            // URL parameters come from the current order. With no order, null is passed.
            String url = GlobalWebUrl.buildUrl(this.cancelrule_url, order != null ? getUrlParams(order) : null);
            if (TextUtils.isEmpty(url)) return;
            openWebActivity(url, ResourcesHelper.getString(mContext, R.string.global_cancel_intercept_policy));
        } else if (v.getId() == R.id.tv_cancel_intercept_update) {
            GlobalOmegaUtils.trackEvent("gp_cancel_panel_change_pickup_point_ck");
            // 改取消前上车点埋点需要
            OnServiceOmegaUtil.setOmegaParamUpdatePickUpChannelPreCancel();
            dismissAllowingStateLoss();
            if (mStateListener != null) {
                mStateListener.onBack();
            }

            // 通知跳转到修改上车点页面
            BaseEventPublisher.getPublisher().publish("event_onservice_forward_pickup_page");
        }
    }

    /**
     * Chooses the layout, title handling and confirm behaviour: wait_rsp publishes a cancel-order
     * event, while on_service posts cancelTrip and can poll for pre-cancel data.
     */
    public static enum CancelInterceptScene {
        wait_rsp,
        on_service
    }

    /**
     * Does nothing with no cached order, no context, or once the fragment is finishing; each of
     * these stops the polling chain. Otherwise it shows the spinner and sends a pre-cancel request
     * with the constant 1 and the given trip status, and the shared listener handles the result.
     */
    private void requestCancelTrip(int trip_status) {
        if (CarOrderHelper.getOrder() == null) return;
        if (getContext() == null) return;
        if (isFinishing()) return;
        

        Loading.make(getContext(), LoadingRenderType.ANIMATION, mFallbackView, 48).show();
        if (mCancelInterceptRequest == null) {
            mCancelInterceptRequest = new CancelInterceptRequest(getContext());
        }

        HashMap<String, Object> params = null;
        if (!TextUtils.isEmpty(mCancelReason)) {
            params = new HashMap<>();
            params.put("cancel_reason",mCancelReason);
        }

        // Passes null extra params when there is no cancel reason.
        if (mCancelInterceptRequest != null)
            mCancelInterceptRequest.cancelTrip(getContext(), 1, trip_status, "", params, listener);
    }


    /**
     * Handles pre-cancel responses. On failure with errno 22152, it loads the order given by
     * reassignOid, jumps to it, then dismisses and reports onCancel.
     */
    ResponseListener<CarCancelTrip> listener = new ResponseListener<CarCancelTrip>() {
        @Override
        public void onError(CarCancelTrip orderCancelTrip) {
            super.onError(orderCancelTrip);
            CarHttpHelper.validate(getActivity(), orderCancelTrip);
        }

        @Override
        public void onFail(CarCancelTrip orderCancelTrip) {
            super.onFail(orderCancelTrip);
            if (!CarHttpHelper.validate(getActivity(), orderCancelTrip) && orderCancelTrip != null) {
                if (orderCancelTrip.errno == 22152) {
                    new CancelInterceptRequest(mContext).loadOrderDetailAndJump(mComponentParams, orderCancelTrip.reassignOid, new ResponseListener<CarOrder>() {
                        @Override
                        public void onFinish(CarOrder carOrder) {
                            super.onFinish(carOrder);
                            dismissAllowingStateLoss();
                            if (mStateListener != null) {
                                mStateListener.onCancel();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onFinish(CarCancelTrip orderCancelTrip) {
            // Refreshes the panel from the response, then schedules the next pre-cancel request.
            GLog.d(TAG, orderCancelTrip != null ? orderCancelTrip.toString() : "");
            onPreCancelTripConfirmed(orderCancelTrip);

            if (mLoopHandler != null) {
                // 先移除之前的loop, 防止重复
                mLoopHandler.removeCallbacks(mLoopRunnable);
                mLoopHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
            }
        }
    };

    /**
     * 30 * 1000 = 30000 ms between pre-cancel requests.
     */
    private static final int LOOP_INTERVAL = 30 * 1000;

    /**
     * Every dismissal in this class goes through this override, so closing the popup always stops
     * the polling runnable.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (mLoopHandler != null && mLoopRunnable != null) {
            mLoopHandler.removeCallbacks(mLoopRunnable);
        }
    }

    private static final String TAG = "CancelInterceptPopup";
    private Handler mLoopHandler;
    private IStateListener mStateListener;
    /**
     * Each run sends one pre-cancel request, and that response's onFinish posts the next run.
     */
    private Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            requestCancelTrip(PRE_CANCEL_TRIP);
        }
    };

    /**
     * Hides the spinner before the null check, so an empty response still clears loading. Empty
     * server fields keep the current title and the layout's button texts, but they hide the
     * subtitle and the reminder image.
     */
    private void onPreCancelTripConfirmed(CarCancelTrip cancelTrip) {
        Loading.hide(mFallbackView);
        if (cancelTrip == null) return;
        if (isFinishing()) return;

        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cancelTrip.feeMsg)) {
            mTitleTv.setText(cancelTrip.feeMsg);
        }

        // 副标题
        if (TextUtils.isEmpty(cancelTrip.feeExplainMsg)) {
            mSubTitleTv.setVisibility(View.GONE);
        } else {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(cancelTrip.feeExplainMsg);
        }

        //取消前提醒图片
        if (TextUtils.isEmpty(cancelTrip.controlReminderImage)) {
            mReminderImgView.setVisibility(View.GONE);
        } else {
            mReminderImgView.setVisibility(View.VISIBLE);

            // Loads the reminder image as a bitmap from the response URL into the image view.
            Glide.with(getContext())
                    .asBitmap()
                    .load(new GlideUrl(cancelTrip.controlReminderImage))
                    .into(mReminderImgView);
        }

        // 取消前上下车点相关
        showPickupView();
        // The cancel-rule row only appears once pre-cancel data has arrived.
        mCancelRuleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cancelTrip.uncancelButton) && mNoTv != null) {
            mNoTv.setText(cancelTrip.uncancelButton);
        }
        if (!TextUtils.isEmpty(cancelTrip.cancelButton) && mYesTv != null) {
            mYesTv.setText(cancelTrip.cancelButton);
        }

        if (cancelTrip.show_alert_img == 1) {
            cancelrule_url = cancelTrip.cancelruleUrl;
        }
    }

    /**
     * Returns false once the order is on service or the driver has arrived, or while a carpool
     * line has an order. Otherwise it follows the order's showUpdatePickUpPop flag, and returns
     * true when there is no order at all.
     */
    private boolean isPickupShow() {
        if ((CarOrderHelper.isOnService() || CarOrderHelper.isDriverArrival())) {
            return false;
        }

        if (CarOrderHelper.isCarPoolLineHaveOrder()) {
            return false;
        }
        CarOrder order = CarOrderHelper.getOrder();
        return order == null || order.showUpdatePickUpPop;
    }

    /**
     * Hides the notification before branching. Error 1035 shows the server message and finishes
     * with an empty trip whose errno is 1035. Error 596 shows a busy toast and leaves the popup
     * open. Any other result that passes validate notifies the driver, shows a success toast and
     * continues to afterCancelTripConfirmed.
     */
    private void onCancelTripConfirmed(CarCancelTrip result) {
        Loading.hide(mFallbackView);
        if (result == null) return;
        int errorNo = result.getErrorCode();
        String errorMsg = result.getErrorMsg();
        NotificationUtils.getInstance(mContext).hideNotification();

        mLogger.info(LogOutput.showOutputLog(result, "get cancel trip result"));
        if (errorNo == 1035) {
            if (!TextUtil.isEmpty(errorMsg)) {
                ToastHelper.showShortInfo(getContext(), errorMsg);
            }
            finishWithResult(null, 1035);
            return;
        }
        if(errorNo == 596){
            ToastHelper.showShortInfo(mContext,ResourcesHelper.getString(mContext,R.string.global_system_busy_click_toast),R.drawable.global_toast_error);
        }else if (CarHttpHelper.validate(getActivity(), result)) {
            openRideNotifyDriverStateOfPsg();
            ToastHelper.showShortInfo(getContext(),
                    ResourcesHelper.getString(getContext(), R.string.global_rider_cancel_success));
            afterCancelTripConfirmed(result);
        }
    }

    /**
     * With either title or explainText empty, it finishes at once with code 0. Otherwise it shows
     * a non-cancelable alert, and only its confirm button calls finishWithResult and closes the
     * alert.
     */
    private void afterCancelTripConfirmed(final CarCancelTrip result) {
        String title = result.title;
        String explainText = result.explainText;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(explainText)) {
            finishWithResult(result, 0);
            return;
        }
        // Casts mContext, so the hosting activity must be a FragmentActivity.
        FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
        if (manager != null) {
            AlertDialogFragment.Builder builder = UiHelper.getAlertDialogBuilder(mContext);
            builder.setTitle(title)
                    .setMessage(explainText)
                    .setPositiveButton(ResourcesHelper.getString(mContext, R.string.cancellation_fee_waived_dialog_confirm), new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment fragment, View which) {
                            finishWithResult(result, 0);
                            fragment.dismiss();
                        }
                    })
                    .setPositiveButtonDefault();
            builder.setCancelable(false);
            AlertDialogFragment fragment = builder.create();
            fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), CANCELLATION_FEE_WAIVED);
        }
    }

    /**
     * Fragment tag for the fee-waived alert.
     */
    private static final String CANCELLATION_FEE_WAIVED = "cancellation_fee_waived";

    /**
     * Stops polling first. A trip with errno 0 is stored on the cached order before errno is
     * overwritten with retCode. A null trip becomes an empty one, so the receiver always gets an
     * object; for example, the 1035 path publishes an empty trip with errno 1035. It then
     * publishes the result, dismisses and calls onCancel.
     */
    private void finishWithResult(CarCancelTrip orderCancelTrip, int retCode) {
        //取消前 轮训
        if (mLoopHandler != null && mLoopRunnable != null) {
            mLoopHandler.removeCallbacks(mLoopRunnable);
        }

        if (orderCancelTrip != null && orderCancelTrip.errno == 0) {
            CarOrder order = CarOrderHelper.getOrder();
            if (order != null) {
                order.carCancelTrip = orderCancelTrip;
                CarOrderHelper.saveOrder(order);
            }
        }

        if (orderCancelTrip == null) {
            orderCancelTrip = new CarCancelTrip();
        }

        orderCancelTrip.errno = retCode;

        // The trip is nested in a Bundle under "extra_cancel_trip_content", inside the intent
        // extra "extra_cancel_trip_data". Receivers must read both keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_cancel_trip_content", orderCancelTrip);
        Intent intent = new Intent();
        intent.putExtra("extra_cancel_trip_data", bundle);

        BaseEventPublisher.getPublisher().publish("event_onservice_native_cancel_intercept_result", intent);
        dismissAllowingStateLoss();

        if (mStateListener != null) {
            mStateListener.onCancel();
        }
    }

    /**
     * 动态拼车结束后通知司机
     */
    private void openRideNotifyDriverStateOfPsg() {
        CarOrder order = CarOrderHelper.getOrder();
        // Only combo type 500 orders with a known driver send the notification, with state 2 and
        // the driver id.
        if (order != null && order.comboType == 500 && order.carDriver != null) {
            CarRequest.notifyDriverStateOfPsg(mContext, 2, order.carDriver.did, null);
        }
    }

    /**
     * Uses the order's start address when present, and otherwise the current location's city id
     * and coordinates. It reads flierFeature without a null check, so the order must have it.
     */
    private HashMap<String, Object> getUrlParams(CarOrder orderSec) {
        HashMap<String, Object> params = new HashMap<>();

        String cityId = null;
        if(orderSec.startAddress == null) {
            cityId = String.valueOf(LocationController.getInstance().getCurrentLocationCityId());
        }else {
            cityId = String.valueOf(orderSec.startAddress.getCityId());
        }

        double lat = orderSec.startAddress!=null ? orderSec.startAddress.getLatitude() : LocationController.getInstance().getLat(mContext);
        double lng = orderSec.startAddress!=null ? orderSec.startAddress.getLongitude() : LocationController.getInstance().getLng(mContext);

        //全球化通用字段
        params.put("token", NationComponentDataUtil.getToken());
        params.put("area", cityId);
        params.put("lat", lat);
        params.put("lng", lng);
        if(orderSec.carLevel != null){
            params.put("car_level", orderSec.carLevel);
        }
        params.put("appversion", SystemUtil.getVersionName(mContext));

        //滴滴独有字段
        params.put("oid", orderSec.oid);
        params.put("car_pool", orderSec.flierFeature.carPool);
        params.put("control", 0);
        params.put("district", orderSec.disTrict);
        params.put("business_id", orderSec.productid);
        return params;
    }

    /**
     * Opens the page with caching off and without posting base parameters.
     */
    private void openWebActivity(String url, String title) {
        WebViewModel model = new WebViewModel();
        model.title = title;
        model.url = url;
        model.isSupportCache = false;
        model.isPostBaseParams = false;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("web_view_model", model);
        startActivity(intent);
    }

    /**
     * True when the fragment is not added, is detached, or is being removed. Requests and UI
     * updates check this before touching views.
     */
    private boolean isFinishing() {
        return !isAdded() || isDetached() || isRemoving();
    }

    /**
     * Sends no request itself. It publishes the cancel-order event with WaitRspCancelEvent(true),
     * and the popup closes later through mCancelOrderFinishListener.
     */
    public void postCancelOrder() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) return;

        Loading.make(getContext(), LoadingRenderType.ANIMATION, mFallbackView, true, 48).show();
        BaseEventPublisher.getPublisher().publish("event_request_action_cancel_order", new WaitRspCancelEvent(true));
    }

    /**
     * Uses its own listener, separate from the polling one. Its onFinish goes to
     * onCancelTripConfirmed and does not reschedule polling. The request is keyed by order.oid.
     */
    public void postCancelTrip(int status, String cancelSource) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) return;

        Loading.make(getContext(), LoadingRenderType.ANIMATION, mFallbackView, true, 48).show();

        ResponseListener<CarCancelTrip> cancelListener = new ResponseListener<CarCancelTrip>() {
            @Override
            public void onError(CarCancelTrip orderCancelTrip) {
                super.onError(orderCancelTrip);
                CarHttpHelper.validate(getActivity(), orderCancelTrip);
            }

            @Override
            public void onFail(CarCancelTrip orderCancelTrip) {
                super.onFail(orderCancelTrip);
                if (!CarHttpHelper.validate(getActivity(), orderCancelTrip) && orderCancelTrip != null) {
                    if (orderCancelTrip.errno == 22152) {
                        new CancelInterceptRequest(mContext).loadOrderDetailAndJump(mComponentParams, orderCancelTrip.reassignOid, new ResponseListener<CarOrder>() {
                            @Override
                            public void onFinish(CarOrder carOrder) {
                                super.onFinish(carOrder);
                                dismissAllowingStateLoss();
                                if (mStateListener != null) {
                                    mStateListener.onCancel();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish(CarCancelTrip orderCancelTrip) {
                onCancelTripConfirmed(orderCancelTrip);
            }
        };

        HashMap<String, Object> params = null;
        if (!TextUtils.isEmpty(mCancelReason)) {
            params = new HashMap<>();
            params.put("cancel_reason",mCancelReason);
        }
        CarRequest.cancelTrip(mContext, order.oid, 1, status, cancelSource, params, cancelListener);
    }

    /**
     * Callbacks to the opener: onCancel after a finished cancel or a reassignment jump, and onBack
     * when leaving for the pickup editor.
     */
    public interface IStateListener {

        /**
         * 取消完成后回调
         */
        void onCancel();

        /**
         * 跳转修改上车点时回调
         */
        void onBack();
    }

    /**
     * Starts pre-cancel polling only in the on_service scene and only at status 4, substatus 4003.
     * Every later request is rescheduled by the response listener.
     */
    private void onDriverArrivaled() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) return;
        // status 4 / substatus 4003：司机已到达
        if (4 == order.status && 4003 == order.substatus) {
            if (mCurScene == CancelInterceptScene.on_service) {
                // Passes 1, the same value as PRE_CANCEL_TRIP, which the polling runnable also
                // sends.
                requestCancelTrip(1);
            }
        }
    }

}
