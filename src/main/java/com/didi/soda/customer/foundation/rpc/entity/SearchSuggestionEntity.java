package com.didi.soda.customer.foundation.rpc.entity;

import java.util.List;

/**
 * The server's suggestions for a typed word.
 */
public class SearchSuggestionEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public List<String> words;
    public String suggestionId;
    public int sugIndex;
    public String traceId;
}
