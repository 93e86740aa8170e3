/*
 * Shows a dialog pinned to the bottom of the screen: it inflates a fixed root layout with a title
 * bar and a body container, then mounts the caller's content inside that container. The
 * constructor inflates the root and lays out the title according to the title style. Every
 * setContentView overload goes through createContentView and then attachContentViewToRoot, which
 * add the view to the container found once and cached. The generic Builder stores settings and
 * applies them in create() in a set order: content first, then height limits that need content,
 * background, cancel flags, view holder, listeners, the two title actions and the title text.
 * After that, onCreate hands the content to the view holder, onStart pins the window, and show and
 * dismiss skip their call when the host activity is finishing or destroyed.
 */
package com.didiglobal.oasis.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.didi.autotracker.AutoTrackHelper
import com.didi.oasis.utils.LogUtil
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.xpanel.util.Utils
import com.didiglobal.oasis.common.utils.ViewUtils
import com.quavaro.R

// The layout's views by id, as kotlinx.android.synthetic (not available here) looked them up.
private val Dialog.dialogTitle: CommonDialogTitle get() = findViewById(R.id.dialogTitle)
/**
 * Each access runs findViewById again, so these properties resolve only after init has set the
 * root layout with super.setContentView.
 */
private val Dialog.dialogContainer: View get() = findViewById(R.id.dialogContainer)

/**
 * Dialog基类
 */
