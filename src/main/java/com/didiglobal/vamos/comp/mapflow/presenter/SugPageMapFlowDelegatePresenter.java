/*
 * Shows the address suggestion page on the map and passes the address the user picks to the rest
 * of the component through the event bus. When the presenter is added, it builds scene parameters
 * from the actor, the departure pin and the current location. It then switches the map to the
 * suggestion scene and posts the start of the POI selector to the UI thread. The selector reports
 * back through the shared callback: a chosen result, or null after an AddressException, is
 * published on the same result event. The close button and a back press both end in goBack.
 */
package com.didiglobal.vamos.comp.mapflow.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didi.address.AddressResult;
import com.didi.addressold.vamos.AddressException;
import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.vamos.sug.IVamosSugPageSceneController;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasAddressUtil;
import com.sdk.poibase.AddressParam;

public class SugPageMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {

    /**
     * View id of the container that the POI selector is placed into, read once from the component
     * extras.
     */
    private int mContainerId;

    /**
     * The close button takes the same path as a back press. A result may hold one end only (the
     * other is left to the service presenter).
     */
    private GlobalSugCallback mGlobalSugCallback = new GlobalSugCallback() {
        @Override
        public void onCloseButtonClick() {
            goBack();
        }

        @Override
        public void setResult(AddressResult result) {
            OasLog.fi("SugPageMapFlowDelegate setResult: " + result + ", start->" + result.start + ", end->" + result.end);
            BaseEventPublisher.getPublisher().publish("vas_event_sug_page_result_callback", result);
        }
    };

    /**
     * Set by enterSugPageScene before the selector start is posted, and startPoiSelector depends
     * on that order.
     */
    protected IVamosSugPageSceneController mSugPageSceneController;

    public SugPageMapFlowDelegatePresenter(ComponentParams componentParams) {
        super(componentParams);
        // The extra is cast to Integer and unboxed, so a missing containerId throws here when the
        // presenter is built.
        mContainerId = (Integer) componentParams.getExtra("containerId");
    }


    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        enterSugPageScene();
    }

    protected void enterSugPageScene() {
        OasLog.fi("SugPageMapFlowDelegate enterSugPageScene..");

        VamosSugPageSceneParam param = new VamosSugPageSceneParam();
        param.actor = mActorGetter;
        param.pin = mSugDeparturePinInfo;

        Address myloc = OasAddressUtil.getCurrentAddress(mContext);
        if (myloc != null) {
            param.latLng = new LatLng(myloc.getLatitude(), myloc.getLongitude());
        } else {
            // no current location known, fall back to 0,0
            param.latLng = new LatLng(0, 0);
        }
        mSugPageSceneController = transformToSugPageScene(param);

        final AddressParam addressParam = OasAddressUtil.createSugPageAddressParam(mContext, 2,
                myloc, getMapBizId());
        addressParam.enable_way_point = false;
        addressParam.fromType = AddressParam.FromType.HOME;
        // Posting moves the selector start to a later pass of the UI loop, after the scene switch
        // above has run.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startPoiSelector(addressParam);
            }
        });
    }

    private void startPoiSelector(AddressParam addressParam) {
        Activity activity = (Activity) mContext;
        // If the container view is not in the activity's layout, the selector is not started and
        // no result event is published.
        View findViewById = activity.findViewById(mContainerId);
        if (findViewById == null) {
            return;
        }
        try {
            mSugPageSceneController.startPoiSelector((Activity) mContext, mContainerId, addressParam, mGlobalSugCallback);
            // Forces any pending fragment transactions to run now instead of later; the returned
            // flag is only logged.
            boolean execute = activity.getFragmentManager().executePendingTransactions();
            OasLog.w("<<<<<<<<###########executePendingTransactions return: " + execute);
        } catch (AddressException e) {
            OasLog.fi("SugPageMapFlowDelegate AddressException..");
            OasLog.e("SugPageMapFlowDelegate", "", e);
            //AddressException only return null
            BaseEventPublisher.getPublisher().publish("vas_event_sug_page_result_callback", null);
        }
    }


    @Override
    protected ISceneController getSceneController() {
        return null;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Consumes every back press by returning true after goBack, so no one else handles it.
        goBack();
        return true;
    }
}
