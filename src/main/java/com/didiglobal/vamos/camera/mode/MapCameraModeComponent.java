/*
 * Registers the vamos map camera mode component, which builds a MapCameraModeView on the activity
 * and picks its presenter from the role in the parameters: role 1 gets MapCameraModeDrvPresenter
 * and role 0 gets MapCameraModePaxPresenter.
 */
package com.didiglobal.vamos.camera.mode;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.camera.mode.presenter.AbsMapCameraModePresenter;
import com.didiglobal.vamos.camera.mode.presenter.MapCameraModeDrvPresenter;
import com.didiglobal.vamos.camera.mode.presenter.MapCameraModePaxPresenter;
import com.didiglobal.vamos.camera.mode.view.IMapCameraModeView;
import com.didiglobal.vamos.camera.mode.view.MapCameraModeView;

@ComponentRegister(type = "vas_map_camera_mode", product = "vamos")
public class MapCameraModeComponent extends BaseComponent<IMapCameraModeView, AbsMapCameraModePresenter> {
    @Override
    protected IMapCameraModeView onCreateView(ComponentParams componentParams, ViewGroup parentView) {
        return new MapCameraModeView(componentParams.getActivity(), parentView);
    }

    @Override
    protected AbsMapCameraModePresenter onCreatePresenter(ComponentParams componentParams) {
        if (componentParams.role == 1) {
            return new MapCameraModeDrvPresenter(componentParams);
        } else if (componentParams.role == 0) {
            return new MapCameraModePaxPresenter(componentParams);
        }
        // Any role other than 0 or 1 produces no presenter.
        return null;
    }
}
