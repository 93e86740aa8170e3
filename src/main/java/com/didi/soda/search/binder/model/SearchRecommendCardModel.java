package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of recommended words among the search results.
 */
public class SearchRecommendCardModel implements RecyclerModel {
    public String mCardTitle;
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
}
