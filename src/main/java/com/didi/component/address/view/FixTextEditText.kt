/*
 * EditText that paints a fixed label at its left edge on the text baseline, and shifts typed text
 * right by setting the left padding from the label's measured width.
 */
package com.didi.component.address.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.EditText
import com.didi.component.business.util.UiUtils
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.TextUtil
import com.quavaro.R

class FixTextEditText: EditText {

    private val mFixTextPaint: Paint = Paint()
    var mFixText: String = ""

    /**
     * Skips init, so the label paint keeps Paint's default color and size.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        mFixTextPaint.color = ResourcesHelper.getColor(context, R.color.g_color_666666)
        mFixTextPaint.textSize = UiUtils.dip2px(context, 14f).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!TextUtil.isEmpty(mFixText) && canvas != null) {
            canvas.drawText(mFixText, 0F, baseline.toFloat(), mFixTextPaint)
        }
    }

    fun setFixText(text: String, color: Int = -1, size: Float = -1F) {
        mFixText = text
        val rect = Rect()
        val paint = paint
        // 测量固定文言的宽度
        paint.getTextBounds(mFixText, 0, mFixText.length, rect)
        // Left padding is label width minus 8dp; for example, a 60px label with 8dp as 16px gives
        // 44px.
        setPadding(rect.width() - UiUtils.dip2px(context, 8f), paddingTop, paddingEnd, paddingBottom)
        // A color of -1, or any size at or below -1, keeps the current paint setting; size is
        // given in dp.
        if (color != -1) {
            mFixTextPaint.color = color
        }
        if (size > -1) {
            mFixTextPaint.textSize = UiUtils.dip2px(context, size).toFloat()
        }
        invalidate()
    }
}
