package com.didi.soda.search.component.result.ab.binder;

import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.search.binder.SearchRecommendCardBinder;

/**
 * The card of recommended words in the search results; a tapped word is searched, as on the
 * entrance panel's card.
 */
public class SearchNewRecommendCardBinder extends SearchRecommendCardBinder {

    public SearchNewRecommendCardBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }
}
