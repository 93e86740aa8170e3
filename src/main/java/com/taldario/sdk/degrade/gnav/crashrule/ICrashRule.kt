/*
 * Decides from a crash value of type T whether to degrade.
 */
package com.taldario.sdk.degrade.gnav.crashrule

/**
 * 崩溃降级规则
 */
interface ICrashRule<T> {

    fun needDegrade(t: T) : Boolean

}
