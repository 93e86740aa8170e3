/*
 * Hosts QRCodeInputFragment, where the passenger types a driver's pin code instead of scanning it.
 * Each onCreate logs a show event and replaces the container with a new fragment. On system back,
 * the activity sends the stored driver's state to the server through CarRequest, wipes the driver
 * info in FormStore and logs a back event.
 */
package com.didi.component.openride.qrcodeinput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.safetoolkit.util.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.apm.SystemUtils;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

public class QRCodeInputActivity extends FragmentActivity {

    public static Intent getIntent(Context context){
        return new Intent(context, QRCodeInputActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_pin_input_activity);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true);
        initView();
    }

    private void initView() {
        GlobalOmegaUtils.trackEvent("Pas_99GO_digitcode_sw");
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, new QRCodeInputFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the notification and cleanup
        // below happen.
        super.onBackPressed();
        PinCodeInfoResult infoResult = FormStore.getInstance().getDriverInfo();
        if (infoResult != null) {
            // The driver's id is passed as the request's orderId parameter, with state 2 and no
            // callback.
            notifyDriverStateOfPsg(2, infoResult.driverId);
        }
        // Cleared on every system back, whether or not driver info was present.
        FormStore.getInstance().setDriverInfo(null);
        GlobalOmegaUtils.trackEvent("Pas_99GO_digitcode_back");
    }

    private void notifyDriverStateOfPsg(int state,String orderId){
        CarRequest.notifyDriverStateOfPsg(this, state, orderId, null);
    }

}
