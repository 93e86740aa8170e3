/*
 * Driver-side timeout presenter. It reads trip and order ids from the bundle passed to onAdd,
 * fetches the driver trip detail from oasis/dTripDetail, and hands the result to the base class
 * and then the view. Reordering converts the stored trip's start and destination into addresses
 * and builds a driver ReCreateOrder. That request's time picker runs as an activity for result,
 * which is routed back here by request code.
 */
package com.didiglobal.vamos.comp.triptimeout.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.oasis.business.confirm.ReCreateOrder;
import com.didiglobal.oasis.common.utils.DataConverter;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.triptimeout.view.ITripTimeout;

import java.util.HashMap;
import java.util.Map;

public class TripTimeoutDrvPresenter extends AbsTripTimeoutPresenter<DrvTripDetail> {
    /**
     * Request code for the time picker that ReCreateOrder asks to start; onActivityResult matches
     * on it. It differs from the passenger presenter's code.
     */
    private static final int ACTIVITY_RESULT_RESEND_ORDER = 0x00C9;

    private String tripId;
    private String orderId;

    /**
     * Kept after send so a later time-picker result reaches the same request instance. It is null
     * until toOrderAgain has built one.
     */
    private ReCreateOrder reCreateOrder;

    public TripTimeoutDrvPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // savedInstanceState is dereferenced directly, so onAdd needs a non-null bundle carrying
        // these extras.
        tripId = savedInstanceState.getString("bundle_extra_trip_id");
        orderId = savedInstanceState.getString("bundle_extra_order_id");
    }

    @Override
    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        // The response arrives asynchronously. Success goes through setData, while failure only
        // toasts the server errmsg and leaves mData as it was.
        OasBffUtil.requestBff(mContext, params, new OasResponseListener<DrvTripDetail>() {
            @Override
            public void onSuccess(DrvTripDetail orderDetail) {
                setData(orderDetail);
            }

            @Override
            public void onFail(DrvTripDetail orderDetail) {
                SystemUtils.showToast(Toast.makeText(mContext, orderDetail.errmsg, Toast.LENGTH_SHORT));
            }
        }, "oasis/dTripDetail");
    }

    @Override
    public void setData(DrvTripDetail data) {
        super.setData(data);
        // The base setData runs first, so mData is set and the show event is tracked before the
        // view renders.
        mView.setTimeoutData(data);
    }

    @Override
    public void toOrderAgain() {
        // Without loaded detail there are no addresses to reuse, so the click does nothing, not
        // even tracking.
        if (mData == null) {
            return;
        }

        super.toOrderAgain();

        Address start = DataConverter.convert4ReCreate(mData.start_address, mData.start_name,
                mData.start_vague_name, mData.start_area_id,
                mData.start_lat, mData.start_lng, mData.start_poi_id);

        Address end = DataConverter.convert4ReCreate(mData.dest_address, mData.dest_name,
                mData.dest_vague_name, mData.dest_area_id,
                mData.dest_lat, mData.dest_lng, mData.dest_poi_id);

        ReCreateOrder.Builder builder = new ReCreateOrder.Builder();
        builder.setRole(1);
        builder.setStartAddress(start);
        builder.setEndAddress(end);
        // hasFriend is an integer, and any non-zero value counts as true.
        builder.setHaveFriend(mData.hasFriend != 0);
        builder.setLastTripId(mData.trip_id);
        builder.setCount(mData.seatNum);

        builder.setListener(new ReCreateOrder.IReCreateOrderListener() {
            @Override
            public void startTimePicker(Intent intent) {
                // The picker's result comes back through onActivityResult under this request code.
                startActivityForResult(intent, ACTIVITY_RESULT_RESEND_ORDER);
            }

            @Override
            public void forward(int action, Bundle bundle) {
                // The qualified call reaches the presenter's forward. Unqualified, it would
                // resolve to this listener method and call itself.
                TripTimeoutDrvPresenter.this.forward(action, bundle);
            }
        });
        reCreateOrder = builder.build();
        reCreateOrder.send(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or results arriving before any reorder was built, are
        // ignored.
        if (requestCode == ACTIVITY_RESULT_RESEND_ORDER && reCreateOrder != null) {
            reCreateOrder.onTimePickerResult(resultCode, data);
        }
    }

    @Override
    public String getTripOrderId() {
        // Driver tracking reports the trip id here, not orderId.
        return tripId;
    }
}
