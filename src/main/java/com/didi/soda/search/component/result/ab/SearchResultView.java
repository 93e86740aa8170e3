/*
 * Renders the search result screen: a recycler list of result cards, a shadow that fades in as the
 * list scrolls, a shimmer placeholder while loading, and a full-screen no-result or no-network
 * view. onCreate builds the shimmer and converts the shadow fade distance to pixels.
 * setupNovaRecyclerView installs the scroll listener that drives the shadow, hides the keyboard
 * and hides the header's sort view. The presenter drives the rest through showLoading,
 * hideLoading, the abnormal-view methods and setSearchResultLayoutVisibility, and receives retry
 * and title-expand events back. The header interface must be set before the result layout's
 * visibility is changed.
 */
package com.didi.soda.search.component.result.ab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.view.INovaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.INovaLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.NovaLinearLayoutManager;
import com.didi.soda.customer.binder.CustomerSimpleTitleBinder;
import com.didi.soda.customer.component.feed.base.FooterViewIView;
import com.didi.soda.customer.foundation.util.KeyboardUtils;
import com.didi.soda.customer.listener.LoadingViewSupporter;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalFactory;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalView;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalViewModel;
import com.didi.soda.home.shimmer.ShimmerRecyclerView;
import com.didi.soda.home.shimmer.ShimmerViewType;
import com.didi.soda.home.topgun.binder.HomeBusinessWithDishBinder;
import com.didi.soda.home.topgun.binder.HomeRecyclerBinder;
import com.didi.soda.search.binder.PaddingBinder;
import com.didi.soda.search.binder.SearchAdjustableTitleBinder;
import com.didi.soda.search.component.header.SearchHeaderInterface;
import com.didi.soda.search.component.result.ab.binder.HomeBusinessWithDishItemDecorator;
import com.didi.soda.search.component.result.ab.binder.SearchEmptyBinder;
import com.didi.soda.search.component.result.ab.binder.SearchNewRecommendCardBinder;
import com.quavaro.R;

public class SearchResultView extends Contract.AbsSearchResultView {

    @BindView(R.id.customer_custom_rv)
    NovaRecyclerView mSearchResultRv;

    @BindView(R.id.customer_custom_search_abnormal_view)
    TopGunAbnormalView mAbnormalView;

    /**
     * Created in code by initLoadingManager rather than bound from the layout, and attached to
     * mShimmerContainer only while loading.
     */
    ShimmerRecyclerView mShimmerView;

    @BindView(R.id.customer_search_shimmer)
    FrameLayout mShimmerContainer;

    @BindView(R.id.customer_search_shadow)
    View mShadow;


    /**
     * Looked up by id in inflateView, and its visibility is mirrored to the header.
     */
    View mSearchResultLayout;

    private SearchHeaderInterface mSearchHeaderInterface;
    /**
     * Fade distance in pixels for the shadow. The 166 default is replaced in onCreate by 83dp
     * converted for the screen density, which gives 166px at a density of 2.
     */
    private int mAlphaDistance = 166;


    @Override
    public FooterViewIView.Mode footerViewMode() {
        return FooterViewIView.Mode.MULTI_COLOR;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Builds the shimmer before any loading call, since showLoading and hideLoading do nothing
        // while it is null.
        initLoadingManager();
        mAlphaDistance = DisplayUtils.dip2px(getContext(), 83);
    }

    public void setSearchHeaderInterface(SearchHeaderInterface searchHeaderInterface) {
        this.mSearchHeaderInterface = searchHeaderInterface;
    }

