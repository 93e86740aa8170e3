package com.didi.soda.datasource.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The feed component type a parser reads. The parser index META-INF/soda/parser-index lists the
 * annotated parsers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface ParserMeta {
    String type();
}
