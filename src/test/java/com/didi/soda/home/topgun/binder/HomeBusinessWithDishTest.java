/*
 * Tests the shop card binder that lists a shop's matched dishes. It binds a
 * HomeBusinessInfoRvModel with two dishes into a new holder and checks the shop name, and that the
 * dish layout is visible with one child per dish. It then checks what a tap on the second dish
 * records: the last OmegaSDK recent event and the guide parameter held by the SearchNewOmegaHelper
 * singleton.
 */
package com.didi.soda.home.topgun.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.soda.customer.widget.search.SearchFoodItemView;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didi.soda.search.helper.SearchNewOmegaHelper;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeBusinessWithDishTest {

    /** A search result shop card lists its matched dishes; tapping a dish is tracked as a dish click. */
    @Test
    public void shopCardShowsDishesAndTracksDishTap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeBusinessInfoRvModel model = new HomeBusinessInfoRvModel();
        model.mShopId = "s1";
        model.mShopName = "Pizza Place";
        model.mSource = 2;
        model.mFoodItemList = new ArrayList<>();
        // The two dishes get ids g0 and g1 and names "Dish 0" and "Dish 1", so dish child 1 maps
        // to g1.
        for (int i = 0; i < 2; i++) {
            SearchFoodItemView.SearchFoodItemModel dish = new SearchFoodItemView.SearchFoodItemModel();
            dish.goodsId = "g" + i;
            dish.goodsName = "Dish " + i;
            model.mFoodItemList.add(dish);
        }
        HomeBusinessWithDishBinder binder = new HomeBusinessWithDishBinder(null);
        HomeBusinessItemBinder.ViewHolder holder = binder.create(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.bind(holder, model);

        assertEquals("Pizza Place", ((TextView) holder.itemView.findViewById(R.id.customer_tv_business_name)).getText().toString());
        LinearLayout dishes = holder.itemView.findViewById(R.id.customer_ll_dish_layout);
        assertEquals(View.VISIBLE, dishes.getVisibility());
        assertEquals(2, dishes.getChildCount());
        // Child 1 is the dish with id g1.
        dishes.getChildAt(1).performClick();
        String last = OmegaSDK.recentEvents().get(OmegaSDK.recentEvents().size() - 1);
        assertEquals("sailing_c_x_search_item_ck", last);
        // The guide parameter joins "search", the shop id and the tapped dish id with underscores:
        // search, s1 and g1 give search_s1_g1.
        assertEquals("search_s1_g1", SearchNewOmegaHelper.getInstance().getGuideParam());
    }
}
