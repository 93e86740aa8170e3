package com.didi.soda.datasource.parser;

/**
 * Where a component sits in the feed: its module, its place and the request it came with.
 */
public class FeedPayload {
    public String mModuleId;
    public String mModuleType;
    public int mModuleIndex;
    public int mIndexInModule;
    public int mPageInModule;
    public String mRecId;
}
