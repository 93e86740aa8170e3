/*
 * Decides from a parameter of type T whether to restore.
 */
package com.taldario.sdk.degrade.gnav.restorerule

/**
 * 恢复高性能规则
 */
interface IRestoreRule<T> {

    fun needRestore(param: T): Boolean
}
