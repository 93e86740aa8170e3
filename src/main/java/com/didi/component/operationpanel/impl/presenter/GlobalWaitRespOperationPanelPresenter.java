/*
 * Presenter for the cancel control of an operation panel shown while an order waits for a
 * response. It shows a cancel item, enables it once an order exists or the reported wait time
 * reaches a threshold, and on a click opens one of several cancel confirmations. The choice
 * between a server-configured drawer sheet, an order-supplied dialog, a locally built dialog or an
 * event for a native intercept page depends on a remote toggle, the order data, the response and
 * an overridable flag. Shown drawers are tracked in a map so that the back key, a cancel event and
 * removal can dismiss them.
 */
package com.didi.component.operationpanel.impl.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.didi.bfflib.business.BffResponseListener;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.common.push.model.ExpectationManagementModel;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.Operations;
import com.didi.global.globalgenerickit.ComponentConfigManager;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.drawer.GGKDrawer;
import com.didi.global.globalgenerickit.drawer.convert.GGKDrawerModelConverter;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKBaseDrawerModel;
import com.didi.global.globalgenerickit.model.sheet.ComponentSheet;
import com.didi.global.globalgenerickit.model.sheet.ComponentSheetModel;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.OperationCancelModel;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.quavaro.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GlobalWaitRespOperationPanelPresenter extends AbsOperationPanelPresenter {

    /**
     * Wait time from which the cancel item is enabled: an event with 4 leaves it as it is, and one
     * with 5 enables it, if an order exists.
     */
    private static final int CANCEL_FIXED_WAIT_TIME = 5;
    /**
     * Every NormalDialogInfo built here uses this id, so onDialogAction only handles button
     * presses from these cancel dialogs.
     */
    protected static final int sDialogIDCancel = 0x22;

    /**
     * Last wait time received from the wait time event; it is only compared with the threshold and
     * is never used to disable the item.
     */
    protected int mWaitTime = 0;
    /**
     * Selects the epidemic message in the local dialog. It is restored from preferences in init
     * and updated by the expectation management event.
     */
    protected boolean isEpidemic = false;

    private Bundle mArgs;

    public GlobalWaitRespOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Stored before init runs, because init reads the send-order flag from these arguments.
        mArgs = bundle;
        init();
        subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        subscribe("event_order_created", mOrderCreatedListener);
        subscribe("event_wait_4_rsp_expectation_management", mExpectationManagementListener);
        subscribe("event_waitrsp_cancel", waitcancelListener);


    }

    protected void init() {
        ArrayList<OperationPanelItemModel> items = new ArrayList<>();
        // When the page was opened right after sending an order, the item starts disabled and is
        // enabled later by one of the listeners below.
        if (mArgs != null && mArgs.getBoolean("extra_send_order_in_wait_rsp_page", false)) {
            // 下单后取消按钮先置灰，等待5s之后可用
            items.add(Operations.CANCEL.setEnable(false));
        } else {
            items.add(Operations.CANCEL);
        }
        showItems(items);

        //取消拦截，取最新的1次等待页面的配置
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, "wait_rsp_tip", Context.MODE_PRIVATE);
        String spOrderId = sp.getString("wait_rsp_tip_order_id", "");
        // The stored flag applies only when the saved order id equals the current order's oid.
        // With no order, or a different one, isEpidemic keeps its current value.
        if (!TextUtils.isEmpty(spOrderId) && CarOrderHelper.getOrder() != null && spOrderId.equals(CarOrderHelper.getOrder().oid)) {
            isEpidemic = sp.getBoolean("wait_rsp_tip_is_epidemic", false);
        }
    }

    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent>() {
        @Override
        public void onEvent(String key, UpdateWaitTimeEvent event) {
            if (event != null) {
                mWaitTime = event.intWaitTime;
                // The item is only ever enabled here, never disabled again, so shorter later wait
                // times have no effect once it is enabled.
                if (mWaitTime >= CANCEL_FIXED_WAIT_TIME && CarOrderHelper.getOrder() != null) {
                    mView.updateItem(Operations.CANCEL.setEnable(true));
                }
            }

        }
    };
    private BaseEventPublisher.OnEventListener<String> mOrderCreatedListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String value) {
            if ("event_order_created".equals(key)) {
                // Enables cancel as soon as an order is created, whatever the wait time.
                mView.updateItem(Operations.CANCEL.setEnable(true));
            }
        }
    };
    /**
     * 等待拦截界面显示情况
     */
    private BaseEventPublisher.OnEventListener<ExpectationManagementModel> mExpectationManagementListener = new BaseEventPublisher.OnEventListener<ExpectationManagementModel>() {

        @Override
        public void onEvent(String s, ExpectationManagementModel expectationManagementModel) {
            if (expectationManagementModel == null) {
                return;
            }
            // Only statuses 1 and 2 update the flag; any other status leaves the previous value in
            // place.
            if (expectationManagementModel.duse_status == 1
                    || expectationManagementModel.duse_status == 2) {
                isEpidemic = expectationManagementModel.isEpidemic();
            }
        }
    };

    @Override
    protected void onDialogAction(int id, int button) {
        super.onDialogAction(id, button);
        // Closes the dialog itself, then runs the button's action and tracks it.
        if (id == sDialogIDCancel) {
            dismissDialog(sDialogIDCancel);
            doOperationByDialogAction(button);
            dialogTrackEvent(button);
        }
    }

    protected void doOperationByDialogAction(int button) {
        // Only button 1 requests order cancellation; any other button just leaves the dialog
        // closed. The method is protected, so subclasses can add actions.
        if (button == 1) {
            doPublish("event_request_action_cancel_order");
        }
    }

    //key:trackId value:drawer
    private HashMap<String, SoftReference<GGKDrawer>> drawerHashMap = new HashMap<>();
    /**
     * Set while a sheet request is in flight, so a second click cannot start an overlapping
     * request.
     */
    private boolean isRequestExpo = false;

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        // Only the item with id 512 is handled; clicks on any other item are ignored.
        if (item.id == 512) {
            //取消埋点
            trackCancelEvent();
            onCancelItemClicked();
        }
    }

    protected void onCancelItemClicked() {
        // Without a current order, nothing is tracked and no dialog opens.
        if (CarOrderHelper.getOrder() == null) {
            return;
        }
        trackCancelDlgEvent();
        // Kept for use outside this class; it is recorded before the dialog type is chosen, so it
        // is set for every path.
        mCancelDlgShowTime = System.currentTimeMillis();
        IToggle cancelSwitch = Apollo.getToggle("Optimazation_of_Cancel_action_blocking_page_new");
        // The sheet dialog is used only when the toggle allows it and its experiment parameter
        // "flag" is non-zero; otherwise the order-based dialog is shown.
        if (cancelSwitch.allow() && cancelSwitch.getExperiment().getParam("flag", 0) != 0) {
            showExpoCancelDialog();
        } else {
            showOldDialog();
        }
    }

    private void showOldDialog() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null) {
            return;
        }
        // Uses the cancel texts carried by the order when present, and falls back to the generic
        // dialog otherwise.
        if (carOrder.mOperationModel != null && carOrder.mOperationModel.operationCancelModel != null) {
            OperationCancelModel model = carOrder.mOperationModel.operationCancelModel;
            // Only the first description is shown, or an empty string when descList has no
            // entries. The positive button (1) cancels, so it carries the cancel text.
            showCancelDialog(model.subject, model.descList.length > 0 ? model.descList[0] : "", model.cancelButton, model.keepButton);
        } else {
            showNormalCancelDialog();
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // The back key is consumed only when a drawer was showing and has just been dismissed;
        // other back types, and the back key with no drawer showing, go to the parent class.
        if (type == IPresenter.BackType.BackKey && dismisGGKDialog(true)) {
            return true;
        }
        return super.onBackPressed(type);
    }

    /***
     *
     * @param destroy true 关闭并移除正在显示的dialog，false 仅检查
     * @return true 有正在显示的dialog， false 没有正在显示的dialog
     */
    protected boolean dismisGGKDialog(boolean destroy) {
        // Returns on the first showing drawer found, so one call handles at most one drawer.
        // Entries whose drawer was collected or is no longer showing stay in the map.
        Iterator<Map.Entry<String, SoftReference<GGKDrawer>>> it = drawerHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SoftReference<GGKDrawer>> entry = it.next();
            SoftReference<GGKDrawer> value = entry.getValue();
            if (value != null && value.get() != null && value.get().isShowing()) {
                if (destroy) {
                    value.get().dismiss();
                    it.remove();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a string resource through ResourcesHelper with the presenter's context.
     */
    protected String getString(int id) {
        return ResourcesHelper.getString(mContext, id);
    }

    private void showExpoCancelDialog() {
        // Skips the request when one is already pending or a drawer is already on screen.
        if (isRequestExpo || dismisGGKDialog(false)) {
            GLog.e(" showExpoCancelDialog request expo " + isRequestExpo);
            return;
        }
        isRequestExpo = true;
        BffResponseListener<ComponentSheet> bffResponseListener = new BffResponseListener<ComponentSheet>() {
            @Override
            public void onFinish(final ComponentSheet componentSheet) {
                super.onFinish(componentSheet);
                // Cleared before the checks below, so a failed or empty response still allows the
                // next click to request again.
                isRequestExpo = false;
                if (componentSheet == null || componentSheet.errno != 0) {
                    showOldDialog();
                    return;
                }
                if (componentSheet.passenger_sheet == null || componentSheet.passenger_sheet.size() <= 0) {
                    showOldDialog();
                    return;
                }
                // Each sheet entry becomes its own drawer that cannot be closed by an outside tap
                // or the back press. If an entry has a non-empty cdn, the old dialog is shown and
                // the loop stops. Drawers already shown for earlier entries stay open and stay in
                // the map.
                for (ComponentSheetModel passenger : componentSheet.passenger_sheet) {
                    GGKBaseDrawerModel model = GGKDrawerModelConverter.convert2GGKDrawerModel(passenger);
                    model.setClickOutsideCanCancel(false);
                    model.setmBackPressedEnabled(false);
                    if (!TextUtils.isEmpty(passenger.cdn)) {
                        showOldDialog();
                        return;
                    }
                    GGKDrawer ggkDrawer = GGKUICreator.showDrawerModel(mContext, model);
                    // Stored under the model's track id through a soft reference, so an entry may
                    // later hold a cleared reference.
                    drawerHashMap.put(model.getTrackId(), new SoftReference<>(ggkDrawer));
                }

            }
        };
        EstimateItem mEstimateItem = FormStore.getInstance().getEstimateItem();
        // The order id is sent as an empty string when there is no current order.
        String orderId = "";
        if (CarOrderHelper.getOrder() != null) {
            orderId = CarOrderHelper.getOrder().oid;
        }
        Map<String, Object> extemap = new HashMap<>();
        extemap.put("orderId", orderId);
        // Business id, combo type and version "0" are sent only when the form has an estimate
        // item.
        if (mEstimateItem != null) {
            extemap.put("business_id", mEstimateItem.businessId);
            extemap.put("combo_type", mEstimateItem.comboType);
            extemap.put("version", "0");

        }

        // Requests the sheet configured under "pCanceled"; the listener above handles the result.
        ComponentConfigManager.showComponentSheetConfigDialog(mContext, extemap, "pCanceled", bffResponseListener);
    }

    protected void showCancelDialog(String title, String desc, String confirm, String cancel) {
        NormalDialogInfo dialogInfo = new NormalDialogInfo(sDialogIDCancel);
        // The dialog cannot be cancelled and shows no icon or close control, so only its buttons
        // close it, which routes the press through onDialogAction.
        dialogInfo.setCancelable(false);
        dialogInfo.setIconVisible(false);
        dialogInfo.setCloseVisible(false);
        dialogInfo.setTitle(title);
        dialogInfo.setMessage(desc);
        dialogInfo.setPositiveText(confirm);
        dialogInfo.setNegativeText(cancel);
        showDialog(dialogInfo);
    }

    /**
     * 显示普通的取消弹框
     */
    protected void showNormalCancelDialog() {
        // isOpenCancelInterceptNative returns true in this class, so the event is published and
        // the local dialog below is built only when a subclass returns false.
        if (isOpenCancelInterceptNative()) {
            doPublish("event_wait_show_cancel_intercept_popup");
        } else {
            //旧版的取消弹框
            NormalDialogInfo dialogInfo = new NormalDialogInfo(sDialogIDCancel);
            dialogInfo.setTitle(null);
            dialogInfo.setTitle(getString(R.string.global_operation_panel_cancel_dialog_title_by_pop));
            // The message is chosen in order: the default, replaced by the epidemic text, then by
            // a nearby-car text when that is enabled.
            if (isEpidemic) {
                dialogInfo.setMessage(getString(R.string.Global_Rider_Expand_brandcast_epidemic_patience_WFeO));
            } else {
                dialogInfo.setMessage(getString(R.string.global_operation_panel_cancel_dialog_message_by_pop));
            }
            dialogInfo.setPositiveText(getString(R.string.global_operation_panel_cancel_dialog_neg_by_pop));
            dialogInfo.setNegativeText(getString(R.string.global_operation_panel_cancel_dialog_pos_by_pop));

            if (FormStore.getInstance().isShowNearCarMsg()) {
                int nearbyCarNum = FormStore.getInstance().getNearbyCarNum();

                // The no-car limit is checked first. With limits of 0 and 3, 0 cars gives the
                // no-car text, 2 cars gives the few-car text, and 5 cars keeps the earlier
                // message.
                if (nearbyCarNum <= GlobalApolloUtil.getNoCarCount()) {
                    dialogInfo.setMessage(getString(R.string.global_operation_panel_cancel_dialog_message_by_nocar));
                } else if (nearbyCarNum <= GlobalApolloUtil.getFewCarCount()) {
                    dialogInfo.setMessage(getString(R.string.global_operation_panel_cancel_dialog_message_by_fewcar));
                }

            }
            dialogInfo.setCancelable(false); // 不能跳出
            dialogInfo.setIconVisible(false);
            dialogInfo.setCloseVisible(false);
            showDialog(dialogInfo);
        }

    }

    /**
     * 是否需要打开原生取消拦截页
     *
     * @return true 打开原生取消拦截页
     */
    protected boolean isOpenCancelInterceptNative() {
        return true;
    }

    private BaseEventPublisher.OnEventListener<Bundle> waitcancelListener = new BaseEventPublisher.OnEventListener<Bundle>() {
        @Override
        public void onEvent(String key, Bundle value) {
            // The "id" value is used as the map key, so only a drawer stored under that exact key
            // is dismissed and removed.
            String orderId = value.getString("id");
            value.getString("action");

            if (drawerHashMap.get(orderId) != null && drawerHashMap.get(orderId).get() != null) {
                drawerHashMap.get(orderId).get().dismiss();
                drawerHashMap.remove(orderId);
            }
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        // Closes any open cancel dialog and unsubscribes the same four listeners registered in
        // onAdd.
        dismissDialog(sDialogIDCancel);
        unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        unsubscribe("event_order_created", mOrderCreatedListener);
        unsubscribe("event_wait_4_rsp_expectation_management", mExpectationManagementListener);
        unsubscribe("event_waitrsp_cancel", waitcancelListener);
        // Loops until no tracked drawer is still showing.
        while (dismisGGKDialog(true)) {
            // each call dismisses and removes one showing drawer
        }
    }

}
