/*
 * Inflates the home destination-picker layout and fills it from a VasHomeIndexModel: greeting
 * text, a banner bitmap loaded with Glide, and picker title and subtitle. Clicks on the picker and
 * on the recommended-destination row are tracked and then handed to the presenter. setPresenter
 * must run before any click or updateDestRecUI call, because the presenter is lateinit. The role-1
 * route tip is built once per view. It is shown only while a stored preference flag is unset, and
 * dismissing it sets that flag.
 */
package com.didiglobal.vamos.destpicker.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didiglobal.oasis.common.model.VasHomeIndexModel
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.widget.GGKTipsContainer
import com.quavaro.R
import com.didiglobal.vamos.destpicker.presenter.AbsVasDestpickerPresenter

class VasDestpickerView(params: ComponentParams, container: ViewGroup) : IVasDestpickerView {

    internal val context = params.activity
    private val rootView = LayoutInflater.from(context).inflate(R.layout.vas_home_dest_picker, container, false)
    private val greeting: TextView = rootView.findViewById(R.id.greeting)
    private val banner: ImageView = rootView.findViewById(R.id.banner)
    private val destPicker: View = rootView.findViewById(R.id.picker);
    private val destPickerHint: TextView = (destPicker.findViewById(R.id.hint))
    private val destPickerSubTitle: TextView = (destPicker.findViewById(R.id.subtitle))
    internal val destPickerContent: View = (destPicker.findViewById(R.id.picker_content))
    private val mDestRecLayout = rootView.findViewById<View>(R.id.layout_dest_rec)
    private val mDestNameView = mDestRecLayout.findViewById<TextView>(R.id.tv_dest_name)
    /**
     * Reading this before setPresenter throws UninitializedPropertyAccessException, so an early
     * tap on the picker would crash.
     */
    private lateinit var presenter : AbsVasDestpickerPresenter
    /**
     * Set only by showWhereToTipsView and never cleared back to null, so one view instance builds
     * at most one tips container.
     */
    private var mTipsContainer : GGKTipsContainer? = null

    init {
        destPicker.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            presenter.gotoSug()
        }
        mDestRecLayout.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            presenter.onDestRecClick()
        }
    }

    override fun getView() = rootView

    override fun setPresenter(presenter: AbsVasDestpickerPresenter) {
        this.presenter = presenter
    }

    override fun setData(data: VasHomeIndexModel) {
        // While the activity is finishing, nothing is bound at all, neither the image nor any of
        // the texts.
        if (context is Activity && context.isFinishing) return
        Glide.with(context)
                .asBitmap()
                .load(data.welcomeImage)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (resource == null) return
                        val ratio = resource.width.toFloat() / resource.height.toFloat()
                        if (banner.getMeasuredHeight() == 0) {
                            banner.measure(0, 0)
                        }
                        val params = banner.getLayoutParams()
                        // The width follows the layout-param height, which keeps the image's
                        // aspect ratio. Example: a 600×200 bitmap gives a ratio of 3.0, and a
                        // height of 40 px then gives a width of 120.
                        params.width = (params.height * ratio).toInt()
                        banner.setLayoutParams(params)
                        banner.setImageBitmap(resource)
                    }
                })
        greeting.text = data.welcomeText
        // A null title leaves whatever hint text the layout already has.
        if (data.whereToTitle != null) {
            destPickerHint.text = data.whereToTitle
        }
        // The subtitle row is hidden for both null and empty strings, so no blank line takes up
        // space.
        if (data.whereToSubTitle == null || data.whereToSubTitle.isEmpty()) {
            destPickerSubTitle.visibility = View.GONE
        } else {
            destPickerSubTitle.visibility = View.VISIBLE
            destPickerSubTitle.text = data.whereToSubTitle
        }
    }

    override fun setBackground(bg: Drawable) {
        rootView.background = bg
    }

    override fun setPickerBackground(bg: Drawable) {
        destPicker.background = bg
    }

    override fun showWhereToTipsView(role : Int) {
        if (role == 1) {
            // The tip is skipped once the stored flag is set or a container already exists, so
            // repeated calls don't stack tips.
            if (!OasSPUtil.getDrvShowWhereToTips(context) && mTipsContainer == null) {
                mTipsContainer = GGKTipsContainer(context)
                // The tip appears 1000 ms after the call; it is bound to the picker content view.
                destPickerContent.postDelayed({
                    mTipsContainer!!.showWithLocationBindedWithMaxWidthWithNoIcon(context.getString(R.string.GRider_GuideOfRelease_Post_route_RpNA),
                            destPickerContent, 2,
                            3,  -50, 0,
                            View.OnClickListener {
                                AutoTrackHelper.trackViewOnClick(it)
                                // Tapping the tip dismisses it with the same role, which also
                                // stores the flag so it won't show again.
                                dismissWhereToTipsView(role)
                            })
                }, 1000)
            }
        }

    }

    /**
     * Storing the flag before clearing the tips keeps later showWhereToTipsView calls from showing
     * it again. The container stays non-null.
     */
    override fun dismissWhereToTipsView(role: Int) {
        if (role == 1 && mTipsContainer != null) {
            OasSPUtil.setDrvShowWhereToTips(context)
            mTipsContainer!!.clearAllTips()
        }
    }

    override fun updateDestRecUI() {
        // Both the row's visibility and the destination name come from the presenter. When the row
        // is hidden, the old name text is left in place.
        if (presenter.isShowDestRecUI()) {
            mDestRecLayout.visibility = View.VISIBLE
            mDestNameView.text = presenter.getDestName()
        } else {
            mDestRecLayout.visibility = View.GONE
        }
    }
}
