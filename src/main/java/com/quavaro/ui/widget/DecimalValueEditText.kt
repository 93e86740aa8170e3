/*
 * An EditText for decimal amounts that uses the pt-BR decimal separator, a comma. The text watcher
 * sends each text change to onValueChanged. That method parses the text and records whether the
 * caller's onNewValueTyped callback accepted the value. On an editor action, the field reports
 * onInvalidValue and consumes the action until an accepted value has been typed. The cursor is
 * always kept at the end of the text.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.quavaro.ui.text.DecimalTextWatcher
import java.text.DecimalFormatSymbols
import java.util.Locale

class DecimalValueEditText : EditText {
    companion object {
        private fun onValueChanged(text: DecimalValueEditText, s: String) {
            if (s.length > 0) {
                val newValue = Regex("[,]").replace(s, ".").toDouble()
                text.valueTyped = text.onNewValueTyped.invoke(newValue)
            }
        }
    }

    private val separator: Char by lazy { DecimalFormatSymbols(Locale("pt", "BR")).decimalSeparator }
    private var valueTyped = false
    private var onNewValueTyped: (value: Double) -> Boolean = { value -> false }
    private var onInvalidValue: () -> Unit = {}
    val value: Double
        get() = Regex("[,*]").replace(text.toString(), ".").toDouble()

    constructor(context: Context) : super(context) {
        // The "0,00" seed is written before the watcher is attached, so it leaves valueTyped
        // false.
        if (text == null || text.isBlank()) setValue(0)
        addTextChangedListener(DecimalTextWatcher(this, separator, { onValueChanged(this, it) }))
        setOnEditorActionListener { _, _, _ ->
            val invalid = !valueTyped
            if (invalid) onInvalidValue.invoke()
            // Returning true consumes the action, so the keyboard does not move on while the value
            // is invalid.
            invalid
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (text == null || text.isBlank()) setValue(0)
        addTextChangedListener(DecimalTextWatcher(this, separator, { onValueChanged(this, it) }))
        setOnEditorActionListener { _, _, _ ->
            val invalid = !valueTyped
            if (invalid) onInvalidValue.invoke()
            invalid
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (text == null || text.isBlank()) setValue(0)
        addTextChangedListener(DecimalTextWatcher(this, separator, { onValueChanged(this, it) }))
        setOnEditorActionListener { _, _, _ ->
            val invalid = !valueTyped
            if (invalid) onInvalidValue.invoke()
            invalid
        }
    }

    override fun onSelectionChanged(start: Int, end: Int) {
        if (start == end) {
            // Only a collapsed cursor is moved; a selected range is left as it is.
            setSelection(text.length)
        }

        super.onSelectionChanged(start, end)
    }

    fun setValue(value: Int) {
        // For example, setValue(5) writes "5,00".
        setText(String.format("%s%s00", value, separator))
    }

    fun setOnNewValueTyped(function: (Double) -> Boolean) {
        onNewValueTyped = function
    }

    fun setOnInvalidValue(function: () -> Unit) {
        onInvalidValue = function
    }
}
