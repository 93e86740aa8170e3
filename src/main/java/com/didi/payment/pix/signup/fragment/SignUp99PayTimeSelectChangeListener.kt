/*
 * Time-picker change listener whose callback ignores every changed date.
 */
package com.didi.payment.pix.signup.fragment

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

internal object SignUp99PayTimeSelectChangeListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date) {}
}
