package com.didiglobal.vamos.bottombar.presenter

import com.didi.component.core.ComponentParams

/**
 * 乘客端行程底部组件
 */
class BottombarPaxPresenter(params: ComponentParams?) : AbsBottombarPresenter(params)
