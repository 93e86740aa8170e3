/*
 * The view contract that AbsMapCameraModePresenter drives: show or hide the control, shift it
 * vertically and set its CameraMode.
 */
package com.didiglobal.vamos.camera.mode.view;

import com.didi.component.core.IView;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didiglobal.vamos.camera.mode.presenter.AbsMapCameraModePresenter;

public interface IMapCameraModeView extends IView<AbsMapCameraModePresenter> {
    void setViewVisible(boolean show);

    void setTranslationY(int y);

    void setMode(CameraMode mode);
}
