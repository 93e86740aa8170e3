/*
 * Holds the mutable paging and tracking state of a single search page: the page number, the
 * more-results flags, the last business id, sort type, page type, recommendation id, and the
 * suggestion, session and query tracking strings. Changing the sort type or calling `clear`
 * restarts paging through one shared reset. That reset leaves the search tag, search source,
 * suggestion, session and query fields untouched.
 */
package com.didi.soda.search.helper;

import com.didi.soda.home.component.feed.listener.HomeSortClickListener;
import com.didi.soda.search.repo.SearchWordModel;

/**
 * Description 搜索页面info
 */
public class SearchPageInfo {

    /**
     * Zero-based page counter. It is raised only by `addPageNo` and returned to 0 by the reset.
     */
    private int mPageNo = 0;

    private boolean mSearchHasMore = true;

    private boolean mRecommendHasMore = true;

    /**
     * Starts as the string "0" and is put back to "0" on every reset.
     */
    private String mLastBusinessId = "0";

    private SearchWordModel.SearchFrom mSearchFrom = SearchWordModel.SearchFrom.EDIT;

    private String mRecId;

    private HomeSortClickListener.Type mSortType = HomeSortClickListener.Type.RECOMMEND;

    private String mSearchTag;

    /**
     * Holds one of the `PageType` constants, and the reset puts it back to `SEARCH`.
     */
    private int mPageType = PageType.SEARCH;

    private String mSugCkJson;

    private String mSugId;

    private int mSessionIter; // 搜索过程中的第几次行为
    private String mSessionID;

    private String mQueryCkJson;

    private String mLastQuery;

    public static final class PageType {
        public static final int SEARCH = 0;
        public static final int RECOMMEND = 1;

        private PageType() {

        }
    }


    public void addPageNo() {
        mPageNo++;
    }

    /**
     * Returns the sort type to `RECOMMEND` first, then clears the paging state, so a cleared page
     * starts as a fresh recommended-order search.
     */
    public void clear() {
        mSortType = HomeSortClickListener.Type.RECOMMEND;
        clearExcludeSortType();
    }

    public String getLastBusinessId() {
        return mLastBusinessId;
    }

    public void setLastBusinessId(String mLastBusinessId) {
        this.mLastBusinessId = mLastBusinessId;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageType() {
        return mPageType;
    }

    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    public String getRecId() {
        return mRecId;
    }

    public void setRecId(String mRecId) {
        this.mRecId = mRecId;
    }

    /**
     * Returns the enum's ordinal, so reordering the `SearchFrom` constants changes the number
     * reported here.
     */
    public int getSearchFrom() {
        return mSearchFrom.ordinal();
    }

    public void setSearchFrom(SearchWordModel.SearchFrom mSearchFrom) {
        this.mSearchFrom = mSearchFrom;
    }

    public String getSearchTag() {
        return mSearchTag;
    }

    public void setSearchTag(String mSearchTag) {
        this.mSearchTag = mSearchTag;
    }

    public int getSortType() {
        return mSortType.getValue();
    }

    /**
     * A new sort order restarts paging at page 0 with `SEARCH` type, even when the same sort type
     * is set again.
     */
    public void setSortType(HomeSortClickListener.Type mSortType) {
        this.mSortType = mSortType;
        clearExcludeSortType();
    }

    public String getmSugCkJson() {
        return mSugCkJson;
    }

    public void setmSugCkJson(String mSugCkJson) {
        this.mSugCkJson = mSugCkJson;
    }

    public String getmSugId() {
        return mSugId;
    }

    public void setmSugId(String mSugId) {
        this.mSugId = mSugId;
    }

    /**
     * More pages exist while either the search or the recommendation source still has results, so
     * loading stops only when both flags are false.
     */
    public boolean hasMore() {
        return mSearchHasMore || mRecommendHasMore;
    }

    public void setRecommendHasMore(boolean recommendMore) {
        mRecommendHasMore = recommendMore;
    }

    public void setSearchHasMore(boolean searchMore) {
        mSearchHasMore = searchMore;
    }

    public void setSessionIter(int sessionIter) {
        this.mSessionIter = sessionIter;
    }

    public int getSessionIter() {
        return this.mSessionIter;
    }

    public void setSessionId(String sessionId) {
        this.mSessionID = sessionId;
    }

    public String getSessionId() {
        return this.mSessionID;
    }

    public void setQueryCkJson(String ckJson) {
        this.mQueryCkJson = ckJson;
    }

    public String getQueryCkJson() {
        return this.mQueryCkJson;
    }

    public void setLastQuery(String query) {
        this.mLastQuery = query;
    }

    public String getLastQuery() {
        return this.mLastQuery;
    }

    /**
     * Only the search flag is restored to true. A recommendation flag that was set false stays
     * false across a sort change or `clear`.
     */
    private void clearExcludeSortType() {
        mSearchHasMore = true;
        mPageNo = 0;
        mPageType = PageType.SEARCH;
        mLastBusinessId = "0";
        mRecId = null;
    }
}
