/*
 * Tests two home binders that publish HomeShowAllItemLogic.LogicModel values when a module's
 * show-all is requested. Each test makes the binder as an anonymous subclass, subscribes to its
 * item logic, creates and binds a holder by hand, clicks a view, and checks the module id, plus
 * the click type and index for the plain show-all cell. The shop strip test also attaches the
 * holder to a content view and idles the looper so its nested RecyclerView lays out its cards.
 */
package com.didi.soda.home.binder;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;
import com.didi.soda.home.binder.model.HomeShowAllRvModel;
import com.quavaro.R;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeShowAllTest {

    /** Tapping "See all" of a module tells the binder's logic which module to open. */
    @Test
    public void showAllClickReachesItemLogic() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An anonymous subclass with an empty body is enough to get a binder instance.
        HomeShowAllItemBinder binder = new HomeShowAllItemBinder() {
        };
        List<HomeShowAllItemLogic.LogicModel> clicks = new ArrayList<>();
        // Subscribes with a null scope before any click, so each published model is collected as
        // it arrives.
        binder.getItemLogic().subscribe(null, new Action1<HomeShowAllItemLogic.LogicModel>() {
            @Override
            public void call(HomeShowAllItemLogic.LogicModel value) {
                clicks.add(value);
            }
        });
        HomeShowAllItemView.ViewHolder holder = binder.create(LayoutInflater.from(activity), new FrameLayout(activity));
        // The module id "m7" and index 3 should come back as mModuleId and mModuleIndex on the
        // click.
        binder.bind(holder, new HomeShowAllRvModel("m7", "Pizza", 3));
        holder.itemView.performClick();
        // Exactly one model is expected per click.
        assertEquals(1, clicks.size());
        assertEquals(HomeShowAllItemLogic.TYPE_ON_SHOWALL_CLICK, clicks.get(0).mType);
        assertEquals("m7", clicks.get(0).mModuleId);
        assertEquals(3, clicks.get(0).mModuleIndex);
    }

    /** The shop strip shows a card per shop and a "more" cell that opens the module's show-all. */
    @Test
    public void shopStripMoreCellReachesShowAll() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeScrollBusinessItemBinder binder = new HomeScrollBusinessItemBinder(null) {
        };
        List<HomeShowAllItemLogic.LogicModel> clicks = new ArrayList<>();
        binder.getItemLogic().subscribe(null, new Action1<HomeShowAllItemLogic.LogicModel>() {
            @Override
            public void call(HomeShowAllItemLogic.LogicModel value) {
                clicks.add(value);
            }
        });
        HomeScrollBusinessRvModel model = new HomeScrollBusinessRvModel();
        model.mModuleId = "m2";
        // mHasMore adds a trailing "more" cell, so the two shops below give three adapter items.
        model.mHasMore = true;
        for (String name : new String[]{"Pizza Place", "Sushi Bar"}) {
            BusinessInfoRvModel shop = new BusinessInfoRvModel();
            shop.mShopName = name;
            model.mBusinessInfoRvModels.add(shop);
        }
        FrameLayout parent = new FrameLayout(activity);
        // Makes the parent the content view and adds the item view to it, so the strip is attached
        // and can lay out its children.
        activity.setContentView(parent);
        HomeScrollBusinessItemView.ViewHolder holder = binder.create(LayoutInflater.from(activity), parent);
        parent.addView(holder.itemView);
        binder.bind(holder, model);
        // After idling, the strip has laid out child 0 as the first shop card.
        ShadowLooper.idleMainLooper();

        RecyclerView strip = holder.itemView.findViewById(R.id.rv_scroll_business);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("Pizza Place", ((TextView) strip.getChildAt(0).findViewById(R.id.customer_tv_business_name)).getText().toString());
        // Position 2 is the "more" cell after the two shops. Scrolling there and idling make its
        // holder exist before it is looked up.
        strip.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The more cell publishes the strip's module id, "m2".
        assertEquals("m2", clicks.get(0).mModuleId);
    }
}
