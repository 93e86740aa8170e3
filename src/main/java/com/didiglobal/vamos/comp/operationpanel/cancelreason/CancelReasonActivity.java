/*
 * Screen where a passenger (role 0) or driver (role 1) picks why a trip was cancelled. onCreate
 * reads role and bizId, then requests the reason list with oid, cancel_role and group_id under a
 * loading mask. It fills the RecyclerView with an adapter wired to submitReason. Choosing a reason
 * posts saveCancelReason and closes the screen on success. The close button publishes the
 * cancel-order event, and this activity also listens for that event and finishes. Role 0 logs
 * rider events and any other role logs driver events.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.app.AbsLoadingActivity;
import com.didi.oasis.driver.common.request.DrvInTripRequests;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.operationpanel.cancelreason.model.CRListModel;
import com.didiglobal.vamos.comp.operationpanel.cancelreason.model.CancelReasonInfo;
import com.didiglobal.vamos.comp.operationpanel.cancelreason.model.CancelReasonListBffModel;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**取消行程详情页面*/
public class CancelReasonActivity extends AbsLoadingActivity {

    private ImageView cr_left_btn;
    private RecyclerView rv_cancel_reason;
    private CancelReasonInfo.CancelReasonOperation operations;
    private int role;
    private FrameLayout fallback_view_layout;
    public static final String ROLE = "role";
    public static final String BID = "bizId";
    public static final int DEFAULT_BID = 21024;

    /**
     * Holds DEFAULT_BID until onCreate reads the BID extra, and is sent as group_id in both
     * requests.
     */
    private int bizId = DEFAULT_BID;

    /**
     * Finishes on any event under this key, whatever the data. That covers the one the close
     * button publishes.
     */
    private BaseEventPublisher.OnEventListener<CRListModel> showDialogEventListener = new BaseEventPublisher.OnEventListener<CRListModel>() {
        @Override
        public void onEvent(String key, CRListModel data) {
            finish();
        }
    };// 为vas_event_request_action_cancel_order事件添加一个监听

    /**
     * Sends the same oid, cancel_role and group_id as initDatas plus the chosen reason_id, and
     * logs the click before the request. Only success closes the screen; on error or failure it
     * stays open so another reason can be picked.
     */
    private CancelReasonContentVH.IsubmitReason submitReason = new CancelReasonContentVH.IsubmitReason() {
        @Override
        public void submit(String reasonId) {
            String orderId = getTripId();
            Map<String,Object> params = new HashMap<>();
            params.put("oid", orderId);
            // Role is shifted by one for the server, so role 0 sends 1 and role 1 sends 2.
            params.put("cancel_role", role + 1);
            params.put("reason_id", reasonId);
            params.put("group_id", bizId);
            if(role == 0){
                VasOmegaUtil.trackEvent("gp_cancelreason_rider_ck","page",VasOmegaUtil.getPaxScene(PsngerOrderHelper.getOrderStatus()));
            }else{
                VasOmegaUtil.trackEvent("gp_cancelreason_driver_ck","page",VasOmegaUtil.getDrvScene(DrvOrderCache.getInstance().getCurrentOrderStatus()));
            }
            DrvInTripRequests.saveCancelReason(params, new OasResponseListener<OasBaseObject>(){
                @Override
                public void onSuccess(OasBaseObject json) {
                    super.onSuccess(json);
                    finish();
                }
                @Override
                public void onError(OasBaseObject json) {
                    super.onError(json);
                }

                @Override
                public void onFail(OasBaseObject json) {
                    super.onFail(json);
                }

            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        // The launching intent must carry extras, or this line throws. A missing ROLE reads as 0,
        // and an absent BID falls back to DEFAULT_BID.
        role = getIntent().getExtras().getInt(ROLE);
        bizId = getIntent().getExtras().getInt(BID, DEFAULT_BID);

        // initViews must run first, because the list response sets its adapter on rv_cancel_reason
        // and getFallbackView returns fallback_view_layout, both assigned there.
        initViews();
        initDatas();

        // setStatusBarColor exists only from Lollipop. Clearing the translucent flag and adding
        // the bar-background flag lets the colour take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#F3F4F5"));
        }

        if(role == 0){
            VasOmegaUtil.trackEvent("gp_cancelreason_rider_sw");
        }else{
            VasOmegaUtil.trackEvent("gp_cancelreason_driver_sw");
        }
        // Paired with the unsubscribe in onDestroy, so the listener does not outlive this
        // activity.
        BaseEventPublisher.getPublisher().subscribe("vas_event_request_action_cancel_order", showDialogEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_request_action_cancel_order", showDialogEventListener);
    }

    public void initViews() {
        cr_left_btn = (ImageView) findViewById(R.id.cr_left_btn);
        rv_cancel_reason = (RecyclerView) findViewById(R.id.rv_cancel_reason);
        fallback_view_layout = (FrameLayout) findViewById(R.id.fallback_view_layout);
        rv_cancel_reason.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cr_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The close button does not finish directly. It publishes this model under the
                // cancel-order key, and the screen closes through showDialogEventListener.
                CRListModel crListModel = new CRListModel();
                crListModel.reason_type = 2;
                crListModel.id = "";
                crListModel.show_alert = 1;
                BaseEventPublisher.getPublisher().publish("vas_event_request_action_cancel_order", crListModel);
                if(role == 0){
                    VasOmegaUtil.trackEvent("gp_cancelreason_rider_close");
                }else{
                    VasOmegaUtil.trackEvent("gp_cancelreason_driver_close");
                }
            }
        });

    }

    private void initDatas() {
        String orderId = getTripId();
        // Each of the three callbacks hides the mask, so it clears on success, error or failure.
        showMaskLayerLoading();
        Map<String,Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("cancel_role", role + 1);
        params.put("group_id", bizId);
        DrvInTripRequests.getCancelReasonList(params, new OasResponseListener<CancelReasonListBffModel>(){
            @Override
            public void onSuccess(CancelReasonListBffModel json) {
                super.onSuccess(json);
                hideLoading();
                // The adapter gets the server's cancel_reason_info and submitReason, so a row tap
                // ends in saveCancelReason.
                CancelReasonAdapter cancelReasonAdapter = new CancelReasonAdapter(json.cancel_reason_info);
                cancelReasonAdapter.setSubmitreason(submitReason);
                rv_cancel_reason.setAdapter(cancelReasonAdapter);
            }
            @Override
            public void onError(CancelReasonListBffModel json) {
                super.onError(json);
                hideLoading();
            }
            @Override
            public void onFail(CancelReasonListBffModel json) {
                super.onFail(json);
                hideLoading();
            }
        });
    }

    /**
     * Role 1 uses the driver's current order id if one is cached, and role 0 uses
     * PassengerOrderStore. Any other case yields an empty string, which is still sent as oid.
     */
    private String getTripId() {
        String orderId = "";
        if(role == 1 && DrvOrderCache.getInstance().getCurrentOrder() != null){
            orderId = DrvOrderCache.getInstance().getCurrentOrder().getOrderId();
        }else if(role == 0){
            orderId = PassengerOrderStore.getOid();
        }
        return orderId;
    }

    @Override
    public View getFallbackView() {
        return fallback_view_layout;
    }

}
