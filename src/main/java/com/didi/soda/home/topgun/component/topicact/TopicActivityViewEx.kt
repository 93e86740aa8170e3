/*
 * Fades in the topic activity page's top bar as its list scrolls. setUpNavBar builds a scroll
 * listener, keeps it in onScrollListenerForNavBar and adds it to novaRecyclerView. Each scroll
 * turns the offset into a fraction from 0 to 1. That one fraction blends the bar backgrounds from
 * transparent to opaque white, sets the divider and title alpha, and shifts the back icon from
 * white to the dark color.
 */
package com.didi.soda.home.topgun.component.topicact

import android.animation.ArgbEvaluator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView
import com.didi.soda.customer.foundation.log.util.LogUtil
import com.didi.soda.customer.foundation.util.getColor
import com.quavaro.R

/**
 * Fallback height for the first item when no child view is available to measure.
 */
private const val DEFAULT_MAX_OFFSET = 400

/**
 * Top-level, so each setUpNavBar call replaces the reference held here.
 */
var onScrollListenerForNavBar: RecyclerView.OnScrollListener? = null

/*****************************View 辅助方法**********************************/
fun TopicActivityView.setUpNavBar() {
    onScrollListenerForNavBar = object : RecyclerView.OnScrollListener() {
        private val argbEvaluator = ArgbEvaluator()
        private var startColor = getColor(R.color.rf_color_white_100_alpha_0)
        private var endColor = getColor(R.color.rf_color_white_100_FFFFFF)

        /**
         * 获取背景颜色
         */
        private fun getBgColorByFraction(f: Float): Int {
            return argbEvaluator.evaluate(f, startColor, endColor) as Int
        }

        /**
         * @param f 比例
         */
        private fun getIconColor(f: Float): Int {
            return argbEvaluator.evaluate(f, getColor(R.color.rf_color_white_100_FFFFFF), getColor(R.color.rf_color_gery_1_0_000000)) as Int
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // While the error state shows, the bar keeps its current look.
            if (this@setUpNavBar.isShowError) {
                return
            }

            if (recyclerView.layoutManager != null
                    && recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                // Stays 1, fully opaque, once the first item has scrolled out of view.
                var mFraction = 1.0f // 滑动的比例
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    val firstItemView = layoutManager.getChildAt(0)
                    // The fade runs over the first item's height less the bars above it, e.g. 600
                    // - (120 + 60 + 2) = 418. An offset of 209 then gives 0.5, and the coerce
                    // calls keep the result within 0 to 1.
                    val maxOffset = (firstItemView?.height ?: DEFAULT_MAX_OFFSET) - (navBarView.height + statusBarView.height + lineView.height)
                    // 这里计算比例，1.0f 是为了让Integer 转float
                    mFraction = (recyclerView.computeVerticalScrollOffset() * 1.0f / maxOffset).coerceAtLeast(0.0f).coerceAtMost(1.0f)
                }

                // 驱动 UI 渐变
                val mBgColor = getBgColorByFraction(mFraction)
                navBarView.setBackgroundColor(mBgColor)
                statusBarView.setBackgroundColor(mBgColor)
                lineView.alpha = mFraction
                titleView.alpha = mFraction
                backIconView.setTextColor(getIconColor(mFraction))
            } else {
                LogUtil.d("setUpNavBar", "不是 LinearLayoutManager")
            }

        }
    }
    val novaRecyclerView: NovaRecyclerView = this.novaRecyclerView
    // The cast is needed only because the stored property is nullable; it was assigned just above.
    novaRecyclerView.addOnScrollListener(onScrollListenerForNavBar as RecyclerView.OnScrollListener)
}
