/*
 * Tests the search entrance panel's history tags. The SearchHistoryStorage singleton is seeded
 * with two words and the panel is created. The tags, the stored list after a tag tap, and the
 * state after the delete icon are then checked. The storage is read right after each click, so the
 * panel must write it during the click.
 */
package com.didi.soda.search;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.customer.foundation.util.SingletonFactory;
import com.didi.soda.search.component.panel.SearchEntrancePanelComponent;
import com.didi.soda.search.repo.SearchHistoryStorage;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchPanelTest {

    /** Past searches show as tags; a tapped one moves to the front; "Clear" empties the history. */
    @Test
    public void historyTagsFollowSearches() {
        // Stores a mutable list with "pizza" first and "sushi" second.
        SingletonFactory.get(SearchHistoryStorage.class).setData(new ArrayList<>(Arrays.asList("pizza", "sushi")));
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        new SearchEntrancePanelComponent(parent).create(new ScopeContext(null));
        NovaFlowLayout history = parent.findViewById(R.id.customer_custom_history_tag);
        assertEquals(2, history.getChildCount());

        // Tag 1 is "sushi".
        history.getChildAt(1).performClick();
        // The tapped word moves to the front, and the count stays two because no word is added.
        assertEquals(List.of("sushi", "pizza"), SingletonFactory.get(SearchHistoryStorage.class).getData());
        assertEquals(2, history.getChildCount());

        parent.findViewById(R.id.customer_iv_search_word_history_delete).performClick();
        assertEquals(View.GONE, parent.findViewById(R.id.customer_fl_search_history_layout).getVisibility());
        // After clearing, the stored value is an empty list.
        assertEquals(List.of(), SingletonFactory.get(SearchHistoryStorage.class).getData());
    }
}
