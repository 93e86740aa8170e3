/*
 * Drives SearchSuggstionReducer directly with update and clear actions and checks the
 * SearchSuggestionState fields it sets. One Bundle is reused throughout: first with a suggestion
 * entity, then with its "sug" entry removed, and last comes a clear action with no bundle at all.
 */
package com.didi.soda.search.component.suggestion;

import android.os.Bundle;

import com.didi.soda.customer.foundation.rpc.entity.SearchSuggestionEntity;
import com.didi.soda.jadux.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionReducerTest {

    /** Suggestions arrive for the typed word; an answer without suggestions or a clear empties them. */
    @Test
    public void updateAndClear() {
        SearchSuggstionReducer reducer = new SearchSuggstionReducer();
        SearchSuggestionEntity sug = new SearchSuggestionEntity();
        sug.words = Arrays.asList("pizza", "pizza hut");
        sug.suggestionId = "s1";
        Bundle bundle = new Bundle();
        bundle.putString("key", "piz");
        bundle.putSerializable("sug", sug);
        // Later calls ignore reduce's return value and check this same object, so the reducer
        // changes the passed state in place.
        SearchSuggestionState state = reducer.reduce(new SearchSuggestionState(),
                new Action("com.didi.soda.search.component.suggestion.update_suggstion", bundle));
        assertEquals("piz", state.searchKey);
        assertEquals(Arrays.asList("pizza", "pizza hut"), state.suggestions);

        // The key is still "piz" but there is no entity, so the update empties suggestions to null
        // and resets traceId to the empty string, not to null.
        bundle.remove("sug");
        reducer.reduce(state, new Action("com.didi.soda.search.component.suggestion.update_suggstion", bundle));
        assertNull(state.suggestions);
        assertEquals("", state.traceId);
        // A clear carries a null bundle, and it also nulls the search key.
        reducer.reduce(state, new Action("com.didi.soda.search.component.suggestion.clear", null));
        assertNull(state.searchKey);
    }
}
