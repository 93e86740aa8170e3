/*
 * Inflates the destination picker layout and passes taps on the picker and on the
 * recommended-destination row to the presenter. The presenter must be set through setPresenter
 * before any tap or updateDestRecUI call. The presenter fills in content through setWhereToData
 * and updateDestRecUI, and asks for two bubbles that appear after a one-second delay: a where-to
 * tip and a reward bubble. Dismissing the tip writes a shared-preferences flag, and the reward
 * bubble appears only once that flag reads true, so the two bubbles show one after the other.
 */
package com.didiglobal.vamos.destpicker.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didi.global.globaluikit.popup.LEGOBubble
import com.didi.sdk.apm.SystemUtils
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.oasis.common.widget.GGKTipsContainer
import com.didiglobal.vamos.destpicker.presenter.AbsVasDestpickerPresenter
import com.didiglobal.vamos.destpicker.presenter.VasDrvDestpickerPresenter
import com.quavaro.R

class VasDestPickerViewV2(params: ComponentParams, container: ViewGroup) : IVasDestpickerView {
    private val rootView: View
    private val mDestRecLayout: View
    private val mDestNameView: TextView
    /**
     * Assigned only in setPresenter, so reading it earlier, as a tap or updateDestRecUI would,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AbsVasDestpickerPresenter

    val context: Activity
    val destPickerContent: View
    val destPicker: View
    private val destPickerHint: TextView
    private val destPickerSubTitle: TextView
    private val destSearchIcon: ImageView
    private val destPickerTag: TextView

    override fun getView(): View = rootView

    init {
        this.context = params.activity
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.vas_home_dest_picker_new, container, false)
        destPicker = rootView.findViewById(R.id.picker)
        destPickerHint = destPicker.findViewById(R.id.hint)
        destPickerSubTitle = destPicker.findViewById(R.id.subtitle)
        destPickerContent = destPicker.findViewById(R.id.picker_content)
        destPickerTag = rootView.findViewById(R.id.tv_tag)
        destSearchIcon = rootView.findViewById(R.id.iv_search)

        mDestRecLayout = rootView.findViewById(R.id.layout_dest_rec)
        mDestNameView = rootView.findViewById(R.id.tv_dest_name)

        // Overrides any hint text size given in the layout with 24sp.
        destPickerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)

        destPicker.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            presenter.gotoSug()
        }
        mDestRecLayout.setOnClickListener{
            AutoTrackHelper.trackViewOnClick(it)
            presenter.onDestRecClick()
        }
    }

    override fun setPresenter(presenter: AbsVasDestpickerPresenter) {
        this.presenter = presenter
    }

    override fun setBackground(bg: Drawable) {

    }

    override fun setPickerBackground(bg: Drawable) {
    }

    override fun setWelcomeData(welcomeImageUrl: String?, welcomeText: String?) {
    }

    /**
     * Returns before any image load or text change while the activity is finishing. A null title
     * keeps the current hint text. An empty or null subtitle or pendant text hides that view with
     * GONE; for example, pendantText "" hides the tag and any non-empty text shows it.
     */
    override fun setWhereToData(whereToIcon: String?, whereToTitle: String?, whereToSubTitle: String?, pendantText: String?) {
        if (context is Activity && context.isFinishing) {
            return
        }

        if (!TextUtils.isEmpty(whereToIcon)) {
            Glide.with(context)
                    .load(whereToIcon)
                    .into(destSearchIcon)
        }

        if (whereToTitle != null) {
            destPickerHint.text = whereToTitle
        }

        if (TextUtils.isEmpty(whereToSubTitle)) {
            destPickerSubTitle.visibility = View.GONE
        } else {
            destPickerSubTitle.visibility = View.VISIBLE
            destPickerSubTitle.text = whereToSubTitle
        }

        if (TextUtils.isEmpty(pendantText)) {
            destPickerTag.visibility = View.GONE
        } else {
            destPickerTag.visibility = View.VISIBLE
            destPickerTag.text = pendantText
        }
    }

    /**
     * Becomes non-null once the where-to tip is built and is never set back to null, so later show
     * calls return early even after the tip is dismissed.
     */
    private var mTipsContainer: GGKTipsContainer? = null


