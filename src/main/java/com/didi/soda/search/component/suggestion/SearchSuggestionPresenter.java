/*
 * Shows the suggestions held in a store of SearchSuggestionState. attachStore subscribes and draws
 * the current state at once, and each state either rebuilds the whole list or hides it when empty.
 * A word posted to SearchWordRepo from a suggestion dispatches ACTION_CLEAR to the store.
 */
package com.didi.soda.search.component.suggestion;

import android.view.View;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.jadux.Action;
import com.didi.soda.jadux.Store;
import com.didi.soda.search.binder.model.SearchSuggestionRvModel;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the suggestion state: the list shows while there are suggestions for the typed word; once a
 * suggestion is searched, the suggestions are cleared.
 */
class SearchSuggestionPresenter extends Contract.AbsSearchSuggestionPresenter {
    static final String ACTION_CLEAR = "com.didi.soda.search.component.suggestion.clear";

    private ChildDataListManager<RecyclerModel> mSuggestionList;
    private Store<SearchSuggestionState> mStore;

    @Override
    protected void onCreate() {
        super.onCreate();
        mSuggestionList = createChildDataListManager();
        RepoFactory.getRepo(SearchWordRepo.class).subscribe(getScopeContext(), new Action1<SearchWordModel>() {
            @Override
            public void call(SearchWordModel word) {
                // mStore is null until attachStore, so a suggestion word posted before then
                // dispatches nothing.
                if (word != null && word.mSearchFrom == SearchWordModel.SearchFrom.SUGGESTION && mStore != null) {
                    mStore.dispatch(new Action(ACTION_CLEAR, null));
                }
            }
        });
    }

    @Override
    public void attachStore(Store<SearchSuggestionState> store) {
        mStore = store;
        store.subscribe(this::onStateChanged);
        // Draws the state present at attach time rather than waiting for its next change.
        onStateChanged(store.getState());
    }

    private void onStateChanged(SearchSuggestionState state) {
        // Null and empty suggestions are treated alike: the rows are cleared and the layout is
        // hidden.
        if (state.suggestions == null || state.suggestions.isEmpty()) {
            mSuggestionList.clear();
            getLogicView().setSearchSuggestionLayoutVisibility(View.GONE);
            return;
        }
        List<RecyclerModel> models = new ArrayList<>();
        for (int i = 0; i < state.suggestions.size(); i++) {
            SearchSuggestionRvModel model = new SearchSuggestionRvModel();
            model.mWord = state.suggestions.get(i);
            model.mSearchKey = state.searchKey;
            // Each model gets its position and the state's search key and sugId; for example, the
            // third suggestion has mIndex 2.
            model.mIndex = i;
            model.mSugId = state.sugId;
            models.add(model);
        }
        // The list is rebuilt from the current state and passed in one set call, rather than added
        // to the previous rows.
        mSuggestionList.set(models);
        getLogicView().setSearchSuggestionLayoutVisibility(View.VISIBLE);
    }
}
