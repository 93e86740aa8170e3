package com.didi.soda.search.repo;

/**
 * A word to search, where it came from, and the search session it belongs to.
 */
public class SearchWordModel {

    /** Where the word came from; the request sends its ordinal. */
    public enum SearchFrom {
        EDIT,
        HISTORY,
        RECOMMEND,
        SUGGESTION,
        RECOMMEND_CARD
    }

    public final String mWord;
    public SearchFrom mSearchFrom = SearchFrom.EDIT;
    public String mSessionID;
    public int mSessionIter;
    /** What was tapped, as JSON, for the search's tracking. */
    public String mQueryCkJson;
    /** The shop tag the search was started from, if any. */
    public String mSearchTag;

    public SearchWordModel(String word) {
        mWord = word;
    }
}
