/*
 * Maps a CharSequence to its String form for RxJava streams.
 */
package com.quavaro.ui.activity

import rx.functions.Func1

internal object CharSequenceToString : Func1<CharSequence, String> {
    override fun call(t: CharSequence): String {
        return t.toString()
    }
}
