/*
 * Holds one card of recommended words together with session, module and position fields. The
 * static converter fills only the title, session and words from a SearchWordsEntity.
 */
package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of recommended words among the search results.
 */
public class SearchRecommendCardModel implements RecyclerModel {
    public String mCardTitle;
    /**
     * The list starts empty rather than null, so callers can iterate it even when the entity or
     * its word list was null.
     */
    public List<CardWord> mCardWordList = new ArrayList<>();
    public String mSessionId;
    public int mSessionIter;

    /** One recommended word. */
    public static class CardWord {
        public String word;

        public CardWord(String word) {
            this.word = word;
        }
    }
    /**
     * The converter does not set these fields; they stay null or 0 unless assigned after
     * conversion.
     */
    public String mRecId;
    public String mModuleId;
    public String mModuleType;
    public int mModuleIndex;
    public int mPageInModule;
    public int mIndexInModule;
    public int mRowInModule;
    public int mColumnInModule;
    public String mComponentType;

    /** The card of a recommended-words entity. */
    public static SearchRecommendCardModel convertSearchRecommendEntity(com.didi.soda.customer.foundation.rpc.entity.SearchWordsEntity entity) {
        SearchRecommendCardModel model = new SearchRecommendCardModel();
        // A null entity yields an empty card: null title and session id, iteration 0, and no
        // words.
        if (entity != null) {
            model.mCardTitle = entity.title;
            model.mSessionId = entity.sessionId;
            model.mSessionIter = entity.sessionIter;
            if (entity.words != null) {
                // Words keep the entity's order; a null string is still added as a CardWord whose
                // word is null.
                for (String word : entity.words) {
                    model.mCardWordList.add(new CardWord(word));
                }
            }
        }
        return model;
    }
}
