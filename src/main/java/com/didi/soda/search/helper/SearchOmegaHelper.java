/*
 * Sends search page tracking events through one shared instance; the event here reports a shown
 * recommend card with its title, word count and session id.
 */
package com.didi.soda.search.helper;

import com.didi.soda.search.binder.model.SearchRecommendCardModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the search page.
 */
public final class SearchOmegaHelper {
    private static final SearchOmegaHelper INSTANCE = new SearchOmegaHelper();

    private SearchOmegaHelper() {
    }

    public static SearchOmegaHelper getInstance() {
        return INSTANCE;
    }

    /** A card of recommended words was shown. */
    public void itemExposureForRecommendCard(SearchRecommendCardModel model) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("title", model.mCardTitle);
        // Counted with size(), so the card's word list must not be null.
        attrs.put("word_num", model.mCardWordList.size());
        attrs.put("session_id", model.mSessionId);
        OmegaSDK.trackEvent("sailing_c_x_search_recommend_card_sw", attrs);
    }
}
