/*
 * Exposes a Camera together with the width and height of its preview.
 */
package com.didichuxing.dfbasesdk.camera;

import android.hardware.Camera;

public interface ICameraInterface {

    Camera getCamera();

    int getPreviewWidth();

    int getPreviewHeight();

}
