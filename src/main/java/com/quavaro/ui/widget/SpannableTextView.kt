/*
 * Shows several text parts in one TextView, each styled by its own TextAppearanceSpan and
 * separated by single spaces.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.widget.TextView

class SpannableTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    fun setSpannableText(vararg texts: SpannableStyle) {
        val text = SpannableStringBuilder()
        texts.forEach {
            val partSpannable = SpannableString(it.text)
            partSpannable.setSpan(
                    TextAppearanceSpan(context, it.styleResId), 0, it.text.length, 0)
            text.append(partSpannable).append(" ")
        }
        // trim drops the trailing separator: ("Hi", A), ("there", B) builds "Hi there " and shows
        // "Hi there". With no parts, the text is empty.
        setText(text.subSequence(0, text.length).trim())
    }

    class SpannableStyle(val text: String, val styleResId: Int)
}
