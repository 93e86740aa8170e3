/*
 * Answers the safe toolkit's requests for base information. It supplies common request parameters,
 * the current order id and the country ISO code. It is registered as the "vamos" ISfInfoService
 * provider. The order id comes from the driver or passenger order source depending on the role
 * SafeToolKit reports. The country code is only available while PresenterHolder holds a
 * safe-toolkit presenter that has component params.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import android.content.Context;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.safetoolkit.api.ISfInfoService;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.net.BaseRequest;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.PresenterHolder;

import java.util.Map;

@ServiceProvider(value = ISfInfoService.class, alias = "vamos")
public class BaseInfoProvider implements ISfInfoService {
    @Override
    public Map<String, Object> getBaseParams(Context context) {
        // Delegates to the shared BaseRequest builder, so toolkit requests carry the same common
        // parameters as the app's other requests.
        return BaseRequest.createBaseParams(context);
    }

    @Override
    public String getCarOrderId() {
        // Same role split as the audio record context: a driver uses the driver cache and a
        // passenger uses the passenger store. The empty string is returned when there is no
        // current order.
        boolean mIsDriver = SafeToolKit.getIns().isVamosDriver();
        String currentOid = "";
        if (mIsDriver) {
            //driver
            DrvOrderDetail currentOrder = DrvOrderCache.getInstance().getCurrentOrder();
            if (null != currentOrder) {
                currentOid = currentOrder.order_info.order_id;
            }
        } else {
            IPsngerOrderDetail psngerOrderDetail = PassengerOrderStore.getOrder();
            if (null != psngerOrderDetail) {
                currentOid = psngerOrderDetail.getOid();
            }
        }
        return currentOid;
    }

    @Override
    public String getCountryIsoCode() {
        // Returns null when no presenter is held, when it is not a safe-toolkit presenter, or when
        // its params are null.
        IPresenter presenter = PresenterHolder.getIns().getPresenter();
        if (presenter instanceof AbsSafeToolkitPresenter) {
            ComponentParams componentParams = ((AbsSafeToolkitPresenter) presenter).getComponentParams();
            if (componentParams != null) {
                return VasBusinessUtils.getCountryIsoCode(componentParams.bizCtx);
            }

        }
        return null;
    }
}
