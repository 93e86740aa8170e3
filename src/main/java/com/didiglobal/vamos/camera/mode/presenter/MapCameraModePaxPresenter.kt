/*
 * The passenger-side camera-mode presenter keeps the base positioning and fading but ignores
 * clicks.
 */
package com.didiglobal.vamos.camera.mode.presenter

import com.didi.component.core.ComponentParams

class MapCameraModePaxPresenter(params: ComponentParams?) : AbsMapCameraModePresenter(params) {

    override fun onViewClick() {
    }

}
