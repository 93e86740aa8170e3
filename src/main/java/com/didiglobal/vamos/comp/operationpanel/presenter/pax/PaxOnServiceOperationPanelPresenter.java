/*
 * Builds and drives the passenger's bottom operation panel while a trip is in service. Items come
 * from the order's server button control, or from a default of Help, Share and SOS when that is
 * absent. The list is rebuilt when the order status changes (two status codes are skipped) and
 * when a sticky share-visibility event arrives after the first build. Taps are routed by item id
 * to SOS, share, help or cancel. Cancel first asks the server for a pre-cancel check, then shows a
 * dialog, or on degrade codes cancels at once and opens the cancel-reason screen. Help is opened
 * for a result, and a result flagged as a cancelled trip sends the user home.
 */
package com.didiglobal.vamos.comp.operationpanel.presenter.pax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.safetoolkit.business.emergency.SfEmergencyNumHelper;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.safetoolkit.util.SfStringGetter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.oasis.common.notification.VasNotificationUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.sharetrip.CommonTripShareManager;
import com.didiglobal.oasis.common.utils.OnlineHelpUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelAdapter;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.oasis.vamos.store.VasStoreUtil;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.didiglobal.vamos.comp.operationpanel.Operations;
import com.didiglobal.vamos.comp.operationpanel.cancelreason.CancelReasonActivity;
import com.didiglobal.vamos.comp.operationpanel.util.OperationUtils;
import com.quavaro.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 服务中乘客底部操作栏Presenter
 */
public class PaxOnServiceOperationPanelPresenter extends AbsOperationPanelPresenter implements IGlobalXPanelAdapter {

    /**
     * Both dialog ids are dismissed in onRemove so no dialog outlives the panel.
     */
    private static final int DIALOG_ID_CONFIRM_UPDATE_DEST = 1;
    private static final int DIALOG_ID_ALERT_UPDATE_DEST = 3;

    /**
     * Matched in onActivityResult to recognise the return from the help page.
     */
    protected static final int REQUEST_CODE_HELP_WEB_PAGE = 101; // 打开客服页面

    private ArrayList<OperationPanelItemModel> mItems;
    private int role;
    /**
     * Order status seen at the last build. The status listener compares against it to decide
     * whether to rebuild.
     */
    private int tempOrderStatus;
    /**
     * Created lazily on the first share. Its dialog is dismissed before each new share and on
     * removal.
     */
    protected CommonTripShareManager mShareManager;
    /**
     * Stays false until the first updateItems runs. Until then the share-visibility listener only
     * clears the sticky event. It is reset in onRemove.
     */
    private boolean isAlreadyUpdateButton = false;
    /**
     * Id 1 matches the SOS case in onItemClicked. The label embeds the emergency number as read
     * when the presenter is constructed.
     */
    private OperationPanelItemModel SOS = new OperationPanelItemModel(1,
            SfStringGetter.getString(R.string.sf_toolkit_dialog_alert_btn_text, SfEmergencyNumHelper.getEmergencyCallNum()),
            R.drawable.global_vamos_operation_panel_sos);

    protected BusinessContext mBizContext;

