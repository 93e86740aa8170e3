/*
 * Field marker kept only in class files, carrying a name and a description with placeholder
 * defaults.
 */
package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 如果需要在AOP中会用到Report对象，需要配置这个注解
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface HWOmega {
    String name() default "no";

    String desc() default "no desc";
}
