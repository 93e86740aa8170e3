/*
 * Renders the intercity home card: a title row with an optional right-hand link, and up to two
 * rows of tappable tags or, when there are none, a fallback text. setData fills every view from
 * one IntercityHomeResponse and keeps that response for the title click handler. Tag taps and the
 * title tap both pass a URL to the presenter for navigation and tracking. The tag RecyclerView
 * uses a custom layout manager that wraps tags onto at most two lines and, in narrow cases, asks
 * the view holder to shrink its location text. setPresenter must run before setData or any click,
 * because the presenter is lateinit.
 */
package com.didiglobal.vamos.comp.intercity.view

import android.app.Activity
import android.graphics.Rect
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.didi.component.core.ComponentParams
import com.didi.oasis.utils.TextUtil
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.kotlinext.visible
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.vamos.comp.intercity.model.IntercityHomeResponse
import com.didiglobal.vamos.comp.intercity.presenter.IntercityHomePresenter
import com.quavaro.R

class IntercityHomeView constructor(params: ComponentParams, container: ViewGroup) : IIntercityHomeView {

    private val mContext: Activity = params.activity
    private val mRootView: View = LayoutInflater.from(mContext).inflate(R.layout.vas_home_intercity, container, false)

    private lateinit var presenter: IntercityHomePresenter
    private val titleContainer: View = mRootView.findViewById(R.id.nearbyHomeTitleContainer)
    private val titleIcon: ImageView = mRootView.findViewById(R.id.nearbyHomeTitleIcon)
    private val title: TextView = mRootView.findViewById(R.id.nearbyHomeTitle)
    private val rightText: TextView = mRootView.findViewById(R.id.nearbyHomeRightTxt)
    private val rightIcon: ImageView = mRootView.findViewById(R.id.nearbyHomeRightIcon)
    private val recyclerView: RecyclerView = mRootView.findViewById(R.id.nearbyHomeRv)
    private val emptyView: TextView = mRootView.findViewById(R.id.nearbyHomeEmptyView)

    /**
     * Created on first access, which is the adapter assignment in init.
     */
    private val mAdapter: NearbyTagAdapter by lazy { NearbyTagAdapter() }
    private var mIntercityHomeResponse: IntercityHomeResponse? = null

    init {
        // The title row navigates only when a response has been set and its rightTextUrl is
        // non-empty; otherwise the tap does nothing, which matches setData hiding the right text
        // and icon in that case.
        titleContainer.singleClick {
            val response = mIntercityHomeResponse
            if (response != null) {
                val rightTextUrl = response.rightTextUrl
                if (!rightTextUrl.isNullOrEmpty()) {
                    presenter.turnMatchListPage(rightTextUrl)
                    presenter.trackNearbyAllClick(response.title, rightTextUrl)
                }
            }
        }
        // Two is the line cap; the layout manager also keeps the RecyclerView so it can reach view
        // holders during layout.
        val mLayoutManager = MaxLinesTagLayoutManager(2, recyclerView)
        recyclerView.layoutManager = mLayoutManager
        // The decoration's offsets are part of each tag's decorated size, so they count toward the
        // widths the layout manager wraps by.
        recyclerView.addItemDecoration(SpaceItemDecoration())
        recyclerView.adapter = mAdapter
    }

    override fun getView(): View {
        return mRootView
    }

    override fun setPresenter(presenter: IntercityHomePresenter) {
        this.presenter = presenter
    }

