package com.quavaro.v2.utils

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.TextWatcher
import android.widget.EditText

/** Formats a phone field as the numbers of a country are written while the passenger types. */
object PhoneFormatter {
    @JvmStatic
    fun attach(editText: EditText, countryAlpha2: String): TextWatcher {
        val watcher = PhoneNumberFormattingTextWatcher(countryAlpha2)
        editText.addTextChangedListener(watcher)
        return watcher
    }

    /** Formats the text already in the field again, with the watchers now attached. */
    @JvmStatic
    fun reformat(editText: EditText) {
        val text = editText.text.toString()
        editText.setText(text)
        editText.setSelection(editText.text.length)
    }
}
