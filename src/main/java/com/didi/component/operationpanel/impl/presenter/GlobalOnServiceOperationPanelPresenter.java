/*
 * Builds and runs the operation panel that is shown during a ride or while the passenger waits for
 * the driver. It picks the panel's buttons from the current order and handles taps on them. onAdd
 * reads the order, registers event listeners and calls initItems. Later order-status, split-fare
 * and customer-service events rebuild the list through updateItems, which fills mItems and passes
 * it to showItems. Taps arrive in onItemClicked and start cancel, share, help, SOS, PIN,
 * split-fare and destination or route-edit flows, several of which continue through published
 * events, dialog callbacks and network responses. onRemove undoes the registrations and closes the
 * dialogs, popups and pending runnable this presenter opened.
 */
package com.didi.component.operationpanel.impl.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.cancelintercept.CancelInterceptRequest;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.sharetrip.CommonTripShareManager;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarHttpHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.NotificationUtils;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelOmega;
import com.didi.component.common.config.DynamicConfigManager;
import com.didi.component.common.dialog.GlobalCommonBottomPop;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.pininput.dialog.ShowPinDialog;
import com.didi.component.common.pininput.dialog.ShowPinDialogInfo;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.OnServiceOmegaUtil;
import com.didi.component.common.util.OnlineHelpUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.Operations;
import com.didi.component.operationpanel.impl.util.OperationUtils;
import com.didi.drouter.api.DRouter;
import com.didi.reactive.tracker.EventTracker;
import com.didi.safetoolkit.business.emergency.SfEmergencyNumHelper;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.safetoolkit.util.SfStringGetter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.monitor.GlobalPaxTechTracker;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.UpdateDestModel;
import com.didi.travel.psnger.store.DDTravelOrderStore;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as both the panel presenter and an XPanel adapter. As an adapter it only adds a custom
 * tracking parameter and supplies no custom view.
 */