    /**
     * Posts a one-second-delayed check on the picker content. The tip shows only for role 1, only
     * while getDrvShowWhereToTips reads false, and only if no tip was built before.
     */
    override fun showWhereToTipsView(role: Int) {
        destPickerContent.postDelayed(Runnable {
            if (role != 1) {
                return@Runnable
            }

            if (OasSPUtil.getDrvShowWhereToTips(context)) {
                return@Runnable
            }

            if (mTipsContainer != null) {
                return@Runnable
            }

            mTipsContainer = GGKTipsContainer(context)

            // Anchors the tip to the picker content; tapping the tip dismisses it through
            // dismissWhereToTipsView with the same role.
            mTipsContainer!!.showWithLocationBindedWithMaxWidthWithNoIcon(
                    context.getString(R.string.GRider_GuideOfRelease_Post_route_RpNA),
                    destPickerContent, 2, 3, -50, 0) {
                AutoTrackHelper.trackViewOnClick(it)
                dismissWhereToTipsView(role)
            }

        }, 1000)
    }

    /**
     * Records the flag through setDrvShowWhereToTips before clearing the tip, and the show methods
     * read that flag to decide whether to act. Does nothing if the tip was never built, and role
     * is not used.
     */
    override fun dismissWhereToTipsView(role: Int) {
        if (mTipsContainer != null) {
            OasSPUtil.setDrvShowWhereToTips(context)
            mTipsContainer?.clearAllTips()
        }
    }


    private var mRewardBubble: LEGOBubble? = null

    /**
     * After a one-second delay, shows the bubble below the picker only for role 1, only with
     * non-empty tipText, only if no bubble was built before, and only once the where-to flag reads
     * true.
     */
    override fun showRewardTipsView(role: Int, tipText: String?) {
        destPicker.postDelayed(Runnable {
            if (role != 1) {
                return@Runnable
            }

            if (mRewardBubble != null) {
                return@Runnable
            }

            if (tipText.isNullOrEmpty()) {
                return@Runnable
            }

            if (!OasSPUtil.getDrvShowWhereToTips(context)) {
                return@Runnable
            }
            // 首页周边气泡提示在展示时，本气泡则不展示（只单一展示）
            if (!SystemUtils.getSharedPreferences(context, "vas_sp_home", 0)
                            .getBoolean("vas_sp_key_home_drv_nearby", false)) {
                // This runs only when vas_sp_key_home_drv_nearby is false. The cast requires the
                // presenter to be a VasDrvDestpickerPresenter, or it throws ClassCastException.
                if ((presenter as VasDrvDestpickerPresenter).nearbyTipText.isNotEmpty()) {
                    return@Runnable
                }
            }

            // With no close button, tapping the bubble's content is the only way to dismiss it
            // here. Its width is 250dp converted to pixels.
            mRewardBubble = LEGOBubble.Builder(context)
                    .setDirection("top_left")
                    .setText(tipText)
                    .setTextProps(14, 1, 1)
                    .setBgColor(Color.parseColor("#F25C6166"))
                    .setWidthAndHeight(ViewUtils.dip2px(context, 250f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentViewOnClick(View.OnClickListener {
                        AutoTrackHelper.trackViewOnClick(it)
                        dismissRewardTipsView(role)
                    })
                    .setCloseBtnListener(null)
                    .setCloseBtnVisible(false)
                    .build()
            mRewardBubble!!.show(destPicker, Gravity.BOTTOM, 0)

        }, 1000)

    }

    /**
     * Dismisses the bubble only while it is showing. The field stays set, so showRewardTipsView
     * will not build the bubble again.
     */
    override fun dismissRewardTipsView(role: Int) {
        if (mRewardBubble != null && mRewardBubble!!.isShowing) {
            mRewardBubble!!.dismiss()
        }
    }

    /**
     * Reads visibility and the name from the presenter on every call, so it must be called again
     * whenever the presenter's recommendation changes.
     */
    override fun updateDestRecUI() {
        if (presenter.isShowDestRecUI()) {
            mDestRecLayout.visibility = View.VISIBLE
            mDestNameView.text = presenter.getDestName()
        } else {
            mDestRecLayout.visibility = View.GONE
        }
    }
}
