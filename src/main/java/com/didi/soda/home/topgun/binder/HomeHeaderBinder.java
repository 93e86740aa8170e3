/*
 * Binds the home page header item of a RecyclerView: an address row with an avatar, a search box
 * and a filter row, plus a container that sticks to the top as the list scrolls. The binder gives
 * each new ViewHolder the shared RecyclerView and float listener, then passes each model to
 * bindData. The ViewHolder tells HeaderFloatHolder which view floats, how tall it is, where it
 * sticks and how tall its shadow is. As float progress changes, it fades and shifts the address
 * row and reports progress to the binder logic. Search and filter clicks go to the same logic,
 * along with whether the header is floating at click time.
 */
package com.didi.soda.home.topgun.binder;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.animation.transitions.name.SearchTransitionNameSet;
import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.base.binder.ComponentLogicUnit;
import com.didi.soda.customer.base.binder.logic.CustomerLogicItemBinder;
import com.didi.soda.customer.foundation.util.ClickUtils;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.CircleImageView;
import com.didi.soda.customer.widget.StatusBarView;
import com.didi.soda.home.topgun.binder.ab.HomeHeaderBinderABDelegate;
import com.didi.soda.home.topgun.binder.model.HomeHeaderRvModel;
import com.didi.soda.home.topgun.manager.HomeUpdateHeaderInfoHelper;
import com.didi.soda.home.topgun.widget.HeaderCoordinationView;
import com.didi.soda.home.topgun.widget.HomeFilterLayout;
import com.didi.soda.home.widget.HeaderEmbedPlaceView;
import com.quavaro.R;

import kotlin.Unit;

/**
 * [首页]品类tab上方顶部区域binder
 */
public class HomeHeaderBinder extends CustomerLogicItemBinder<HomeHeaderBinderLogic, HomeHeaderRvModel, HomeHeaderBinder.ViewHolder> {
    /**
     * These three are set once by the constructor and passed to every ViewHolder; the ViewHolder
     * constructor already reads mScopeContext, so it must be set before create runs.
     */
    private RecyclerView mRecyclerView;
    private HeaderFloatHolder.OnFloatListener mOnFloatListener;
    private ScopeContext mScopeContext;


    public HomeHeaderBinder(ComponentLogicUnit componentLogicUnit, RecyclerView recyclerView,
                            HeaderFloatHolder.OnFloatListener onFloatListener,
                            ScopeContext scopeContext) {
        super(componentLogicUnit);
        this.mRecyclerView = recyclerView;
        this.mOnFloatListener = onFloatListener;
        this.mScopeContext = scopeContext;
    }


    @Override
    public HomeHeaderBinder.ViewHolder create(LayoutInflater layoutInflater, ViewGroup group) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = layoutInflater.inflate(R.layout.customer_item_home_header_topgun, group, false);
        HomeHeaderBinder.ViewHolder viewHolder = new HomeHeaderBinder.ViewHolder(view);

