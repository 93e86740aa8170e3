/*
 * Robolectric test that builds the suggestion component in a plain activity's container, feeds it
 * one suggestion update and checks both the list it draws and the search word a tap publishes. The
 * suggestion area starts hidden. Dispatching the update action with the typed key and a
 * SearchSuggestionEntity under "sug" makes it visible, and the test lays the RecyclerView out by
 * hand so its rows exist as children. The tap is checked through the shared SearchWordRepo, which
 * the @After method clears so no word is left over for the next test.
 */
package com.didi.soda.search.component.suggestion;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.customer.foundation.rpc.entity.SearchSuggestionEntity;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.jadux.Action;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionComponentTest {

    @After
    public void clear() {
        // RepoFactory hands out the same repo across tests, so a word set by the tap here would
        // otherwise still be there for later tests.
        RepoFactory.clearRepo(SearchWordRepo.class);
    }

    /** Suggestions for the typed word show as a list; tapping one searches it and closes the list. */
    @Test
    public void suggestionsShowAndTapSearchesWord() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SearchSuggetionConponent component = new SearchSuggetionConponent(container);
        // create runs before any view is looked up, because the checks below find the component's
        // views inside the container only after this call.
        component.create(new ScopeContext(null));
        View root = container.findViewById(R.id.customer_search_linearlayout);
        assertEquals(View.GONE, root.getVisibility());

        SearchSuggestionEntity sug = new SearchSuggestionEntity();
        sug.words = Arrays.asList("pizza", "pizza hut");
        Bundle bundle = new Bundle();
        bundle.putString("key", "piz");
        bundle.putSerializable("sug", sug);
        // The bundle carries the typed text under "key" and the entity under "sug". The action
        // name is the same string the reducer test uses for an update.
        component.dispatch(new Action("com.didi.soda.search.component.suggestion.update_suggstion", bundle));
        // Idling the main looper lets any work posted by the dispatch reach the views before they
        // are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = container.findViewById(R.id.customer_component_search_suggestion_list);
        // A RecyclerView creates no row views until it is measured and laid out. 480 by 800 leaves
        // room for both rows, so getChildCount sees two.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(2, list.getChildCount());
        // Each row is a TextView, and index 1 holds the second word in the entity's order.
        assertEquals("pizza hut", ((TextView) list.getChildAt(1)).getText().toString());

        // The repo and the visibility are read right after the click without idling, so publishing
        // the word with SUGGESTION as its source and hiding the area both happen within the click.
        list.getChildAt(1).performClick();
        SearchWordModel word = RepoFactory.getRepo(SearchWordRepo.class).getValue();
        assertEquals("pizza hut", word.mWord);
        assertEquals(SearchWordModel.SearchFrom.SUGGESTION, word.mSearchFrom);
        assertEquals(View.GONE, root.getVisibility());
    }
}
