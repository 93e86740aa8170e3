/*
 * Registers the carpool switch-rider component under the given product and type. It supplies the
 * hooks that build its view from the params and container, and its presenter from the same params.
 */
package com.didiglobal.vamos.carpool.change

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.carpool.change.presenter.VasSwitchRiderPresenter
import com.didiglobal.vamos.carpool.change.view.IVasSwitchRiderView
import com.didiglobal.vamos.carpool.change.view.VasSwitchRideView

@ComponentRegister(product = "vamos", type = "vas_carpool_switch_rider")
class VasSwitchRiderComponent : BaseComponent<IVasSwitchRiderView, VasSwitchRiderPresenter>() {

    /**
     * Each call to either hook builds a new instance.
     */
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasSwitchRiderView = VasSwitchRideView(params, container)

    override fun onCreatePresenter(params: ComponentParams): VasSwitchRiderPresenter = VasSwitchRiderPresenter(params)

}
