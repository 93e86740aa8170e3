package com.didi.component.payentrance.model;

/** One of the bill's action entries: its kind, the text shown and the page it opens. */
public class JumpableItem implements Jumpable {
    private final int mId;
    private final String mText;
    private final String mUrl;

    public JumpableItem(int id, String text, String url) {
        mId = id;
        mText = text;
        mUrl = url;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }
}
