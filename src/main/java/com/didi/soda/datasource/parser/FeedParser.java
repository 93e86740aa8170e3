package com.didi.soda.datasource.parser;

import android.content.Context;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns one feed component into the list model that draws it. Parsers are found by the
 * component type of their @ParserMeta, through the parser index META-INF/soda/parser-index
 * (one parser class a line).
 */
public abstract class FeedParser {
    static final String PARSER_INDEX = "META-INF/soda/parser-index";
    private static Map<String, FeedParser> sParsers;

    /** The model of the component, or null when this parser cannot draw it. */
    public abstract RecyclerModel parse(Context context, ComponentEntity component, FeedPayload payload);

    /** The parser of the component type, or null when none reads it. */
    public static synchronized FeedParser find(String type) {
        if (sParsers == null) {
            sParsers = readParsers();
        }
        return sParsers.get(type);
    }

    /** The model of the component through the parser of its type; null for an unknown type. */
    public static RecyclerModel parseComponent(Context context, ComponentEntity component, FeedPayload payload) {
        FeedParser parser = find(component.type);
        return parser == null ? null : parser.parse(context, component, payload);
    }

    private static Map<String, FeedParser> readParsers() {
        Map<String, FeedParser> parsers = new HashMap<>();
        try {
            for (String line : ServiceLoader.indexLines(PARSER_INDEX)) {
                Class<?> cls = Class.forName(line);
                ParserMeta meta = cls.getAnnotation(ParserMeta.class);
                if (meta == null) {
                    throw new IllegalStateException(line + " has no @ParserMeta");
                }
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                parsers.put(meta.type(), (FeedParser) constructor.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + PARSER_INDEX, e);
        }
        return parsers;
    }
}
