/*
 * Shows a reward label and two arrow images, of which only one is visible at a time. The
 * constructor reads a boolean style attribute, inflates the layout into this frame and picks which
 * arrow to show. setRewardInfo then sets the text and, when style data is present, passes it to
 * setRewardStyle, which recolors the text and its background and loads remote images with Glide.
 * setArrowShow can be called again later to switch arrows.
 */
package com.didiglobal.oasis.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.visible
import com.didiglobal.oasis.common.model.VasRewardInfoModel
import com.didiglobal.oasis.common.utils.ColorUtils
import com.didiglobal.oasis.common.view.OasUIUtil
import com.quavaro.R

class RewardTipView: FrameLayout {

    /**
     * These three views are assigned once in the constructor, after inflation, and are read by
     * every later call.
     */
    private val ivTopLeftArrow: ImageView
    private val ivTopRightArrow: ImageView
    private val tvRewardTip: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Index 0 is the first attribute of the RewardTipView styleable array, and when it is
        // unset the left arrow is shown by default.
        val ta = context.obtainStyledAttributes(attrs, com.didi.passenger.R.styleable.RewardTipView)
        val showLeftArrow = ta.getBoolean(0, true)
        // The attributes are recycled before inflation because only the boolean is needed.
        ta.recycle()
        // With attachToRoot set to true the layout becomes a child of this frame, so the
        // findViewById calls below search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.vas_reward_tip_layout, this, true)
        ivTopLeftArrow = view.findViewById(R.id.iv_top_left_arrow)
        ivTopRightArrow = view.findViewById(R.id.iv_top_right_arrow)
        tvRewardTip = view.findViewById(R.id.tv_reward_tip)
        setArrowShow(showLeftArrow)
    }

    fun setRewardInfo(model: VasRewardInfoModel) {
        // A null price leaves the current text unchanged rather than clearing it.
        model.displayRewardPrice?.let{
            tvRewardTip.text = it
        }
        // Without style info, the colors and images keep whatever they already show.
        model.rewardStyleInfo?.run {
            setRewardStyle(this.icon, this.triangleUrl, this.foregroundColor, this.backgroundColor)
        }
    }

    private fun setRewardStyle(
        icon: String?,
        triangleUrl: String?,
        foregroundColor: String?,
        backgroundColor: String?
    ) {
        // A null or empty color keeps the current text color, and the second argument is passed to
        // ColorUtils as the fallback.
        if (!foregroundColor.isNullOrEmpty()) {
            tvRewardTip.setTextColor(ColorUtils.parseColorSafely(foregroundColor, Color.parseColor("#00CCAA")))
        }
        if (!backgroundColor.isNullOrEmpty()) {
            // setColor changes the fill of the text view's background drawable.
            val bgColor = ColorUtils.parseColorSafely(backgroundColor, Color.parseColor("#2644DAB7"))
            (tvRewardTip.background as GradientDrawable).setColor(bgColor)
        }
        if (!icon.isNullOrEmpty()) {
            // A CustomTarget lets the drawable get explicit bounds before it becomes the left
            // compound drawable, because setCompoundDrawables uses those bounds as given.
            Glide.with(context).load(icon).into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    // This makes the icon a 10 dp square, converted to pixels for the screen
                    // density.
                    resource.setBounds(0, 0, OasUIUtil.dip2px(context, 10f), OasUIUtil.dip2px(context, 10f))
                    tvRewardTip.setCompoundDrawables(resource, null, null, null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
        // The same image is loaded into both arrows, so it is correct whichever side setArrowShow
        // displays.
        if (!triangleUrl.isNullOrEmpty()) {
            Glide.with(context).load(triangleUrl).into(ivTopLeftArrow)
            Glide.with(context).load(triangleUrl).into(ivTopRightArrow)
        }
    }

    /**
     * After each call one arrow is visible and the other is hidden with gone().
     */
    fun setArrowShow(showLeftArrow: Boolean) {
        if (showLeftArrow) {
            ivTopLeftArrow.visible()
            ivTopRightArrow.gone()
        } else {
            ivTopLeftArrow.gone()
            ivTopRightArrow.visible()
        }
    }
}
