// Stand-in for the maker's QR scanner SDK (a camera host): the scanner view (camera preview and its torch); there is no camera, so the torch only reports the state asked for.
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private TorchListener torchListener;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public void setTorchOn() {
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }
}
