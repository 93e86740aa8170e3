/*
 * A card banner that inflates its own layout with a title, a message and an action button. Each of
 * the three string properties pushes its new value into the matching view when assigned. Button
 * taps are exposed as a throttled stream delivered on the main thread.
 */
package com.quavaro.ui.widget

import android.support.v7.widget.CardView
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.quavaro.AppIds
import com.quavaro.R
import kotlin.properties.Delegates
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class DeathNoteBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : CardView(context, attrs, defStyle) {

    /**
     * The observer fires only on assignment, so the initial empty string never overwrites text set
     * by the layout.
     */
    var title by Delegates.observable("") { _, _, value -> (findViewById(AppIds.ViewIds.bannerTitle) as TextView).text = value }
    var message by Delegates.observable("") { _, _, value -> (findViewById(AppIds.ViewIds.bannerMessage) as TextView).text = value }
    var actionText by Delegates.observable("") { _, _, value -> (findViewById(AppIds.ViewIds.bannerButton) as Button).text = value }

    init {
        inflate(context, R.layout.deathnote_banner, this)
    }

    /** [clicks] under the name the pick-up screens call. */
    fun actionClicks(): Observable<Void> = clicks()

    /**
     * throttleFirst passes the first tap and drops any further taps within the next 500 ms. Each
     * call builds a new Observable on the button.
     */
    fun clicks(): Observable<Void> = RxView.clicks(findViewById(AppIds.ViewIds.bannerButton) as Button)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
}
