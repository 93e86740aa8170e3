package com.quavaro.v2.view.activity.fragment.dialog

/** The call confirmation of the ride setup; its listener is told when the call went out. */
object CallDialog {
    interface Listener
}
