/*
 * A ScrollView whose height is capped at the screen height minus fixed dp reserves, the status bar
 * and the measured height of a bound title view. The height spec becomes AT_MOST, so shorter
 * content still wraps. Call bindView before layout for the title to count. Unbound, it counts as
 * 0.
 */
package com.didi.sdk.lawpop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import com.didi.component.common.util.UIUtils
import com.didi.global.globaluikit.utils.UiUtils

class MaxHeightScrollView : ScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * The reserves are 132.5dp above, 150dp for buttons and 20dp of margin. If any measurement
     * helper throws, the parent's original spec is used unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            val height = UIUtils.getScreenHeight(context)
            val topDis = UIUtils.dip2px(context, (10 + 110 + 12.5).toFloat())
            val buttonHeight: Int = UiUtils.dip2px(context, 150f)
            val buttonMargin: Int = UiUtils.dip2px(context, 10f) + UiUtils.dip2px(context, 10f)
            val statusBar = UiUtils.getStatusBarHeight(context)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (height - topDis - buttonHeight - buttonMargin - statusBar - (titleView?.measuredHeight ?: 0)).toInt(),
                MeasureSpec.AT_MOST
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * This is read during onMeasure. A title that has not been measured yet reports 0.
     */
    private var titleView: View? = null
    fun bindView(titleView: View) {
        this.titleView = titleView
    }
}
