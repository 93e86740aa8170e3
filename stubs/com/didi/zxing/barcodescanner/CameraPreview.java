// Stand-in for the maker's QR scanner SDK (a camera host): the camera preview's state callbacks; there is no camera, so the preview is a plain empty view.
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {

    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
