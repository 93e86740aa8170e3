/*
 * Tests three shop page parts that react to shop data. The notice component shows or hides on each
 * result of the shop repository. The hot-word component turns words into tappable tags. The header
 * scrolling behavior moves the header as the menu is dragged and settles it when the drag ends.
 * The first two tests create a component in a scope and push results through
 * BusinessRepo.get(scope), so component and test reach the same repository through that scope.
 */
package com.didi.soda;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Resource;
import com.didi.soda.business.component.dynamic.BusinessDynamicNoticeComponent;
import com.didi.soda.business.component.search.BusinessHotWordComponent;
import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.business.manager.BusinessRepo;
import com.didi.soda.customer.foundation.rpc.entity.BusinessEntity;
import com.didi.soda.customer.repo.CustomerResource;
import com.didi.soda.business.manager.BusinessHeaderScrollingBehavior;
import com.didi.soda.business.widget.BusinessHomeHeaderView;
import com.quavaro.R;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopNoticeTest {

    /** The shop page's notice shows the shop's alert text, and hides on a failed load. */
    @Test
    public void noticeFollowsShopData() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The repository is looked up per scope, so the component and the test must use this same
        // scope object.
        ScopeContext scope = new ScopeContext(null);
        // Creating the component subscribes it to the repository before any value is set.
        new BusinessDynamicNoticeComponent(parent).create(scope);

        BusinessEntity shop = new BusinessEntity();
        shop.shopInfo = new BusinessEntity.ShopInfo();
        shop.alertInfo = new BusinessEntity.AlertInfo();
        shop.alertInfo.content = "Closing early today";
        // A SUCCESS result with alert text must show the notice frame with that text.
        BusinessRepo.get(scope).setValue(new CustomerResource<>(Resource.Status.SUCCESS, shop, 0, null));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.customer_fl_dynamic_notice).getVisibility());
        assertEquals("Closing early today",
                ((TextView) parent.findViewById(R.id.customer_dynamic_notice_tv)).getText().toString());

        // An ERROR result has no shop, so the notice frame must go back to GONE.
        BusinessRepo.get(scope).setValue(new CustomerResource<>(Resource.Status.ERROR, null, 500, "down"));
        assertEquals(View.GONE, parent.findViewById(R.id.customer_fl_dynamic_notice).getVisibility());
    }

    /** The shop's hot words show as tags; a tapped tag hands its word on. */
    @Test
    public void hotWordTapReachesListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ScopeContext scope = new ScopeContext(null);
        List<String> tapped = new ArrayList<>();
        BusinessHotWordComponent component = new BusinessHotWordComponent(parent);
        // The listener gets the word and its position but records only the word; it is set before
        // create.
        component.setRecommendWordListener((word, position) -> tapped.add(word));
        component.create(scope);

        BusinessEntity shop = new BusinessEntity();
        shop.hotWords = Arrays.asList("pizza", "salad");
        // Only hot words are set on the shop, one tag per word.
        BusinessRepo.get(scope).setValue(new CustomerResource<>(Resource.Status.SUCCESS, shop, 0, null));
        NovaFlowLayout tags = parent.findViewById(R.id.customer_search_recommend_flow_layout);
        assertEquals(2, tags.getChildCount());
        // The second tag corresponds to "salad", the second word.
        tags.getChildAt(1).performClick();
        assertEquals(Arrays.asList("salad"), tapped);
    }

    /** Dragging the menu up slides the shop header up; on release it settles collapsed. */
    @Test
    public void menuDragCollapsesHeader() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The header is 600 px tall and the menu fills the parent; only the menu carries the
        // scrolling behavior.
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        BusinessHomeHeaderView header = new BusinessHomeHeaderView(activity);
        RecyclerView menu = new RecyclerView(activity);
        BusinessHeaderScrollingBehavior behavior = new BusinessHeaderScrollingBehavior(activity, null);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -1);
        params.setBehavior(behavior);
        parent.addView(header, new CoordinatorLayout.LayoutParams(-1, 600));
        parent.addView(menu, params);
        activity.setContentView(parent);
        // Runs posted work so the first layout has happened before the drag is faked.
        ShadowLooper.idleMainLooper();

        // The behavior writes the distance it took into this array, with the vertical part at
        // index 1.
        int[] consumed = new int[2];
        // An upward touch drag of dy=100 should be taken in full and move the header to -100.
        behavior.onNestedPreScroll(parent, menu, menu, 0, 100, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(100, consumed[1]);
        assertEquals(-100f, header.getTranslationY(), 0f);
        // Ending the drag starts the settle; one second of idling lets it finish at the animator's
        // collapsed offset.
        behavior.onStopNestedScroll(parent, menu, menu, ViewCompat.TYPE_TOUCH);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(header.getHeaderAnimator().getMaxAnimatedY(), header.getTranslationY(), 0f);
    }
}
