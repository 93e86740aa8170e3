package com.quavaro.di.module

import com.quavaro.presentation.pickup.PickUpView

/** The pick-up map the presenter of a pick-up component drives. */
class PickUpModule(val view: PickUpView)
