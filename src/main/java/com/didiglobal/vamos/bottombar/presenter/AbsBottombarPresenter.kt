/*
 * Common presenter base bound to IBottombarView, extended by the driver and passenger bottom bar
 * presenters.
 */
package com.didiglobal.vamos.bottombar.presenter

import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didiglobal.vamos.bottombar.view.IBottombarView

abstract class AbsBottombarPresenter(params: ComponentParams?) : IPresenter<IBottombarView>(params)
