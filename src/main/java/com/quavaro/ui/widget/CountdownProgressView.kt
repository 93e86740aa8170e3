package com.quavaro.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The bar of the wait for a driver: [progress] seconds of [max] filled from the left. The
 * progress is a float so that an animator can move it smoothly.
 */
class CountdownProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1565C0.toInt() }

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (4 * resources.displayMetrics.density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val fraction = if (max > 0) (progress / max).coerceIn(0f, 1f) else 0f
        canvas.drawRect(0f, 0f, width * fraction, height.toFloat(), paint)
    }
}
