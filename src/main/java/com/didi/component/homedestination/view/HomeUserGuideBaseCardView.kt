/*
 * Provides the shared guide card: a ConstraintLayout that inflates a common layout with a title, a
 * right button, a left icon and a ViewStub for a bottom area whose layout each subclass picks.
 * Construction inflates all of it and hands the inflated bottom view to internalInitView. bindData
 * then fills the common parts from a HomeUserGuideCardModel and lets the subclass fill its own
 * part. Clicks on the button and on the bottom area go to the two public listener properties,
 * together with the bound model.
 */
package com.didi.component.homedestination.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.homedestination.model.HomeUserGuideCardModel
import com.quavaro.R

/**
 * ## view_user_guide_card_layout.xml的基类
 * 注：
 * 1.定一个虚方法[getInternalBottomContentViewLayoutId]，给中间通用布局提供一个ViewStub，以方便子类扩展中心部分View
 * 2.[bindData]给通用父类填充数据
 * 3.子类可通过[internalInitView]拿到中间区域的View，通过[internalBindBottomContentData]进行数据填充
 */
abstract class HomeUserGuideBaseCardView : ConstraintLayout {

    /**
     * Each constructor asserts a non-null context and inflates the card right away.
     */
    constructor(context: Context?) : super(context!!) {
        initView(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        initView(context!!)
    }

    /**
     * content view
     */
    private var contentViewGroup: ViewGroup? = null

    /**
     * title view
     */
    private var titleTextView: TextView? = null

    /**
     * right button
     */
    private var rightButton: Button? = null

    /**
     * bottom content view
     */
    private var bottomAreaContentViewStub: ViewStub? = null

    /**
     * 中间通用布局的底部左边的icon
     */
    private var bottomAreaLeftIcon: ImageView? = null

    /**
     * 底部view
     */
    private var bottomAreaContentView: View? = null

    /**
     * right button click listener
     */
    var onRightButtonClickListener: OnRightButtonClickListener? = null

    /**
     * bottom area click
     */
    var onBottomAreaClickListener: OnBottomAreaClickListener? = null

    /**
     * Runs inside the base constructor, so internalInitView is reached before the subclass's own
     * constructor body and property initializers have run.
     */
    private fun initView(context: Context) {
        ConstraintLayout.inflate(context, R.layout.view_user_guide_card_layout, this)
        contentViewGroup = findViewById(R.id.content)
        titleTextView = findViewById(R.id.title)
        rightButton = findViewById(R.id.rightButton)
        bottomAreaLeftIcon = findViewById(R.id.bottomAreaLeftIcon)

        // 兼容没有中间view的界面
        getInternalBottomContentViewLayoutId()?.let {
            bottomAreaContentViewStub = findViewById(R.id.bottomAreaContentViewStub)
            bottomAreaContentViewStub?.layoutResource = it
            bottomAreaContentView = bottomAreaContentViewStub?.inflate()
            internalInitView(bottomAreaContentView)
        }
    }

    /**
     * 绑定数据
     */
    fun bindData(model: HomeUserGuideCardModel?) {
        // A null model hides the card and leaves the existing text and listeners as they were.
        if (model == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The common fields are bound before the subclass's part. Both click handlers capture this
        // model, so a later bindData call changes which model clicks report.
        internalBindData(model)
        bindListener(model)
        internalBindBottomContentData(model)
        internalBindBottomContentListener(bottomAreaContentView, model)
    }

    /**
     * 绑定事件
     */
    private fun bindListener(model: HomeUserGuideCardModel) {
        rightButton?.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            // The listener property is read at click time, so a listener assigned after bindData
            // still receives the click.
            onRightButtonClickListener?.onRightButtonClick(model)
        }
    }

    /**
     * bind data
     */
    private fun internalBindData(model: HomeUserGuideCardModel) {
        // These resource ids are optional: a null id keeps whatever the layout already shows.
        model.contentBgResourceId?.let {
            contentViewGroup?.setBackgroundResource(it)
        }

        val spannable = SpannableString(model.title)
        // The whole title, from index 0 to its length, is styled bold italic.
        spannable.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, model.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleTextView?.text = spannable

        rightButton?.text = model.rightButtonStr

        model.bottomAreaLeftIconResourceId?.let {
            bottomAreaLeftIcon?.setImageResource(it)
        }
    }

    /**
     * open function
     */
    open fun internalInitView(bottomContentView: View?) {
    }

    /**
     * open function
     * 根据model填充数据
     */
    open fun internalBindBottomContentData(data: HomeUserGuideCardModel) {
    }

    /**
     * 绑定点击事件
     */
    private fun internalBindBottomContentListener(view: View?, model: HomeUserGuideCardModel) {
        view?.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            onBottomAreaClickListener?.onBottomAreaClick(model)
        }
    }

    /**
     * 必须实现的虚方法
     * 需要子类提供中间通用布局中间布局(View)
     */
    abstract fun getInternalBottomContentViewLayoutId(): Int?


    /**
     * 中间块的bottom点击 listener
     */
    interface OnBottomAreaClickListener {
        // Receives the model from the latest non-null bindData call.
        fun onBottomAreaClick(data: HomeUserGuideCardModel)
    }

    /**
     * 右侧button event
     */
    interface OnRightButtonClickListener {
        fun onRightButtonClick(data: HomeUserGuideCardModel)
    }
}
