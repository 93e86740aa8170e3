/*
 * Drives the driver's in-service operation panel: it builds the button list from the cached
 * current order and routes each tap to SOS, share, help or cancel-trip handling. onAdd subscribes
 * to order-status, share-request and sticky share-visibility events before the first build, and
 * onRemove unsubscribes them, resets the build flag and closes open dialogs. Status changes and
 * visibility changes rebuild the list through updateItems, which always creates a new list.
 * Cancelling goes through a pre-cancel request that shows a dialog, with a direct cancel as the
 * fallback, and the help web page can report a cancelled trip back to end the flow.
 */
package com.didiglobal.vamos.comp.operationpanel.presenter.drv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.driver.common.request.DrvInTripRequests;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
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
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.oasis.vamos.store.VasStoreUtil;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.didiglobal.vamos.comp.operationpanel.Operations;
import com.didiglobal.vamos.comp.operationpanel.cancelreason.CancelReasonActivity;
import com.didiglobal.vamos.comp.operationpanel.util.OperationUtils;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务中操作按钮面板
 */
public class DrvOnServiceOperationPanelPresenter extends AbsOperationPanelPresenter implements IGlobalXPanelAdapter {

    /**
     * Dialog ids that onRemove dismisses, so neither dialog outlives the panel.
     */
    private static final int DIALOG_ID_CONFIRM_UPDATE_DEST = 1;

    private static final int DIALOG_ID_ALERT_UPDATE_DEST = 3;

    /**
     * Fallback SOS item with id 1, which onItemClicked routes to onSOSClicked; its label is
     * formatted with the emergency number when the presenter is constructed.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private OperationPanelItemModel SOS = new OperationPanelItemModel(1, SfStringGetter.getString(R.string
            .sf_toolkit_dialog_alert_btn_text, SfEmergencyNumHelper.getEmergencyCallNum()), R.drawable.global_vamos_operation_panel_sos);

    /**
     * Last order status seen; mEventListener compares against it so the list is rebuilt only when
     * the status really changes.
     */
    private int mTempOrderStatus;
    private boolean isAlreadyUpdateButton = false; //是否已更新过按钮，后续收到动态共享状态改变的通知才能更新按钮
    /**
     * 分享模块
     */
    protected CommonTripShareManager mShareManager;

    /**
     * The list currently shown; each update replaces it with a new instance instead of changing it
     * in place.
     */
    private ArrayList<OperationPanelItemModel> mItems;
    /**
     * Request code that ties the help page started in onHelpClicked to its result in
     * onActivityResult.
     */
    protected static final int REQUEST_CODE_HELP_WEB_PAGE = 101;


    /**
     * Role and business context come from the component params and are forwarded to the
     * cancel-reason page.
     */
    private int role;
    protected BusinessContext mBizContext;

