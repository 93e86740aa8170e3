/*
 * Floats a header view into a fixed container with a spacer above it, opens filter panels and
 * overlays a shimmer while results load. The spacer is created once in onCreate and resized on
 * each use. Panel confirm and change events go to the presenter. The shimmer view is built lazily
 * on its first show and destroyed with the view.
 */
package com.didi.soda.home.topgun.component.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.didi.soda.customer.R;
import com.didi.soda.customer.foundation.util.ViewSafeHelper;
import com.didi.soda.home.shimmer.ShimmerRecyclerView;
import com.didi.soda.home.shimmer.ShimmerViewType;
import com.didi.soda.home.topgun.component.filter.panel.FilterPanelLayout;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.List;

public class HomeFilterView extends Contract.AbsHomeFilterView {


    @BindView(R.id.customer_ll_home_header_float)
    LinearLayout mHeaderFloatContainer;

    @BindView(R.id.customer_ll_home_filter_container)
    FilterPanelLayout mFilterPanel;


    @BindView(R.id.customer_home_filter_shadow)
    View mShadowView;


    @BindView(R.id.customer_fl_home_filter_shimmer_container)
    FrameLayout mShimmerContainer;

    /**
     * Created in onCreate, so fillHeaderView and hideFilterView need onCreate to have run first.
     */
    private View mPlaceView;

    private ShimmerRecyclerView mShimmerView;


    @Override
    public void fillHeaderView(View headerView, int offset) {
        // If the header is already floating here, it returns early, so the header is not re-added
        // and the spacer is not resized.
        if (headerView.getParent() == mHeaderFloatContainer) {
            return;
        }
        getView().setVisibility(View.VISIBLE);
        // The spacer is full width and offset pixels tall; for example, an offset of 120 gives a
        // 120-pixel strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offset);
        mPlaceView.setLayoutParams(layoutParams);
        // The spacer is added before the header, so it comes first among the container's children.
        ViewSafeHelper.safeAddView(mHeaderFloatContainer, mPlaceView);
        ViewSafeHelper.safeAddView(mHeaderFloatContainer, headerView);

    }

    @Override
    public void hideFilterView(View headerView,int offset) {
        // For example, an offset of 120 and a header height of 80 give a 200-pixel spacer; a
        // header that has not been laid out yet reports a height of 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offset + headerView.getHeight());
        mPlaceView.setLayoutParams(layoutParams);
        ViewSafeHelper.safeAddView(mHeaderFloatContainer, mPlaceView);
        getView().setVisibility(View.GONE);
        // Passes false here, while closeCurrentFilterPanel passes true.
        mFilterPanel.closeCurrentPanel( false);
    }

    @Override
    public void clickFilterItem(FilterModel item) {
        getView().setVisibility(View.VISIBLE);
        // The view becomes visible even for a null item, but panel content is shown only for a
        // non-null one.
        if (item != null) {
            mFilterPanel.showFilterContent(item);
        }
    }

    @Override
    public void closeCurrentFilterPanel() {
        mFilterPanel.closeCurrentPanel(true);
    }

    @Override
    public void updateFilterPanelBackground(List<FilterModel> list) {
        mFilterPanel.updateFilterPanelBackground(list);
    }

    @Override
    public void showOrHideShimmer(boolean show) {
        if (show) {
            if (mShimmerView == null) {
                mShimmerView = new ShimmerRecyclerView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mShimmerContainer.addView(mShimmerView, layoutParams);
            }
            // The animation starts only on the change from GONE, so repeated show calls do not
            // restart it.
            if (mShimmerContainer.getVisibility() == View.GONE) {
                mShimmerContainer.setVisibility(View.VISIBLE);
                mShimmerView.startShimmerAnimator(ShimmerViewType.HOME_FILTER);
            }
        } else {
            // If the shimmer was never created or is already hidden, this does nothing. Otherwise
            // the container is hidden only after the stop animation ends, not at once.
            if (mShimmerView != null && mShimmerContainer.getVisibility() == View.VISIBLE) {
                mShimmerView.stopShimmerAnimator(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mShimmerContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShimmerView != null) {
            mShimmerView.onDestory();
        }
    }

    @NonNull
    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // With a non-null root and no attach flag, the layout is attached to container, and
        // container itself is returned.
        return inflater.inflate(R.layout.customer_component_home_filter, container);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mPlaceView = new View(getContext());
        mPlaceView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.customer_color_F5F5F7));
        // Panel events are passed straight to the presenter; the model argument of a confirm is
        // not used.
        mFilterPanel.setOnFilterConfirmListener(new FilterPanelLayout.OnPanelEventListener() {
            @Override
            public void onConfirmEvent(FilterModel model, boolean click) {
                getPresenter().confirmFilter(click);
            }

            @Override
            public void onFilterPanelChanged(FilterModel model) {
                getPresenter().filterModelChanged(model);
            }
        });
    }

}
