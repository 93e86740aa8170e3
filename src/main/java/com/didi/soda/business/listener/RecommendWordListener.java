package com.didi.soda.business.listener;

/**
 * Told which recommended word of a shop's search was tapped.
 */
public interface RecommendWordListener {
    void onRecommendWordClick(String word, int position);
}
