/*
 * Hosts the QR scanner screen. onCreate inflates the layout and places a QRCodeScannerFragment
 * under FRAGMENT_TAG, and that tag lets permission results be handed to the fragment later.
 * Opening the screen and pressing back each send a tracking event. Back also reports any driver
 * already stored in FormStore and clears that store before leaving.
 */
package com.didi.component.openride.qrcodescanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.sdk.apm.SystemUtils;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

public class QRCodeScannerActivity extends FragmentActivity {

    /**
     * Used both when adding the fragment and when looking it up for permission results, so the two
     * must match.
     */
    public static final String FRAGMENT_TAG = "QRCodeScannerFragment";

    public static Intent getIntent(Context context) {
        return new Intent(context, QRCodeScannerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_qrcode_scanner_activity);
        initView();
    }

    private void initView() {
        GlobalOmegaUtils.trackEvent("Pas_99GO_qrcode_sw");
        QRCodeScannerFragment fragment = new QRCodeScannerFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_container, fragment, QRCodeScannerActivity.FRAGMENT_TAG)
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results arrive at the activity and are passed on to the scanner fragment;
        // they are dropped if no fragment is registered under the tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(QRCodeScannerActivity.FRAGMENT_TAG);
        if (fragment == null) return;
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        GlobalOmegaUtils.trackEvent("Pas_99GO_qrcode_back");
        PinCodeInfoResult info = FormStore.getInstance().getDriverInfo();
        // If a driver was already matched, state 2 is reported for that driver before all stored
        // form data is cleared and the activity closes.
        if (info != null) {
            notifyDriverStateOfPsg(2, info.driverId);
        }
        FormStore.getInstance().clear();
        super.onBackPressed();
    }

    private void notifyDriverStateOfPsg(int state, String driverId) {
        CarRequest.notifyDriverStateOfPsg(this, state, driverId, null);
    }
}
