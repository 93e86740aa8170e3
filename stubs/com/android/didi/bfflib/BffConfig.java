// Stand-in for the maker's BFF request library: groups of abilities under a tag (kept, for batching that the stand-in does not do).
package com.android.didi.bfflib;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BffConfig {
    private final Map<String, List<String>> tags = new ConcurrentHashMap<>();

    public void addTagAndAbilityIds(String tag, String[] abilityIds) {
        tags.put(tag, Arrays.asList(abilityIds));
    }

    public List<String> getAbilityIds(String tag) {
        List<String> ids = tags.get(tag);
        return ids == null ? Collections.<String>emptyList() : ids;
    }
}
