package com.didi.sdk.sidebar.data;

import android.content.Context;

import com.didi.sdk.app.BaseBusinessContext;
import com.didi.sdk.sidebar.component.ComponentType;
import com.didi.sdk.sidebar.component.NavigationWithArrowComponent;
import com.didi.sdk.sidebar.model.SidebarItem;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The side drawer's entries and the language they were loaded for. The entries are the sidebar
 * components the app registers ({@link ComponentType}), listed in
 * META-INF/sidebar/component-index as {@code name,componentClass,link}; each entry's title is
 * the string resource of its name.
 */
public class DataContainer {

    static final String INDEX = "META-INF/sidebar/component-index";

    private static final DataContainer INSTANCE = new DataContainer();

    private final List<SidebarItem> items = new ArrayList<>();

    private final Map<String, String> componentClasses = new LinkedHashMap<>();

    private String lang;

    public static DataContainer getInstance() {
        return INSTANCE;
    }

    public void initData(Context context, String lang) {
        if (lang != null && lang.equals(this.lang) && !items.isEmpty()) {
            return;
        }
        items.clear();
        componentClasses.clear();
        this.lang = lang;
        for (String[] entry : readIndex()) {
            SidebarItem item = new SidebarItem(entry[0], entry.length > 2 ? entry[2] : null);
            int title = context.getResources().getIdentifier(entry[0], "string", context.getPackageName());
            item.title = title == 0 ? entry[0] : context.getString(title);
            items.add(item);
            componentClasses.put(entry[0], entry[1]);
        }
    }

    public List<SidebarItem> getItems() {
        return items;
    }

    /** The component registered for the entry, made for the business context; null if none. */
    public NavigationWithArrowComponent createComponent(SidebarItem item, BaseBusinessContext context) {
        String className = componentClasses.get(item.name);
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            ComponentType type = clazz.getAnnotation(ComponentType.class);
            if (type == null || !type.name().equals(item.name)) {
                throw new IllegalStateException(className + " is not the component of " + item.name);
            }
            return (NavigationWithArrowComponent) clazz
                    .getConstructor(BaseBusinessContext.class, SidebarItem.class, String.class)
                    .newInstance(context, item, item.name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make sidebar component " + className, e);
        }
    }

    private static List<String[]> readIndex() {
        List<String[]> entries = new ArrayList<>();
        // A repeated line (the same index file found twice on the class path) is one entry.
        for (String line : new LinkedHashSet<>(ServiceLoader.indexLines(INDEX))) {
            if (line.contains(",")) {
                entries.add(line.split("\\s*,\\s*"));
            }
        }
        return entries;
    }
}
