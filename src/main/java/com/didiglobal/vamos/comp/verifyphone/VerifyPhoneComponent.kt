/*
 * Registers the phone verification screen as component type "vas_verify_phone" of product "vamos".
 * The framework calls the two factory methods to get a VerifyPhonePresenter and a VerifyPhoneView,
 * both built from the same ComponentParams.
 */
package com.didiglobal.vamos.comp.verifyphone

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.comp.verifyphone.presenter.VerifyPhonePresenter
import com.didiglobal.vamos.comp.verifyphone.view.IVerifyPhoneView
import com.didiglobal.vamos.comp.verifyphone.view.VerifyPhoneView

@ComponentRegister(product = "vamos", type = "vas_verify_phone")
class VerifyPhoneComponent : BaseComponent<IVerifyPhoneView, VerifyPhonePresenter>() {
    override fun onCreatePresenter(params: ComponentParams): VerifyPhonePresenter = VerifyPhonePresenter(params)

    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVerifyPhoneView = VerifyPhoneView(params, container)
}
