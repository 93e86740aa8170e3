/*
 * Registers a component for product "ride" and type "travel_save_place" and supplies the three
 * parts that the SelfControlComponent base asks for. The presenter and the view are both built
 * from the same ComponentParams, and the controller takes no arguments. Each factory method
 * returns a new instance on every call, and the base class decides when to call them.
 */
package com.didi.component.address

import android.view.ViewGroup
import com.didi.component.address.helper.SaveAddressController
import com.didi.component.address.presenter.SaveAddressPresenter
import com.didi.component.address.view.ISaveAddressView
import com.didi.component.address.view.SaveAddressView
import com.didi.component.business.xpanel.sdk.component.SelfControlComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams

@ComponentRegister(product = "ride", type = "travel_save_place")
class SaveAddressComponent : SelfControlComponent<ISaveAddressView, SaveAddressPresenter, SaveAddressController>() {


    override fun onCreatePresenter(componentParams: ComponentParams): SaveAddressPresenter {
        return SaveAddressPresenter(componentParams)
    }

    /**
     * The return type allows null, but this method always returns a view attached to the given
     * ViewGroup.
     */
    override fun onCreateView(componentParams: ComponentParams, viewGroup: ViewGroup): ISaveAddressView? {
        return SaveAddressView(componentParams, viewGroup)
    }

    override fun createInflateController(): SaveAddressController {
        return SaveAddressController()
    }
}
