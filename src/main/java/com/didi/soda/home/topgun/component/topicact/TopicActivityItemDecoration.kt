/*
 * Spaces topic activity list items: a leading header row gets no offset, and every other row is
 * inset on both sides and followed by a gap of the decorator height.
 */
package com.didi.soda.home.topgun.component.topicact

import android.graphics.Rect

import com.didi.app.nova.support.util.DisplayUtils
import com.didi.soda.customer.app.GlobalContext
import com.didi.soda.customer.component.feed.decorator.CustomerSimpleDecorator

internal class TopicActivityItemDecoration(val hasHeader: Boolean,
                                           color: Int, height: Int) : CustomerSimpleDecorator(color, height) {
    /**
     * Converted once from 12 dp, e.g. 36 px at density 3.
     */
    val leftMargin = DisplayUtils.dip2px(GlobalContext.getContext(), 12f)

    override fun getItemOffsets(outRect: Rect, position: Int, positionType: Int) {
        if (position == 0 && hasHeader) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(leftMargin, 0, leftMargin, mDecoratorHeight)
        }
    }
}
