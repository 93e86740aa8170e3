package com.didi.component.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a component class under its type string for a product ("ride", "vamos", ...). The
 * classes are listed in the plain index META-INF/component-index/&lt;product&gt; and registered by
 * CompRegisterDelegate.registerByProduct.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentRegister {

    String product();

    String type();
}