open class CommonBottonDialog(
    private var mContext: Context,
    private var mTitleStyle: TitleStyle = TitleStyle.Parallel,
    private var style: Int = R.style.CommonBottomDialog
) : Dialog(mContext, style) {

    // Assigned once in init; setBackground styles this root view, not the body container.
    private lateinit var mRootView: View
    // Newest view passed through setContentView, or null before any call; the height limits and
    // the view holder binding act only on it.
    protected var mContentView: View? = null
    // Body container cached by findContainer; null when getContainerId yields no usable id or the
    // id is not found in the root.
    private var mContainer: ViewGroup? = null
    private var mViewholder: DialogViewHolder? = null
    // Set to true when a lookup found nothing, so the container getter does not search the tree
    // again on each call.
    private var noContainerId = false
    private val TAG: String = javaClass.simpleName

    // Callback for wiring up the content view; onCreate calls it only when both a holder and a
    // content view were set before the dialog is created.
    interface DialogViewHolder {
        fun bindView(dialog: CommonBottonDialog, contentView: View)
    }

    // requestWindowFeature must run before any content is added to the window, so it comes first
    // here.
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mRootView = View.inflate(mContext, R.layout.vas_common_dialog_bottom, null)
        // Calls super because this class's own setContentView override would try to put the root
        // into the body container.
        super.setContentView(mRootView)
        // NoTitle hides the bar, and Parallel places the container below the title; Overlay
        // changes nothing, so the container keeps the position the layout XML gives it.
        if (mTitleStyle == TitleStyle.NoTitle) {
            dialogTitle.visibility = View.GONE
        } else if (mTitleStyle == TitleStyle.Parallel) {
            // The cast requires the container's parent in the inflated layout to be a
            // RelativeLayout.
            val lp = dialogContainer.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.BELOW, R.id.dialogTitle)
            dialogContainer.layoutParams = lp
        } else if (mTitleStyle == TitleStyle.Overlay) {
            //title覆盖在body上面，暂不实现
        }
        // getContainerId is open and runs here, during construction, so an override must not read
        // fields of the subclass, which are not initialized yet.
        mContainer = findContainer(mRootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens here and not in create(), so the holder sees the content view once the
        // dialog's window is set up.
        if (mContentView != null && mViewholder != null) {
            mViewholder!!.bindView(this, mContentView!!)
        }
    }

    // Runs on every start: it moves the window to the bottom edge and stretches it to full width,
    // with height wrapping the content.
    override fun onStart() {
        super.onStart()
        val window = window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    // Showing over a finishing or destroyed activity is skipped silently, and the dialog stays
    // hidden; a context that is not an Activity always shows.
    override fun show() {
        if (mContext is Activity) {
            if (!(mContext as Activity).isFinishing) {
                if (!(mContext as Activity).isDestroyed) {
                    super.show()
                }
            }
        } else {
            super.show()
        }
    }

    // Does nothing unless the dialog is showing. The dialog's context is cast to ContextWrapper
    // and its base context is checked; if that is a finishing or destroyed Activity, super.dismiss
    // is skipped and the dialog stays showing.
    override fun dismiss() {
        if (this.isShowing) {
            val context = this.context
            val baseContext = (context as ContextWrapper).baseContext
            if (baseContext is Activity) {
                if (!baseContext.isFinishing && !baseContext.isDestroyed) {
                    super.dismiss()
                }
            } else {
                super.dismiss()
            }
        }
    }

    /**
     * 查询Title下方正文容器控件
     */
    private fun findContainer(rootView: View?): ViewGroup? {
        // A null id or an id of 0 or less yields a null container, so content is never attached.
        val id = getContainerId()
        var container: ViewGroup? = null

        if (id != null && id > 0) {
            if (rootView != null) {
                container = rootView.findViewById(id)
            }
        }
        noContainerId = container == null

        return container
    }

    /**
     * 获得Title正文容器，如果没有提供容器，就返回空
     */
    private val container: ViewGroup?
        get() {
            // Retries the lookup only while no earlier attempt failed; once noContainerId is true,
            // it returns null without searching.
            if (mContainer == null && !noContainerId) {
                mContainer = findContainer(mRootView)
            }

            return mContainer
        }

    /**
     * @return 返回正文容器ID，设置为0可以不挂载正文容器
     */
    protected open fun getContainerId(): Int? {
        // Subclasses may return 0 or null to leave out the body container; all content then goes
        // nowhere, because attaching is null-safe.
        return R.id.dialogContainer
    }

    // Inflates with the container as parent but does not attach. attachContentViewToRoot then adds
    // the view with MATCH_PARENT width and WRAP_CONTENT height, which replaces the inflated root's
    // own layout params. Each call adds another child, and earlier content stays in the container.
    override fun setContentView(@LayoutRes layoutResID: Int) {
        val container = container
        this.mContentView = createContentView(layoutResID, null, container)
        if (this.mContentView != null) {
            attachContentViewToRoot(this.mContentView!!, container)
        }
    }

    private fun setContentView(@LayoutRes layoutResID: Int, params: ViewGroup.LayoutParams?) {
        val container = container
        this.mContentView = createContentView(layoutResID, null, container)
        if (this.mContentView != null) {
            attachContentViewToRoot(this.mContentView!!, container, params)
        }
    }

    // Passes layout id 0, so createContentView returns the given view unchanged, unless a subclass
    // override builds something else.
    override fun setContentView(view: View) {
        val container = container
        this.mContentView = createContentView(0, view, container)
        if (this.mContentView != null) {
            attachContentViewToRoot(this.mContentView!!, container)
        }
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        val container = container
        this.mContentView = createContentView(0, view, container)
        if (this.mContentView != null) {
            attachContentViewToRoot(this.mContentView!!, container, params)
        }
    }

    // Adds to the body container and not to the window; it does nothing when there is no
    // container, and it leaves mContentView unchanged.
    override fun addContentView(view: View, params: ViewGroup.LayoutParams?) {
        val container = container
        container?.addView(view, params)
    }

    /**
     * 创建内容控件，可重写，改变默认创建逻辑
     */
    protected open fun createContentView(@LayoutRes layoutId: Int, view: View?, parent: ViewGroup?): View? {
        // A supplied view takes precedence over the layout id; when both are missing, the result
        // is null and the callers attach nothing.
        var contentView = view
        if (layoutId != 0 && contentView == null) {
            contentView = layoutInflater.inflate(layoutId, parent, false)
        }
        return contentView
    }

    /**
     * 将内容控件添加到容器中
     */
    private fun attachContentViewToRoot(contentView: View, container: ViewGroup?, params: ViewGroup.LayoutParams? = null) {
        // Without explicit params, the content fills the container's width and wraps its height.
        if (params == null) {
            container?.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } else {
            container?.addView(contentView, params)
        }
    }

    // Builder.create calls this only when setBackground was used on the builder, so a null
    // drawable clears the root's background on purpose.
    private fun setBackground(background: Drawable?) {
        this.mRootView.background = background
    }

    private fun setViewHolder(viewHolder: DialogViewHolder?) {
        this.mViewholder = viewHolder
    }

    // Has effect only after setContentView; otherwise it just logs, which is why create() sets the
    // content before the height limits.
    private fun setContentMinHeight(height: Int) {
        if (this.mContentView != null) {
            this.mContentView?.minimumHeight = height
        } else {
            LogUtil.logv(TAG, "you must setContentMaxHeight after setContentView")
        }
    }

    // Registers a new global layout listener on each call, so repeated calls stack listeners on
    // the same content view.
    private fun setContentMaxHeight(height: Int) {
        if (this.mContentView != null) {
            this.mContentView!!.viewTreeObserver
                .addOnGlobalLayoutListener(MaxHeightLayoutListener(this.mContentView!!, height))
        } else {
            LogUtil.logv(TAG, "you must setContentMaxHeight after setContentView")
        }
    }

    /**
     * 左边点击事件
     */
    fun setNavigationText(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?) {
        // The string is resolved right away with the dialog's context.
        setNavigation(mContext.getString(textRes), null, listener)
    }

    fun setNavigationText(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        setNavigation(text, null, listener)
    }

    fun setNavigationIcon(@DrawableRes iconRes: Int, listener: DialogInterface.OnClickListener?) {
        setNavigation(null, ContextCompat.getDrawable(mContext, iconRes), listener)
    }

    fun setNavigationIcon(iconDrawable: Drawable?, listener: DialogInterface.OnClickListener?) {
        setNavigation(null, iconDrawable, listener)
    }

    // The click tracks the view, dismisses the dialog, and then calls the listener. The listener
    // therefore runs after dismiss, even when the activity guard kept the dialog open. Both the
    // left and the right action report BUTTON_POSITIVE, so a shared listener cannot tell them
    // apart by its which argument.
    fun setNavigation(text: CharSequence?, iconDrawable: Drawable?, listener: DialogInterface.OnClickListener?) {
        dialogTitle.setActionLeft(text, iconDrawable, View.OnClickListener { view ->
            AutoTrackHelper.trackViewOnClick(view)
            dismiss()
            listener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
        })
    }

    /**
     * 右边点击事件
     */
    fun setMenuText(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?) {
        setMenu(mContext.getString(textRes), null, listener)
    }

    fun setMenuText(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        setMenu(text, null, listener)
    }

    fun setMenuIcon(@DrawableRes iconRes: Int, listener: DialogInterface.OnClickListener?) {
        setMenu(null, ContextCompat.getDrawable(mContext, iconRes), listener)
    }

    fun setMenuIcon(iconDrawable: Drawable?, listener: DialogInterface.OnClickListener?) {
        setMenu(null, iconDrawable, listener)
    }

    // Same flow as setNavigation, but for the title bar's right side.
    fun setMenu(text: CharSequence?, iconDrawable: Drawable?, listener: DialogInterface.OnClickListener?) {
        dialogTitle.setActionRight(text, iconDrawable, View.OnClickListener { view ->
            AutoTrackHelper.trackViewOnClick(view)
            dismiss()
            listener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
        })
    }

    // Resolves the id with the constructor context, then goes through the CharSequence overload,
    // so both paths reach the title bar.
    override fun setTitle(titleId: Int) {
        setTitle(mContext.getString(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        dialogTitle.setTitle(title)
    }

    fun setSummaryTitle(@StringRes summaryTitleRes: Int) {
        dialogTitle.setSummaryTitle(summaryTitleRes)
    }

    fun setSummaryTitle(summaryTitle: CharSequence?) {
        dialogTitle.setSummaryTitle(summaryTitle)
    }

    fun showTitleDivider(show: Boolean) {
        dialogTitle.showDivider(show)
    }

    // GONE frees the bar's space; with the Parallel style the container, which sits below it,
    // moves up.
    fun showTitleBar(show: Boolean) {
        if (show) {
            dialogTitle.visibility = View.VISIBLE
        } else {
            dialogTitle.visibility = View.GONE
        }
    }

    fun setTitlePadding(paddingLeft: Int, paddingRight: Int) {
        dialogTitle.setTitlePadding(paddingLeft, paddingRight)
    }

    // Self-typed builder: each setter returns this cast to B, so a subclass must declare itself as
    // B for chained calls to keep its own type.
    open class Builder<B : Builder<B, D>, D : CommonBottonDialog> @JvmOverloads constructor(mContext: Context) {

        protected var mContext: Context = mContext
        private var cancelEnable = true
        private var cancelOnTouchOutSideEnable = true
        private var needSetBackground: Boolean = false
        private var mBackground: Drawable? = null
        /**
         * -1 means not set; create applies a height limit only when it is greater than 0.
         */
        private var minHeight = -1
        private var maxHeight = -1
        protected var mTitleStyle: TitleStyle = TitleStyle.Parallel
        private var showTitleDivider = true
        /**
         * Left action is off by default and the right action is on, so a default dialog shows only
         * the right-side button.
         */
        private var leftActionEnable = false
        private var leftActionText: CharSequence? = null
        private var leftActionIcon: Drawable? = null
        private var leftActionClickListener: DialogInterface.OnClickListener? = null
        private var rightActionEnable = true
        private var rightActionText: CharSequence? = null
        private var rightActionIcon: Drawable? = null
        private var rightActionClickListener: DialogInterface.OnClickListener? = null
        private var mTitle: CharSequence? = null
        private var mSummaryTitle: CharSequence? = null
        /**
         * Applied only when both values are set; setting just one is not possible through the
         * shown setter.
         */
        private var titlePaddingLeft: Int? = null
        private var titlePaddingRight: Int? = null
        private var mDismissListener: DialogInterface.OnDismissListener? = null
        private var mOnShowListener: DialogInterface.OnShowListener? = null
        private var layoutId: Int = 0
        private var view: View? = null
        private var viewholder: DialogViewHolder? = null

        init {
            // Defaults: the minimum is 130 dp converted to pixels, and the maximum is 72% of the
            // screen height. A screen height of 2000 gives (2000 * 0.72).toInt() = 1440.
            setContentMinHeight(ViewUtils.dip2px(mContext, 130.0f))
            setContentMaxHeight((Utils.getScreenHeight(mContext) * 0.72).toInt())
        }

        /**
         * 设置布局文件
         */
        open fun setLayoutId(@LayoutRes layoutId: Int): B {
            this.layoutId = layoutId
            // Unchecked cast; it is correct only when B is this builder's actual class.
            return this as B
        }

        /**
         * 设置view
         */
        open fun setView(view: View): B {
            // A view set here wins over any layout id in create().
            this.view = view
            return this as B
        }

        /**
         * 是否支持取消
         *
         * @param enable 是否支持取消
         */
        fun setCancelable(enable: Boolean): B {
            cancelEnable = enable
            return this as B
        }

        /**
         * 是否触摸dialog外部取消
         */
        fun setCanceledOnTouchOutside(enable: Boolean): B {
            cancelOnTouchOutSideEnable = enable
            return this as B
        }

        /**
         * 设置背景
         */
        fun setBackground(background: Drawable?): B {
            // The flag separates "never set" from "set to null", so passing null clears the root's
            // background.
            this.needSetBackground = true
            this.mBackground = background
            return this as B
        }

        /**
         * 设置内容区最小高度
         */
        fun setContentMinHeight(height: Int): B {
            this.minHeight = height
            return this as B
        }

        /**
         * 设置内容区域最大高度
         */
        fun setContentMaxHeight(height: Int): B {
            this.maxHeight = height
            return this as B
        }

        /**
         * 标题区域类型
         */
        open fun setTitleStyle(layer: TitleStyle): B {
            mTitleStyle = layer
            return this as B
        }

        /**
         * 是否显示标题分隔线
         */
        fun showTitleDivider(show: Boolean): B {
            this.showTitleDivider = show
            return this as B
        }

        /**
         * 左边事件是否可用
         */
        fun setLeftActionEnable(enable: Boolean): B {
            this.leftActionEnable = enable
            return this as B
        }

        /**
         * 左边文案
         */
        fun setLeftActionText(
            @StringRes textRes: Int, listener: DialogInterface.OnClickListener?
        ): B {
            // The string is resolved immediately with the builder's context, not when the dialog
            // is created.
            return setLeftActionText(mContext.getString(textRes), listener)
        }

        fun setLeftActionText(text: CharSequence?, listener: DialogInterface.OnClickListener?): B {
            this.leftActionText = text
            this.leftActionClickListener = listener
            return this as B
        }

        /**
         * 左边图标
         */
        fun setLeftActionIcon(
            @DrawableRes iconRes: Int, listener: DialogInterface.OnClickListener?
        ): B {
            return setLeftActionIcon(ContextCompat.getDrawable(mContext, iconRes), listener)
        }

        fun setLeftActionIcon(
            iconDrawable: Drawable?, listener: DialogInterface.OnClickListener?
        ): B {
            this.leftActionIcon = iconDrawable
            this.leftActionClickListener = listener
            return this as B
        }

        /**
         * Changes only the listener and keeps any text or icon set before.
         */
        fun setLeftActionClickListener(listener: DialogInterface.OnClickListener?): B {
            this.leftActionClickListener = listener
            return this as B
        }

        /**
         * 右边事件是否可用
         */
        fun setRightActionEnable(enable: Boolean): B {
            this.rightActionEnable = enable
            return this as B
        }

        /**
         * 右边文案
         */
        fun setRightActionText(
            @StringRes textRes: Int, listener: DialogInterface.OnClickListener?
        ): B {
            return setRightActionText(mContext.getString(textRes), listener)
        }

        fun setRightActionText(text: CharSequence?, listener: DialogInterface.OnClickListener?): B {
            this.rightActionText = text
            this.rightActionClickListener = listener
            return this as B
        }

        /**
         * 右边图标
         */
        fun setRightActionIcon(
            @DrawableRes iconRes: Int, listener: DialogInterface.OnClickListener?
        ): B {
            return setRightActionIcon(ContextCompat.getDrawable(mContext, iconRes), listener)
        }

        fun setRightActionIcon(
            iconDrawable: Drawable?, listener: DialogInterface.OnClickListener?
        ): B {
            this.rightActionIcon = iconDrawable
            this.rightActionClickListener = listener
            return this as B
        }

        fun setRightActionClickListener(listener: DialogInterface.OnClickListener?): B {
            this.rightActionClickListener = listener
            return this as B
        }

        /**
         * 标题
         */
        open fun setTitle(@StringRes titleRes: Int): B {
            return setTitle(mContext.getString(titleRes))
        }

        open fun setTitle(title: CharSequence?): B {
            this.mTitle = title
            return this as B
        }

        /**
         * 副标题
         */
        fun setSummaryTitle(@StringRes summaryTitleRes: Int): B {
            return setSummaryTitle(mContext.getString(summaryTitleRes))
        }

        fun setSummaryTitle(summaryTitle: CharSequence?): B {
            this.mSummaryTitle = summaryTitle
            return this as B
        }

        /**
         * 标题内边距
         */
        fun setTitlePadding(paddingLeft: Int, paddingRight: Int): B {
            this.titlePaddingLeft = paddingLeft
            this.titlePaddingRight = paddingRight
            return this as B
        }

        /**
         * 设置dismiss回调
         */
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): B {
            this.mDismissListener = listener
            return this as B
        }

        /**
         * 设置show回调
         */
        fun setOnShowListener(listener: DialogInterface.OnShowListener): B {
            this.mOnShowListener = listener
            return this as B
        }

        /**
         * 设置dialog viewholder
         */
        fun setViewHolder(viewHolder: DialogViewHolder?): B {
            this.viewholder = viewHolder
            return this as B
        }

        /**
         * 创建对话框
         */

        @Suppress("UNCHECKED_CAST")
        protected open fun createDialog(): D {
            // Builds the base class and casts it to D without a check; a builder whose D is a
            // subclass must override this, or the mismatch shows up where the caller uses the
            // result.
            return CommonBottonDialog(mContext, mTitleStyle) as D
        }

        open fun create(): D {
            // Each call builds a new dialog from the current settings; the builder keeps no
            // reference to it.
            val dialog = createDialog()

            // Content comes before the height limits because those only log and return when no
            // content view exists yet.
            if (layoutId != 0 && view == null) {
                dialog.setContentView(layoutId)
            } else if (view != null) {
                dialog.setContentView(view!!)
            }
            if (minHeight > 0) {
                dialog.setContentMinHeight(minHeight)
            }
            if (maxHeight > 0) {
                dialog.setContentMaxHeight(maxHeight)
            }
            if (needSetBackground) {
                dialog.setBackground(mBackground)
            }
            // Both cancel flags are always written, so the builder defaults of true take effect
            // even when they are never set.
            dialog.setCancelable(cancelEnable)
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutSideEnable)

            //ViewHolder
            dialog.setViewHolder(viewholder)

            //设置监听
            dialog.setOnDismissListener(mDismissListener)
            dialog.setOnShowListener(mOnShowListener)

            //左边事件
            if (!leftActionEnable) {
                // Passes all nulls for a disabled action; the title bar decides what that shows.
                dialog.setNavigation(null, null, null)
            } else {
                // Order of precedence: non-empty text, then an icon, then the default back-arrow
                // drawable. The default is stored in leftActionIcon, so a later create() takes the
                // icon branch.
                if (!leftActionText.isNullOrEmpty()) {
                    dialog.setNavigation(leftActionText, null, leftActionClickListener)
                } else if (leftActionIcon != null) {
                    dialog.setNavigation(null, leftActionIcon, leftActionClickListener)
                } else {
                    leftActionIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_back_arrow)
                    dialog.setNavigation(null, leftActionIcon, leftActionClickListener)
                }
            }
            //右边事件
            if (!rightActionEnable) {
                // Same precedence as the left side, with the close-button drawable as the
                // fallback.
                dialog.setMenu(null, null, null)
            } else {
                if (!rightActionText.isNullOrEmpty()) {
                    dialog.setMenu(rightActionText, null, rightActionClickListener)
                } else if (rightActionIcon != null) {
                    dialog.setMenu(null, rightActionIcon, rightActionClickListener)
                } else {
                    rightActionIcon = ContextCompat.getDrawable(mContext, R.drawable.vas_common_dialog_close_btn)
                    dialog.setMenu(null, rightActionIcon, rightActionClickListener)
                }
            }
            //title分隔线
            dialog.showTitleDivider(showTitleDivider)

            //标题
            dialog.setTitle(mTitle)
            //副标题
            dialog.setSummaryTitle(mSummaryTitle)
            //padding

            if (titlePaddingLeft != null && titlePaddingRight != null) {
                // The values are read again with !! because they are mutable properties, and smart
                // casts do not apply to them.
                dialog.setTitlePadding(titlePaddingLeft!!, titlePaddingRight!!)
            }
            return dialog
        }

        fun show() {
            // Builds a new dialog on each call and passes it to SystemUtils.showDialog; callers
            // who need to dismiss it later should call create() themselves.
            SystemUtils.showDialog(create())
        }
    }
}
