package com.didi.soda.home.component.feed.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed feed module: its id, title, type and parsed components in order.
 */
public class FeedModuleStruct {
    public String mModuleId;
    public String mModuleTitle;
    public String mType;
    private final List<FeedComponentStruct> mFeedComponents = new ArrayList<>();

    public void addFeedComponent(FeedComponentStruct component) {
        mFeedComponents.add(component);
    }

    public List<FeedComponentStruct> getFeedComponents() {
        return mFeedComponents;
    }
}
