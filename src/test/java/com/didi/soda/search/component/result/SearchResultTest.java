/*
 * Tests the search result component the way the app drives it. A word is set on the SearchWordRepo
 * from RepoFactory, and the main looper is idled so the stub server's c/api/searchResult answer is
 * applied. The result RecyclerView is then measured and laid out by hand at 480 by 1600 so its
 * children exist. A card is read by its first visible non-empty text, and the abnormal view is
 * checked for the no-result and network-error states. The retry test registers its own search
 * handler, which fails the first call and passes later ones to SodaSearchHandler. The @After
 * method clears the word repo so no word carries into the next test.
 */
package com.didi.soda.search.component.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.customer.foundation.util.SingletonFactory;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.search.component.header.SearchHeaderInterface;
import com.didi.soda.search.component.panel.SearchEntrancePanelComponent;
import com.didi.soda.search.component.result.ab.SearchResultComponent;
import com.didi.soda.search.repo.SearchHistoryStorage;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;
import com.didi.stubserver.SodaSearchHandler;
import com.didi.stubserver.StubServer;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @After
    public void clear() {
        RepoFactory.clearRepo(SearchWordRepo.class);
    }

    /** Searched words list the shops whose names or dishes hold them; a word that nothing holds shows the no-result view. */
    @Test
    public void searchListsMatchingShops() {
        FrameLayout container = openResults(new ArrayList<>());
        RecyclerView list = search(container, "burrito");
        assertEquals(List.of("Taquería El Güero", "Burrito Bros"), shopNames(list));
        // The list is 480 wide, so a first card wider than 400 shows cards fill nearly the whole
        // row.
        assertTrue(list.getChildAt(0).getWidth() > 400);
        // A second search in the same component replaces the list; "Taquería El Güero" appears for
        // both words.
        assertEquals(List.of("Taquería El Güero", "Tacos Don Chuy"), shopNames(search(container, "tacos")));
        ViewGroup abnormal = container.findViewById(R.id.customer_custom_search_abnormal_view);
        assertEquals(View.GONE, abnormal.getVisibility());

        // No children after layout means the result list is empty.
        assertEquals(0, search(container, "zzz").getChildCount());
        assertEquals(View.VISIBLE, abnormal.getVisibility());
        assertEquals("No results. Try another word.", texts(abnormal).get(0));
    }

    /** A past search tapped in the search entrance lists its shops. */
    @Test
    public void pastSearchTapListsItsShops() {
        // The history holds sushi then burrito, so tag 1 is burrito.
        SingletonFactory.get(SearchHistoryStorage.class).setData(new ArrayList<>(List.of("sushi", "burrito")));
        FrameLayout container = openResults(new ArrayList<>());
        FrameLayout panel = new FrameLayout(container.getContext());
        new SearchEntrancePanelComponent(panel).create(new ScopeContext(null));
        ((ViewGroup) panel.findViewById(R.id.customer_custom_history_tag)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // After idling, the list matches the burrito search of the first test.
        assertEquals(List.of("Taquería El Güero", "Burrito Bros"), shopNames(layout(container)));
    }

    /** A searched word that fails shows the network error; its retry lists the results. */
    @Test
    public void failedSearchRetriesAndListsResults() {
        final List<String> queries = new ArrayList<>();
        SodaSearchHandler server = new SodaSearchHandler();
        // Records each query, throws on the first call only, and passes later calls to the stub
        // handler. The first search therefore fails and the retry gets real results.
        StubServer.register("c/api/searchResult", (api, params) -> {
            queries.add(String.valueOf(params.get("query")));
            if (queries.size() == 1) {
                throw new IOException("busy");
            }
            return server.handle(api, params);
        });
        final List<Integer> resultVisible = new ArrayList<>();
        FrameLayout container = openResults(resultVisible);

        search(container, "calzone");
        // The result view was made visible once, for the failed search.
        assertEquals(List.of(View.VISIBLE), resultVisible);
        ViewGroup abnormal = container.findViewById(R.id.customer_custom_search_abnormal_view);
        assertEquals(View.VISIBLE, abnormal.getVisibility());
        // Child 2 of the abnormal view is the retry button in the error state.
        assertEquals("Retry", ((TextView) abnormal.getChildAt(2)).getText().toString());

        abnormal.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The failed call and the retry both sent the same word.
        assertEquals(List.of("calzone", "calzone"), queries);
        assertEquals(View.GONE, abnormal.getVisibility());
        assertEquals(List.of("Pizzeria Napoli"), shopNames(layout(container)));
    }

    /**
     * Creates the component in a new activity with a header stub. The stub ignores sort visibility
     * and records every result-view visibility in the given list.
     */
    private static FrameLayout openResults(List<Integer> resultVisible) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new SearchResultComponent(container, new SearchHeaderInterface() {
            @Override
            public void setSortViewVisible(int visibility) {
            }

            @Override
            public void setResultViewVisible(int visibility) {
                resultVisible.add(visibility);
            }
        }).create(new ScopeContext(null));
        return container;
    }

    /**
     * Sets the word, idles so the answer is applied, then lays out the list. Each call returns the
     * same RecyclerView.
     */
    private static RecyclerView search(FrameLayout container, String word) {
        RepoFactory.getRepo(SearchWordRepo.class).setValue(new SearchWordModel(word));
        ShadowLooper.idleMainLooper();
        return layout(container);
    }

    private static RecyclerView layout(FrameLayout container) {
        RecyclerView list = container.findViewById(R.id.customer_custom_rv);
        // An exact 480 by 1600 measure and layout make the RecyclerView create child views without
        // a window layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** The first text of each card: its shop name. */
    private static List<String> shopNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(texts(list.getChildAt(i)).get(0));
        }
        return names;
    }

    /**
     * Walks the view tree depth first and collects the text of each visible TextView that has
     * text. Only TextViews are checked for visibility, so the children of a hidden ViewGroup are
     * still walked.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
