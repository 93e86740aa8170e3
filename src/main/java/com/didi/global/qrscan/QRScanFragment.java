package com.didi.global.qrscan;

import androidx.fragment.app.Fragment;

import com.didi.global.qrscan.inter.QRCodeProcess;

/**
 * The QR scan page: it holds what is done with a scanned code and hosts the scan fragments,
 * which take it over when they are created.
 */
public class QRScanFragment extends Fragment {
    QRCodeProcess qrCodeProcess;

    public void setQrCodeProcess(QRCodeProcess process) {
        qrCodeProcess = process;
    }
}