public class GlobalOnServiceOperationPanelPresenter extends AbsOperationPanelPresenter implements
        IGlobalXPanelAdapter, IGlobalXPanelOmega {

    /**
     * Set once in onAdd. It is true only when the route-editor switch is on and the user has no
     * carpool-line order. It decides between the ROUTE_EDITOR and UPDATE_DEST items, what a tap on
     * id 516 does, and which guide popup can appear.
     */
    private boolean isOpenRouteEditor;
    /**
     * Request code for the help web page; onActivityResult only reacts to results that carry this
     * code.
     */
    protected static final int REQUEST_CODE_HELP_WEB_PAGE = 101;
    /**
     * Dialog ids for showDialog and dismissDialog. onDialogAction acts only on the confirm id, and
     * both dialogs are dismissed in onRemove.
     */
    private static final int DIALOG_ID_CONFIRM_UPDATE_DEST = 1;
    private static final int DIALOG_ID_ALERT_UPDATE_DEST = 3;

    private static final int SHOW_PIN_DIALOG_ID = 1000;
    protected CommonTripShareManager mShareManager;
    private GlobalCommonBottomPop newUserTip;
    private GlobalCommonBottomPop notAvailable;
    /**
     * Set after the first updateItems and cleared in onRemove. The sticky share-visibility
     * listener rebuilds the items only while this is true. So a sticky event delivered during
     * registerListener, before initItems has run, does not build the list a second time.
     */
    private boolean isAlreadyUpdateButton = false;
    /**
     * Holds the last non-null value from customer_service_loaded. While it is true, the HELP item
     * is left out of both the on-service and the waiting item lists.
     */
    private boolean customServiceCardShowed;
    /**
     * On logout, closes the split-fare notice and the new-user tip if either is on screen, so
     * neither stays open after the logout.
     */
    private LoginListeners.LoginOutListener mLoginOutListener = new LoginListeners.LoginOutListener() {
        @Override
        public void onSuccess() {
            if (notAvailable != null && notAvailable.isShowing()) {
                notAvailable.dismiss();
            }
            if (newUserTip != null && newUserTip.isShowing()) {
                newUserTip.dismiss();
            }
        }
    };
    /**
     * Read once in onAdd from the order and not refreshed on later order updates. When an order
     * exists, a split-fare user gets no ROUTE_EDITOR item.
     */
    private boolean isSplitUser;
    /**
     * Shared SOS item. Its id 519 sends taps to onSOSClicked, and its label embeds the emergency
     * number read when the presenter is constructed.
     */
    private OperationPanelItemModel SOS = new OperationPanelItemModel(
            519,
            SfStringGetter.getString(R.string.sf_toolkit_dialog_alert_btn_text, SfEmergencyNumHelper.getEmergencyCallNum()), R.drawable.global_operation_panel_sos);
    /**
     * Rebuilds the item list after a split-fare success, so the split-fare entries reflect the
     * order as it now stands.
     */
    private BaseEventPublisher.OnEventListener mSplitFareSuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            updateItems();
        }
    };

    private static final String EVENT_GP_SPLIT_START_BTN_CK = "gp_split_start_btn_ck";
    /**
     * Holds the pre-cancel request that is in flight, so that scrolling the panel back to its
     * default state can cancel it and hide the loading.
     */
    private CancelInterceptRequest mCancelInterceptRequest;
    /**
     * Scroll-state value that, when it arrives on event_xpanel_scroll_state, cancels any pending
     * pre-cancel request.
     */
    private static final int XPANEL_DEFAULT_SCROLL_STATE = 2;

    /**
     * The last list built by updateItems. The delayed guide runnable reads it to check that the
     * guided item is actually on the panel.
     */
    private ArrayList<OperationPanelItemModel> mItems;
    protected BusinessContext mBizContext;

    private boolean mPayWayGuideShowing;
    /**
     * Records whether the pay-way guide is showing and reschedules the destination guide for one
     * second later. showUpdateDestGuide stays silent while that guide is open and has not been
     * closed.
     */
    BaseEventPublisher.OnEventListener<Boolean> mPayWayGuideShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            mPayWayGuideShowing = value;
            // 需引导到修改终点页面
            UiThreadHandler.postOnceDelayed(mShowUpdateDestGuideRunnable, 1000);
        }
    };
    /**
     * Removes the sticky event first so it is handled only once. It then takes a fresh status
     * snapshot and rebuilds the items, but only if the panel has already been built.
     */
    BaseEventPublisher.OnEventListener<Boolean> mShareVisibilityChangedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            BaseEventPublisher.getPublisher().removeStickyEvent("event_driverbar_share_visibility");
            if (isAlreadyUpdateButton) {
                initItems();
            }
        }
    };
    /**
     * Only ever set to true here and never reset. Once the pay-way guide has closed, it no longer
     * blocks the destination guide, even if a later show event arrives.
     */
    private boolean mPayWayGuideClosed;

    /**
     * Marks the pay-way guide as closed and retries the destination guide after one second.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mPayWayGuideCloseListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            mPayWayGuideClosed = true;
            UiThreadHandler.postOnceDelayed(mShowUpdateDestGuideRunnable, 1000);
        }
    };

    /**
     * Order status and sub-status captured by initItems or by the last status event.
     * mEventListener compares incoming values against this pair so that only real changes rebuild
     * the panel.
     */
    private int tempOrderStatus;
    private int tempOrderSubStatus;

    public GlobalOnServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
        // Kept for building the PIN dialog, which takes a business context rather than mContext.
        mBizContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        final CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            isSplitUser = order.isSplitFareUser();
        }
        // Both flags must be set before initItems, because the fill methods read them while
        // choosing items.
        isOpenRouteEditor = GlobalApolloUtil.isRouteEditorEnable() && !CarOrderHelper.isCarPoolLineHaveOrder();
        registerListener();
        initItems();
    }

    /**
     * Each subscription here has a matching removal in unregisterListener, so adding one means
     * adding both. The share-visibility event goes through the sticky publisher directly, and the
     * logout listener goes through the login facade.
     */
    private void registerListener() {
        subscribe("event_order_status_received", mEventListener);
        subscribe("event_sug_page_change_end_address", mSugPageChangeAddressListener);
        subscribe("event_onservice_operation_panel_showed", mAllShowedListener);
        subscribe("event_pay_way_guide_show", mPayWayGuideShowListener);
        subscribe("event_pay_way_guide_close", mPayWayGuideCloseListener);
        subscribe("event_need_share_the_current_trip", mShareEventListener);
        subscribe("event_xpanel_scroll_state", mXpanelScrollStateLisenter);
        BaseEventPublisher.getPublisher().subscribeSticky
                ("event_driverbar_share_visibility", mShareVisibilityChangedListener);
        subscribe("split_fare_success_update", mSplitFareSuccessListener);
        subscribe("customer_service_loaded", customerListener);
        OneLoginFacade.getFunction().addLoginOutListener(mLoginOutListener);
    }

    private void unregisterListener() {
        unsubscribe("event_order_status_received", mEventListener);
        unsubscribe("event_sug_page_change_end_address", mSugPageChangeAddressListener);
        unsubscribe("event_onservice_operation_panel_showed", mAllShowedListener);
        unsubscribe("event_pay_way_guide_show", mPayWayGuideShowListener);
        unsubscribe("event_pay_way_guide_close", mPayWayGuideCloseListener);
        unsubscribe("event_need_share_the_current_trip", mShareEventListener);
        unsubscribe("event_xpanel_scroll_state", mXpanelScrollStateLisenter);
        BaseEventPublisher.getPublisher().unsubscribe("event_driverbar_share_visibility", mShareVisibilityChangedListener);
        unsubscribe("split_fare_success_update", mSplitFareSuccessListener);
        unsubscribe("customer_service_loaded", customerListener);
        OneLoginFacade.getFunction().removeLoginOutListener(mLoginOutListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
        isAlreadyUpdateButton = false;
        // Closes the share dialog, the loading, both update-destination dialogs, the guide popup,
        // the pending guide runnable and the PIN dialog, so none of them outlives the component.
        if (mShareManager != null) {
            mShareManager.disMissOneKeyShareDialog();
        }
        hideLoading();
        dismissDialog(DIALOG_ID_CONFIRM_UPDATE_DEST);
        dismissDialog(DIALOG_ID_ALERT_UPDATE_DEST);
        mView.dismissPopup();
        UiThreadHandler.removeCallbacks(mShowUpdateDestGuideRunnable);
        dismissPinDialog();
    }

    private void initItems() {
        // Takes a fresh status snapshot before rebuilding, so the next status event is compared
        // against the state this list was built from.
        tempOrderStatus = CarOrderHelper.getOrderStatus();
        tempOrderSubStatus = CarOrderHelper.getOrderSubStatus();
        updateItems();
    }

    private void updateItems() {
        // A new list is built on every call rather than editing the old one. On-service orders get
        // the in-trip set and any other state gets the waiting set. A split-fare entry may follow
        // either set before the list is shown.
        mItems = new ArrayList<>();
        if (CarOrderHelper.isOnService()) {
            fillOnServiceItems(mItems);
        } else {
            fillWaitArriveItems(mItems);
        }
        fillSplitFareItems(mItems);
        showItems(mItems);
        isAlreadyUpdateButton = true;
    }

    /**
     * Appends the split_fare entry (id 520) only when an order exists, its status is 4 or 1, and
     * it is already a split-fare order. In every other case the list is left unchanged.
     */
    private void fillSplitFareItems(ArrayList<OperationPanelItemModel> mItems) {
        final CarOrder order = CarOrderHelper.getOrder();
        if (order == null) return;
        if (4 != order.status && 1 != order.status) return;
        if (!order.isSplitFareOrder()) return;
        OperationPanelItemModel item = new OperationPanelItemModel(520, Integer.MAX_VALUE - 1, "split_fare");
        mItems.add(item);
    }

    /**
     * With an order, most optional items pass through addOperationIfButtonControlAllowed with the
     * order's buttonControl. ROUTE_EDITOR, SOS and the split-fare items are added directly. The
     * resulting order is: destination or route item, help, share, SOS, PIN, split fare. Without an
     * order, a fixed default set is used with no buttonControl filtering.
     */
    protected void fillOnServiceItems(ArrayList<OperationPanelItemModel> mItems) {
        CarOrder order = CarOrderHelper.getOrder();
        long buttonControl;
        if (null != order) {
            buttonControl = order.buttonControl;
            // When the route editor is on, a split-fare user gets neither ROUTE_EDITOR nor
            // UPDATE_DEST.
            if (isOpenRouteEditor) {
                if (!isSplitUser) {
                    mItems.add(Operations.ROUTE_EDITOR);
                }
            } else {
                OperationUtils.addOperationIfButtonControlAllowed(mItems,
                        Operations.UPDATE_DEST, buttonControl);
            }

            if (!customServiceCardShowed) {
                OperationUtils.addOperationIfButtonControlAllowed(mItems,
                        Operations.HELP, buttonControl);
            }
            OperationUtils.addOperationIfButtonControlAllowed(mItems,
                    Operations.SHARE, buttonControl);
            mItems.add(SOS);

            int carLevel;
            // Any parse failure falls back to the form's car level, so the taxi check still
            // receives a number. For example, a null or "abc" carLevel throws, and the level from
            // FormStore is used instead.
            try {
                carLevel = Integer.parseInt(order.carLevel);
            } catch (Exception e) {
                carLevel = FormStore.getInstance().getCarLevel();
            }

            // PIN is offered when the user is not a split-fare user and one of two conditions
            // holds: the product's pricing_mode config is on with online payment, or a regular
            // taxi pays online. The PIN tracker fires whenever this condition holds, even if
            // buttonControl then withholds the item.
            boolean isDidiOpen = DynamicConfigManager.getInstance()
                    .checkConfigEnable(order.productid, "pricing_mode", false)
                    && BusinessDataUtil.isPayOnline(order.payType);
            boolean isTaxiOpen = BusinessDataUtil.isRegularTaxiPayOnline(order.productid, carLevel,
                    order.payType);

            if ((isDidiOpen || isTaxiOpen) && !order.isSplitFareUser()) {
                OperationUtils.addOperationIfButtonControlAllowed(mItems,
                        Operations.PIN, buttonControl);
                GlobalPaxTechTracker.getInstance().trackPIN(order.productid, order.oid);
            }
            // At most one split-fare item is added. SPLIT_FARE is added before the order is split,
            // and SPLIT_FARE_CANCEL once it is a split-fare order.
            if (order.isShowSplitFare()) {
                if (!order.isSplitFareOrder()) {
                    mItems.add(Operations.SPLIT_FARE);
                } else {
                    mItems.add(Operations.SPLIT_FARE_CANCEL);
                }
            }
        } else {
            // Without an order, ROUTE_EDITOR is added regardless of isSplitUser, and every item is
            // added unfiltered.
            if (isOpenRouteEditor) {
                mItems.add(Operations.ROUTE_EDITOR);
            } else {
                mItems.add(Operations.UPDATE_DEST);
            }
            mItems.add(Operations.HELP);
            mItems.add(Operations.SHARE);
            mItems.add(SOS);
        }

    }

    /**
     * Follows the same pattern for the waiting phase. It adds CANCEL after the destination item
     * and offers no PIN. The order is: destination or route item, cancel, help, share, SOS, split
     * fare.
     */
    private void fillWaitArriveItems(ArrayList<OperationPanelItemModel> mItems) {
        long buttonControl;

        CarOrder order = CarOrderHelper.getOrder();
        if (null != order) {
            buttonControl = order.buttonControl;
            if (isOpenRouteEditor) {
                if (!isSplitUser) {
                    mItems.add(Operations.ROUTE_EDITOR);
                }
            } else {
                OperationUtils.addOperationIfButtonControlAllowed(mItems,
                        Operations.UPDATE_DEST, buttonControl);
            }

            OperationUtils.addOperationIfButtonControlAllowed(mItems, Operations.CANCEL, buttonControl);

            if (!customServiceCardShowed) {
                OperationUtils.addOperationIfButtonControlAllowed(mItems, Operations.HELP, buttonControl);
            }
            OperationUtils.addOperationIfButtonControlAllowed(mItems, Operations.SHARE, buttonControl);

            mItems.add(SOS);
            if (order.isShowSplitFare()) {
                if (!order.isSplitFareOrder()) {
                    mItems.add(Operations.SPLIT_FARE);
                } else {
                    mItems.add(Operations.SPLIT_FARE_CANCEL);
                }
            }
        } else {
            // Without an order, CANCEL comes first in the fixed default list.
            mItems.add(Operations.CANCEL);
            if (isOpenRouteEditor) {
                mItems.add(Operations.ROUTE_EDITOR);
            } else {
                mItems.add(Operations.UPDATE_DEST);
            }

            mItems.add(Operations.HELP);
            mItems.add(Operations.SHARE);
            mItems.add(SOS);
        }
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        // Any open guide popup is closed before dispatching on the item id. Ids without a case do
        // nothing.
        mView.dismissPopup();
        switch (item.id) {
            case 512:
                // Cancel (512) takes the pre-cancel request path when native intercept is enabled
                // and the isHitNewVersionPassengerPreCancel check passes. Otherwise it publishes
                // the cancel-start and reason-list events directly.
                if (isOpenCancelInterceptNative() && GlobalApolloUtil.isHitNewVersionPassengerPreCancel(mContext)) {
                    onInterceptCancelTriped();
                } else {
                    doPublish("event_start_cancel_trip", false);
                    doPublish("cancel_reason_list");
                }
                break;
            case 513:
                onShareItemClicked();
                break;
            case 514:
                onHelpClicked();
                break;
            case 521:
                onSplitFareClick();
                break;
            case 528:
                onCancelSplitFareClick();
                break;
            case 519:
                onSOSClicked();
                break;
            case 515:
                showPinDialog();
                break;
            case 516:
                // The route-edit event is published for both flows, before the chosen handler
                // runs.
                doPublish("EVENT_OPERATION_PANEL_ROUTE_EDIT");
                if (isOpenRouteEditor) {
                    onRouteEditClicked();
                } else {
                    onUpdateDestClicked();
                }
                break;
            default:
                break;
        }
    }

    private void onCancelSplitFareClick() {
        doPublish("split_fare_cancel");
    }

    /**
     * With no order, nothing happens. If the order cannot be split, a notice may appear and the
     * method returns without opening contacts. The notice uses splitFareInfo and prefers the
     * title: an empty title with content "X" gives a notice titled "X" with no body. If both texts
     * are empty, no notice appears. Otherwise the contacts manager opens only when splitFareInfo
     * is present.
     */
    private void onSplitFareClick() {
        EventTracker.trackEvent(EVENT_GP_SPLIT_START_BTN_CK);
        CarOrder order = CarOrderHelper.getOrder();

        if (order != null && !order.isCanSplitFare()) {
            if (order.splitFareInfo != null && (!TextUtils.isEmpty(order.splitFareInfo.fee_msg_title) ||
                    !TextUtils.isEmpty(order.splitFareInfo.fee_msg_content))) {
                GlobalCommonBottomPop.BottomPopModel splitFareBottomPopModel = new GlobalCommonBottomPop.BottomPopModel();
                if (!TextUtils.isEmpty(order.splitFareInfo.fee_msg_title)) {
                    splitFareBottomPopModel.title = order.splitFareInfo.fee_msg_title;
                    splitFareBottomPopModel.content = order.splitFareInfo.fee_msg_content;
                } else if (!TextUtils.isEmpty(order.splitFareInfo.fee_msg_content)) {
                    splitFareBottomPopModel.title = order.splitFareInfo.fee_msg_content;
                }
                splitFareBottomPopModel.positive = mContext.getString(R.string.car_me_known);
                // Stored in a field so that the logout listener can dismiss it.
                notAvailable = new GlobalCommonBottomPop(mContext, splitFareBottomPopModel);
                notAvailable.setCanceledOnTouchOutside(true);
                notAvailable.show();
                GlobalOmegaUtils.trackEvent("gp_split_cannotstart_dlg_sw", "title", order.splitFareInfo.fee_msg_content);
                notAvailable.setBottomActionListener(new GlobalCommonBottomPop.GlobalBottomPopActionListener() {
                    @Override
                    public void onPositiveClick() {
                        notAvailable.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            }
            return;
        }
        if (order != null && order.splitFareInfo != null) {
            openContactsManager();
        }
    }

    private void openContactsManager() {
        DRouter.build("/page/contacts_manager").start(mContext);
    }

    /**
     * Returns without doing anything when there is no order, no context, or the presenter has been
     * removed. Otherwise it shows loading, which every response branch below eventually hides.
     */
    private void onInterceptCancelTriped() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) return;
        if (mContext == null) return;
        if (mRemoved) return;
        showLoading();

        // Kept in a field so doXpanelScrollToDefault can cancel it.
        mCancelInterceptRequest = new CancelInterceptRequest(mContext);

        mCancelInterceptRequest.getPreCancelTripCall(mContext, 1,
                1, "", null, new ResponseListener<CarCancelTrip>() {
                    @Override
                    public void onSuccess(CarCancelTrip trip) {
                        super.onSuccess(trip);
                        hideLoading();
                        // A returned reason list is shown directly. Without one, the whole trip
                        // response goes to the intercept popup and the reason-list event is also
                        // published.
                        if (trip.cancelReasonInfo != null) {
                            doPublish("event_show_cancel_reason_list", trip.cancelReasonInfo);
                        } else {
                            doPublish("event_onservice_show_cancel_intercept_popup", trip);
                            doPublish("cancel_reason_list");
                        }
                    }

                    @Override
                    public void onError(CarCancelTrip carCancelTrip) {
                        super.onError(carCancelTrip);
                        hideLoading();
                    }

                    @Override
                    public void onFail(CarCancelTrip carCancelTrip) {
                        super.onFail(carCancelTrip);
                        // The cast requires mContext to be a FragmentActivity. For errno 22152,
                        // the loading stays up until onFinish of the order-detail load for
                        // reassignOid. Any other failure hides it at once.
                        CarHttpHelper.validate((FragmentActivity) mContext, carCancelTrip);
                        if (carCancelTrip != null && carCancelTrip.errno == 22152) {
                            //加载订单信息，然后跳页面
                            new CancelInterceptRequest(mContext).loadOrderDetailAndJump(mComponentParams,
                                    carCancelTrip.reassignOid, new ResponseListener<CarOrder>() {

                                        @Override
                                        public void onFinish(CarOrder carOrder) {
                                            super.onFinish(carOrder);
                                            hideLoading();
                                        }
                                    });
                        } else {
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Cancels and forgets a pre-cancel request that is in flight. With none pending, the loading
     * is left as it is.
     */
    private void doXpanelScrollToDefault() {
        if (mCancelInterceptRequest != null) {
            mCancelInterceptRequest.cancelRequest();
            mCancelInterceptRequest = null;
            hideLoading();
        }
    }

    private void onSOSClicked() {
        // Without a context, the tap is ignored.
        if (mContext != null) {
            SafeToolKit.getIns().startEmergencyAssistanceActivity(mContext);
        }
    }

    /**
     * updateIsOk 0 opens the route editor page. A value of 1 shows a toast with the server text,
     * or a local fallback when the text is empty, and sends the not-supported tracking event. Any
     * other value, or a missing updateWayPoint, does nothing.
     */
    private void onRouteEditClicked() {
        GlobalOmegaUtils.trackEvent("gp_editRoute_ck");
        CarOrder order = CarOrderHelper.getOrder();
        if (null != order && null != order.updateWayPoint) {
            if (order.updateWayPoint.updateIsOk == 0) {
                doPublish("event_show_route_editor_page");
            } else if (order.updateWayPoint.updateIsOk == 1) {
                if (!TextUtils.isEmpty(order.updateWayPoint.updateText)) {
                    ToastHelper.showShortInfo(mContext, order.updateWayPoint.updateText, R.drawable.global_taxis_close_dailog_image);
                }else {
                    ToastHelper.showShortInfo(mContext, mContext.getString(R.string.global_waypoint_drivecar_unsupport), R.drawable.global_taxis_close_dailog_image);
                }
                OnServiceOmegaUtil.sendNotSupportWayPointOmage(2, order);
            }
        }

    }

    /**
     * Any open share dialog is closed before the double-click check. So a rapid second tap still
     * closes the first dialog but opens no new one. The manager is created lazily and reused, and
     * the cast requires mContext to be an Activity. This method is also reached from the
     * event_need_share_the_current_trip listener.
     */
    protected void onShareItemClicked() {
        if (null != mShareManager) {
            mShareManager.disMissOneKeyShareDialog();
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (mShareManager == null) {
            mShareManager = new CommonTripShareManager();
        }
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder != null) {
            GLog.i("global_share", "Start get trip share info");
            mShareManager.showShareDialog((Activity) mContext, carOrder.oid, carOrder.productid);
        } else {
            GLog.e("global_share", "Social share failed because carOrder is null !");
        }
    }

    /**
     * Opened for a result with REQUEST_CODE_HELP_WEB_PAGE, so that onActivityResult can tell when
     * the trip was cancelled from the help page.
     */
    protected void onHelpClicked() {
        GlobalOmegaUtils.trackEvent("pas_drivercard_needhelp_ck");
        Intent startIntent = OnlineHelpUtil.getStartIntent(mContext, GlobalWebUrl.getServiceHelpUrl(mContext, ""),
                "app_globalck_xcz");
        startActivityForResult(startIntent, REQUEST_CODE_HELP_WEB_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose isCancelTrip extra is true leaves the trip screen. A missing
        // extra counts as false.
        if (requestCode == REQUEST_CODE_HELP_WEB_PAGE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("isCancelTrip", false)) {
                goBackHome();
            }
        }
    }

    /**
     * Hides the trip notification, returns to the root page, then clears the stored order.
     */
    private void goBackHome() {
        NotificationUtils.getInstance(mContext).hideNotification();
        goBackRoot();
        DDTravelOrderStore.setOrder(null);
    }

    /**
     * First step of changing the destination. updateDestIsOk 0 publishes the event that opens the
     * suggestion page, and the chosen address comes back through mSugPageChangeAddressListener.
     * Any other value shows the server's title and text in the alert dialog. With no order or no
     * updateDest, nothing happens.
     */
    protected void onUpdateDestClicked() {
        CarOrder order = CarOrderHelper.getOrder();
        if (null != order && null != order.updateDest) {
            if (order.updateDest.updateDestIsOk == 0) {
                doPublish("event_show_sug_page_dest");
            } else {
                showAlert(order.updateDest.updateDestTitle, order.updateDest.updateDestText);
            }
        }
    }

    /**
     * Each store is overwritten only if it already holds an end address. The order copy also has
     * isCapPrice reset to 0 before saving, so a confirm dialog built later from the saved order
     * uses the plain texts.
     */
    private void updateLocalEndAddress(Address endAddress, CarOrder order) {
        if (null != FormStore.getInstance().getEndAddress()) {
            FormStore.getInstance().setEndAddress(endAddress, FormStore.AddressSrcType.BY_USER);
        }
        if (null != order.endAddress) {
            order.endAddress = endAddress;
            order.isCapPrice = 0;
            CarOrderHelper.saveOrder(order);
        }
    }

    /**
     * isCapPrice 1 selects the cap-price title, message and button texts. Any other value,
     * including the 0 used when there is no order, selects the plain set. The dialog is not
     * cancelable, so the user has to answer it, and the answer reaches onDialogAction.
     */
    private void showConfirmAlert(int isCapPrice) {
        GlobalOmegaUtils.trackEvent("gp_updateDest_confirm_dlg_sw");
        boolean isCap = isCapPrice == 1;
        NormalDialogInfo dialogInfo = new NormalDialogInfo(DIALOG_ID_CONFIRM_UPDATE_DEST);
        dialogInfo.setIcon(AlertController.IconType.INFO);
        dialogInfo.setTitle(ResourcesHelper.getString(mContext,
                isCap ? R.string.global_update_dest_confirm_title_with_cap_price : R.string.global_update_dest_confirm_title));
        dialogInfo.setMessage(ResourcesHelper.getString(mContext, isCap ? R.string.global_update_dest_confirm_msg_with_cap_price : R.string.global_update_dest_confirm_msg));
        dialogInfo.setPositiveText(ResourcesHelper.getString(mContext, isCap ?
                R.string.global_update_dest_confirm_ok_with_cap_price : R.string.global_update_dest_confirm_ok));
        dialogInfo.setNegativeText(ResourcesHelper.getString(mContext, isCap ? R.string.global_update_dest_confirm_cancel_with_cap_price : R.string.global_update_dest_confirm_cancel));
        dialogInfo.setCancelable(false);
        showDialog(dialogInfo);
    }

    /**
     * Single-button, non-cancelable alert under DIALOG_ID_ALERT_UPDATE_DEST. It is used both when
     * the server refuses a destination change and when an update fails.
     */
    private void showAlert(String title, String msg) {
        NormalDialogInfo normalDialogInfo = new NormalDialogInfo(DIALOG_ID_ALERT_UPDATE_DEST);
        normalDialogInfo.setTitle(title);
        normalDialogInfo.setMessage(msg);
        normalDialogInfo.setPositiveText(ResourcesHelper.getString(mContext, R.string.global_update_dest_confirm_ok));
        normalDialogInfo.setCancelable(false);
        showDialog(normalDialogInfo);
    }


    private void showToast(String message) {
        ToastHelper.showShortCompleted(mContext, message);
    }

    @Override
    protected void onDialogAction(int dialogId, int action) {
        super.onDialogAction(dialogId, action);
        if (dialogId == DIALOG_ID_CONFIRM_UPDATE_DEST) {
            dismissDialog(DIALOG_ID_CONFIRM_UPDATE_DEST);
            Map<String, Object> params = new HashMap<>(1);
            if (action == NormalDialogInfo.BUTTON_POSITIVE) {
                params.put("action", 1);
                GlobalOmegaUtils.trackEvent("gp_updateDest_confirm_dlg_btn_ck", params);
                requestUpdateDest(mNewDestAddress);
            } else if (action == NormalDialogInfo.BUTTON_NEGATIVE) {
                params.put("action", 0);
                GlobalOmegaUtils.trackEvent("gp_updateDest_confirm_dlg_btn_ck", params);
            }
        }
    }

    /**
     * Address picked on the suggestion page, held from the moment the confirm dialog opens until
     * it is answered.
     */
    private Address mNewDestAddress;

    /**
     * Needs both an order and an address; without either, nothing is sent and no loading appears.
     * A response with errno 0 updates the local end address and tells the map. A non-zero errno,
     * an error or a failure shows the failure alert. Loading is hidden once in onFinish rather
     * than in each branch.
     */
    private void requestUpdateDest(final Address newDestAddr) {
        final CarOrder carOrder = CarOrderHelper.getOrder();
        if (null != carOrder && null != newDestAddr) {
            showLoading();
            CarRequest.updateDest(mContext, carOrder.oid, newDestAddr, new ResponseListener<UpdateDestModel>() {

                @Override
                public void onSuccess(UpdateDestModel updateDestModel) {
                    super.onSuccess(updateDestModel);
                    if (updateDestModel.errno == 0) {
                        GlobalOmegaUtils.trackEvent("gp_updateDest_success_dlg_sw");
                        showToast(ResourcesHelper.getString(mContext, R.string.global_update_dest_success));
                        updateLocalEndAddress(newDestAddr, carOrder);
                        doPublish("event_map_update_dest", newDestAddr);
                    } else {
                        showUpdateFail(updateDestModel);
                    }
                }

                @Override
                public void onError(UpdateDestModel updateDestModel) {
                    super.onError(updateDestModel);
                    showUpdateFail(updateDestModel);
                }

                @Override
                public void onFail(UpdateDestModel updateDestModel) {
                    super.onFail(updateDestModel);
                    showUpdateFail(updateDestModel);
                }

                @Override
                public void onFinish(UpdateDestModel updateDestModel) {
                    super.onFinish(updateDestModel);
                    hideLoading();
                }
            });
        }
    }

    private boolean mOperationPanelAllShowed;
    /**
     * Posted with postOnceDelayed from three listeners and removed by dismissUpdateDestGuide and
     * by onRemove.
     */
    private Runnable mShowUpdateDestGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showUpdateDestGuide(mItems);
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent value) {
                    if (TextUtils.equals(key, "event_order_status_received")) {
                        final int newOrderStatus = CarOrderHelper.getOrderStatus();
                        final int newSubStatus = CarOrderHelper.getOrderSubStatus();
                        // Statuses 3, 5 and 6 return early without updating the snapshot, so the
                        // next other status is compared against the state before them. A change in
                        // status or sub-status dismisses the guide and rebuilds the list, for
                        // example (1,0) to (4,0). An unchanged pair such as (4,2) to (4,2) only
                        // refreshes the snapshot.
                        if (newOrderStatus == 3 ||
                                newOrderStatus == 5 ||
                                newOrderStatus == 6) {
                            return;
                        }
                        if (!(tempOrderStatus == newOrderStatus && tempOrderSubStatus == newSubStatus)) {
                            dismissUpdateDestGuide();
                            updateItems();
                        }
                        tempOrderStatus = newOrderStatus;
                        tempOrderSubStatus = newSubStatus;
                    } else if(TextUtils.equals(key, "event_close_share_dialog")) {
                        if(mShareManager != null) {
                            mShareManager.disMissOneKeyShareDialog();
                        }
                    }
                }
            };
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShareEventListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent value) {
                    // Lets other components open the same share flow as the panel's share button.
                    onShareItemClicked();
                }
            };
    BaseEventPublisher.OnEventListener<Integer> mXpanelScrollStateLisenter =
            new BaseEventPublisher.OnEventListener<Integer>() {

                @Override
                public void onEvent(String key, Integer value) {
                    if (value == XPANEL_DEFAULT_SCROLL_STATE) {
                        doXpanelScrollToDefault();
                    }
                }
            };
    BaseEventPublisher.OnEventListener<Address> mSugPageChangeAddressListener =
            new BaseEventPublisher.OnEventListener<Address>() {

                @Override
                public void onEvent(String key, Address endAddress) {
                    // With no order, isCapPrice defaults to 0, which gives the plain confirm
                    // texts.
                    mNewDestAddress = endAddress;
                    CarOrder order = CarOrderHelper.getOrder();
                    int isCapPrice = order != null ? order.isCapPrice : 0;
                    showConfirmAlert(isCapPrice);
                }
            };

    /**
     * The flag makes only the first event schedule the guide; later events post nothing.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mAllShowedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // 主页面运营位全部展示完毕
            if (!mOperationPanelAllShowed) {
                mOperationPanelAllShowed = true;
                UiThreadHandler.postOnceDelayed(mShowUpdateDestGuideRunnable, 1000);
            }
        }
    };
    private BaseEventPublisher.OnEventListener<Boolean> customerListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean show) {
            // A null value keeps the previous flag, but the list is still rebuilt.
            if (show != null) {
                customServiceCardShowed = show;
            }
            updateItems();
        }
    };

    /**
     * Does nothing until the panel has fully shown and no pay-way guide is open. The route-editor
     * guide appears only while its stored first-time flag is set and ROUTE_EDITOR is on the panel.
     * That flag is cleared only when the user taps the popup, so the guide can reappear until
     * then. The destination guide clears its flag as soon as it is shown.
     */
    private void showUpdateDestGuide(ArrayList<OperationPanelItemModel> mItems) {
        if (!mOperationPanelAllShowed || (mPayWayGuideShowing && !mPayWayGuideClosed)) {
            return;
        }
        mView.dismissPopup();
        if (isOpenRouteEditor) {
            if (GlobalSPUtil.getUpdateWayPointsFirst(mContext) && mItems.contains(Operations.ROUTE_EDITOR)) {
                    mView.showPopup(Operations.ROUTE_EDITOR, ResourcesHelper.getString(mContext, R.string.global_waypoint_user_guide), 1, 2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GlobalSPUtil.setUpdateWayPointsFirst(mContext, false);
                            mView.dismissPopup();
                        }
                    });
            }
        } else {
            if (GlobalSPUtil.getUpdateDestFirst(mContext) && mItems.contains(Operations.UPDATE_DEST)) {
                GlobalSPUtil.setUpdateDestFirst(mContext, false);
                mView.showPopup(Operations.UPDATE_DEST, ResourcesHelper.getString(mContext, R.string.global_update_dest_user_guide));
            }
        }

    }

    /**
     * Removes both the visible popup and any pending post, so a status change cannot leave a guide
     * pointing at an item from the old list.
     */
    private void dismissUpdateDestGuide() {
        mView.dismissPopup();
        UiThreadHandler.removeCallbacks(mShowUpdateDestGuideRunnable);
    }

    /**
     * A null model is tracked without errno and shown with the local failure texts. The server's
     * title and text are used only when isHasErrMsg is set.
     */
    private void showUpdateFail(UpdateDestModel updateDestModel) {
        Map<String, Object> params = new HashMap<>(1);
        if (updateDestModel != null) {
            params.put("errno", updateDestModel.errno);
        }
        GlobalOmegaUtils.trackEvent("gp_updateDest_fail_dlg_sw", params);
        if (updateDestModel != null && updateDestModel.isHasErrMsg) {
            showAlert(updateDestModel.title, updateDestModel.text);
        } else {
            showAlert(ResourcesHelper.getString(mContext, R.string.global_update_dest_fail_title),
                    ResourcesHelper.getString(mContext, R.string.global_update_dest_fail_msg));
        }
    }

    /**
     * Shows the dialog only when the stored pin is exactly 3 characters; otherwise the tap does
     * nothing. The dialog is built once. Later taps refresh it with update and show it again,
     * dismissing it first if it is already open, so the new pin replaces the old one.
     */
    private void showPinDialog() {
        String pin = NationComponentDataUtil.getUserPin(mContext);

        if (!TextUtils.isEmpty(pin) && pin.length() == 3) {
            ShowPinDialogInfo dialogInfo = new ShowPinDialogInfo(SHOW_PIN_DIALOG_ID);
            dialogInfo.setPin(pin);
            dialogInfo.setTitle(mContext.getResources().getString(R.string.global_pin_dialog_show_tips));
            dialogInfo.setButton(mContext.getResources().getString(R.string.global_pin_dialog_show_confirm));
            dialogInfo.setCancelable(true);
            if (mShowPinDialog == null) {
                mShowPinDialog = new ShowPinDialog.DialogBuilder(mBizContext)
                        .setDialogInfo(dialogInfo)
                        .setListener(new ShowPinDialog.DialogListener() {
                            @Override
                            public void onAction(int action) {
                                mShowPinDialog.dismiss();
                            }
                        })
                        .build();
                mShowPinDialog.show();
            } else {
                if (mShowPinDialog.isShowing()) {
                    mShowPinDialog.dismiss();
                    mShowPinDialog.update(dialogInfo);
                    mShowPinDialog.show();
                } else {
                    mShowPinDialog.update(dialogInfo);
                    mShowPinDialog.show();
                }
            }
        }
    }

    private ShowPinDialog mShowPinDialog;

    /**
     * Called from onRemove. Any Throwable from dismiss is swallowed so that teardown carries on.
     */
    private void dismissPinDialog() {
        if (mShowPinDialog != null && mShowPinDialog.isShowing()) {
            try {
                mShowPinDialog.dismiss();
            } catch (Throwable e) {
                // do nothing
            }
        }
    }

    @Override
    public HashMap<String, Object> getCustomOmegaParams() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            HashMap<String, Object> customOmegaMap = new HashMap<String, Object>(2, 1f);
            customOmegaMap.put("SplitFare", order.isShowSplitFare() ? 1 : 2);
            return customOmegaMap;
        }
        return null;
    }


    @Override
    public View getCustomViewWithData(JSONObject uiData, JSONObject corelinkData) {
        return null;
    }

    /**
     * Returns true here, so cancel taps depend only on the pre-cancel check in onItemClicked. The
     * method is protected, so a subclass can override it.
     */
    protected boolean isOpenCancelInterceptNative() {
        return true;
    }

}
