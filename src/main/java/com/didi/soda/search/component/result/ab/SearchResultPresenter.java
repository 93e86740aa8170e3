/*
 * Runs a search for each word posted to SearchWordRepo and fills the result list page by page. A
 * posted word or a retry restarts at the first page, resetting the page info and the abnormal
 * view; an expand asks for the next page only while more exist and nothing is loading. Each
 * request takes a sequence number, and a callback is dropped unless its number is still the
 * newest, so a late reply cannot overwrite a newer search. The parsed modules become recycler
 * models added to one child list manager, and the page info then takes the server's rec id,
 * has-more flag and next page number.
 */
package com.didi.soda.search.component.result.ab;

import android.view.View;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.soda.customer.foundation.rpc.CustomerRpcManagerProxy;
import com.didi.soda.customer.foundation.rpc.entity.ModuleEntity;
import com.didi.soda.customer.foundation.rpc.entity.SearchResultEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;
import com.didi.soda.customer.foundation.rpc.net.SFRpcException;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.home.component.feed.helper.FeedComponentStruct;
import com.didi.soda.home.component.feed.helper.FeedModuleStruct;
import com.didi.soda.search.helper.SearchFeedParser;
import com.didi.soda.search.helper.SearchPageInfo;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;

/**
 * Searches each word the search page posts and lists the results page by page: the first page
 * replaces the list (or shows the empty or error state), later pages are added to it.
 */
class SearchResultPresenter extends Contract.AbsSearchResultPresenter {

    private final SearchPageInfo mPageInfo = new SearchPageInfo();
    private final SearchFeedParser mFeedParser = new SearchFeedParser();
    /**
     * Created in onCreate, and every search clears it or adds to it, so onCreate must run before
     * any search.
     */
    private ChildDataListManager<RecyclerModel> mResultManager;
    private SearchWordModel mWord;
    /**
     * True from a request until its newest callback arrives; it keeps onAdjustableTitleExpend from
     * asking for a page while one is loading.
     */
    private boolean mLoading;
    /**
     * Only the callback whose seq equals this counter is applied. For example, word A sends seq 1
     * and word B sends seq 2; when A's reply arrives late it sees 1 != 2 and returns.
     */
    private int mSearchSeq;

    @Override
    protected void onCreate() {
        super.onCreate();
        mResultManager = createChildDataListManager();
        RepoFactory.getRepo(SearchWordRepo.class).subscribe(getScopeContext(), new Action1<SearchWordModel>() {
            @Override
            public void call(SearchWordModel word) {
                if (word != null) {
                    mWord = word;
                    // A posted word replaces the previous one and always restarts at page one.
                    search(true);
                }
            }
        });
    }

    @Override
    public void onAdjustableTitleExpend() {
        if (mWord != null && mPageInfo.hasMore() && !mLoading) {
            search(false);
        }
    }

    @Override
    public void onRetryClick() {
        if (mWord != null) {
            search(true);
        }
    }

    private void search(final boolean firstPage) {
        if (firstPage) {
            // Clearing first makes the page number read below the first page's, and it replaces
            // the previous word's search source and tag.
            mPageInfo.clear();
            mPageInfo.setSearchFrom(mWord.mSearchFrom);
            mPageInfo.setSearchTag(mWord.mSearchTag);
            getLogicView().setSearchResultLayoutVisibility(View.VISIBLE);
            getLogicView().hideAbnormalView();
        }
        mLoading = true;
        getLogicView().showLoading(firstPage);
        // Read before the request so the reply is parsed with the page it asked for; the page
        // number only advances after a reply.
        final int pageNo = mPageInfo.getPageNo();
        final int seq = ++mSearchSeq;
        CustomerRpcManagerProxy.get().searchResult(mWord.mWord, pageNo, mPageInfo.getSortType(), mPageInfo.getRecId(),
                new CustomerRpcCallback<SearchResultEntity>() {
                    @Override
                    public void onRpcSuccess(SearchResultEntity result, long cacheTime) {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        mLoading = false;
                        getLogicView().hideLoading();
                        showResult(result, firstPage, pageNo);
                    }

                    @Override
                    public void onRpcFailure(SFRpcException exception) {
                        super.onRpcFailure(exception);
                        if (seq != mSearchSeq) {
                            return;
                        }
                        mLoading = false;
                        getLogicView().hideLoading();
                        // A later page that fails leaves the results already shown.
                        if (firstPage) {
                            // On a failed first page the old word's results are removed, so the
                            // error view does not sit beside stale rows.
                            mResultManager.clear();
                            getLogicView().showNetErrorView();
                        }
                    }
                });
    }

    /**
     * A null result or null module list adds nothing but still updates the paging, with has-more
     * false; a first page that ends up with no rows shows the no-result view.
     */
    private void showResult(SearchResultEntity result, boolean firstPage, int pageNo) {
        if (firstPage) {
            mResultManager.clear();
        }
        String recId = result == null ? null : result.recId;
        if (result != null && result.modules != null) {
            for (int i = 0; i < result.modules.size(); i++) {
                ModuleEntity module = result.modules.get(i);
                // firstPage && i == 0 is true only for the first module of the first page.
                FeedModuleStruct parsed = mFeedParser.parseModule(new FeedModuleStruct(), module, getContext(), pageNo, recId,
                        firstPage && i == 0, i);
                for (FeedComponentStruct component : parsed.getFeedComponents()) {
                    if (component.getRvModel() != null) {
                        mResultManager.add(component.getRvModel());
                    }
                }
            }
        }
        mPageInfo.setRecId(recId);
        mPageInfo.setSearchHasMore(result != null && result.hasMore);
        // Advances only after a successful reply, so the next expand asks for the following page.
        mPageInfo.addPageNo();
        if (firstPage && mResultManager.size() == 0) {
            getLogicView().showNoResultView();
        }
    }
}
