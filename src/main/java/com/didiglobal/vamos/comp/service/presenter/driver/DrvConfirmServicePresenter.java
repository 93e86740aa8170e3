/*
 * Drives the driver's trip-confirm step. Before a request it checks login and address; it then
 * sends the new-trip request and routes the reply to success or failure handling. An event
 * subscribed in onAdd and dropped in onRemove can also call createOrder directly. createOrder
 * holds a non-cancelable mask dialog up until the reply arrives. Failures branch on errno, and
 * gotoWaitRspPage resets to the root and forwards with the new trip id.
 */
package com.didiglobal.vamos.comp.service.presenter.driver;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.driver.common.request.DrvConfirmRequest;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.DrvNewTripModel;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.service.model.DrvNewTripParams;
import com.didiglobal.vamos.comp.service.presenter.common.AbsConfirmServicePresenter;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class DrvConfirmServicePresenter extends AbsConfirmServicePresenter<DrvNewTripModel> {

    /**
     * Ignores the key and payload and calls createOrder with no extra params, so this path skips
     * the login and address checks in interceptRequestAction.
     */
    private BaseEventPublisher.OnEventListener mSendTripReceiver = new BaseEventPublisher.OnEventListener() {
        @Override
        public void onEvent(String key, Object event) {
            createOrder(null);
        }
    };

    public DrvConfirmServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_drv_send_trip", mSendTripReceiver);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_drv_send_trip", mSendTripReceiver);
    }

    @Override
    protected boolean interceptRequestAction() {
        // Returning true stops the request. Login is checked first, so the address toast only
        // appears for a logged-in user with a non-empty token.
        if (!OasNationComponentDataUtil.isLoginNow() || TextUtils.isEmpty(OasNationComponentDataUtil.getToken())) {
            OasNationComponentDataUtil.showLogin();
            return true;
        }
        if (!FormStore.getInstance().isAddressValid()) {
            ToastHelper.showLongInfo(mContext, "address empty");
            return true;
        }
        return false;
    }

    @Override
    protected void createOrder(Map<String, Object> extraParams) {
        // The mask is non-cancelable, so it stays up until the response callback dismisses it.
        final Dialog mMaskDialog = new Dialog(mContext, R.style.maskDialog);
        mMaskDialog.setCancelable(false);
        SystemUtils.showDialog(mMaskDialog);
        // Extra params go in first and the trip params are added after, so on a shared key the
        // trip value wins.
        HashMap<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        DrvNewTripParams tripParams = new DrvNewTripParams(mComponentParams);
        params.putAll(tripParams.convertNewTripParams());
        DrvConfirmRequest.sendNewTrip(mContext, params, new OasResponseListener<DrvNewTripModel>() {
            @Override
            public void onFinish(DrvNewTripModel response) {
                if (mMaskDialog != null) {
                    mMaskDialog.dismiss();
                }
                // Published on both success and failure, before the result is checked.
                doPublish("vas_event_response_action_send_order");
                // A null reply is swapped for an empty model so the checks below never dereference
                // null. It then takes whichever branch isAvailable picks for that empty model.
                if (response == null) {
                    response = new DrvNewTripModel();
                }
                if (response.isAvailable()) {
                    OasLog.d(response.toString());
                    onOrderCreated(response);
                } else {
                    onOrderCreateFail(response);
                }
            }
        });
    }

    @Override
    protected void onOrderCreateFail(DrvNewTripModel response) {
        // Codes 101 and 1011 both prompt login, 10034 opens the reply's url, and 10035 and 10065
        // show dialogs built from the reply's popup. Code 10042 reopens the time picker. Any other
        // code shows the reply text unless interruptServiceFailed returns true.
        switch (response.errno) {
            case 101: {
                OasNationComponentDataUtil.showLogin();
                break;
            }
            case 1011: {
                OasNationComponentDataUtil.showLogin();
                break;
            }
            case 10034: {
                startWebPage(response.url);
                break;
            }
            case 10035: {
                showConflictDialog(response.errno, response.popup);
                break;
            }
            case 10065: {
                showBlockedDialog(response.errno, response.popup);
                break;
            }
            case 10042: {
                Bundle bundle = new Bundle();
                // The picker gets the reply text as its subtitle and is marked as required and
                // expired.
                bundle.putString("params_time_sub_title", response.text);
                bundle.putBoolean("params_confirm_time_picker_must_not_empty", true);
                bundle.putBoolean("params_time_expire", true);
                doPublish("vas_event_show_time_picker", bundle);
                break;
            }
            default:
                if (!interruptServiceFailed(response.errno, response.popup)) {
                    showRequestError(response.text);
                }
        }
    }

    @Override
    protected void beforeForwardRide() {
    }

    @Override
    protected void gotoWaitRspPage(DrvNewTripModel response) {
        // Resetting to the root first means the wait page, forwarded with the trip id, opens on
        // top of the root.
        goBackRoot();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_trip_id", response.tripId);
        forward(10503, bundle, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // Always consumes the back press: it returns to the root and logs the back-click event
        // instead of letting default handling run.
        goBackRoot();
        VasOmegaUtil.trackEvent("gd_vamosRequire_back_ck");
        return true;
    }
}
