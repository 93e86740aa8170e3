package com.didi.component.expectation.impl;

/**
 * The animated (webp) icons of the expectation card's progress circle: the icon's address and the
 * drawable shown while it loads. No icon of this set is named anywhere in the tree.
 */
public enum WebpResEnum {
    ;

    private final String url;
    private final int placeHolderRes;

    WebpResEnum(String url, int placeHolderRes) {
        this.url = url;
        this.placeHolderRes = placeHolderRes;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceHolderRes() {
        return placeHolderRes;
    }
}
