/*
 * Starting-point guide card: it plugs its own layout into the base card's bottom area and keeps
 * that area's text view and right icon. It shows the model's bottomAreaTextStr there and recolours
 * the shared right button.
 */
package com.didi.component.homedestination.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.didi.component.homedestination.model.HomeUserGuideCardModel
import com.quavaro.R

class HomeUserStartingPointGuideCardView : HomeUserGuideBaseCardView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * bottom area text view
     */
    private var bottomAreaTextView: TextView? = null

    private var bottomAreaRightIcon: ImageView? = null

    override fun getInternalBottomContentViewLayoutId(): Int? {
        return R.layout.layout_home_user_starting_point_guide
    }

    override fun internalBindBottomContentData(data: HomeUserGuideCardModel) {
        super.internalBindBottomContentData(data)
        bottomAreaTextView?.text = data.bottomAreaTextStr
    }

    override fun internalInitView(bottomContentView: View?) {
        super.internalInitView(bottomContentView)

        // Both lookups run during the base constructor, on the bottom view just inflated from the
        // stub.
        bottomAreaRightIcon = bottomContentView?.findViewById(R.id.bottomAreaRightIcon)
        bottomAreaTextView = bottomContentView?.findViewById(R.id.bottomAreaTextView)

        // The base card keeps its button private, so it is found again by id across the whole
        // card. Its text colour is parsed from a fixed hex string.
        val rightBtn = findViewById<Button>(R.id.rightButton)
        rightBtn?.setTextColor(Color.parseColor("#1AB4B2"))
    }
}
