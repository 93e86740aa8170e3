package com.quavaro.ui.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a money field as digits with two decimals: typing 1, 2, 3 shows 0,01, 0,12 and 1,23
 * (with the given separator). The formatted text goes to [onChanged] after each change.
 */
class DecimalTextWatcher(private val editText: EditText,
                         private val separator: Char,
                         private val onChanged: (String) -> Unit) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val digits = s.filter { it.isDigit() }.toString().trimStart('0')
        val cents = digits.padStart(3, '0')
        val formatted = cents.dropLast(2) + separator + cents.takeLast(2)
        if (formatted != s.toString()) {
            formatting = true
            editText.setText(formatted)
            editText.setSelection(formatted.length)
            formatting = false
        }
        onChanged(formatted)
    }
}
