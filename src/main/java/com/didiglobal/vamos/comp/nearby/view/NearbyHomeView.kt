/*
 * Builds a home card with a title row, a wrapped grid of tag chips or an empty-state text, and a
 * tip bubble that can be dismissed. setData stores the response, fills the title row and the
 * optional right link, and pushes the tag list into NearbyTagAdapter. Clicks on the title row or
 * on a tag pass the URL to the presenter for navigation and tracking. MaxLinesTagLayoutManager
 * places tags left to right, wraps them into at most maxLines rows, and can stretch a tag to fill
 * the rest of a row through TagViewHolder.resetView. setPresenter must run before setData or any
 * click, because presenter is lateinit.
 */
package com.didiglobal.vamos.comp.nearby.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.didi.component.core.ComponentParams
import com.didi.oasis.utils.TextUtil
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.push.thread.MainHandler
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.kotlinext.visible
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.vamos.comp.nearby.model.NearbyHomeResponse
import com.didiglobal.vamos.comp.nearby.presenter.NearbyHomePresenter
import com.quavaro.R

import java.util.ArrayList

class NearbyHomeView constructor(
    private val params: ComponentParams,
    private val container: ViewGroup
) : INearbyHomeView {

    private val mContext = params.activity
    /**
     * Set only by setPresenter; setData and every click handler read it, so using it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: NearbyHomePresenter
    private val mRootView = LayoutInflater.from(mContext)
        .inflate(
            R.layout.vas_home_nearby,
            container,
            false
        )
    private val titleContainer = mRootView.findViewById<View>(R.id.nearbyHomeTitleContainer)
    private val titleIcon = mRootView.findViewById<ImageView>(R.id.nearbyHomeTitleIcon)
    private val title = mRootView.findViewById<TextView>(R.id.nearbyHomeTitle)
    private val rightText = mRootView.findViewById<TextView>(R.id.nearbyHomeRightTxt)
    private val rightIcon = mRootView.findViewById<ImageView>(R.id.nearbyHomeRightIcon)
    private val recyclerView = mRootView.findViewById<RecyclerView>(R.id.nearbyHomeRv)
    private val emptyView = mRootView.findViewById<TextView>(R.id.nearbyHomeEmptyView)
    /**
     * Latest response passed to setData; the title-row click and the tip runnable read it later,
     * so they always act on the most recent data.
     */
    private var mNearbyHomeResponse: NearbyHomeResponse? = null
    val tipView: View = mRootView.findViewById(R.id.tipView)
    val tipContainerView: View = mRootView.findViewById(R.id.tipContainerView)
    val tipsTextView: TextView = mRootView.findViewById(R.id.tipsTextView)
    val tipsCloseView: View = mRootView.findViewById(R.id.tipsCloseView)

    private val mainHandler: MainHandler by lazy {
        MainHandler()
    }

    private val mAdapter: NearbyTagAdapter by lazy {
        NearbyTagAdapter()
    }

    init {
        // Does nothing until a response with a non-empty rightTextUrl has arrived, so the row is
        // not clickable while the right link is hidden.
        singleClick(titleContainer) {
            mNearbyHomeResponse?.let {
                val url = mNearbyHomeResponse?.rightTextUrl
                if (url.isNullOrEmpty()) return@singleClick
                presenter.turnMatchListPage(url)
                presenter.trackNearbyAllClick(numTitle = it.title, url = url)
            }
        }

        // Two rows at most; the layout manager keeps this RecyclerView so it can reach the view
        // holders of the views it lays out.
        val layoutManager = MaxLinesTagLayoutManager(2, recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration())
        recyclerView.adapter = mAdapter
    }

    override fun getView() = mRootView

    override fun setPresenter(presenter: NearbyHomePresenter) {
        this.presenter = presenter
    }

    override fun setData(data: NearbyHomeResponse) {
        mNearbyHomeResponse = data
        // The response is stored before this check, so a later showTips still sees it even when
        // the host is finishing and the views are left unfilled.
        if (mContext is Activity) {
            if (mContext.isFinishing or mContext.isDestroyed) {
                hideTips()
                return
            }
        }
        visible(mRootView)
        title.text = TextUtil.getHtmlFormat(data.title, "#49A5F5")
        Glide.with(mContext).load(data.leftImg).into(titleIcon)

        // Shows the right text and icon only when a URL exists, so the visible link always matches
        // the clickable state of the title row.
        data.rightTextUrl.let {
            if (it.isNullOrEmpty()) {
                gone(rightText)
                gone(rightIcon)
                titleContainer.setTag(R.id.nearbyHomeTitleContainer, null)
            } else {
                visible(rightText)
                visible(rightIcon)
                rightText.text = data.rightText
                Glide.with(mContext).load(data.rightImg).into(rightIcon)
            }
        }

        // A null or empty list swaps the grid for subTitle; otherwise the adapter gets the list
        // and the empty text is hidden.
        data.list.let {
            if (it.isNullOrEmpty()) {
                gone(recyclerView)
                visible(emptyView)
                emptyView.text = data.subTitle
            } else {
                gone(emptyView)
                visible(recyclerView)
                mAdapter.updateList(data.list)
            }
        }
        presenter.trackNearbyShow(numTitle = data.title)
    }

    /**
     * Removing any pending run before posting means several calls within 300 ms show the tip only
     * once, after the last call.
     */
    override fun showTips() {
        mainHandler.removeCallbacks(showTipsRunnable)
        mainHandler.postDelayed(showTipsRunnable, 300)
    }

    override fun hideTips() {
        gone(tipView)
    }

    /**
     * Hides the tip first, so any failed check below leaves it hidden. It is shown only when popup
     * text exists, the OasSPUtil flag allows it, and the user has not dismissed it before.
     */
    private val showTipsRunnable = object : Runnable {
        override fun run() {
            hideTips()
            val popText = mNearbyHomeResponse?.popupText
            if (popText.isNullOrEmpty()) {
                return
            }
            if (!OasSPUtil.getDrvShowWhereToTips(mContext)) {
                return
            }

            val sp = SystemUtils.getSharedPreferences(
                mContext,
                "vas_sp_home",
                Context.MODE_PRIVATE
            )

            if (sp.getBoolean("vas_sp_key_home_drv_nearby", false)) {
                return
            }
            visible(tipView)
            // Tapping the bubble or the close view hides it and stores the flag in "vas_sp_home",
            // so the tip never appears again while that preference is kept.
            val listener = View.OnClickListener {
                hideTips()
                sp.edit().putBoolean("vas_sp_key_home_drv_nearby", true).apply()
            }
            tipContainerView.setOnClickListener(listener)
            tipsCloseView.setOnClickListener(listener)
            tipsTextView.text = popText
        }
    }


    /**
     * Feeds tag items to the grid; click handling goes through the outer view's presenter.
     */
    internal inner class NearbyTagAdapter(
        var mDatas: List<NearbyHomeResponse.NearbyTagItem> = ArrayList()
    ) :
        RecyclerView.Adapter<NearbyTagAdapter.TagViewHolder>() {

        override fun getItemCount(): Int {
            return mDatas.size
        }

        inner class TagViewHolder(itemView: View) :
            ViewHolder(itemView) {
            private val locText = itemView.findViewById<TextView>(R.id.tagLocTv)
            private val tagDotTv = itemView.findViewById<TextView>(R.id.tagDotTv)
            private val tagNumTv = itemView.findViewById<TextView>(R.id.tagNumTv)
            /**
             * Layout width cap captured once, so the value that resetView shrinks can be restored
             * when the holder is reused.
             */
            private val defaultLocMaxWidth = locText.maxWidth

            fun setViewData(item: NearbyHomeResponse.NearbyTagItem?) {
                // Holders are recycled, and a previous resetView may have narrowed this cap;
                // restoring it first keeps a stretched tag's width from carrying over to another
                // item.
                locText.maxWidth = defaultLocMaxWidth
                item?.let {
                    val value = it.value
                    val bold = it.boldValue
                    // The dot appears only when both value and boldValue are present; each text
                    // view is hidden on its own when its text is empty.
                    if (value.isNullOrEmpty() || bold.isNullOrEmpty()) {
                        gone(tagDotTv)
                    } else {
                        visible(tagDotTv)
                    }

                    if (value.isNullOrEmpty()) {
                        gone(locText)
                    } else {
                        visible(locText)
                        locText.text = Html.fromHtml(
                            TextUtil.getHighlightBigTxt(
                                it.value,
                                "#000000"
                            )
                        )
                    }

                    if (bold.isNullOrEmpty()) {
                        gone(tagNumTv)
                    } else {
                        visible(tagNumTv)
                        tagNumTv.text = it.boldValue
                    }
                }
            }

            /**
             * Called by the layout manager after it stretches this item to the row end. It caps
             * the location text to the item's new width minus padding and the measured widths of
             * the dot and the number. For example, a width of 300 with padding 20 and 20, a dot of
             * 10 and a number of 50 leaves 200.
             */
            fun resetView() {
                val tagDotTv = tagDotTv.measuredWidth
                val tagNumTv = tagNumTv.measuredWidth
                itemView.run {
                    locText.maxWidth = width - paddingLeft - paddingRight - tagDotTv - tagNumTv
                }
            }
        }

        fun updateList(newList: List<NearbyHomeResponse.NearbyTagItem>?) {
            // Null becomes an empty list; the full refresh makes the layout manager redo every
            // row.
            mDatas = newList ?: ArrayList()
            notifyDataSetChanged()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {

            return TagViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.vas_nearby_home_tab_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            holder.setViewData(mDatas[position])
            // The handler reads mDatas at the bound position and ignores items without a URL.
            singleClick(holder.itemView) {
                val item = mDatas[position]
                if (item.url.isNullOrEmpty()) return@singleClick
                presenter.turnMatchListPage(item.url)
                presenter.trackNearbyTagClick(
                    order_num = item.boldValue,
                    tag_name = item.value,
                    url = item.url
                )
            }
        }
    }

    /**
     * 自定义decoration实现横竖向都有间距
     */
    internal inner class SpaceItemDecoration() : RecyclerView.ItemDecoration() {

        /**
         * Each item gets 12 dp on its right and top. Decorated sizes in the layout manager include
         * this gap, so row widths and row heights already account for it.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.right = ViewUtils.dip2px(mContext, 12f)
            outRect.top = ViewUtils.dip2px(mContext, 12f)
        }

    }

    /**
     * 自定义Tag LayoutManager 设置最大行数
     */
    internal inner class MaxLinesTagLayoutManager(
        maxLines: Int,
        private val recyclerView: RecyclerView
    ) :
        LayoutManager() {

        /**
         * Values below 1 are raised to 1, so at least one row is always laid out.
         */
        private var maxLines: Int = kotlin.math.max(1, maxLines)

        override fun generateDefaultLayoutParams(): LayoutParams {
            return LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        /**
         * Lets RecyclerView measure through this layout pass, so a wrap_content height fits the
         * rows actually placed.
         */
        override fun isAutoMeasureEnabled(): Boolean {
            return true
        }

        override fun onLayoutChildren(recycler: Recycler, state: RecyclerView.State?) {
            // Every pass scraps all views and re-lays the items from position 0. Nothing scrolls,
            // and items past the last allowed row are never attached.
            detachAndScrapAttachedViews(recycler)
            val count = itemCount
            // Counts the items already placed on the current row; it is reset to 1 after a wrap
            // because the wrapping item starts the new row.
            var mLeftLineMaxCount = 0
            var currentLeft = paddingLeft
            var currentTop = paddingTop
            var currentLineMaxCount = 0
            var v: View?
            var width: Int
            var height: Int
            var right: Int
            val parentWidth = this.width
            for (i in 0 until count) {
                // Once the row limit is reached, the remaining positions are skipped.
                if (currentLineMaxCount >= maxLines) continue
                v = recycler.getViewForPosition(i)
                addView(v)
                measureChildWithMargins(v, 0, 0)
                width = getDecoratedMeasuredWidth(v)
                height = getDecoratedMeasuredHeight(v)
                right = currentLeft + width

                // The item overflows the row. If less than half the row is used and fewer than two
                // items sit on it, the item is stretched to the right edge instead of wrapping.
                // For example, with a width of 1000, currentLeft at 400 and an item width of 700,
                // the item is placed from 400 to 1000.
                if (right > parentWidth) {
                    //计算第一行剩余的宽度
                    if (currentLeft < parentWidth / 2) {
                        if (mLeftLineMaxCount < 2) {
                            layoutDecoratedWithMargins(
                                v, currentLeft,
                                currentTop,
                                parentWidth,
                                currentTop + height
                            )
                            mLeftLineMaxCount++
                            val viewHolder =
                                recyclerView.getChildViewHolder(v) as NearbyTagAdapter.TagViewHolder
                            viewHolder.resetView()
                            // Pushing currentLeft to the edge forces the next item to wrap.
                            currentLeft = parentWidth
                            continue
                        }
                    }
                    // Starting a row that would exceed maxLines detaches this item and stops, so
                    // later items are not shown.
                    currentLineMaxCount++
                    if (currentLineMaxCount >= maxLines) {
                        //达到最大行数，就截断后续的view
                        removeView(v)
                        break
                    }
                    currentLeft = paddingLeft
                    // The new row starts below the wrapping item, using that item's own decorated
                    // height.
                    currentTop += height
                    right = currentLeft + width
                    //跨行后剩余行左侧的数量
                    mLeftLineMaxCount = 1
                } else {
                    mLeftLineMaxCount++
                }

                layoutDecoratedWithMargins(
                    v, currentLeft,
                    currentTop, right, currentTop + height
                )

                // The next item starts where this one ends; its decorated width already includes
                // the 12 dp gap.
                currentLeft = right
            }
        }
    }
}
