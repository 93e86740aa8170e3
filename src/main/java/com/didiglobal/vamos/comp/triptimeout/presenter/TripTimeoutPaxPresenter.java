/*
 * Passenger-side timeout presenter. It reads the order id from the onAdd bundle, fetches the
 * passenger order detail from oasis/pOrderDetail, and passes it to the base class and then the
 * view. Reordering rebuilds start and destination from orderInfo and copies the passenger count,
 * the payment choice when present, and the notes into a passenger ReCreateOrder, which it then
 * sends. Unlike the driver presenter, it turns the time-picker request into a page forward instead
 * of starting an activity.
 */
package com.didiglobal.vamos.comp.triptimeout.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.didi.component.core.ComponentParams;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.oasis.business.confirm.ReCreateOrder;
import com.didiglobal.oasis.common.utils.DataConverter;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.vamos.comp.triptimeout.view.ITripTimeout;

import java.util.HashMap;
import java.util.Map;

public class TripTimeoutPaxPresenter extends AbsTripTimeoutPresenter<PsngerOrderDetailModel> {
    /**
     * Request code that onActivityResult matches before passing a result to reCreateOrder.
     */
    private static final int ACTIVITY_RESULT_RESEND_ORDER = 0x00CA;
    private static final String  TAG = "MatchListPaxPresenter";

    private String orderId;

    /**
     * Kept so onActivityResult can hand a time-picker result to the last built request. It is null
     * until toOrderAgain sends one.
     */
    private ReCreateOrder reCreateOrder;

    public TripTimeoutPaxPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The bundle must be non-null. Only the order id is read, and it serves as both the
        // request key and the tracking id.
        orderId = savedInstanceState.getString("bundle_extra_order_id");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    public void loadData() {
        SystemUtils.log(Log.DEBUG,TAG,"loadData",null,"com.didiglobal.vamos.comp.triptimeout.presenter.TripTimeoutPaxPresenter",48);
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        // The response arrives asynchronously. Success flows through setData, while failure only
        // toasts errmsg and leaves mData unchanged.
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<PsngerOrderDetailModel>() {
            @Override
            public void onSuccess(PsngerOrderDetailModel orderDetail) {
                setData(orderDetail);
            }

            @Override
            public void onFail(PsngerOrderDetailModel orderDetail) {
                SystemUtils.showToast(Toast.makeText(mContext, orderDetail.errmsg, Toast.LENGTH_SHORT));
            }
        }, "oasis/pOrderDetail");
    }

    @Override
    public void setData(PsngerOrderDetailModel data) {
        super.setData(data);
        SystemUtils.log(Log.DEBUG,TAG,"setData",null,"com.didiglobal.vamos.comp.triptimeout.presenter.TripTimeoutPaxPresenter",69);
        // The base setData runs first, so mData is set and the show event is tracked before the
        // view is updated.
        mView.setTimeoutData(data);
    }

    @Override
    public void toOrderAgain() {
        // Every address field and the previous order id come from orderInfo, so both objects are
        // required. Otherwise the click does nothing, including tracking.
        if (mData == null || mData.orderInfo == null) {
            return;
        }

        super.toOrderAgain();

        Address start = DataConverter.convert4ReCreate(mData.orderInfo.startAddress, mData.orderInfo.startName,
                mData.orderInfo.startVagueName, mData.orderInfo.startArea,
                mData.orderInfo.startLat, mData.orderInfo.startLng, mData.orderInfo.startPoiId);

        Address end = DataConverter.convert4ReCreate(mData.orderInfo.destAddress, mData.orderInfo.destName,
                mData.orderInfo.destVagueName, mData.orderInfo.destArea,
                mData.orderInfo.destLat, mData.orderInfo.destLng, mData.orderInfo.destPoiId);

        ReCreateOrder.Builder builder = new ReCreateOrder.Builder();
        builder.setRole(0);
        builder.setLastOid(mData.orderInfo.orderId);
        builder.setCount(mData.orderInfo.passengerCount);

        // Without payInfo, the payment type and card index are never set on the builder.
        if (mData.payInfo != null) {
            builder.setPayType(mData.payInfo.payType);
            builder.setCardIndex(mData.payInfo.cardIndex);
        }

        // Requirements from the old order are carried over as notes.
        builder.setNotes(mData.orderInfo.getRequirements());

        builder.setStartAddress(start);
        builder.setEndAddress(end);

        builder.setListener(new ReCreateOrder.IReCreateOrderListener() {
            @Override
            public void startTimePicker(Intent intent) {
                // The time picker is opened as a page through the flow instead of an activity
                Bundle bundle = new Bundle();
                bundle.putBoolean("back_visibility",true);
                bundle.putBoolean("isNeedJumpTime",true);
                // The intent supplied by ReCreateOrder is ignored. This unqualified forward
                // resolves to the listener's own forward below, which passes action 10102 and the
                // two flags to the presenter.
                forward(10102, bundle);
            }

            @Override
            public void forward(int action, Bundle bundle) {
                // The qualified call reaches the presenter's forward. Unqualified, it would call
                // this listener method again without end.
                TripTimeoutPaxPresenter.this.forward(action, bundle);
            }
        });
        reCreateOrder = builder.build();
        reCreateOrder.send(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_RESEND_ORDER && reCreateOrder != null) {
            // Results with other request codes, or results arriving before any reorder was built,
            // are ignored.
            reCreateOrder.onTimePickerResult(resultCode, data);
        }
    }

    @Override
    public String getTripOrderId() {
        // Base tracking reads this id only for roles other than 0, since role 0 events carry no
        // params.
        return orderId;
    }
}
