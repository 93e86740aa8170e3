/*
 * Fetches the passenger provider configuration that feeds the time picker and reports it through a
 * PsgRequestListener. getProviderCreateOrderConfig fills a PsgProviderParams with four section
 * keys and, when the form has both addresses, their coordinates and city ids. It then hands the
 * params to getProvider, which sends the request. An available result is written to the FormStore
 * singleton before the listener hears of it, so other readers of the store see the same model that
 * the listener gets.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.model;

import android.content.Context;

import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.PaxProviderModel;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.oasis.travel.core.model.request.PsgProviderParams;
import com.quavaro.R;

public class ProviderDataPaxRequest {

    /**
     * Builds the provider params from the form's start and end address and requests the provider config.
     */
    public static void getProviderCreateOrderConfig(final Context context, final PsgRequestListener<PaxProviderModel> listener) {
        PsgProviderParams psgProviderParams = new PsgProviderParams();
        // These keys select the config sections to return; the presenter reads the time and
        // message sections of the result.
        psgProviderParams.setKey("time", "person",
                    "message", "requirements");
        Address startAddress = FormStore.getInstance().getStartAddress();
        Address endAddress = FormStore.getInstance().getEndAddress();
        // If either address is missing, neither location is set and the request carries only the
        // keys.
        if(null != startAddress && null != endAddress) {
            psgProviderParams.setStartAddress(startAddress.getLongitude(), startAddress.getLatitude(), startAddress
                    .getCityId());
            psgProviderParams.setDestAddress(endAddress.getLongitude(), endAddress.getLatitude(), endAddress
                    .getCityId());
        }
        getProvider(context, listener, psgProviderParams);
    }


    /**
     * Requests the provider config; an available result is stored in the form store,
     * otherwise a toast is shown and the listener is told of the failure.
     * @param sameDstRequest
     */
    private static void getProvider(final Context context,
                                    final PsgRequestListener<PaxProviderModel> listener,
                                    PsgProviderParams sameDstRequest) {
        PsngerRequest.getProvider(context, sameDstRequest, new OasResponseListener<PaxProviderModel>() {
            @Override
            public void onFinish(PaxProviderModel model) {
                // A null response becomes an empty model, so it goes through the same availability
                // check as any other response instead of throwing.
                if (null == model) {
                    model = new PaxProviderModel();
                }
                if (model.isAvailable()) {
                    FormStore.getInstance().setPsgProviderModel(model);
                    // The listener may be null; the store update above still happens without one.
                    if(null != listener) {
                        listener.onSuccess(model);
                    }
                } else {
                    // Uses the server's text when it is non-empty, and otherwise the bundled
                    // failure string.
                    ToastHelper.showShortInfo(context, !TextUtil.isEmpty(model.text) ? model.text :
                            TextUtil.getString(R.string.global_update_dest_fail_msg));
                    if(null != listener) {
                        listener.onFailure(model);
                    }
                }

            }
        });
    }
}
