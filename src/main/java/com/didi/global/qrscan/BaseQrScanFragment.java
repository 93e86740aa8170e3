/*
 * Base class for the child screens of a QR scan. During onCreate it takes the parent
 * QRScanFragment's qrCodeProcess when none was set. Subclasses supply restart, parent wiring,
 * title bar and network-state handling, and stopScan defaults to doing nothing.
 */
package com.didi.global.qrscan;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.global.qrscan.inter.QRCodeProcess;

abstract class BaseQrScanFragment extends Fragment {

    QRCodeProcess process;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process given through setProcess before onCreate is kept, because the parent is
        // consulted only while the field is still null.
        if (process == null && getParentFragment() != null && getParentFragment() instanceof QRScanFragment) {
            process = ((QRScanFragment)getParentFragment()).qrCodeProcess;
        }
    }

    void stopScan() {
    }

    abstract void onRestart();

    abstract void setParent(QRScanFragment qrScanFragment);

    abstract View getTitleBar();

    abstract void changeNetState(boolean isConnect);

    public void setProcess(QRCodeProcess process) {
        this.process = process;
    }
}
