/*
 * Wraps an inflated layout holding a decimal value field, a currency label and a clear button. The
 * clear button resets the value to 0 and then emits an event on clickSubject. applyFocus turns the
 * Focus constants into focus calls on the value field.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.R
import rx.subjects.PublishSubject

class TipValueView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val value: DecimalValueEditText by lazy { findViewById<View>(R.id.value) as DecimalValueEditText }
    val currency: TextView by lazy { findViewById<View>(R.id.currency) as TextView }
    val clear: ImageButton by lazy { findViewById<View>(R.id.clear) as ImageButton }

    /**
     * Only observers subscribed at the time of a clear get the event; it carries null because its
     * type is Void.
     */
    val clickSubject = PublishSubject.create<Void>()
    @JvmField var enabled = false

    init {
        inflate(context, R.layout.view_value, this)
        // The value field and the currency label both start in the selected state.
        value.isSelected = true
        currency.isSelected = true

        clear.setOnClickListener {
            value.setValue(0)
            clickSubject.onNext(null)
        }
    }

    fun applyFocus(focus: Int) {
        when (focus) {
            // Focus values other than CLEAR and REQUEST are ignored.
            Focus.CLEAR -> value.clearFocus()
            Focus.REQUEST -> value.requestFocus()
            else -> Unit
        }
    }

    /**
     * Naming the companion Focus lets callers write TipValueView.Focus.CLEAR.
     */
    companion object Focus {
        const val CLEAR = 0
        const val REQUEST = 1
    }
}
