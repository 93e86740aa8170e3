/*
 * Extends the home business row with a column of dish rows. bindData runs the parent binding
 * first, then rebuilds the dish container from the model's food items. Each dish becomes a
 * SearchBusinessDishView that reports an exposure through the binder logic and sends clicks to its
 * business-click handler. Dish views are created only when the logic is a
 * HomeBusinessWithDishBinderLogic.
 */
package com.didi.soda.home.topgun.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.customer.widget.search.SearchBusinessDishView;
import com.didi.soda.customer.widget.search.SearchFoodItemView;
import com.didi.soda.home.topgun.binder.HomeBusinessItemBinder;
import com.didi.soda.home.topgun.binder.HomeBusinessWithDishBinderLogic;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.quavaro.R;

@SuppressLint("ViewConstructor")
public class HomeBusinessWithDishItemView extends HomeBusinessItemView {

    /**
     * Filled in by HomeBusinessWithDishItemView_ViewBinding from this id.
     */
    @BindView(R.id.customer_ll_dish_layout)
    LinearLayout mDishLayout;

    public HomeBusinessWithDishItemView(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        // This layout must contain customer_ll_dish_layout, otherwise the binding's required
        // lookup fails.
        return R.layout.customer_binder_home_business_dish;
    }

    @Override
    public void bindData(HomeBusinessInfoRvModel businessInfo, HomeBusinessItemBinder.HomeBusinessItemBinderLogic businessBinderLogicIn) {
        // The parent fields are bound before the dish column is rebuilt.
        super.bindData(businessInfo, businessBinderLogicIn);
        bindDishes(businessInfo, businessBinderLogicIn);
    }

    private void bindDishes(HomeBusinessInfoRvModel businessInfoRvModel, HomeBusinessItemBinder.HomeBusinessItemBinderLogic businessBinderLogicIn) {
        // Cleared on every bind so that dishes from an earlier bind do not pile up.
        mDishLayout.removeAllViews();
        // An empty food list hides the container completely instead of leaving a blank gap.
        if (!CollectionsUtil.isEmpty(businessInfoRvModel.mFoodItemList)) {
            mDishLayout.setVisibility(View.VISIBLE);
            createFoodItemView(getContext(), businessInfoRvModel, businessBinderLogicIn);
        } else {
            mDishLayout.setVisibility(View.GONE);
        }

        // The cast assumes the container sits in a ConstraintLayout; the height is reset to wrap
        // the current dish count on every bind.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDishLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDishLayout.setLayoutParams(layoutParams);
    }

    private void createFoodItemView(Context context, final HomeBusinessInfoRvModel businessInfoRvModel, HomeBusinessItemBinder.HomeBusinessItemBinderLogic binderLogicIn) {
        // With any other logic type no dish views are added, so a non-empty list leaves the
        // container visible but empty.
        if (binderLogicIn instanceof HomeBusinessWithDishBinderLogic) {
            final HomeBusinessWithDishBinderLogic logic = (HomeBusinessWithDishBinderLogic) binderLogicIn;
            for (final SearchFoodItemView.SearchFoodItemModel itemModel : businessInfoRvModel.mFoodItemList) {
                SearchBusinessDishView view = new SearchBusinessDishView(context);
                // Exposure is reported once per dish on every bind, before the view is attached.
                logic.onOmegaDishShow(businessInfoRvModel, itemModel);
                // A dish click reports the business together with the clicked dish model.
                view.setData(itemModel).setClickListener(v -> logic.onBusinessClick(businessInfoRvModel, itemModel));
                // -1 is MATCH_PARENT, so each dish spans the container's width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
                mDishLayout.addView(view, layoutParams);
            }
        }
    }

}
