/*
 * Mutates the given suggestion state in place and returns that same object. An update action
 * copies the key and suggestion fields out of a Bundle payload. A clear action resets them, and
 * any other action type leaves the state unchanged.
 */
package com.didi.soda.search.component.suggestion;

import android.os.Bundle;

import com.didi.soda.customer.foundation.rpc.entity.SearchSuggestionEntity;
import com.didi.soda.jadux.Action;
import com.didi.soda.jadux.Reducer;

public class SearchSuggstionReducer implements Reducer<SearchSuggestionState> {
    @Override
    public SearchSuggestionState reduce(SearchSuggestionState state, Action action) {
        switch (action.getType()) {
            case "com.didi.soda.search.component.suggestion.update_suggstion": {
                // The payload must be a Bundle carrying the search key under "key" and a
                // SearchSuggestionEntity under "sug".
                Bundle bundle = (Bundle) action.getPayload();
                String key = bundle.getString("key");
                SearchSuggestionEntity suggestionEntity = (SearchSuggestionEntity) bundle.getSerializable("sug");
                state.searchKey = key;

                if (suggestionEntity != null) {
                    state.suggestions = suggestionEntity.words;
                    state.sugId = suggestionEntity.suggestionId;
                    state.sugIndex = suggestionEntity.sugIndex;
                    state.traceId = suggestionEntity.traceId;
                } else {
                    state.suggestions = null;
                    state.sugId = null;
                    state.sugIndex = 0;
                    state.traceId = "";
                }
                break;
            }
            case "com.didi.soda.search.component.suggestion.clear": {
                state.searchKey = null;
                state.suggestions = null;
                state.sugId = null;
                state.sugIndex = 0;
                state.traceId = null;
                break;
            }
        }
        return state;
    }
}
