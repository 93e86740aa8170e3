/*
 * Limits a text field to digits and builds a CPF-style mask from the current text length. At
 * lengths 2 and 6 a '.' follows the typed digit, and at 10 a '-' does, so 11 digits become
 * 123.456.789-01.
 */
package com.didi.payment.pix.signup.fragment

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

// Accepts digits only and inserts the separators of the ###.###.###-## mask while typing
class SignUp99PayCpfMaskFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        if (TextUtils.isEmpty(source)) {
            return ""
        }
        if ((source[0] < '0' || source[0] > '9')) return ""
        val index = dest.length
        // At lengths 3, 7 and 11 the separator is put first only when the previous character lacks
        // it.
        return if ((index == 2 || index == 6)) source.toString() + "." else if (((index == 3 || index == 7) && dest[index - 1] != '.')) "." + source
        else if (index == 11 && dest[index - 1] != '-') "-$source" else if (index == 10) source.toString() + "-" else source
    }
}
