package com.didi.soda.blocks.widget;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the view of a template widget by its name. Widget classes are found by the name of their
 * @WidgetNameMeta, through the widget index META-INF/soda/widget-index (one class a line).
 */
public final class BlocksWidgetFactory {
    static final String WIDGET_INDEX = "META-INF/soda/widget-index";
    private static Map<String, Class<?>> sWidgets;

    private BlocksWidgetFactory() {
    }

    /** A new view for the widget name, or null when no widget draws it. */
    public static Buildable create(Context context, String widgetName) {
        Class<?> cls = widgets().get(widgetName);
        if (cls == null) {
            return null;
        }
        try {
            return (Buildable) cls.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make widget " + cls, e);
        }
    }

    private static synchronized Map<String, Class<?>> widgets() {
        if (sWidgets == null) {
            Map<String, Class<?>> widgets = new HashMap<>();
            for (String line : ServiceLoader.indexLines(WIDGET_INDEX)) {
                try {
                    Class<?> cls = Class.forName(line);
                    WidgetNameMeta meta = cls.getAnnotation(WidgetNameMeta.class);
                    if (meta == null) {
                        throw new IllegalStateException(line + " has no @WidgetNameMeta");
                    }
                    widgets.put(meta.widgetName(), cls);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot read " + WIDGET_INDEX, e);
                }
            }
            sWidgets = widgets;
        }
        return sWidgets;
    }
}
