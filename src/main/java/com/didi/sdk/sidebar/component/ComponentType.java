package com.didi.sdk.sidebar.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the sidebar entry a component draws. The components are listed, name and class, in
 * META-INF/sidebar/component-index (kept in step with this annotation).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentType {
    String name();
}