    public PaxOnServiceOperationPanelPresenter(ComponentParams params) {
        super(params);

        // The business context and role are kept for the bundle that startCancelReasonActivity
        // builds.
        mBizContext = params.bizCtx;
        role = params.role;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // The returned order is discarded.
        PsngerOrderHelper.getOrder();

        // If the sticky event is delivered before initItems runs, isAlreadyUpdateButton is still
        // false, so the listener just clears the event and initItems performs the first build.
        registerListener();
        initItems();
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        // A rapid repeated tap is dropped before dispatch. Ids other than 1, 4, 5 and 999 do
        // nothing.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (item.id) {
            case 1:
                onSOSClicked();
                break;

            case 4:
                onShareItemClicked();
                break;

            case 5:
                onHelpClicked();
                break;

            case 999:
                onInterceptCancelTriped();
                break;
        }
    }

    private void registerListener() {
        subscribe("vas_event_pax_order_status_changed", mEventListener);
        subscribe("vas_event_need_share_the_current_trip", mShareEventListener);
        // The sticky event goes through the global publisher, not the subscribe helper, and is
        // unsubscribed the same way.
        BaseEventPublisher.getPublisher().subscribeSticky("vas_event_pax_driverbar_share_visibility", mShareVisibilityChangedListener);
    }

    private void unregisterListener() {
        unsubscribe("vas_event_pax_order_status_changed", mEventListener);
        unsubscribe("vas_event_need_share_the_current_trip", mShareEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_pax_driverbar_share_visibility", mShareVisibilityChangedListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
        isAlreadyUpdateButton = false;
        if (null != mShareManager) {
            mShareManager.disMissOneKeyShareDialog();
        }
        dismissDialog(DIALOG_ID_CONFIRM_UPDATE_DEST);
        dismissDialog(DIALOG_ID_ALERT_UPDATE_DEST);
    }

    private void initItems() {
        // The status is recorded at build time so a later status event can be compared against it.
        tempOrderStatus = PsngerOrderHelper.getOrderStatus();
        updateItems();
    }

    private void updateItems() {
        // Each rebuild creates a new list rather than changing the one already shown.
        mItems = new ArrayList<>();
        fillItems(mItems);
        showItems(mItems);
        //已经刷新了按钮列表，设置为true
        isAlreadyUpdateButton = true;
    }

    /**
     * Protected so subclasses can change which items appear. The default order is Help, Share,
     * SOS.
     */
    protected void fillItems(ArrayList<OperationPanelItemModel> itemList) {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null || order.orderDetailModel == null || null == order.orderDetailModel.buttonControl) {
            // 帮助
            itemList.add(Operations.HELP);
            // 分享
            itemList.add(Operations.SHARE);
            // SOS
            itemList.add(SOS);
            return;
        }

        OperationUtils.addOperationIfButtonControlAllowed(itemList, order.orderDetailModel.buttonControl.buttons);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSplitFareSuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            updateItems();
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> mShareVisibilityChangedListener = new BaseEventPublisher.OnEventListener<Boolean>() {

        @Override
        public void onEvent(String event, Boolean visibility) {
            // Clearing the sticky event stops it from being redelivered to later subscribers. The
            // rebuild only happens once a first build exists.
            BaseEventPublisher.getPublisher().removeStickyEvent("vas_event_pax_driverbar_share_visibility");
            if (isAlreadyUpdateButton) {
                initItems();
            }
        }

    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if (TextUtils.equals(s, "vas_event_pax_order_status_changed")) {
                int nOrderStatus = PsngerOrderHelper.getOrderStatus();
                // These two statuses return before tempOrderStatus is updated. So if status 4
                // moves to 5 (ignored, stored value stays 4) and later back to 4, the values
                // compare equal and no rebuild occurs.
                if (nOrderStatus == 5 || nOrderStatus == 7) {
                    // 这两个状态不刷新底部操作栏
                    return;
                }

                if (tempOrderStatus != nOrderStatus) {
                    // 状态改变，更新底部操作栏
                    updateItems();
                }

                tempOrderStatus = nOrderStatus;
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShareEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            // An external share request runs the same flow as tapping Share.
            onShareItemClicked();
        }
    };

    @Override
    public void cancelOrder() {
        final PsngerOrder order = PsngerOrderHelper.getOrder();
        // On success the cancel-reason screen opens. On failure the server's errmsg is shown as a
        // toast. On error only the base handling runs.
        PsngerRequest.cancelOrder(mContext, order.oid, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject response) {
                super.onSuccess(response);
                startCancelReasonActivity(mContext);
            }

            @Override
            public void onError(OasBaseObject response) {
                super.onError(response);
            }

            @Override
            public void onFail(OasBaseObject response) {
                super.onFail(response);
                ToastHelper.showShortInfo(mContext, response.errmsg);
            }
        });
    }

    /**
     * 打开平台化的取消订单页面
     */
    private void startCancelReasonActivity(Context context) {
        // The cancel-reason activity receives the role and the current business id through these
        // extras.
        Bundle bundle = new Bundle();
        bundle.putInt("role", role);
        bundle.putInt("bizId", VasBusinessUtils.getCurrentBID(mBizContext));

        Intent intent = new Intent(context, CancelReasonActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 拦截点的引导弹窗
     */
    private void onInterceptCancelTriped() {
        // Loading is shown first and hidden on each exit path: the early return, success, error
        // and failure.
        showLoading();
        final PsngerOrder psngerOrder = PsngerOrderHelper.getOrder();
        // Bails out when there is no order or context, or when the presenter has already been
        // removed.
        if (psngerOrder == null || mContext == null || mRemoved) {
            hideLoading();
            return;
        }
        PsngerRequest.preCancelOrder(mContext, psngerOrder.oid, new OasResponseListener<VasPreCancelModel>() {
            @Override
            public void onSuccess(VasPreCancelModel response) {
                super.onSuccess(response);
                hideLoading();
                mView.showPreCancelDialog(response);
                VasOmegaUtil.trackEvent("ibt_gp_vamoscanceltrip_popup_sw", "page",
                        VasOmegaUtil.getPaxScene(psngerOrder.getStatus()));
            }

            @Override
            public void onError(VasPreCancelModel response) {
                super.onError(response);
                hideLoading();
                ToastHelper.showShortInfo(mContext,
                        mContext.getResources().getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_KtmO));
            }

            @Override
            public void onFail(VasPreCancelModel response) {
                super.onFail(response);
                hideLoading();
                // On either degrade code the pre-cancel dialog is skipped and the order is
                // cancelled directly. Other failure codes only show a retry toast.
                if (VasPreCancelModel.ERROR_CODE_ORDER_DEGRADE == response.errno
                        || VasPreCancelModel.ERROR_CODE_TRIP_DEGRADE == response.errno) { //降级状态，直接响应之前逻辑
                    cancelOrder();
                } else {
                    ToastHelper.showShortInfo(mContext,
                            mContext.getResources().getString(R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_slOa));
                }
            }

            @Override
            public void onFinish(VasPreCancelModel response) {
                super.onFinish(response);
            }
        });
        // The cancel-click event is tracked right after the request is sent, whatever its outcome.
        VasOmegaUtil.trackEvent("ibt_vamostrip_cancel_ck",
                "page",
                VasOmegaUtil.getPaxScene(psngerOrder.getStatus()));
    }

    private void onSOSClicked() {
        if (mContext != null) {
            // The emergency screen opens even without an order. Only the tracking event needs one.
            SafeToolKit.getIns().startEmergencyAssistanceActivity(mContext);

            PsngerOrder order = PsngerOrderHelper.getOrder();
            if (order == null) {
                return;
            }
            // 埋点
            VasOmegaUtil.trackEvent(
                    "ibt_gp_vamosdrivercard_call100_ck", "page",
                    VasOmegaUtil.getPaxScene(order.getStatus()));
        }
    }

    protected void onShareItemClicked() {
        // An open share dialog is closed before the double-click check, so even a rapid second tap
        // closes it.
        if (mShareManager != null) {
            mShareManager.disMissOneKeyShareDialog();
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }

        if (mShareManager == null) {
            mShareManager = new CommonTripShareManager();
        }
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order != null) {
            OasLog.i("global_share", "Start get trip share info");
            // mContext is cast to Activity, so this presenter must run with an Activity context.
            mShareManager.showShareDialog((Activity) mContext, order.oid, order.productid);
            VasOmegaUtil.trackEvent(
                    "ibt_gp_vamosdrivercard_share_ck",
                    "page",
                    VasOmegaUtil.getPaxScene(order.getStatus()));
        } else {
            OasLog.e("global_share", "Social share failed because PsngerOrder is null !");
        }
    }

    protected void onHelpClicked() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        // 埋点
        VasOmegaUtil.trackEvent(
                "ibt_gp_vamosdrivercard_help_ck", "page",
                VasOmegaUtil.getPaxScene(order.getStatus()));
        // 启动客服
        StaticConfigModel.PaxConfig cfg = VasStoreUtil.getPaxConfig();
        // Unlike a plain start, this opens help for a result so a cancellation made inside help
        // can be detected.
        Intent intent = OnlineHelpUtil.getStartIntent(mContext, OasWebUrlManager.getServiceHelpUrl(cfg == null ? "" : cfg.helpUrl)
                , "vamos_order", order.oid);
        startActivityForResult(intent, REQUEST_CODE_HELP_WEB_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PaxOnServiceOperationPanelPresenter.REQUEST_CODE_HELP_WEB_PAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra counts as false, so the user stays on the trip.
                boolean isCancelTrip = data.getBooleanExtra("isCancelTrip", false);
                // 取消行程回到首页
                if (isCancelTrip) {
                    goBackHome();
                }
            }
        }
    }

    private void goBackHome() {
        // The trip notification is hidden, the app returns to the root screen, and only then is
        // the stored order cleared.
        VasNotificationUtil.getInstance(mContext).hideNotification();
        goBackRoot();
        PassengerOrderStore.setOrder(null);
    }

    @Override
    public View getCustomViewWithData(JSONObject data, JSONObject extraData) {
        // Always returns null, supplying no custom view.
        return null;
    }

}
