/*
 * Base presenter for the order-confirm flow. A send-order event goes through
 * interceptRequestAction, then either to the subclass's createOrder or to an immediate response
 * event. Subclasses report back through onOrderCreated, onOrderCreateFail and the error-dialog
 * helpers. Server error popups become one- or two-button drawers; a button click may dismiss or
 * show loading, open an optional web page, call a per-case listener and log a tracking event
 * chosen by role. mDrawerDialog holds the last drawer shown, and recovering a trip or order
 * registers singleton callbacks that send the page back to root until onRemove unregisters them.
 */
package com.didiglobal.vamos.comp.service.presenter.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.app.router.PageRouter;
import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKBaseDrawerModel;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel1;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel2;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.event.UnableServiceEvent;
import com.didiglobal.oasis.business.request.model.confirm.ErrorPopup;
import com.didiglobal.oasis.business.request.model.confirm.PaxNewOrderModel;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasCollectionUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasConstant;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;
import com.quavaro.R;

import global.didi.pay.UniCancelFeePayActivity;
import global.didi.pay.model.CancelFeePayParam;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsConfirmServicePresenter<T extends OasBaseObject> extends AbsServicePresenter {

    /**
     * Request code for pickers opened by mShowPickerListener; onActivityResult ignores their
     * results.
     */
    private static final int PICKER_ACTIVITY_RESULT = 102;
    /**
     * Request code for the cancel-fee payment page opened by goToPopFeePayPage; a successful
     * result starts a new async estimate.
     */
    private static final int REQUEST_CODE_PAY_FOR_POP = 103;
    /**
     * Most recently shown drawer. Each showDrawerDialog overload replaces it, and
     * dismissDrawerDialog does not reset it to null.
     */
    private GGKAbsDrawer mDrawerDialog = null;

    /**
     * Copied from the params at construction. Value 1 selects the gd_ tracking events and adds
     * driver_id; any other value selects the gp_ events.
     */
    private int mRole;

    public AbsConfirmServicePresenter(ComponentParams params) {
        super(params);
        this.mRole = params.role;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Closes any open drawer and drops both recovery callbacks, so the singletons stop calling
        // goBackRoot on a removed presenter.
        dismissDrawerDialog();
        OrderServingUtil.getInstance().unnRegisterListener(mTripRecoverCallback);
        VasPaxNavUtil.getInstance().unnRegisterListener(mOrderRecoverCallback);
    }

    @Override
    protected void onSubscribeEventReceiver() {
        super.onSubscribeEventReceiver();
        // Both picker events share one listener, which tells them apart by key.
        subscribe("vas_event_show_time_picker", mShowPickerListener);
        subscribe("vas_event_show_seat_picker", mShowPickerListener);
        subscribe("vas_event_request_action_send_order", sendOrderActionReceiver);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        super.onUnsubscribeEventReceiver();
        unsubscribe("vas_event_show_time_picker", mShowPickerListener);
        unsubscribe("vas_event_show_seat_picker", mShowPickerListener);
        unsubscribe("vas_event_request_action_send_order", sendOrderActionReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results need no handling; only the payment result is acted on.
        if (requestCode == PICKER_ACTIVITY_RESULT) {
            // do nothing
        } else if (requestCode == REQUEST_CODE_PAY_FOR_POP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras read as 0 and are only logged. Any RESULT_OK with data re-runs
                // the estimate, whatever the code.
                int code = data.getIntExtra("code", 0);
                int stateCode = data.getIntExtra("errCode", 0);
                String message = data.getStringExtra("message");
                OasLog.fi("Pay for cancel fee result:code:" + code + ",errorcode:" + stateCode + ",message:" + message);
                doPublish("vas_event_estimate_start_request_async");
            }
        }
    }

    /**
     * When true, the send-order event is answered with vas_event_response_action_send_order and no
     * order is created.
     */
    protected abstract boolean interceptRequestAction();

    /**
     * The default send path creates an order with no extra params; subclasses may override it to
     * supply them.
     */
    protected void onSendOrderRequestAction() {
        createOrder(null);
    }

    protected abstract void createOrder(Map<String, Object> param);

    /**
     * The default success path goes straight to the waiting page.
     */
    protected void onOrderCreated(T orderCreateObj) {
        gotoWaitRspPage(orderCreateObj);
    }

    protected abstract void onOrderCreateFail(T order);

    /**
     * Falls back to a generic try-again string when the message is null or empty.
     */
    protected void showRequestError(String msg) {
        if (TextUtil.isEmpty(msg)) {
            msg = TextUtil.getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_slOa);
        }
        ToastHelper.showShortInfo(mContext, msg);
    }

    protected abstract void gotoWaitRspPage(T orderCreateObj);

    protected abstract void beforeForwardRide();

    //冲突弹窗
    protected void showConflictDialog(int errno, ErrorPopup popup) {
        if (popup == null) {
            return;
        }
        // Passes true, so the confirm button shows loading instead of dismissing while recovery
        // navigates away.
        showDrawerDialog(errno, popup, new ErrorPopup.OnOptionClickListener() {
            @Override
            public void onClick(View view, ErrorPopup.Option option) {
                // tripId is checked before orderId, so an option carrying both resumes the trip.
                if (!TextUtil.isEmpty(option.data.tripId)) { //已经被服务中订单占据，跳入跳出逻辑
                    recoverTrip(option.data.tripId);
                } else if (!TextUtil.isEmpty(option.data.orderId)) {//已经被派单中订单占据，跳入等位页
                    recoverOrder(option.data.orderId);
                }
            }
        }, mGoRootOptionListener, true);
    }

    //提示用户未绑定
    protected void showCashMustBindCardDialog(int errno, ErrorPopup popup) {
        if (popup == null) {
            return;
        }
        showDrawerDialog(errno, popup, new ErrorPopup.OnOptionClickListener() {
            @Override
            public void onClick(View view, ErrorPopup.Option option) {
                // Closes the dialog before publishing the event that asks for payment setup.
                dismissDrawerDialog();
                doPublish("event_need_set_payment");
            }
        }, mGoRootOptionListener);
    }

    //特惠拼车
    protected void showPopConflictDialog(int errno, ErrorPopup popup) {
        if (popup == null) {
            return;
        }
        showDrawerDialog(errno, popup, new ErrorPopup.OnOptionClickListener() {
            @Override
            public void onClick(View view, ErrorPopup.Option option) {
                // Lets the subclass prepare, then routes to the ride page of the order named in
                // the option. Loading mode keeps the drawer open meanwhile.
                beforeForwardRide();
                PageRouter.getInstance().forwardRide(DIDIBaseApplication.getAppContext(), option.data.orderId, option.data.businessId, 0);
            }
        }, mGoRootOptionListener, true);
    }

    //特惠拼车
    protected void showPopUnPayDialog(PaxNewOrderModel model) {
        if (model == null || model.popup == null) {
            return;
        }
        ErrorPopup.OnOptionClickListener confrimListener = new ErrorPopup.OnOptionClickListener() {
            @Override
            public void onClick(View view, ErrorPopup.Option option) {
                // Pays only when the option carries data, because orderId and businessId are read
                // from it.
                if (option.data != null) {
                    beforeForwardRide();
                    goToPopFeePayPage(option.data.orderId, option.data.businessId);
                }
            }
        };
        // Passes false, so the drawer closes as soon as confirm is tapped.
        showDrawerDialog(model.errno, model.popup, confrimListener, mGoRootOptionListener, false);
    }

    private void goToPopFeePayPage(String oid, int bussinessId) {
        CancelFeePayParam cancelFeePayParam = new CancelFeePayParam();
        cancelFeePayParam.bid = bussinessId;
        cancelFeePayParam.oid = oid;
        // The business id is sent twice: as the numeric bid and as the string sid.
        cancelFeePayParam.sid = String.valueOf(bussinessId);

        Intent feeIntent = new Intent(mContext, UniCancelFeePayActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("uni_pay_param", cancelFeePayParam);
        feeIntent.putExtras(mBundle);
        // The result arrives in onActivityResult under REQUEST_CODE_PAY_FOR_POP.
        startActivityForResult(feeIntent, REQUEST_CODE_PAY_FOR_POP);
    }

    protected void recoverOrder(String orderId) {
        // Registers before navigating, so the forward callback is in place when the singleton
        // reports the new page. It stays registered until onRemove.
        VasPaxNavUtil.getInstance().registerListener(mOrderRecoverCallback);
        VasPaxNavUtil.getInstance().orderDetail2Pages(mContext, orderId);
    }

    protected void recoverTrip(String tripId) {
        OrderServingUtil.getInstance().registerListener(mTripRecoverCallback);
        OrderServingUtil.getInstance().processTrip2Pages(mContext, tripId);
    }

    protected void showBlockedDialog(int errno, ErrorPopup popup) {
        if (popup == null) {
            return;
        }
        // Confirm returns to root. No cancel listener is passed, so cancel only dismisses and
        // logs.
        showDrawerDialog(errno, popup, mGoRootOptionListener, null);
    }

    protected void showDrawerDialog(String moreTitle, String moreMsg, GGKBtnTextAndCallback confrimCallback, GGKBtnTextAndCallback cancelCallback) {
        // This form always builds a two-button drawer, so it needs both callbacks and shows
        // nothing if either is null.
        if (confrimCallback == null || cancelCallback == null) {
            return;
        }

        GGKBaseDrawerModel model = new GGKDrawerModel2(moreTitle, confrimCallback, cancelCallback)
                .setSubTitle(moreMsg)
                .setClickOutsideCanCancel(false);

        mDrawerDialog = GGKUICreator.showDrawerModel(mContext, model);
    }

    protected void showDrawerDialog(final int errno, ErrorPopup popup, final ErrorPopup.OnOptionClickListener confirmListener, final ErrorPopup.OnOptionClickListener cancelListener) {
        // The four-argument form dismisses on confirm instead of showing loading.
        showDrawerDialog(errno, popup, confirmListener, cancelListener, false);
    }

    protected void showDrawerDialog(final int errno, ErrorPopup popup, final ErrorPopup.OnOptionClickListener confirmListener, final ErrorPopup.OnOptionClickListener cancelListener, final boolean isNeedLoading) {
        // The exposure event is logged before the popup is checked, so it fires even when no
        // drawer is shown.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("errno", String.valueOf(errno));
        if (mRole == 1) {
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            //司机端弹窗曝光
            VasOmegaUtil.trackEvent("gd_vamosRequire_popup_view", params);
        } else {
            //乘客端弹窗曝光
            VasOmegaUtil.trackEvent("gp_vamosOffer_popup_sw", params);
        }

        if (popup == null || OasCollectionUtil.isEmpty(popup.options)) {
            return;
        }

        GGKBtnTextAndCallback leftBtnCallBackInfo = null;
        GGKBtnTextAndCallback rightBtnCallBackInfo = null;

        // When several options share a button role, the last one wins, because each match
        // overwrites the variable.
        for (final ErrorPopup.Option option : popup.options) {
            // types 1 and 3 act as the confirm button, type 0 as the cancel button
            switch (option.type) {
                case 1:
                case 3:
                    rightBtnCallBackInfo = new GGKBtnTextAndCallback(option.text, new GGKOnAntiShakeClickListener() {
                        @Override
                        public void onAntiShakeClick(View v) {
                            // Without loading mode the drawer closes at once. With it, the drawer
                            // stays open showing loading while the web page and listener run.
                            if (!isNeedLoading) {
                                dismissDrawerDialog();
                            } else if (isNeedLoading && mDrawerDialog != null) {
                                mDrawerDialog.showLoading();
                            }
                            // An option URL opens a web page in addition to calling the confirm
                            // listener.
                            if (option.data != null && !TextUtil.isEmpty(option.data.url)) {
                                startWebPage(option.data.url);
                            }
                            if (confirmListener != null) {
                                confirmListener.onClick(v, option);
                            }
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("errno", String.valueOf(errno));
                            if (mRole == 1) {
                                params.put("driver_id", OasNationComponentDataUtil.getUid());
                                VasOmegaUtil.trackEvent("gd_vamosRequire_popup_confrim_ck", params);
                            } else {
                                VasOmegaUtil.trackEvent("gp_vamosOffer_popup_confrim_ck", params);
                            }
                        }
                    });
                    break;
                case 0:
                    leftBtnCallBackInfo = new GGKBtnTextAndCallback(option.text, new GGKOnAntiShakeClickListener() {
                        @Override
                        public void onAntiShakeClick(View v) {
                            // Cancel always dismisses first, whatever the loading mode.
                            dismissDrawerDialog();
                            if (cancelListener != null) {
                                cancelListener.onClick(v, option);
                            }
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("errno", String.valueOf(errno));
                            if (mRole == 1) {
                                params.put("driver_id", OasNationComponentDataUtil.getUid());
                                VasOmegaUtil.trackEvent("gd_vamosRequire_popup_cancel_ck", params);
                            } else {
                                VasOmegaUtil.trackEvent("gp_vamosOffer_popup_cancel_ck", params);
                            }
                        }
                    });
                    break;
            }
        }

        // With no confirm-type option, the cancel option is promoted to the single button. For
        // example, options [type 0] give a one-button drawer whose click dismisses and calls
        // cancelListener.
        if (rightBtnCallBackInfo == null) {
            rightBtnCallBackInfo = leftBtnCallBackInfo;
            leftBtnCallBackInfo = null;
        }
        // Options of other types give no button, so no drawer is shown.
        if (rightBtnCallBackInfo == null) {
            return;
        }

        GGKBaseDrawerModel model = null;
        // One button uses the single-button model; two buttons put confirm on the right and cancel
        // on the left.
        if (leftBtnCallBackInfo == null) {
            model = new GGKDrawerModel1(popup.title, rightBtnCallBackInfo);
        } else {
            model = new GGKDrawerModel2(popup.title, rightBtnCallBackInfo, leftBtnCallBackInfo);
        }
        // Tapping outside cannot close the drawer, and loading support follows isNeedLoading.
        model.setSubTitle(popup.showMsg)
                .setClickOutsideCanCancel(false)
                .setIsLoadingEnable(isNeedLoading);

        mDrawerDialog = GGKUICreator.showDrawerModel(mContext, model);
    }

    protected void dismissDrawerDialog() {
        if (mDrawerDialog != null) {
            // Clears any loading state left by a loading-mode confirm before closing.
            mDrawerDialog.hideLoading();
            mDrawerDialog.dismiss();
        }
    }

    protected void startWebPage(String uri) {
        Intent intent = new Intent(mContext, OasWebActivity.class);
        WebViewModel webViewModel = OasWebUrlManager.buildWebViewModel(uri);
        // Tags the page with business_line=oasis on top of the parameters the URL manager builds.
        webViewModel.addParam("business_line", "oasis");
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }

    /**
     * For the three unavailable-service codes, publishes the popup's title and message so the
     * confirm page switches to the unable-service view, then returns true. Other codes publish
     * nothing and return false.
     */
    protected boolean interruptServiceFailed(int errno, ErrorPopup popup) {
        if (VasConfirmConstants.isServiceUnAvailable(errno)) {
            doPublish("vas_event_confirm_switch_to_unable_service", new UnableServiceEvent(popup.title, popup.showMsg));
            return true;
        }
        return false;
    }

    /**
     * Fires once trip recovery has forwarded to a page; this presenter then returns to root.
     */
    private OrderServingUtil.ITripRecoverCallback mTripRecoverCallback =
            new OrderServingUtil.ITripRecoverCallback() {
                @Override
                public void onTripRecoverForward(int type, Bundle info, Animations animations) {
                    goBackRoot();
                }
            };

    private VasPaxNavUtil.IOrderRecoverCallback mOrderRecoverCallback =
            new VasPaxNavUtil.IOrderRecoverCallback() {
                @Override
                public void onOrderRecoverForward(int pageID, Bundle info, Animations animations) {
                    goBackRoot();
                }
            };

    private BaseEventPublisher.OnEventListener<Bundle> mShowPickerListener = new BaseEventPublisher.OnEventListener<Bundle>() {
        @Override
        public void onEvent(String key, Bundle bundle) {
            // -1 is never used; every unmatched key returns before the picker is built.
            int type = -1;
            // A time-picker key gives type 12 when the bundle flags an expired time, otherwise 11.
            // A seat-picker key gives 3.
            if (key == "vas_event_show_time_picker") {
                if (bundle.getBoolean("params_time_expire")) {
                    type = 12;
                } else {
                    type = 11;
                }
            } else if (key == "vas_event_show_seat_picker") {
                type = 3;
            } else {
                return;
            }
            // The event bundle is passed through to the picker intent unchanged.
            Intent intent = VasConstant.makeConfirmPicker(mContext, mComponentParams.role, type, bundle);
            startActivityForResult(intent, PICKER_ACTIVITY_RESULT);
        }
    };

    private BaseEventPublisher.OnEventListener<Object> sendOrderActionReceiver = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String ket, Object event) {
            OasLog.fi("ConfirmServicePresenter sendOrderActionReceiver");
            // Lets the subclass block the request; when it does, the request is answered at once
            // so the sender is not left waiting.
            if (!interceptRequestAction()) {
                onSendOrderRequestAction();
            } else {
                doPublish("vas_event_response_action_send_order");
            }
        }
    };
    /**
     * Shared listener that returns to root. It is the cancel action of the conflict, bind-card and
     * pop dialogs, and the confirm action of the blocked dialog.
     */
    protected ErrorPopup.OnOptionClickListener mGoRootOptionListener = new ErrorPopup.OnOptionClickListener() {
        @Override
        public void onClick(View v, ErrorPopup.Option option) {
            goBackRoot();
        }
    };

}
