package com.didi.component.openride.newscan;

import android.content.Context;
import android.content.Intent;

import com.didi.component.openride.qrcodescanner.QRCodeScannerActivity;

/**
 * The open-ride code scan that the home's open-ride entrance opens: the scanner screen, which
 * reads the driver's code from the QR code in the car (or lets it be typed in) and shows the
 * driver for the passenger to confirm.
 */
public class GlobalQRScanActivity extends QRCodeScannerActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, GlobalQRScanActivity.class);
    }
}
