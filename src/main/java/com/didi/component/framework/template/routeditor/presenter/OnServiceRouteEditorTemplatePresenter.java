/*
 * Submits route changes for an order already in service in two rounds. performSubmit keeps the way
 * points and calls requestSubmit(true), a check request whose reply is marked as success and
 * passed to mSubmitCallback.intercept. onInterceptSubmitRoute then shows a confirm dialog whose
 * positive button calls requestSubmit(false) to apply the change. When the apply reply has errno
 * 0, the shared CarOrder gets the new stops, destination and version before finish is called.
 * Failures go through updateFailed, which marks the model as failed and fills default texts so
 * that the same intercept path shows an error dialog.
 */
package com.didi.component.framework.template.routeditor.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.address.util.SugWayPointsUtils;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.dialog.GlobalDialog;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.WayPointDialogModel;
import com.didi.travel.psnger.model.response.WayPointModel;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnServiceRouteEditorTemplatePresenter extends OrderAfterRouteEditorTemplatePresenter {

    /**
     * Written onto WayPointModel before intercept and read back in onInterceptSubmitRoute to
     * choose between the confirm dialog and the error dialog.
     */
    private static final int STATUS_SUCCESS = 0; // 成功
    private static final int STATUS_FAIL = 1;    // 失败

    /**
     * Kept between rounds because requestSubmit(false) runs later from a dialog action that has no
     * arguments, and it rebuilds the request from this list.
     */
    private List<WayPoint> mSubmitWayPoints; // 保存提交时所传WayPoint

    public OnServiceRouteEditorTemplatePresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);
    }

    @Override
    protected void performSubmit(List<WayPoint> wayPoints, List<WayPoint> changeWayPoints) {
        GLog.d("zl-route-editor", "[on service] onSubmit WayPoints : " + wayPoints + " changed:" + changeWayPoints);
        // A null or empty list submits nothing and never calls the callback, so mSubmitWayPoints
        // keeps any earlier value.
        if (wayPoints == null || wayPoints.isEmpty()) {
            return;
        }
        mSubmitWayPoints = wayPoints;
        // With no changed points the editor closes through finish without any network call.
        if (changeWayPoints == null || changeWayPoints.isEmpty()) {
            mSubmitCallback.finish(1, false, null, null);
            return;
        }
        // true makes this first request a check, so its reply opens the confirm dialog instead of
        // applying the change.
        requestSubmit(true);
    }

    private void updateFailed(WayPointModel wayPointModel) {
        // onError and onFail may carry no model, and then there is nothing to show.
        if (wayPointModel == null || mSubmitCallback == null) {
            return;
        }
        GlobalOmegaUtils.trackEvent("gp_editRoute_submit_err", "err_no", wayPointModel.getErrorCode() + "");

        // With the failed status, onInterceptSubmitRoute picks the single-button error dialog when
        // this model comes back through intercept.
        wayPointModel.setStatus(STATUS_FAIL);
        // Server text is kept when present; only an empty title or message falls back to the
        // network-error strings.
        if (TextUtils.isEmpty(wayPointModel.getTitle())) {
            wayPointModel.setTitle(mContext.getString(R.string.global_waypoint_alert_title_for_network));
        }
        if (TextUtils.isEmpty(wayPointModel.getMessage())) {
            wayPointModel.setMessage(mContext.getString(R.string.global_waypoint_alert_message_for_network));
        }
        mSubmitCallback.intercept(wayPointModel);
    }

    @Override
    public boolean onInterceptSubmitRoute(final WayPointModel wayPointModel) {
        GLog.d("zl-route-editor", "[on service] onInterceptSubmitRoute WayPointModel : " + wayPointModel);
        if (wayPointModel == null) {
            return false;
        }
        int status = wayPointModel.getStatus();
        if (status == STATUS_SUCCESS) {
            // The tracked title value is "1" when isCapPriceOrder is set and "2" otherwise; the
            // button events below use the same rule.
            GlobalOmegaUtils.trackEvent("gp_editRoute_popup_sw", "title", isCapPriceOrder ? "1" : "2");

            mView.showInterceptOptionView(
                    wayPointModel.getTitle(),
                    wayPointModel.getMessage(),
                    new GlobalDialog.IButtonAction() {
                        @Override
                        public String getName() {
                            // Button labels prefer the server's dialog models and fall back to
                            // local strings when those are absent.
                            WayPointDialogModel dialogModel = wayPointModel.getCancelDialogModel();
                            if (dialogModel != null) {
                                return dialogModel.getContent();
                            }
                            return mContext.getString(R.string.global_waypoint_alert_cancel);
                        }

                        @Override
                        public GlobalDialog.IButtonAction.ButtonType getType() {
                            return GlobalDialog.IButtonAction.ButtonType.NEGATIVE;
                        }

                        @Override
                        public Runnable getAction() {
                            return new Runnable() {
                                @Override
                                public void run() {
                                    GlobalOmegaUtils.trackEvent("gp_editRoute_popupCancel_ck", "title", isCapPriceOrder ? "1" : "2");
                                    // Cancel only hides the dialog and sends no request.
                                    mView.hideInterceptOptionView();
                                }
                            };
                        }
                    },
                    new GlobalDialog.IButtonAction() {
                        @Override
                        public String getName() {
                            WayPointDialogModel dialogModel = wayPointModel.getOKDialogModel();
                            if (dialogModel != null) {
                                return dialogModel.getContent();
                            }
                            return mContext.getString(R.string.global_waypoint_alert_confirm);
                        }

                        @Override
                        public GlobalDialog.IButtonAction.ButtonType getType() {
                            return GlobalDialog.IButtonAction.ButtonType.POSITIVE;
                        }

                        @Override
                        public Runnable getAction() {
                            return new Runnable() {
                                @Override
                                public void run() {
                                    GlobalOmegaUtils.trackEvent("gp_editRoute_popupConfirm_ck", "title", isCapPriceOrder ? "1" : "2");
                                    // false sends the stored way points again as the applying
                                    // request; requestSubmit hides this dialog itself once the
                                    // request starts.
                                    requestSubmit(false);
                                }
                            };
                        }
                    }
            );
            // true tells the caller that this presenter handled the model.
            return true;
        }
        else if (status == STATUS_FAIL) {
            // A failed model gets a single positive button.
            mView.showInterceptOptionView(
                    wayPointModel.getTitle(),
                    wayPointModel.getMessage(),
                    new GlobalDialog.IButtonAction() {
                        @Override
                        public String getName() {
                            WayPointDialogModel dialogModel = wayPointModel.getOKDialogModel();
                            if (dialogModel != null) {
                                return dialogModel.getContent();
                            }
                            return mContext.getString(R.string.global_waypoint_alert_ok);
                        }

                        @Override
                        public GlobalDialog.IButtonAction.ButtonType getType() {
                            return GlobalDialog.IButtonAction.ButtonType.POSITIVE;
                        }

                        @Override
                        public Runnable getAction() {
                            return null;
                        }
                    }
            );
            return true;
        }
        // Any other status, or a null model above, returns false and no dialog is shown.
        return false;
    }

    private void requestSubmit(final boolean isCheckTag) {
        // Guards both rounds: without a stored list or a callback, no request is sent and no
        // loading is shown.
        if (mSubmitWayPoints == null || mSubmitWayPoints.isEmpty() || mSubmitCallback == null) {
            return;
        }

        final List<Address> stopWayPointsAddress = new ArrayList<>();
        final List<WayPoint> stopWayPoints = new ArrayList<>();
        Address destAddress = null;
        // Splits the list: a type 3 point becomes the destination (if there are several, the last
        // one wins), type 2 points become stops, and other types are not sent. Example: [type 1 A,
        // type 2 B, type 3 C] gives destAddress C and stops [B].
        for (WayPoint wayPoint : mSubmitWayPoints) {
            if (wayPoint.getWayPointType() == 3) {
                destAddress = wayPoint.getAddress();
            } else if (wayPoint.getWayPointType() == 2) {
                stopWayPointsAddress.add(wayPoint.getAddress());
                stopWayPoints.add(wayPoint);
            }
        }

        // Only the type 2 points go into the JSON; the destination is sent separately as an
        // Address.
        String stopAddressesJson = SugWayPointsUtils.getJsonStrFromWayPoints(stopWayPoints);

        final CarOrder carOrder = CarOrderHelper.getOrder();
        // A request needs the current order and at least a destination or a stop; returning here,
        // before showLoading, means no loading is left to hide.
        if (carOrder == null || (destAddress == null && stopWayPointsAddress.isEmpty())) {
            return;
        }

        // The loading shown here is hidden in onFinish; the dialog is hidden so the confirm round
        // does not leave it open over the request.
        showLoading();
        mView.hideInterceptOptionView();

        GLog.d("zl-route-editor", "[on service] === Request WayPoints Change Api === ");
        GLog.d("zl-route-editor", "[on service] orderId = " + carOrder.oid);
        GLog.d("zl-route-editor", "[on service] destAddress = " + destAddress);
        GLog.d("zl-route-editor", "[on service] stopAddressesJson = " + stopAddressesJson);
        GLog.d("zl-route-editor", "[on service] wayPointsVersion = " + carOrder.wayPointsVersion);
        final Address finalDestAddress = destAddress;
        // The order's current wayPointsVersion is sent, and after a successful apply the reply's
        // version replaces it, so the next edit sends the new value.
        CarRequest.updateWayPoints(mContext, carOrder.oid, destAddress, stopAddressesJson, carOrder.wayPointsVersion, isCheckTag, getExtraParams(isCheckTag), new ResponseListener<WayPointModel>() {
            @Override
            public void onSuccess(WayPointModel wayPointModel) {
                super.onSuccess(wayPointModel);
                GLog.d("zl-route-editor", "[on service] onSuccess = " + wayPointModel);
                // In the check round any reply reaching onSuccess counts as success, whatever its
                // errno, and leads to the confirm dialog.
                if (isCheckTag) {
                    wayPointModel.setStatus(STATUS_SUCCESS);
                    mSubmitCallback.intercept(wayPointModel);
                } else {
                    if (wayPointModel.errno == 0) {
                        wayPointModel.setStatus(STATUS_SUCCESS);
                        // The shared order is updated in place, so later prepareWayPoints calls in
                        // OrderAfterRouteEditorTemplatePresenter read the new stops; the end
                        // address changes only when a destination was sent.
                        carOrder.wayPointList = stopWayPoints;
                        if (finalDestAddress != null) {
                            carOrder.endAddress = finalDestAddress;
                        }
                        carOrder.wayPointsVersion = wayPointModel.getVersion();
                        ToastHelper.showShortInfo(mContext, mContext.getString(R.string.global_waypoint_update_success), R.drawable.common_icon_toast_select);
                        // finish receives the full submitted list, including points that were not
                        // sent in the request.
                        mSubmitCallback.finish(1, true, mSubmitWayPoints, null);
                    } else {
                        // A nonzero errno in the apply round shows the error dialog through
                        // updateFailed.
                        updateFailed(wayPointModel);
                    }
                }
            }

            @Override
            public void onError(WayPointModel wayPointModel) {
                super.onError(wayPointModel);
                GLog.d("zl-route-editor", "[on service] onError intercept = " + wayPointModel);
                // onError and onFail both lead to the error dialog.
                updateFailed(wayPointModel);
            }

            @Override
            public void onFail(WayPointModel wayPointModel) {
                super.onFail(wayPointModel);
                GLog.d("zl-route-editor", "[on service] onFail intercept = " + wayPointModel);
                updateFailed(wayPointModel);
            }

            @Override
            public void onFinish(WayPointModel wayPointModel) {
                super.onFinish(wayPointModel);
                // Hides the loading shown before the request, in both rounds.
                hideLoading();
            }
        });
    }

    /**
     * Hook for extra request parameters in each round; this version adds none and returns null.
     */
    protected Map<String, Object> getExtraParams(boolean isCheckTag) {
        return null;
    }
}
