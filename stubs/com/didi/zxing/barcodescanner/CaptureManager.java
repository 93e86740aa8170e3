// Stand-in for the maker's QR scanner SDK (a camera host): runs the decoding for a scanner view. There is no camera: a code is "held up to the camera" with showToCamera (a test does this), and the capture manager that is decoding (resumed) hands it to its callback on the main thread.
package com.didi.zxing.barcodescanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CaptureManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CaptureManager sDecoding;

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private final List<CameraPreview.StateListener> stateListeners = new ArrayList<>();
    private BarcodeCallback callback;
    private boolean previewing;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    /** Shows the code with this text to the camera of the scanner that is decoding, if any. */
    public static void showToCamera(final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                CaptureManager manager = sDecoding;
                if (manager != null && manager.previewing && manager.callback != null) {
                    manager.callback.barcodeResult(new BarcodeResult(text));
                }
            }
        });
    }

    public void decodeContinuous(BarcodeCallback callback) {
        this.callback = callback;
    }

    public void addStateListener(CameraPreview.StateListener listener) {
        stateListeners.add(listener);
    }

    public void onResume() {
        if (previewing || activity.isFinishing()) {
            return;
        }
        previewing = true;
        sDecoding = this;
        for (CameraPreview.StateListener listener : new ArrayList<>(stateListeners)) {
            listener.previewStarted();
        }
    }

    /** Stops decoding at once, without waiting for the camera to close. */
    public void onPauseWhioutWait() {
        if (!previewing) {
            return;
        }
        previewing = false;
        if (sDecoding == this) {
            sDecoding = null;
        }
        for (CameraPreview.StateListener listener : new ArrayList<>(stateListeners)) {
            listener.previewStopped();
        }
    }

    public void onDestroy() {
        onPauseWhioutWait();
        callback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Called when the camera cannot be opened; the maker's version shows a message and exits. */
    protected void displayFrameworkBugMessageAndExit() {
        activity.finish();
    }
}
