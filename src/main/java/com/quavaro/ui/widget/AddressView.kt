/*
 * Lays out the address text and a clear icon side by side in a horizontal row, and lets the owner
 * attach a separate click action to each. It keeps no address state of its own; the text view
 * holds it.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.R

/**
 * An address row of the ride screens: the address text, which opens the address's editing when
 * touched, and a clear button.
 */
class AddressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val addressText = TextView(context).apply { id = R.id.address_text }
    private val clearButton = ImageView(context).apply {
        id = R.id.address_clear
        setImageResource(R.drawable.ic_clear_black)
        contentDescription = context.getString(R.string.action_clean_title)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 lets the text take all the space the icon leaves, so a long
        // address does not push the clear button out of the row.
        addView(addressText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setAddressText(text: String?) {
        addressText.text = text
    }

    fun getAddressText(): CharSequence = addressText.text

    fun setAddressBodyClickListener(listener: () -> Unit) = addressText.setOnClickListener { listener() }

    fun setAddressClearClickListener(listener: () -> Unit) = clearButton.setOnClickListener { listener() }
}
