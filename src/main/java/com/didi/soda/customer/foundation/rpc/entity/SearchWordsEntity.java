package com.didi.soda.customer.foundation.rpc.entity;

import java.util.List;

/**
 * A card of words the search recommends, with the search session it belongs to.
 */
public class SearchWordsEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String title;
    public List<String> words;
    public String sessionId;
    public int sessionIter;
}
