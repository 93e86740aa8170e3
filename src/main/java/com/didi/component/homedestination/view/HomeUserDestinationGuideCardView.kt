/*
 * Destination-step guide card: it supplies the destination layout for the base card's bottom area
 * and fills that area's text view from the model's bottomAreaTextStr.
 */
package com.didi.component.homedestination.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.didi.component.homedestination.model.HomeUserGuideCardModel
import com.quavaro.R

class HomeUserDestinationGuideCardView : HomeUserGuideBaseCardView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * bottom area text view
     */
    private var bottomAreaTextView: TextView? = null

    override fun getInternalBottomContentViewLayoutId(): Int? {
        return R.layout.layout_home_user_destination_guide
    }

    override fun internalInitView(view: View?) {
        super.internalInitView(view)
        // Called from the base constructor after the bottom layout is inflated. The view is null
        // only when no layout id is given.
        bottomAreaTextView = view?.findViewById(R.id.bottomAreaTextView)
    }

    override fun internalBindBottomContentData(data: HomeUserGuideCardModel) {
        super.internalBindBottomContentData(data)
        // When the text view is null, the text is left unset.
        bottomAreaTextView?.text = data.bottomAreaTextStr
    }
}
