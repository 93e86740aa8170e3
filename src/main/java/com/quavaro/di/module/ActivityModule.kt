package com.quavaro.di.module

import android.support.v4.app.FragmentActivity

/** The screen a component is built for. */
class ActivityModule(val activity: FragmentActivity)
