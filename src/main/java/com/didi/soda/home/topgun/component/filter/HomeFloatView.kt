/*
 * Renders the floating filter header: the presenter supplies a header view and offset, the header
 * is placed below a grey spacer view in a LinearLayout container, and a lazily created shimmer
 * overlay covers loading. The layout is inflated in inflateView and its children are looked up in
 * onCreate, so the other methods need onCreate to have run first.
 */
package com.didi.soda.home.topgun.component.filter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.didi.soda.customer.base.ICustomerView
import com.didi.soda.customer.foundation.util.ViewSafeHelper
import com.didi.soda.home.shimmer.ShimmerRecyclerView
import com.didi.soda.home.shimmer.ShimmerViewType
import com.quavaro.R

class HomeFloatView : ICustomerView<HomeFloatPresenter>() {


    private lateinit var mHeaderFloatContainer: LinearLayout
    private lateinit var mShadowView: View
    private lateinit var mPlaceView: View
    private lateinit var mShimmerContainer: FrameLayout
    private var mShimmerView: ShimmerRecyclerView? = null

    fun fillHeaderView(toHeaderView: View, offset: Int) {
        // Already hosted here, so adding again is skipped and visibility is left as is.
        if (toHeaderView.parent == mHeaderFloatContainer) {
            return
        }
        view.visibility = View.VISIBLE
        // Spacer height equals offset, e.g. 120 px, pushing the header 120 px down inside the
        // container.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, offset)
        mPlaceView.layoutParams = layoutParams
        ViewSafeHelper.safeAddView(mHeaderFloatContainer, mPlaceView)
        ViewSafeHelper.safeAddView(mHeaderFloatContainer, toHeaderView)
    }

    fun hideFilterView(toHeaderView: View, offset: Int) {
        // Spacer grows to offset plus header height, e.g. 120 + 48 = 168 px, before the whole view
        // is hidden.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, offset + toHeaderView.height)
        mPlaceView.layoutParams = layoutParams
        ViewSafeHelper.safeAddView(mHeaderFloatContainer, mPlaceView)
        view.visibility = View.GONE
    }

    fun showOrHideShimmer(isShow: Boolean) {
        if (isShow) {
            // Created once and reused on later calls.
            if (mShimmerView == null) {
                mShimmerView = ShimmerRecyclerView(context)
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                mShimmerContainer.addView(mShimmerView, layoutParams)
            }

            // Starting only from GONE keeps repeated show calls from restarting the animation.
            if (mShimmerContainer.visibility == View.GONE) {
                mShimmerContainer.visibility = View.VISIBLE
                mShimmerView?.startShimmerAnimator(ShimmerViewType.HOME_FILTER)
            }
        } else {
            mShimmerView?.apply {
                // Hides only after the stop animation ends, so the container stays visible while
                // it finishes; nothing happens if the shimmer was never created.
                if (mShimmerContainer.visibility == View.VISIBLE) {
                    mShimmerView?.stopShimmerAnimator(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mShimmerContainer.visibility = View.GONE
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shimmer view if one was created.
        mShimmerView?.onDestory()
    }

    override fun onCreate() {
        super.onCreate()
        mHeaderFloatContainer = view.findViewById(R.id.customer_ll_home_header_float)
        mShadowView = view.findViewById(R.id.customer_home_filter_shadow)
        mShimmerContainer = view.findViewById(R.id.customer_fl_home_filter_shimmer_container)
        // Spacer is created once here and reused by fillHeaderView and hideFilterView.
        mPlaceView = View(context)
        mPlaceView.setBackgroundColor(ContextCompat.getColor(context, R.color.rf_color_gery_7_97_F5F5F7))
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.customer_component_home_filter, container)
    }
}