    override fun setData(data: IntercityHomeResponse) {
        // The response is stored before the lifecycle check, so the title click handler still sees
        // the latest data even when rendering is skipped.
        this.mIntercityHomeResponse = data
        // All view updates, Glide loads and tracking are skipped while the host activity is
        // finishing or destroyed.
        if (mContext.isFinishing or mContext.isDestroyed) {
            hideTips()
            return
        }
        mRootView.visible()
        title.text = TextUtil.getHtmlFormat(data.title, "#49A5F5")
        Glide.with(mContext).load(data.leftImg).into(titleIcon)
        // With no URL, the right-hand link is hidden, so the title row shows no link for a tap
        // that the click handler would ignore anyway.
        if (data.rightTextUrl.isNullOrEmpty()) {
            rightText.gone()
            rightIcon.gone()
            titleContainer.setTag(R.id.nearbyHomeTitleContainer, null)
        } else {
            rightText.visible()
            rightIcon.visible()
            rightText.text = data.rightText
            Glide.with(mContext).load(data.rightImg).into(rightIcon)
        }
        val nearbyList = data.list
        // A null or empty list shows subTitle in place of the tag grid; otherwise the adapter
        // receives the list and redraws.
        if (nearbyList.isNullOrEmpty()) {
            recyclerView.gone()
            emptyView.visible()
            emptyView.text = data.subTitle
        } else {
            emptyView.gone()
            recyclerView.visible()
            mAdapter.updateList(data.list)
        }
        // The show event is tracked on every setData that passes the lifecycle check, including
        // repeated calls with the same data.
        presenter.trackNearbyShow(data.title)
    }

    override fun showTips() {
    }

    override fun hideTips() {
    }


    /**
     * Holds the tag items and binds them; updateList turns a null list into an empty one, and
     * notifyDataSetChanged makes the layout manager lay out all tags again from the start.
     */
    internal inner class NearbyTagAdapter(private var list: List<IntercityHomeResponse.NearbyTagItem> = arrayListOf()) : RecyclerView.Adapter<NearbyTagAdapter.TagViewHolder>() {
        fun updateList(list: List<IntercityHomeResponse.NearbyTagItem>?) {
            this.list = list ?: arrayListOf()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return list.size
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vas_intercity_home_tab_item, parent, false)
            return TagViewHolder(view)
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            holder.setViewData(list[position])
            // The listener reads list[position] at tap time; tags without a URL neither navigate
            // nor get tracked.
            holder.itemView.singleClick {
                list[position].also {
                    if (!it.url.isNullOrEmpty()) {
                        presenter.turnMatchListPage(it.url)
                        presenter.trackNearbyTagClick(it.boldValue, it.value, it.url)
                    }
                }

            }
        }

        internal inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val locText: TextView = itemView.findViewById(R.id.tagLocTv)
            private val tagDotTv: TextView = itemView.findViewById(R.id.tagDotTv)
            private val tagNumTv: TextView = itemView.findViewById(R.id.tagNumTv)
            /**
             * The layout's max width is captured once, because resetView may later narrow it and
             * holders are reused for other tags.
             */
            private val defaultLocMaxWidth: Int = locText.maxWidth

            fun setViewData(data: IntercityHomeResponse.NearbyTagItem?) {
                // Restores the default width first so that a narrowing from an earlier bind does
                // not carry over; a null item leaves the child views as they were.
                locText.maxWidth = defaultLocMaxWidth
                data?.also { it ->
                    val value = it.value
                    val boldValue = it.boldValue
                    //是否需要展示点点点
                    if (!value.isNullOrEmpty() && !boldValue.isNullOrEmpty()) {
                        tagDotTv.visible()
                    } else {
                        tagDotTv.gone()
                    }
                    // 普通文案
                    if (!value.isNullOrEmpty()) {
                        locText.visible()
                        locText.text = Html.fromHtml(TextUtil.getHighlightBigTxt(it.value, "#000000"))
                    } else {
                        locText.gone()
                    }
                    //数字文案
                    if (!boldValue.isNullOrEmpty()) {
                        tagNumTv.visible()
                        tagNumTv.text = it.boldValue
                    } else {
                        tagNumTv.gone()
                    }

                }
            }

