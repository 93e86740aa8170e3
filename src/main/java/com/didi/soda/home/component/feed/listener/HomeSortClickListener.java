package com.didi.soda.home.component.feed.listener;

/**
 * Told which sort the user picked for a shop list.
 */
public interface HomeSortClickListener {

    /** The sorts, with the value the feed request sends. */
    enum Type {
        RECOMMEND(0),
        DISTANCE(1),
        DELIVERY_TIME(2),
        RATING(3);

        private final int mValue;

        Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    void onSortClick(Type type);
}
