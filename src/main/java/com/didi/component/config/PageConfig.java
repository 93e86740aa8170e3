package com.didi.component.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Page names to page ids: businesses add converters for their own page names (a name that a
 * converter does not know gives 0).
 */
public final class PageConfig {

    public interface PageIdConverter {
        int pageNameToId(String pageName);
    }

    private static final List<PageIdConverter> CONVERTERS = new ArrayList<>();

    private PageConfig() {
    }

    public static synchronized void addExtraPageIdList(PageIdConverter converter) {
        if (converter != null && !CONVERTERS.contains(converter)) {
            CONVERTERS.add(converter);
        }
    }

    /** The id of the named page from the first converter that knows it; -1 when none does. */
    public static synchronized int pageNameToId(String pageName) {
        for (PageIdConverter converter : CONVERTERS) {
            int id = converter.pageNameToId(pageName);
            if (id > 0) {
                return id;
            }
        }
        return -1;
    }
}