            /**
             * 重新测量评估宽度
             */
            fun resetView() {
                //evaluate view width
                val dotTvWidth: Int = tagDotTv.measuredWidth
                val tagNumWidth: Int = tagNumTv.measuredWidth
                // Space left for the location text after padding, dot and number; for example, an
                // item 200 px wide with 10 px padding on each side, a 12 px dot and a 40 px number
                // leaves 200-10-10-12-40 = 128 px.
                val viewWidth = itemView.width - itemView.paddingLeft - itemView.paddingRight - dotTvWidth - tagNumWidth
                locText.maxWidth = viewWidth
            }

        }
    }

    /**
     * Adds 12dp of space to the right of and above every tag, converted to pixels with
     * ViewUtils.dip2px.
     */
    internal inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.right = ViewUtils.dip2px(mContext, 12f)
            outRect.top = ViewUtils.dip2px(mContext, 12f)
        }
    }


    /**
     * Lays out tags left to right, wrapping onto at most [maxLines] lines.
     */
    internal inner class MaxLinesTagLayoutManager(maxLines: Int, private val recyclerView: RecyclerView) : RecyclerView.LayoutManager() {
        /**
         * Values below one are raised to one, so at least one line is laid out.
         */
        private var maxLines = Math.max(1, maxLines)
        /**
         * Auto-measure lets the RecyclerView size its height around the rows that were laid out.
         */
        override fun isAutoMeasureEnabled(): Boolean {
            return true
        }

        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            // Every layout pass starts over: attached views go to scrap and tags are added again
            // from position 0.
            detachAndScrapAttachedViews(recycler)
            val itemCount = itemCount
            // These locals shadow the padding properties: paddingLeft is the x where the next tag
            // starts and paddingTop is the current row's y, while this.paddingLeft is the real
            // left padding.
            var paddingLeft = paddingLeft
            var paddingTop = paddingTop
            val width = width
            var contentWidth = 0
            var contentHeight: Int
            var lineCount = 0
            var itemInSameLine = 0
            // For example, with width 300, no padding and three tags each 120 px wide when
            // decorated, tag 0 goes at 0..120 and tag 1 at 120..240. Tag 2 overflows (360 > 300),
            // and 240 is not below 150, so it wraps to row two at 0..120.
            for (i in 0 until itemCount) {
                if (lineCount >= maxLines) {
                    break
                }
                val itemView = recycler.getViewForPosition(i)
                addView(itemView)
                measureChildWithMargins(itemView, 0, 0)
                contentWidth = getDecoratedMeasuredWidth(itemView)
                contentHeight = getDecoratedMeasuredHeight(itemView)

                //this view cannot put in line, layout it
                if (paddingLeft + contentWidth > width) {
                    // Shrinking happens only when less than half the row is used and the row holds
                    // fewer than two tags; e.g. width 300, one 100 px tag placed, next tag 250 px:
                    // 350 > 300, 100 < 150 and one tag in the row, so it is laid out from 100 to
                    // 300.
                    if (paddingLeft < width / 2 && itemInSameLine < 2) {
                        // shrink into the rest of the current line
                        val tempRight = width
                        layoutDecoratedWithMargins(itemView, paddingLeft, paddingTop,
                                tempRight, (paddingTop + contentHeight))
                        val holder = recyclerView.getChildViewHolder(itemView) as NearbyTagAdapter.TagViewHolder
                        // After layout, the holder narrows its location text to the remaining
                        // space; the cursor is then set to the full width, so the next tag must
                        // wrap.
                        holder.resetView()
                        paddingLeft = width
                        itemInSameLine++
                        continue
                    }
                    // move to new line
                    lineCount++
                    if (lineCount >= maxLines) {
                        //exceed maxLines
                        removeView(itemView)
                        break
                    }
                    // The next row is offset by the height of the tag that wraps.
                    paddingTop += contentHeight
                    itemInSameLine = 1
                    // A wrapped tag starts at the real left padding, and the cursor moves to its
                    // right edge.
                    layoutDecoratedWithMargins(itemView, this.paddingLeft, paddingTop,
                            this.paddingLeft + contentWidth, (paddingTop + contentHeight))
                    paddingLeft = this.paddingLeft + contentWidth
                } else {
                    // The tag fits, so it is placed at the cursor, which then advances by its
                    // decorated width.
                    layoutDecoratedWithMargins(itemView, paddingLeft, paddingTop,
                            paddingLeft + contentWidth, (paddingTop + contentHeight))
                    paddingLeft += contentWidth
                    itemInSameLine++
                }
            }
        }
    }
}
