package com.didi.component.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Page names of the businesses (as routes and pushes carry them) turned into page ids; each
 * business adds its converter.
 */
public class PageConfig {

    /** Answered when no converter knows the name. */
    public static final int PAGE_NONE = 0;

    public interface PageIdConverter {
        /** The id of the page name, or the business's "none" id when it does not know it. */
        int pageNameToId(String pageName);
    }

    private static final List<PageIdConverter> CONVERTERS = new CopyOnWriteArrayList<>();

    public static void addExtraPageIdList(PageIdConverter converter) {
        if (converter != null && !CONVERTERS.contains(converter)) {
            CONVERTERS.add(converter);
        }
    }

    /** The first id a converter gives that is above {@link #PAGE_NONE}. */
    public static int pageNameToId(String pageName) {
        for (PageIdConverter converter : CONVERTERS) {
            int id = converter.pageNameToId(pageName);
            if (id > PAGE_NONE) {
                return id;
            }
        }
        return PAGE_NONE;
    }
}
