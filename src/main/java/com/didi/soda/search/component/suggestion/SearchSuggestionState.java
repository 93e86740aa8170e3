package com.didi.soda.search.component.suggestion;

import java.util.List;

/**
 * What the suggestion list shows: the typed word and the server's suggestions for it.
 */
public class SearchSuggestionState {
    public String searchKey;
    public List<String> suggestions;
    public String sugId;
    public int sugIndex;
    public String traceId;
}
