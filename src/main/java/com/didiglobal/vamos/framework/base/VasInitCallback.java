/*
 * During synchronous business init, this registers the "vamos" second-level config with
 * SecondConfProxy and then starts fetching it from the network. It does both only when
 * NewUISwitchUtils reports the new config mode.
 */
package com.didiglobal.vamos.framework.base;

import android.content.Context;

import com.didi.sdk.app.business.BusinessInitCallback;
import com.didi.sdk.misconfig.v2.SecondConfProxy;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.conf.VasConf;

@ServiceProvider(value = BusinessInitCallback.class, alias = "vamos")
public class VasInitCallback implements BusinessInitCallback {

    @Override
    public void onSyncInit(Context context) {
        if (NewUISwitchUtils.isNewOneConf()) {
            SecondConfProxy.getInstance().addSecondConf("vamos", VasConf.getInstance());
            // Runs after registration, so the config the proxy holds is the same instance being
            // refreshed.
            VasConf.getInstance().getSecConfFromNet();
        }
    }
}