    @Override
    public void setupNovaRecyclerView(INovaRecyclerView view) {
        super.setupNovaRecyclerView(view);
        mSearchResultRv.setItemDecorationEnable(true);
        mSearchResultRv.setFootLoadMoreEnable(true);
        mSearchResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shown again on each scroll event, so the shadow returns after it was hidden at
                // the top of the list.
                if (mShadow.getVisibility() != View.VISIBLE) {
                    mShadow.setVisibility(View.VISIBLE);
                }
                int offset = mSearchResultRv.computeVerticalScrollOffset();

                // Fade the shadow in over the first mAlphaDistance pixels of scrolling
                if (offset == 0) {
                    mShadow.setVisibility(View.GONE);
                } else {
                    // Example: offset 83px with a distance of 166px gives alpha 0.5. Values above
                    // 1 are clamped to 1.
                    float alpha = Math.abs(offset * 1.0f / mAlphaDistance);
                    mShadow.setAlpha(Math.min(alpha, 1f));
                }

                // RecyclerView also calls onScrolled with zero deltas after a layout pass. Those
                // calls still update the shadow, but they must not hide the keyboard or the sort
                // view.
                if (dx == 0 && dy == 0) {
                    return;
                }
                KeyboardUtils.hideSoftInput(getContext(), null);
                if (mSearchHeaderInterface != null) {
                    mSearchHeaderInterface.setSortViewVisible(View.GONE);
                }
            }
        });
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot true the inflater returns the parent itself, so the lookup below
        // searches the parent's whole tree.
        final View root = layoutInflater.inflate(R.layout.customer_component_search_result, viewGroup, true);

        mSearchResultLayout = root.findViewById(R.id.customer_fl_search_result_layout);

        return root;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShimmerView != null) {
            mShimmerView.onDestory();
        }
    }

    @Override
    protected INovaRecyclerView generateNovaRecyclerView() {
        // Hands over the recycler bound from the layout instead of creating a new one.
        return mSearchResultRv;
    }

    @Override
    protected INovaLayoutManager generateNovaLayoutManager() {
        return new NovaLinearLayoutManager(getContext());
    }

    @Override
    protected void initItemBinders() {
        // Each binder renders one row model type. The business, recommend-card and recycler
        // binders each get their own spacing decorator.
        registerBinder(new PaddingBinder());
        registerBinder(new CustomerSimpleTitleBinder());
        registerBinder(new HomeBusinessWithDishBinder(new HomeBusinessWithDishItemDecorator()));
        registerBinder(new SearchEmptyBinder());
        registerBinder(new SearchNewRecommendCardBinder(new HomeBusinessWithDishItemDecorator()));
        registerBinder(new HomeRecyclerBinder(getScopeContext(), new HomeBusinessWithDishItemDecorator()));
        // Forwards the title's expand tap to the presenter.
        registerBinder(new SearchAdjustableTitleBinder() {
            @Override
            public void onAdjustableTitleExpend() {
                getPresenter().onAdjustableTitleExpend();
            }
        });
    }

    @Override
    void setSearchResultLayoutVisibility(int visibility) {
        // Expects setSearchHeaderInterface to have been called first. The header's result state is
        // kept in step with the layout's visibility.
        mSearchResultLayout.setVisibility(visibility);
        mSearchHeaderInterface.setResultViewVisible(visibility);
    }

    @Override
    void showNoResultView() {

        TopGunAbnormalViewModel noDataModel = TopGunAbnormalFactory.buildSearchResultNoData();
        mAbnormalView.setVisibility(View.VISIBLE);
        mAbnormalView.show(noDataModel);
    }

    @Override
    void showNetErrorView() {

        // On retry, the shimmer is shown and the error view is hidden before the presenter
        // reloads, so the error view does not stay over the loading state.
        TopGunAbnormalViewModel errorModel = TopGunAbnormalFactory.buildNoNetwork(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading(true);
                hideAbnormalView();
                getPresenter().onRetryClick();
            }
        });
        mAbnormalView.setVisibility(View.VISIBLE);
        mAbnormalView.show(errorModel);
    }

    @Override
    void hideAbnormalView() {
        mAbnormalView.setVisibility(View.GONE);
    }

    @Override
    void showLoading(boolean isFirstPage) {
        if (mShimmerView == null) {

            return;
        }

        // Adding only when the shimmer is not yet a child lets repeated calls keep a single
        // running shimmer. ViewGroup.addView throws if the view already has a parent.
        if (mShimmerContainer.indexOfChild(mShimmerView) < 0) {

            mShimmerContainer.setVisibility(View.VISIBLE);
            mShimmerContainer.addView(mShimmerView);
            mShimmerView.startShimmerAnimator(ShimmerViewType.HOME_FILTER);
        }
    }

    @Override
    void hideLoading() {
        if (mShimmerView == null) {

            return;
        }

        // The shimmer is detached and its container hidden only once the stop animation ends, so
        // the fade-out stays visible.
        mShimmerView.stopShimmerAnimator(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mShimmerContainer.removeView(mShimmerView);
                mShimmerContainer.setVisibility(View.GONE);

            }
        });
    }

    private void initLoadingManager() {
        mShimmerView = new ShimmerRecyclerView(getContext());
        // An empty listener makes the shimmer clickable, so taps on the placeholder are consumed
        // and do not pass through to views behind it.
        mShimmerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setLoadingViewSupporter(LoadingViewSupporter supporter) {
    }
}
