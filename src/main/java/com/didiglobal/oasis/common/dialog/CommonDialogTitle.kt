/*
 * Dialog header view that inflates a fixed layout into itself and offers setters for a title, an
 * optional summary line, a divider and two action buttons. Each action is a TextView showing text,
 * an icon or both. The constructor wires each action's click once, to a tracking call and then to
 * the current listener field, so setters only swap that field. Setters look views up by id on
 * every call and keep no other state, so their order does not matter.
 */
package com.didiglobal.oasis.common.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.didi.autotracker.AutoTrackHelper
import com.quavaro.R

class CommonDialogTitle: RelativeLayout {

    /**
     * Current handler for the left action; null means a click is tracked but does nothing else.
     */
    private var actionLeftClickListener: OnClickListener? = null
    private var actionRightClickListener: OnClickListener? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Both shorter constructors end here; inflating with this as root attaches the layout's
     * children directly, so every findViewById lookup resolves inside this view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.vas_common_dialog_title_layout, this)
        findViewById<TextView>(R.id.dialogActionLeft).setOnClickListener {
            // Tracking runs before the listener, and runs even when no listener is set.
            AutoTrackHelper.trackViewOnClick(it)
            actionLeftClickListener?.onClick(it)
        }
        findViewById<TextView>(R.id.dialogActionRight).setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            actionRightClickListener?.onClick(it)
        }
    }

    fun showDivider(show: Boolean) {
        findViewById<View>(R.id.dialogTitleDivider).visibility = if (show) VISIBLE else GONE
    }

    fun setActionLeftText(@StringRes actionTextRes: Int, listener: OnClickListener?) {
        setActionLeftText(context.getString(actionTextRes), listener)
    }

    fun setActionLeftText(actionText: CharSequence?, listener: OnClickListener?) {
        setActionLeft(actionText, null, listener)
    }

    fun setActionLeftIcon(@DrawableRes actionIconRes: Int, listener: OnClickListener?) {
        val actionIcon = ContextCompat.getDrawable(context, actionIconRes)
        setActionLeftIcon(actionIcon, listener)
    }

    fun setActionLeftIcon(actionIcon: Drawable?, listener: OnClickListener?) {
        setActionLeft(null, actionIcon, listener)
    }

    fun setActionLeftClickListener(listener: OnClickListener? = null) {
        this.actionLeftClickListener = listener
    }

    fun setTitlePadding(paddingLeft: Int, paddingRight: Int) {
        // The cast throws if the container's params are not MarginLayoutParams; assigning them
        // back below requests a new layout so the margins take effect.
        val lp = findViewById<LinearLayout>(R.id.dialotTitleContainer).layoutParams as MarginLayoutParams
        lp.marginStart = paddingLeft
        lp.marginEnd = paddingRight
        findViewById<LinearLayout>(R.id.dialotTitleContainer).layoutParams = lp
    }

    /**
     * 支持文本icon,也支持只有视觉的icon.
     * */
    fun setActionLeft(actionText: CharSequence? = null, actionIcon: Drawable? = null, listener: OnClickListener? = null) {
        // With neither text nor icon the action is hidden and the stored listener stays as it was;
        // for example, setActionLeftText("", l) hides the button without registering l.
        if (actionText.isNullOrEmpty() && actionIcon == null) {
            findViewById<TextView>(R.id.dialogActionLeft).visibility = GONE
            return
        }
        findViewById<TextView>(R.id.dialogActionLeft).visibility = VISIBLE
        // Replaces the previous listener, so passing null leaves a visible action that only tracks
        // clicks.
        setActionLeftClickListener(listener)
        // Null text is written through, so an icon-only call also clears text left by an earlier
        // call.
        findViewById<TextView>(R.id.dialogActionLeft).text = actionText
        // The icon sits left of the text; a null icon clears any earlier one.
        findViewById<TextView>(R.id.dialogActionLeft).setCompoundDrawablesWithIntrinsicBounds(actionIcon, null, null, null)
    }

    fun setActionRightText(@StringRes actionTextRes: Int, listener: OnClickListener?) {
        setActionRightText(context.getString(actionTextRes), listener)
    }

    fun setActionRightText(actionText: CharSequence?, listener: OnClickListener?) {
        setActionRight(actionText, null, listener)
    }

    fun setActionRightIcon(@DrawableRes actionIconRes: Int, listener: OnClickListener?) {
        val actionIcon = ContextCompat.getDrawable(context, actionIconRes)
        setActionRightIcon(actionIcon, listener)
    }

    fun setActionRightIcon(actionIcon: Drawable?, listener: OnClickListener?) {
        setActionRight(null, actionIcon, listener)
    }

    fun setActionRightClickListener(listener: OnClickListener? = null) {
        this.actionRightClickListener = listener
    }

    /**
     * 支持文本icon,也支持只有视觉的icon.
     * */
    fun setActionRight(actionText: CharSequence?, actionIcon: Drawable?, listener: OnClickListener?) {
        // The same rule as setActionLeft applies: empty text and no icon hide the action and keep
        // the old listener.
        if (actionText.isNullOrEmpty() && actionIcon == null) {
            findViewById<TextView>(R.id.dialogActionRight).visibility = GONE
            return
        }
        findViewById<TextView>(R.id.dialogActionRight).visibility = VISIBLE
        setActionRightClickListener(listener)
        findViewById<TextView>(R.id.dialogActionRight).text = actionText
        // Unlike the left action, the icon is placed after the text, on the right.
        findViewById<TextView>(R.id.dialogActionRight).setCompoundDrawablesWithIntrinsicBounds(null, null, actionIcon, null)
    }

    fun setTitle(@StringRes titleRes: Int) {
        setTitle(context.getString(titleRes))
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.dialogTitleTv).text = title
    }

    fun setSummaryTitle(@StringRes summaryTitleRes: Int) {
        setSummaryTitle(context.getString(summaryTitleRes))
    }

    /**
     * 摘要标题为空时隐藏摘要并使用较大的标题字号
     * */
    fun setSummaryTitle(summaryTitle: CharSequence?) {
        // Null and empty both count as empty. setSummaryTitle(null) hides the summary and enlarges
        // the title to 20sp, while "Details" shows the summary with the title at 18sp.
        if (TextUtils.isEmpty(summaryTitle)) {
            findViewById<TextView>(R.id.dialogSummaryTitleTv).visibility = GONE
            findViewById<TextView>(R.id.dialogTitleTv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        } else {
            findViewById<TextView>(R.id.dialogTitleTv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            findViewById<TextView>(R.id.dialogSummaryTitleTv).visibility  = VISIBLE
            findViewById<TextView>(R.id.dialogSummaryTitleTv).text = summaryTitle
        }
    }
}