    /**
     * 监听分享动态显隐，决定按钮样式，显隐性
     */
    BaseEventPublisher.OnEventListener<Boolean> mShareVisibilityChangedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean event) {
            // Removing the sticky event stops it from being replayed on a later sticky
            // subscription, such as when the panel is added again.
            BaseEventPublisher.getPublisher().removeStickyEvent("vas_event_drv_paxbar_share_visibility");
            // Before the first build the flag is false, so a visibility event that arrives then is
            // dropped; initItems still builds the list right after registration.
            if (isAlreadyUpdateButton) {
                initItems();
            }
        }
    };

    public DrvOnServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
        role = params.role;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        registerListener();
        initItems();
    }

    private void registerListener() {
        subscribe("vas_event_drv_order_status_changed", mEventListener);
        subscribe("vas_event_need_share_the_current_trip", mShareEventListener);
        BaseEventPublisher.getPublisher().subscribeSticky("vas_event_drv_paxbar_share_visibility", mShareVisibilityChangedListener);
    }

    private void unregisterListener() {
        unsubscribe("vas_event_drv_order_status_changed", mEventListener);
        unsubscribe("vas_event_need_share_the_current_trip", mShareEventListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_drv_paxbar_share_visibility", mShareVisibilityChangedListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
        // Reset so that, if the panel is added again, a visibility event arriving before the new
        // first build is ignored.
        isAlreadyUpdateButton = false;
        if (mShareManager != null) {
            mShareManager.disMissOneKeyShareDialog();
        }
        dismissDialog(DIALOG_ID_CONFIRM_UPDATE_DEST);
        dismissDialog(DIALOG_ID_ALERT_UPDATE_DEST);
    }

    /**
     * 初始化按钮，sos、在线帮助、分享按钮
     */
    private void initItems() {
        // Records the status as the baseline for mEventListener before building, so the next
        // status event rebuilds only if its status differs from this one.
        mTempOrderStatus = DrvOrderCache.getInstance().getCurrentOrderStatus();
        updateItems();
    }

    private void updateItems() {
        // A new list on each update leaves the previously shown list unchanged. The flag is set
        // only after showItems, which is what allows visibility-triggered rebuilds from then on.
        mItems = new ArrayList<>();
        fillItems(mItems);
        showItems(mItems);
        isAlreadyUpdateButton = true;
    }


    protected void fillItems(ArrayList<OperationPanelItemModel> items) {
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();

        // With server button control, only the buttons it allows are added; otherwise the fixed
        // order is help, share, SOS.
        if (order != null && order.buttonControl != null) {
            OperationUtils.addOperationIfButtonControlAllowed(items, order.buttonControl.buttons);
        } else {
            items.add(Operations.HELP);
            items.add(Operations.SHARE);
            items.add(SOS);
        }
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel m) {

        // Taps in quick succession are dropped before any action starts.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // Ids other than 1, 4, 5 and 999 do nothing; id 1 matches the SOS item built above.
        switch (m.id) {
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

    @Override
    public void cancelOrder() {
        // Cancels without the pre-cancel dialog; onInterceptCancelTriped falls back to it for the
        // degrade error codes.
        final DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        Map<String, Object> params = new HashMap<>();
        params.put("oid", order.getOrderId());
        DrvInTripRequests.cancelOrder(params, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject responseObj) {
                super.onSuccess(responseObj);
                // After a successful cancel, the trip is routed to its next page using the cached
                // trip id, and then the cancel-reason page is started.
                OrderServingUtil.getInstance().processTrip2Pages(mContext, DrvOrderCache.getInstance()
                        .getCurrentTrip().trip_id, order.getOrderId(), null, 0L);
                startCancelReasonActivity(mContext);
            }

            @Override
            public void onError(OasBaseObject responseObj) {
                super.onError(responseObj);
                // onError shows a generic retry toast, while onFail below shows the server's own
                // error message.
                ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string
                        .Global_Rider_oasis_abnormal_scene_text_Try_again_KtmO));
            }

            @Override
            public void onFail(OasBaseObject responseObj) {
                super.onFail(responseObj);
                ToastHelper.showShortInfo(mContext, responseObj.errmsg);
            }
        });
    }

    private void startCancelReasonActivity(Context context) {
        Bundle bundle = new Bundle();
        // The cancel-reason page receives the role from the component params and the current
        // business id.
        bundle.putInt("role", role);
        bundle.putInt("bizId", VasBusinessUtils.getCurrentBID(mBizContext));
        Intent intent = new Intent(context, CancelReasonActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 在服务中取消行程（服务中按钮改成取消行程）
     */
    private void onInterceptCancelTriped() {
        final DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        // Nothing is requested without an order or a context, or after the panel has been removed.
        if (order == null || mContext == null || mRemoved) {
            return;
        }
        // Loading stays visible until the success, error or fail callback hides it.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("oid", order.getOrderId());
        DrvInTripRequests.preCancelOrder(params, new OasResponseListener<VasPreCancelModel>() {
            @Override
            public void onSuccess(VasPreCancelModel responseObj) {
                super.onSuccess(responseObj);
                hideLoading();
                // The server's pre-cancel data is shown in a dialog, and the popup exposure is
                // tracked with the page scene and the order id.
                mView.showPreCancelDialog(responseObj);
                HashMap<String, Object> map = new HashMap<>();
                map.put("page", VasOmegaUtil.getDrvScene(order.getStatus()));
                map.put("trip_id", order.getOrderId());
                VasOmegaUtil.trackEvent("ibt_gd_vamoscanceltrip_popup_sw", map);
            }

            @Override
            public void onError(VasPreCancelModel responseObj) {
                super.onError(responseObj);
                hideLoading();
                ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string
                        .Global_Rider_oasis_abnormal_scene_text_Try_again_KtmO));
            }

            @Override
            public void onFail(VasPreCancelModel responseObj) {
                super.onFail(responseObj);
                hideLoading();
                // For the two degrade error codes the pre-cancel step is skipped and cancelOrder
                // cancels directly; any other failure shows a retry toast.
                if (VasPreCancelModel.ERROR_CODE_ORDER_DEGRADE == responseObj.errno
                        || VasPreCancelModel.ERROR_CODE_TRIP_DEGRADE == responseObj.errno) {
                    cancelOrder();
                } else {
                    ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string
                            .Global_Rider_oasis_abnormal_scene_text_Try_again_slOa));
                }
            }

            @Override
            public void onFinish(VasPreCancelModel responseObj) {
                super.onFinish(responseObj);
            }
        });

        // The click is tracked right after the request is sent, whatever its outcome.
        VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_canceltrip_ck", "page",
                VasOmegaUtil.getDrvScene(order.getStatus()));
    }

    /**
     * 跳转到SOS页面
     * Turn Around to SOS Page.
     */
    private void onSOSClicked() {
        // Without a context nothing opens. With one, the emergency page opens even when there is
        // no current order; only the tracking needs the order.
        if (mContext != null) {
            SafeToolKit.getIns().startEmergencyAssistanceActivity(mContext);
            DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();

            if (order != null) {
                VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_call100_ck", "page",
                        VasOmegaUtil.getDrvScene(order.getStatus()));
            }
        }
    }

    /**
     * 点击分享按钮
     */
    protected void onShareItemClicked() {
        // Any open share dialog is closed before the double-click guard, so a repeated trigger
        // still dismisses it. The manager is created lazily and kept so onRemove can close its
        // dialog.
        if (mShareManager != null) {
            mShareManager.disMissOneKeyShareDialog();
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (mShareManager == null) {
            mShareManager = new CommonTripShareManager();
        }
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        // Sharing needs the order info for the product id, and otherwise only an error is logged.
        // The context is cast to Activity, so this path expects an activity context.
        if (order != null && order.order_info != null) {
            OasLog.i("global_share", "Start get trip share info");
            mShareManager.showShareDialog((Activity) mContext, order.getOrderId(), order.order_info.product_id);

            VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_sharetrip_ck", "page",
                    VasOmegaUtil.getDrvScene(order.getStatus()));
        } else {
            OasLog.e("global_share", "Social share failed because DriverOrder is null !");
        }
    }

    /**
     * 点击文字指引按钮
     * Goto Driver Online Help WebPage.
     */
    protected void onHelpClicked() {
        DrvOrderDetail storeOrder = DrvOrderCache.getInstance().getCurrentOrder();
        if (storeOrder == null) {
            return;
        }
        VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_help_ck", "page",
                VasOmegaUtil.getDrvScene(storeOrder.getStatus()));
        // A missing driver config passes an empty string as the base of the help URL.
        StaticConfigModel.DrvConfig config = VasStoreUtil.getDrvConfig();
        String url = OasWebUrlManager.getServiceHelpUrl(config == null ? "" : config.helpUrl);
        Intent intent = OnlineHelpUtil.getStartIntent(mContext, url, "vamos_order", storeOrder.getOrderId());
        // Started for a result so onActivityResult can react when the page reports a cancelled
        // trip.
        startActivityForResult(intent, REQUEST_CODE_HELP_WEB_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_HELP_WEB_PAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only an OK result with isCancelTrip true ends the flow; a missing extra counts
                // as false.
                if (data.getBooleanExtra("isCancelTrip", false)) {
                    goBackHome();
                }
            }
        }
    }

    private void goBackHome() {
        //隐藏通知
        VasNotificationUtil.getInstance(mContext).hideNotification();
        // The cached current trip is cleared only after the notification is hidden and the app has
        // returned to the root page.
        goBackRoot();
        DrvOrderCache.getInstance().setCurrentTrip(null);
    }

    @Override
    public View getCustomViewWithData(JSONObject panelData, JSONObject globalData) {
        // No custom panel view is provided for any data.
        return null;
    }

    /** 监听Event */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher
            .NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (TextUtils.equals(key, "vas_event_drv_order_status_changed")) {
                int orderStatus = DrvOrderCache.getInstance().getCurrentOrderStatus();
                // Statuses 5, 13 and 7 are ignored without updating the stored status. For
                // example, if the stored status is 4, events 5 then 4 cause no rebuild, because 5
                // is skipped and 4 equals the stored value. If the stored status is 4 and the
                // event is 6, the list is rebuilt and 6 is stored.
                if (orderStatus == 5 ||
                        orderStatus == 13 ||
                        orderStatus == 7) {
                    return;
                }
                if (mTempOrderStatus != orderStatus) {
                    updateItems();
                }
                mTempOrderStatus = orderStatus;

            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShareEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher
            .NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // A share request from elsewhere takes the same path as a tap on the share item, but
            // skips the double-click check in onItemClicked.
            onShareItemClicked();
        }
    };


}