        // The holder is tied to the list's scrolling once, when it is created, rather than on
        // every bind.
        viewHolder.attachRecycleView(mRecyclerView, mOnFloatListener);
        return viewHolder;
    }


    @Override
    public void bind(HomeHeaderBinder.ViewHolder viewHolder, HomeHeaderRvModel homeHeaderRvModel) {
        viewHolder.bindData(homeHeaderRvModel);
    }


    @Override
    public Class<HomeHeaderRvModel> bindDataType() {
        return HomeHeaderRvModel.class;
    }

    @Override
    public HomeHeaderBinderLogic onCreateBinderLogic() {
        return new HomeHeaderBinderLogic();
    }

    /**
     * Kept non-static because it reads mScopeContext and calls the outer binder's
     * getBinderLogic().
     */
    class ViewHolder extends HeaderFloatHolder<HomeHeaderRvModel> {

        private View mAddressLayout;
        private LinearLayout mSearchLayout;
        private TextView mSearchHintView;
        private TextView mCurAddress;
        private CircleImageView mPersonIcon;
        private HomeFilterLayout mFilterLayout;
        private View mShadowView;

        private HeaderEmbedPlaceView mEmbedPlaceView;
        private StatusBarView mStatusBarView;

        /**
         * mAddressTranslation is the address row's Y shift at full float, mSearchBottomMargin is
         * the search box's margin when the filter row is gone, and mHeaderFloatOffset feeds both
         * getFloatDistance and getFloatOffset.
         */
        private int mAddressTranslation;
        private int mSearchBottomMargin;
        private int mHeaderFloatOffset;

        private HeaderCoordinationView mHeaderCoordinationView;
        /**
         * Adapter position saved by bindData and returned by getBindPosition.
         */
        private int mBindPosition;

        /**
         * Assigned only in embed mode and otherwise stays null, so it is used only inside the
         * embed branch.
         */
        private HomeHeaderBinderABDelegate mHomeHeaderBinderABDelegate;


        public ViewHolder(View itemView) {
            super(itemView);
            mPersonIcon = itemView.findViewById(R.id.customer_iv_feed_header);
            mCurAddress = itemView.findViewById(R.id.customer_tv_home_address);
            mSearchLayout = itemView.findViewById(R.id.customer_ll_home_search);
            mAddressLayout = itemView.findViewById(R.id.customer_rl_home_feed_address);
            mFilterLayout = itemView.findViewById(R.id.customer_fl_home_feed_filter_layout);
            mSearchHintView = itemView.findViewById(R.id.customer_tv_home_search_hint);
            mEmbedPlaceView = itemView.findViewById(R.id.customer_view_home_filter_embed_place);
            mStatusBarView = itemView.findViewById(R.id.customer_custom_status_bar);
            mShadowView = itemView.findViewById(R.id.customer_home_filter_shadow);
            mHeaderCoordinationView = itemView.findViewById(R.id.customer_custom_coordination_view);


            // Gives the search box a fixed transition name so it can take part in a shared-element
            // transition.
            ViewCompat.setTransitionName(mSearchLayout, SearchTransitionNameSet.getNormalTransitionName());

            mAddressTranslation = DisplayUtils.dip2px(itemView.getContext(), 2.5f);
            mSearchBottomMargin = DisplayUtils.dip2px(itemView.getContext(), 12f);

            CustomerServiceManager.getService(IToolsService.class).setTypeface(mCurAddress,
                    IToolsService.FontType.LIGHT);
            CustomerServiceManager.getService(IToolsService.class).setTypeface(mSearchHintView,
                    IToolsService.FontType.LIGHT);
            // A maximum Z draws the header above the other list items on API 21+; on older
            // versions the shadow starts invisible, though the float callbacks set its visibility
            // again later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setZ(Integer.MAX_VALUE);
            } else {
                mShadowView.setVisibility(View.INVISIBLE);
            }

            // INVISIBLE keeps the avatar's space in the layout while removing its click handling
            // in embed mode.
            if (GlobalContext.isEmbed()) {
                mPersonIcon.setVisibility(View.INVISIBLE);
                mPersonIcon.setOnClickListener(null);
            } else {
                mPersonIcon.setVisibility(View.VISIBLE);
                HomeUpdateHeaderInfoHelper.updateHeaderInfo(mPersonIcon, mScopeContext);
            }
            HomeUpdateHeaderInfoHelper.updateAddressInfo(mCurAddress, mScopeContext);

            // In embed mode the new-UI flag picks config A or B, and that delegate supplies the
            // float offset and the address row's bottom padding; otherwise the offset comes from a
            // dimension resource.
            if (GlobalContext.isEmbed()) {
                if (GlobalContext.isEmbedHomeNewUi()) {
                    mHeaderCoordinationView.setVisibility(View.INVISIBLE);
                    mHeaderCoordinationView.setDependOnView(mAddressLayout);
                    mHeaderCoordinationView.bindScopeContext(mScopeContext);
                    mHomeHeaderBinderABDelegate = new HomeHeaderBinderABDelegate.HomeHeaderBinderConfigA();
                } else {
                    mHeaderCoordinationView.setVisibility(View.GONE);
                    mHeaderCoordinationView.setDependOnView(null);
                    mHomeHeaderBinderABDelegate = new HomeHeaderBinderABDelegate.HomeHeaderBinderConfigB();
                }

                Context context = itemView.getContext();
                mHeaderFloatOffset = mHomeHeaderBinderABDelegate.getHeaderOffset(context);
                mAddressLayout.setPadding(mAddressLayout.getPaddingLeft(), mAddressLayout.getPaddingTop(),
                        mAddressLayout.getPaddingRight(), mHomeHeaderBinderABDelegate.getAddressLayoutPaddingBottom(context));
            } else {
                mHeaderFloatOffset = (int) itemView.getContext().getResources().getDimension(R.dimen.customer_topgun_home_header_sticky_offset);
            }
        }

        @Override
        public int getFloatDistance() {
            // For example, an address row 120px high with a 20px offset gives a float distance of
            // 100px.
            return mAddressLayout.getHeight() - mHeaderFloatOffset;
        }

        @Override
        public boolean isFilterLayoutShow() {
            return mFilterLayout.getVisibility() == View.VISIBLE;
        }

        @Override
        protected int getFloatViewHeight() {
            int floatViewHeight;
            // This mirrors the margin rule in bindData. A filter row that is not GONE replaces the
            // search bottom margin in the floating height.
            if (mFilterLayout.getVisibility() != View.GONE) {
                // An INVISIBLE filter row still counts here; for example, a 40px search box and a
                // 44px filter row give 84px.
                floatViewHeight = mSearchLayout.getHeight() + mFilterLayout.getHeight();
            } else {
                floatViewHeight = mSearchLayout.getHeight() + mSearchBottomMargin;
            }
            return floatViewHeight;
        }

        @Override
        protected View initFloatView() {
            return itemView.findViewById(R.id.customer_ll_home_float_container);
        }

        @Override
        protected int getFloatOffset() {
            int topOffset = 0;
            // Extra top space is added only while the embed place view holds its offset.
            if (mEmbedPlaceView.isHoldOffset()) {
                topOffset = mEmbedPlaceView.getHeight();
            }
            // For example, a 20px offset, a 60px status bar and no embed offset make the container
            // stick 80px from the top.
            return mHeaderFloatOffset + mStatusBarView.getHeight() + topOffset;
        }

        @Override
        protected int getShadowHeight() {
            return mShadowView.getHeight();
        }

        @Override
        protected void onExitFloatEvent(View view, int bindingAdapterPosition) {
            // Leaving the float state shows the shadow again, undoing the hide applied at full
            // progress.
            mShadowView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onFloatScroll(boolean isFloating, float progress) {
            super.onFloatScroll(isFloating, progress);
            // The binder logic gets the raw progress before the local fade is applied.
            HomeHeaderBinder.this.getBinderLogic().onFloatingProgress(progress);
            // address layout fades out as the float progress grows
            float normalProgress = Math.max(0, Math.min(1 - progress, 1));
            // With factor 0.8 the curve is input^1.6, so progress 0.5 gives alpha about 0.33 and
            // the row fades faster than linearly.
            AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.8F);
            float curInterpolation = accelerateInterpolator.getInterpolation(normalProgress);
            mAddressLayout.setAlpha(curInterpolation);
            // The shift grows linearly up to 2.5dp at progress 1.
            float translateY = mAddressTranslation * progress;
            mAddressLayout.setTranslationY(translateY);

            // The floating state and alpha are stored on the address view itself, so code that
            // only holds that view can read them.
            mAddressLayout.setTag(R.id.customer_home_header_tag_floating_state, isFloating);
            mAddressLayout.setTag(R.id.customer_home_header_tag_alpha, mAddressLayout.getAlpha());

            // The shadow fades in with progress but is hidden at exactly 1 and shown at every
            // other value.
            mShadowView.setAlpha(progress);
            if (progress == 1f) {
                mShadowView.setVisibility(View.INVISIBLE);
            } else {
                mShadowView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void updateWhenFloating() {
            super.updateWhenFloating();
            // Rebinds the filter row from the current item so its content stays current while
            // floating.
            mFilterLayout.bindData(getItem().mMainFilter, getItem().mFilterModels);
        }

        @Override
        protected int getBindPosition() {
            return mBindPosition;
        }

        void bindData(HomeHeaderRvModel homeHeaderRvModel) {
            // getAdapterPosition returns NO_POSITION (-1) if the adapter has pending updates at
            // bind time.
            mBindPosition = getAdapterPosition();
            mSearchLayout.setOnClickListener(v -> {
                // isFloating() is read when the click happens, not when the listener is set.
                HomeHeaderBinder.this.getBinderLogic().onSearchLayoutClick(isFloating());
            });
            // Filter data comes from getItem(), the item the holder currently holds.
            mFilterLayout.bindData(getItem().mMainFilter, getItem().mFilterModels);
            mFilterLayout.setFilterClickListener((filterModel, view) -> {
                // Fast repeated taps are dropped; the listener is a Kotlin function type, so every
                // path returns Unit.INSTANCE.
                if (ClickUtils.isFastClick()) {
                    return Unit.INSTANCE;
                }

                boolean isFloating = isFloating();
                HomeHeaderBinder.this.getBinderLogic().filterItemAction(filterModel, isFloating);
                return Unit.INSTANCE;
            });

            // A GONE filter row gives the search box a 12dp bottom margin and otherwise 0,
            // matching how getFloatViewHeight counts height; setLayoutParams applies the change.
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mSearchLayout.getLayoutParams();
            if (mFilterLayout.getVisibility() == View.GONE) {
                layoutParams.bottomMargin = mSearchBottomMargin;
            } else {
                layoutParams.bottomMargin = 0;
            }
            mSearchLayout.setLayoutParams(layoutParams);
        }
    }
}
