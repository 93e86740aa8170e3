package com.didi.soda.search.component.panel;

import com.didi.soda.customer.foundation.util.SingletonFactory;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.router.DiRouter;
import com.didi.soda.search.repo.SearchHistoryStorage;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the past searches (newest first, kept on the device) and the words and shops the page
 * was opened with. A tapped word is searched (it becomes the word of {@link SearchWordRepo}, which
 * the result list reads) and goes to the front of the history. A tapped shop
 * opens the shop page.
 */
public class SearchEntrancePanelPresenter extends Contract.AbsSearchEntrancePanelPresenter {

    static final int MAX_HISTORY = 10;
    static final int TAG_ROWS = 2;

    @Override
    protected void onCreate() {
        super.onCreate();
        getLogicView().setRecommendTagsRow(TAG_ROWS);
        getLogicView().setHistoryTags(history());
    }

    @Override
    public void onDeleteHistoryClicked() {
        storage().setData(new ArrayList<>());
        getLogicView().setHistoryTags(null);
    }

    @Override
    public void onSearchHistoryTagClicked(String tag, int position) {
        search(tag, SearchWordModel.SearchFrom.HISTORY);
    }

    @Override
    public void onSearchRecommendTagClicked(String tag, int position) {
        search(tag, SearchWordModel.SearchFrom.RECOMMEND);
    }

    @Override
    public void onSearchShopTagClicked(String shopId, String shopName, int position) {
        DiRouter.request().path("businessPage").putString("shopid", shopId).open();
    }

    @Override
    public void onHistoryTagsShow(int visibleCount, List<String> tags) {
    }

    @Override
    public void onRecommendTagsShow(int visibleCount, List<String> tags) {
    }

    private void search(String word, SearchWordModel.SearchFrom from) {
        List<String> history = history();
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        storage().setData(history);
        getLogicView().setHistoryTags(history);
        SearchWordModel model = new SearchWordModel(word);
        model.mSearchFrom = from;
        RepoFactory.getRepo(SearchWordRepo.class).setValue(model);
    }

    private List<String> history() {
        List<String> stored = storage().getData();
        return stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }

    private static SearchHistoryStorage storage() {
        return SingletonFactory.get(SearchHistoryStorage.class);
    }
}
