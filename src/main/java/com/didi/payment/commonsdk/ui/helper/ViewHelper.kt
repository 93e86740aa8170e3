/*
 * Renders a View into a Bitmap kept under a byte budget. When asked, it first measures the view at
 * screen width with free height and lays it out. It then uses a full-size ARGB_8888 bitmap (4
 * bytes per pixel) if one fits. Otherwise it draws a scaled RGB_565 copy (2 bytes per pixel).
 * Errors are only logged, so the result may be null.
 */
package com.didi.payment.commonsdk.ui.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Log
import android.view.View

import com.didi.sdk.apm.SystemUtils
import com.didi.unifiedPay.util.UIUtils

class ViewHelper {



    public companion object {
        /**
         * Default budget of 3,145,728 bytes, used by the three-argument overload; being a var,
         * changes affect later calls.
         */
        var IMAGE_LIMIT_3M = 3 * 1024 * 1024

        public fun genBitmap(context: Context, mRootView: View, needInflate: Boolean): Bitmap? {
            return genBitmap(context, mRootView, needInflate, IMAGE_LIMIT_3M)
        }

        public fun genBitmap(context: Context, mRootView: View, needInflate: Boolean, limitSize: Int): Bitmap? {
            val width = UIUtils.getScreenWidth(context)
            if (needInflate) {
                val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                // UNSPECIFIED lets the view take its full content height.
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mRootView.measure(widthSpec, heightSpec)
                mRootView.layout(0, 0, mRootView.measuredWidth, mRootView.measuredHeight)
            }
            var bitmap: Bitmap? = null
            try {
                // E.g. 1080x700x4 = 3,024,000 < 3,145,728, so full size is used; a zero-sized view
                // makes createBitmap throw and falls through.
                if (mRootView.width * mRootView.height * 4 < limitSize) {
                    bitmap = Bitmap.createBitmap(mRootView.width, mRootView.height, Bitmap.Config.ARGB_8888)
                }
            }
            catch (t: Throwable) {
                SystemUtils.log(Log.DEBUG, "hgl", t.message, null, "com.didi.payment.commonsdk.ui.helper.ViewHelper\$Companion", 44)
            }
            if (bitmap == null) {
                // Fall back to a scaled-down RGB_565 bitmap that fits under limitSize
                var scale = 0.8f
                try {
                    // E.g. 1080x2400: at 0.8, 864x1920x2 = 3,317,760 is too big, so it retries at
                    // 0.4: 432x960x2 = 829,440 fits.
                    while (mRootView.width * scale * mRootView.height * scale * 2 > limitSize) scale = scale / 2
                    bitmap = Bitmap.createBitmap((scale * mRootView.width).toInt(), (scale * mRootView.height).toInt(), Bitmap.Config.RGB_565)
                    if (bitmap != null) {
                        val canvas = Canvas(bitmap)
                        val matrix = Matrix()
                        matrix.postScale(scale, scale)
                        // The matrix shrinks full-size view drawing into the smaller bitmap.
                        canvas.matrix = matrix
                        mRootView.draw(canvas)
                    }
                }
                catch (t: Throwable) {
                    SystemUtils.log(Log.DEBUG, "hgl", t.message, null, "com.didi.payment.commonsdk.ui.helper.ViewHelper\$Companion", 65)
                }
            }
            else {
                val canvas = Canvas(bitmap!!)
                mRootView.draw(canvas)
            }
            return bitmap
        }
    }
}
