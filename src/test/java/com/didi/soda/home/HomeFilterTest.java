/*
 * Tests the home filter flow through the shared HomeFilterRepo. A filter component is created in a
 * scope, the repo is loaded with a feed holding one FilterModel, and a click event on that model
 * drives the UI. Every FilterMessage the repo publishes is collected, and the last
 * FilterConfirmMessage is checked for the chosen filter and the shimmer flag, along with the
 * shimmer container's visibility. With show type 3 an item is tapped in a panel and then
 * confirmed; with show type 5 the click alone confirms. Each test destroys its component and
 * scope, and the second also resets the FilterDataManager singleton.
 */
package com.didi.soda.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.soda.customer.foundation.rpc.entity.topgun.HomeFeedEntity;
import com.didi.soda.home.topgun.component.filter.FilterDataManager;
import com.didi.soda.home.topgun.component.filter.HomeFilterComponent;
import com.didi.soda.home.topgun.component.filter.HomeFilterRepo;
import com.didi.soda.home.topgun.component.filter.HomeFloatComponent;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterConfirmMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterMessage;
import com.didi.soda.home.topgun.model.FilterModel;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFilterTest {

    /**
     * Builds a filter with a single component whose items use each given string as both id and
     * name. A view can then be found by its text, and the confirmed item id equals that text, e.g.
     * "sushi".
     */
    private static FilterModel filter(int showType, String id, String... items) {
        FilterModel model = new FilterModel();
        model.mShowType = showType;
        model.outFilterId = id;
        FilterModel.FilterComponent component = new FilterModel.FilterComponent();
        for (String name : items) {
            FilterModel.FilterItemRvModel item = new FilterModel.FilterItemRvModel();
            item.mId = name;
            item.mName = name;
            component.mItems.add(item);
        }
        model.mFilterComponent.add(component);
        return model;
    }

    /**
     * Keeps the last confirm among all published messages, because other messages can come before
     * or after it. Returns null if no confirm was sent.
     */
    private static FilterConfirmMessage lastConfirm(List<FilterMessage> messages) {
        FilterConfirmMessage last = null;
        for (FilterMessage message : messages) {
            if (message instanceof FilterConfirmMessage) {
                last = (FilterConfirmMessage) message;
            }
        }
        return last;
    }

    /** A tapped filter opens its grid panel; the confirmed choice goes out with the shimmer on. */
    @Test
    public void panelChoiceIsConfirmed() {
        // The parent uses a set-up activity as its context so the component can inflate its
        // layouts.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ScopeContext scope = new ScopeContext(null);
        HomeFilterComponent component = new HomeFilterComponent(parent);
        component.create(scope);
        List<FilterMessage> messages = new ArrayList<>();
        // Subscribes before the feed is loaded and the click is sent, so every message they cause
        // is collected.
        HomeFilterRepo.get().subscribe(scope, new Action1<FilterMessage>() {
            @Override
            public void call(FilterMessage value) {
                messages.add(value);
            }
        });
        FilterModel cuisine = filter(3, "cuisine", "pizza", "sushi");
        HomeFeedEntity feed = new HomeFeedEntity();
        feed.mFilterList.add(cuisine);
        // Loads the feed with the one filter into the repo before the click event names that
        // filter.
        HomeFilterRepo.get().initWithFeedEntity(feed, 0);
        HomeFilterRepo.get().clickFilterItemEvent(cuisine);
        // Runs queued main-looper work so the panel opened by the click is present before it is
        // searched for text.
        ShadowLooper.idleMainLooper();

        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, "sushi", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        TextView confirm = parent.findViewById(R.id.customer_tv_home_filter_confirm);
        // One selected item makes the confirm label read "Confirm (1)".
        assertEquals("Confirm (1)", confirm.getText().toString());
        // The confirm click publishes the FilterConfirmMessage checked below.
        confirm.performClick();

        FilterConfirmMessage sent = lastConfirm(messages);
        assertEquals("sushi", sent.mSelectedFilter.get(0).mItemId);
        assertTrue(sent.mIsShowFilterShimmer);
        // The shimmer container belongs to this component, so its visibility shows the component
        // acted on the flag it sent.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.customer_fl_home_filter_shimmer_container).getVisibility());
        component.destroy();
        scope.destroy();
    }

    /** The sticky header's checkbox filter toggles in place and confirms at once. */
    @Test
    public void floatCheckboxFilterConfirms() {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ScopeContext scope = new ScopeContext(null);
        HomeFloatComponent component = new HomeFloatComponent(parent);
        component.create(scope);
        List<FilterMessage> messages = new ArrayList<>();
        HomeFilterRepo.get().subscribe(scope, new Action1<FilterMessage>() {
            @Override
            public void call(FilterMessage value) {
                messages.add(value);
            }
        });
        // Show type 5 with the single item "on" is the kind that confirms without a panel.
        FilterModel free = filter(5, "free_delivery", "on");
        HomeFeedEntity feed = new HomeFeedEntity();
        feed.mFilterList.add(free);
        HomeFilterRepo.get().initWithFeedEntity(feed, 0);
        // The looper is not idled here, so the confirm must be published during this call.
        HomeFilterRepo.get().clickFilterItemEvent(free);

        FilterConfirmMessage sent = lastConfirm(messages);
        // For this kind the selection is checked by the filter id, not by an item id.
        assertEquals("free_delivery", sent.mSelectedFilter.get(0).mFilterId);
        assertTrue(sent.mIsShowFilterShimmer);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.customer_fl_home_filter_shimmer_container).getVisibility());
        component.destroy();
        scope.destroy();
        // Sets the shared FilterDataManager back to no listener and a null entity before other
        // tests run.
        FilterDataManager.getInstance().setFilterDataChangedListener(null);
        FilterDataManager.getInstance().parseFilterEntity(null);
    }
}
